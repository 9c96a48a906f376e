/*
 * Carries out the UI step types of a script for the extension chain: handle takes the step's first
 * locator and its data, has the executor check what the type needs, drives the browser through a
 * proxy of SeleniumUtilIntf and reports the result. init must run before handle, since it sets the
 * executor and builds that proxy. A type that is not listed makes handle return false, so
 * ExtLoader offers the step to the next handler. A listed type returns true even when the step
 * failed.
 */
package com.telnevan.daisy.ext.uielement;

import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.CustomException;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.ICommandHandler;
import com.telnevan.daisy.core.LifeCycleHandler;
import com.telnevan.daisy.core.browser.SeleniumUtilIntf;
import com.telnevan.daisy.core.seleniumcommands.MapCreation;
import com.telnevan.daisy.core.seleniumcommands.Resource;

import java.lang.reflect.Proxy;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

/**
 * The UI keywords: typing, clicking, lists, check boxes, frames, alerts, windows, waits and the
 * table helpers.
 */
public class CommandHandler implements ICommandHandler {

	Executor exec = null;
	WebDriver webDriver = null;
	/**
	 * The loader of this class. ExtLoader gives each jar its own URLClassLoader, so this is the
	 * jar's loader, and it is used both for the proxy and for reading the resource file.
	 */
	ClassLoader cl = CommandHandler.class.getClassLoader();
	MapCreation mapCreatorAdvice;
	SeleniumUtilIntf seleniumUtilInterfaceProxyInstance;

	@Override
	public LifeCycleHandler init(Executor exec, WebDriver webDriver) {
		this.webDriver = webDriver;
		this.exec = exec;
		mapCreatorAdvice = new MapCreation(exec);
		// Calls on the proxy go through MapCreation, so GenerateSelenium records them too.
		seleniumUtilInterfaceProxyInstance = (SeleniumUtilIntf) Proxy.newProxyInstance(cl,
				new Class[] { SeleniumUtilIntf.class }, mapCreatorAdvice);
		// ExtLoader keeps the returned handler and calls its lifecycle hooks.
		return new UIElementLifeCycleHandler();
	}

	@Override
	public boolean cleanup() {
		// Nothing is released here, and ExtLoader.terminate ignores the result.
		return false;
	}

	@Override
	public String getName() {
		return "UIElementHandler";
	}

	@Override
	public Double getVersion() {
		return 1.0;
	}

	/**
	 * Reports a done step, unless its field is "DNR", and logs it.
	 */
	private void done(ActionData actionData, String message) {
		// A DNR field still gets the log line; only the report entry is left out.
		if (!actionData.getActionFieldName().equalsIgnoreCase("DNR"))
			Report.getReport().logPass(message);
		Logs.getLog().startLog().info(message);
	}

	private void failed(String message) {
		Report.getReport().logFail(message);
		Logs.getLog().startLog().error(message);
		// logFail has already set the report's fail flag; this also marks the whole test case as
		// failed.
		Executor.bTcExecutionStatus = false;
	}

	@Override
	public boolean handle(ActionData actionData) throws CustomException {
		// Runs on every step offered, before the type is known, so it also runs for types this
		// handler returns false on.
		Resource.readResourceXML("uielement", cl);
		String type = actionData.getActionType();
		String field = actionData.getActionFieldName();
		String data = actionData.getData();
		// Only the first locator is used. A null or empty locator list leaves null, which Textbox
		// takes as the label case.
		By locator = actionData.getLocatorTypeData() == null || actionData.getLocatorTypeData().isEmpty() ? null
				: actionData.getLocatorTypeData().get(0);

		switch (type) {
		case "Textbox":
			exec.isDataMissing(actionData, type);
			if (locator == null) {
				// label_name: the field is found by the text of its label
				exec.isLocatorValueDataMissing(actionData, type);
				seleniumUtilInterfaceProxyInstance.ByLabelMethod(actionData.getLocatorValueData(), data);
			} else
				seleniumUtilInterfaceProxyInstance.enter(locator, data);
			done(actionData, "Entered " + data + " in " + field);
			break;

		case "Button":
			exec.isLocatorTypeMissing(actionData, type);
			seleniumUtilInterfaceProxyInstance.buttonClick(locator);
			done(actionData, "Clicked on button " + field);
			break;

		case "Link":
			exec.isLocatorTypeMissing(actionData, type);
			seleniumUtilInterfaceProxyInstance.click(locator);
			done(actionData, "Clicked on link " + field);
			break;

		case "List":
			exec.isLocatorTypeMissing(actionData, type);
			exec.isDataMissing(actionData, type);
			// listSelect returns a status string. Anything but "Found" fails the step through
			// failed rather than throwing.
			if (seleniumUtilInterfaceProxyInstance.listSelect(locator, data).equals("Found"))
				done(actionData, "Selected " + data + " in " + field);
			else
				failed("Value " + data + " not found in list " + field);
			break;

		case "DeSelect":
			exec.isLocatorTypeMissing(actionData, type);
			exec.isDataMissing(actionData, type);
			seleniumUtilInterfaceProxyInstance.deSelectByVisibleText(locator, data);
			done(actionData, "Deselected " + data + " in " + field);
			break;

		case "Checkbox":
		case "Radio":
			exec.isLocatorTypeMissing(actionData, type);
			// "uncheck" (or off, false, no) clears the box, "check" (or on, true, yes) ticks it,
			// and with other data a box with no content of its own is clicked.
			if (data.matches("(?i)uncheck|off|false|no")) {
				seleniumUtilInterfaceProxyInstance.deselectCheckBox(locator);
				done(actionData, "Unchecked " + field);
			} else if (data.matches("(?i)check|on|true|yes")) {
				seleniumUtilInterfaceProxyInstance.selectCheckBox(locator);
				done(actionData, "Checked " + field);
			} else {
				// Example: data "Yes" matches the second pattern, ignoring case, and ticks the
				// box; "maybe" matches neither pattern and reaches selectCheck.
				seleniumUtilInterfaceProxyInstance.selectCheck(locator);
				done(actionData, "Selected " + field);
			}
			break;

		case "MouseHover":
			exec.isLocatorTypeMissing(actionData, type);
			seleniumUtilInterfaceProxyInstance.hoverToElement(locator);
			done(actionData, "Mouse hovered on " + field);
			break;

		case "SwitchToFrame":
			exec.isLocatorTypeMissing(actionData, type);
			seleniumUtilInterfaceProxyInstance.switchToFrame(locator);
			done(actionData, "Switched to frame " + field);
			break;

		case "SwitchToDefault":
			seleniumUtilInterfaceProxyInstance.switchToDefaultContent();
			done(actionData, "Switched to the default content");
			break;

		case "AcceptAlert":
			seleniumUtilInterfaceProxyInstance.switchToAlertAndAccept();
			done(actionData, "Accepted the alert");
			break;

		case "DismissAlert":
			seleniumUtilInterfaceProxyInstance.switchToAlertAndDismiss();
			done(actionData, "Dismissed the alert");
			break;

		case "SwitchToNewWindow":
			seleniumUtilInterfaceProxyInstance.switchToNewWindow();
			done(actionData, "Switched to the new window");
			break;

		case "SwitchToDefaultWindow":
			seleniumUtilInterfaceProxyInstance.switchToDefaltWindow();
			done(actionData, "Switched to the default window");
			break;

		case "WaitForElementVisible":
			exec.isLocatorTypeMissing(actionData, type);
			// data, when given, is the wait in seconds or "SoftAssertion"
			if (data.trim().isEmpty())
				seleniumUtilInterfaceProxyInstance.waitForElementtoBeVisible(locator);
			else if (!seleniumUtilInterfaceProxyInstance.waitForElementtoBeVisible(locator, data)) {
				// A false result from the timed wait is still reported through done, and the break
				// keeps the visible message from following. Empty data uses the untimed wait and
				// goes straight to the visible message.
				done(actionData, field + " is not visible");
				break;
			}
			done(actionData, field + " is visible");
			break;

		case "WaitForElementToDisappear":
			exec.isLocatorTypeMissing(actionData, type);
			// With data, the timed wait is the executor's own method rather than the proxy's.
			if (data.trim().isEmpty())
				seleniumUtilInterfaceProxyInstance.waitForElementToDisappear(locator);
			else if (!exec.waitForElementToDisappear(locator, data)) {
				done(actionData, field + " has not disappeared");
				break;
			}
			done(actionData, field + " has disappeared");
			break;

		case "WaitToLoad":
			// data is the wait in milliseconds; waitToLoad reports it
			exec.isDataMissing(actionData, type);
			// Example: " 1500" becomes 1500 after trim. Non-numeric data throws
			// NumberFormatException out of handle.
			seleniumUtilInterfaceProxyInstance.waitToLoad(Integer.parseInt(data.trim()), field);
			break;

		case "ReadAndLog":
			// the locator value is an XPath
			exec.isLocatorValueDataMissing(actionData, type);
			seleniumUtilInterfaceProxyInstance.ReadAndLogMethod(data, actionData.getLocatorValueData());
			break;

		case "SkipIfElementMissing":
			// data is the number of lines to skip when the element is missing
			exec.isLocatorTypeMissing(actionData, type);
			exec.isDataMissing(actionData, type);
			if (exec.cmd.skipIfElementMissing(locator)) {
				// Example: data " 3" becomes 3. A non-number throws NumberFormatException before
				// any report line is written.
				exec.skipCount = Integer.valueOf(data.trim());
				done(actionData, field + " is missing, skipping " + data + " lines");
			} else
				done(actionData, field + " is present");
			break;

		case "Performance":
			exec.isDataMissing(actionData, type);
			// This case, SelectEntry and AddNetworkParameters hand the work to the executor's
			// command objects and write no report line here.
			exec.perfCmd.checkPerformance(data);
			break;

		case "SelectEntry":
			exec.isDataMissing(actionData, type);
			// Gets the whole locator list, not only the first locator.
			exec.SFCmd.selectEntry(actionData.getLocatorTypeData(), data);
			break;

		case "ProvideVerifoneDevices":
			exec.isDataMissing(actionData, type);
			exec.SFCmd.provideVerifoneDevices(actionData.getLocatorTypeData(), data);
			done(actionData, "Provided devices " + data);
			break;

		case "AddNetworkParameters":
			exec.isDataMissing(actionData, type);
			exec.SFCmd.addnetworkparameters(actionData.getLocatorTypeData(), data);
			break;

		default:
			// An unknown type returns false, which lets ExtLoader try the next handler.
			return false;
		}
		return true;
	}
}
