/*
 * Handles the one action type "GenerateSelenium" by setting a flag in Resource and reports any
 * other action as unhandled. init keeps the executor and driver and returns a lifecycle handler
 * whose hooks are empty.
 */
package com.telnevan.daisy.ext.seleniumcode;

import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.CustomException;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.ICommandHandler;
import com.telnevan.daisy.core.LifeCycleHandler;
import com.telnevan.daisy.core.seleniumcommands.Resource;

import org.openqa.selenium.WebDriver;

public class CommandHandler implements ICommandHandler {

	@Override
	public Double getVersion() {

		return null;
	}

	@Override
	public String getName() {
		
		return null;
	}
		
		WebDriver webDriver = null;
		Executor exec = null;
		
	@Override
	public LifeCycleHandler init(Executor exec, WebDriver webDriver) {
		this.webDriver = webDriver;
		this.exec = exec;

					return new SeleniumCodeLifeCycleHandler();
	}

	@Override
	public boolean cleanup() {
		return false;
	}
	
	/**
	 * Holds the same name that the case label in handle matches.
	 */
	public String[] commands = new String[] {"GenerateSelenium"};
	@Override
	public boolean handle(ActionData actionData) throws CustomException {
		// Stays false for any action type other than GenerateSelenium.
		boolean isHandled=false;
		switch (actionData.getActionType()) {
		case "GenerateSelenium": {
			System.out.println("AM IN GENERATESELENIUM");
			// Goes through a static method of Resource, so the flag outlives this call.
			Resource.setFlagForGenerateSelenium(true);
			isHandled=true;
			break;
		}
		default:
			break;
		}
		return isHandled;
	}

	

}
