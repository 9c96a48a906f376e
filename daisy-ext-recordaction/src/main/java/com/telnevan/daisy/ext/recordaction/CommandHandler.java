/*
 * Handles the single action type "CheckIfRecordExist" for the executor. init must run first,
 * because it stores the executor and driver that handle reads, and it returns an empty lifecycle
 * handler. When the named record exists, handle sets the executor's skip count from the action
 * data; otherwise it only logs.
 */
package com.telnevan.daisy.ext.recordaction;

import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.CustomException;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.ICommandHandler;
import com.telnevan.daisy.core.LifeCycleHandler;

import org.openqa.selenium.WebDriver;

public class CommandHandler implements ICommandHandler {

	Executor exec = null;
	WebDriver webDriver = null;

	public String[] commands = { "CheckIfRecordExist" };

	@Override
	public LifeCycleHandler init(Executor exec, WebDriver webDriver) {
		this.exec = exec;
		this.webDriver = webDriver;
		return new RecordActionLifeCycleHandler();
	}

	@Override
	public boolean handle(ActionData actionData) throws CustomException {
		boolean isHandled = false;
		switch (actionData.getActionType()) {

		case "CheckIfRecordExist":
			exec.isDataMissing(actionData, "CheckIfRecordExist");
			// Data is "<recordName>;<linesToSkip>"
			String[] dataParts = actionData.getData().split(";", 2);
			// With limit 2, "Orders;3" splits into "Orders" and "3", and any further semicolons
			// stay in the count part.
			String linesToSkip = dataParts[1];
			Logs.getLog().startLog().info("Checking if record with name " + dataParts[0] + " exist");
			if (exec.cmd.checkIfRecordExist(dataParts[0])) {
				// A non-numeric count makes Integer.valueOf throw NumberFormatException.
				exec.skipCount = Integer.valueOf(linesToSkip);
				Logs.getLog().startLog().info("Record with name " + dataParts[0] + " exist");
				Logs.getLog().startLog().info("Skipping " + linesToSkip + " Lines");
			} else {
				Logs.getLog().startLog().info("Record does not exist , Creating new");
			}
			isHandled = true;
			break;

		}
		// Any other action type returns false.
		return isHandled;
	}

	@Override
	public boolean cleanup() {
		return false;
	}

	@Override
	public String getName() {
		return "RecordActionHandler";
	}

	@Override
	public Double getVersion() {
		return 1.0;
	}

}
