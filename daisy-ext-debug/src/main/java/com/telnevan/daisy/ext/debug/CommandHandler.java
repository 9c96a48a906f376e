/*
 * Runs verification steps: handle branches on the action type, takes an actual value from the
 * step's locator value data or from the page through the Executor, compares it with the step's
 * expected data, and records the result in Logs and Report. init must run before handle, because
 * it stores the Executor that every branch uses. handle returns true for the types it matches and
 * false for any other.
 */
package com.telnevan.daisy.ext.debug;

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
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.testng.Assert;
import org.testng.util.Strings;

public class CommandHandler implements ICommandHandler {

	/**
	 * Null until init runs, and every case branch in handle dereferences it, so calling handle
	 * first throws a NullPointerException.
	 */
	Executor exec = null;
	WebDriver webDriver = null;
	ClassLoader cl = CommandHandler.class.getClassLoader();
	MapCreation mapCreatorAdvice;
	SeleniumUtilIntf seleniumUtilInterfaceProxyInstance;
	Map<String,Object> argumentValues =new HashMap<String, Object>();
	
	public String[] commands = new String[] { "VerifyCompare", "Verify","VerifyRegEx"};

	@Override
	public LifeCycleHandler init(Executor exec, WebDriver webDriver) {
		this.webDriver = webDriver;
		this.exec = exec;
		mapCreatorAdvice = new MapCreation(exec);
		// Proxy.newProxyInstance sends each call on this SeleniumUtilIntf instance to the invoke
		// method of mapCreatorAdvice, so MapCreation acts as the invocation handler.
		seleniumUtilInterfaceProxyInstance = (SeleniumUtilIntf) Proxy
				.newProxyInstance(cl, new Class[] { SeleniumUtilIntf.class },
						mapCreatorAdvice);
		
		return new DebugLifeCycleHandler();
	}

	@Override
	public boolean cleanup() {
		return false;
	}

	@Override
	public String getName() {
		return "DebugHandler";
	}

	@Override
	public Double getVersion() {
		return 1.0;
	}

	@Override
	public boolean handle(ActionData actionData) throws CustomException {
		// Stays false when no case label matches the action type, so an unknown type is reported
		// back as unhandled.
		boolean isHandled = false;
		Resource.readResourceXML("debug", cl);
		switch (actionData.getActionType()) {

		case "Verify": {
			exec.isDataMissing(actionData, "Verify");
			String sExpected = actionData.getData();
			// Kept untrimmed because the mismatch branches look for the assert marker in the full
			// data after sExpected has been cut down.
			String originalExpected = sExpected;
			String displayExpected = sExpected;
			String sActual = "";
			String[] assertString = null;

			exec.waitForPageLoaded();

			// The check ignores case and looks anywhere in the data; for "Welcome;HardAssert" the
			// split leaves "Welcome" as the value to compare and drops everything after the first
			// semicolon.
			if (sExpected.toUpperCase().contains("SOFTASSERT")
					|| sExpected.toUpperCase().contains("HARDASSERT")) {
				assertString = sExpected.split(";");
				sExpected = assertString[0].trim();
			}
			displayExpected = sExpected;

			// Changes only the displayed text: "IfNull" shows as "Null" and "IfNotNull" as
			// "NotNull", while sExpected keeps the full keyword for verifyValues.
			if (sExpected.equalsIgnoreCase("IfNull")
					|| sExpected.equalsIgnoreCase("IfNotNull"))
				displayExpected = sExpected.substring(2);
			// Drops a null entry first, so a locator list holding just null counts as empty and
			// the step takes its actual value from the locator value data.
			actionData.getLocatorTypeData().remove(null);
			if (actionData.getLocatorTypeData().size() == 0) {
				// It might have value or not
				sActual = actionData.getLocatorValueData();
			} else {
				// It will have value
				Logs.getLog()
						.startLog()
						.info("of else if locator type is given(ex - xpath,link,id)");
				// Only the first locator is read, even when several are given.
				sActual = exec.getText(actionData.getLocatorTypeData()
						.get(0));
			}

			// Shown in logs and reports only; the comparison uses the raw value
			String displayActual = sActual;
			if (displayActual.isEmpty())
				displayActual = "Null";
			Logs.getLog().startLog().info("Actual value: " + displayActual);
			Logs.getLog().startLog().info("Expected value: " + displayExpected);

			// The returned flag alone decides which of the four outcome branches below runs.
			boolean matched = exec.verifyValues(sActual, sExpected,
					"Validation Failed on Field "
							+ actionData.getActionFieldName());
			if (matched) {
				Report.getReport().logPass(
						"Successfully Validated "
								+ actionData.getActionFieldName()
								+ " ,  Actual Result: " + displayActual
								+ " ,  Expected Result : " + displayExpected);
				Logs.getLog().startLog()
						.info("Successfully Validated "
								+ actionData.getActionFieldName());
			} else if (originalExpected.toUpperCase().contains("HARDASSERT")) {
				// HARDASSERT is tested before SOFTASSERT, so data holding both is treated as hard,
				// and Assert.fail throws an AssertionError that ends the test case here.
				Report.getReport().logFail(
						"Failed in Validation "
								+ actionData.getActionFieldName()
								+ " ,  Actual Result: " + displayActual
								+ " ,  Expected Result : " + displayExpected);
				Logs.getLog().startLog().error("Failed in Validation "
						+ actionData.getActionFieldName());
				Assert.fail("Failed in validation therefore execution has stopped");
			} else if (originalExpected.toUpperCase().contains("SOFTASSERT")) {
				Report.getReport().logFail(
						"Failed in Validation "
								+ actionData.getActionFieldName()
								+ " ,  Actual Result: " + displayActual
								+ " ,   Expected Result  :  " + displayExpected);
				Logs.getLog().startLog().info("Failed in Validation "
						+ actionData.getActionFieldName());
				// The static flag marks the whole test case as failed while the remaining steps
				// keep running.
				Executor.bTcExecutionStatus = false;
			} else {
				// A field named "DNR", in any case, gets no report line, only the log entry.
				if (!(actionData.getActionFieldName()
						.equalsIgnoreCase("DNR"))) {
					Report.getReport().logPass(
							"Failed in Validation "
									+ actionData.getActionFieldName()
									+ " ,  Actual Result: " + displayActual
									+ " ,  Expected Result : " + displayExpected);
				}
				Logs.getLog().startLog().info("Failed in Validation "
						+ actionData.getActionFieldName());
			}
			isHandled = true;
			break;
		}

		case "VerifySort": {

			exec.isDataMissing(actionData, "Verify");
			String sExpected = actionData.getData();
			exec.waitForPageLoaded();
			String[] strSortString = null;
			String strSortOrder = "";
			String strSortData = "";

			

				String sActual = actionData.getLocatorValueData();

				// With data "A;B" the split gives sort order "A" and sort data "B"; without a
				// semicolon the whole data becomes the sort data.
				if (sExpected.contains(";")) {
					strSortString = sExpected.split(";");
					strSortOrder = strSortString[0].trim();
					strSortData = strSortString[1].trim();
					
				} else {
					strSortData = actionData.getData();
				}
		

			// falls through to VerifyCompare
		}
		case "VerifyCompare": {

			exec.isDataMissing(actionData, "Verify");
			exec.waitForPageLoaded();
			// Unlike Verify, this case always takes the actual value from the locator value data
			// and never reads the page.
			String sActual = actionData.getLocatorValueData();

			Logs.getLog().startLog().info("Actual Result: " + sActual);
			Logs.getLog().startLog()
					.info("expected Result: " + actionData.getData());

			boolean matched = exec.VerifyCompareValues(sActual,
					actionData.getData(), "Verification Failed on Field : "
							+ actionData.getActionFieldName());
			if (matched) {
				Report.getReport().logPass(
						"Successfully Validated "
								+ actionData.getActionFieldName()
								+ " ,  Actual Result: " + sActual
								+ " ,  expected Result : " + actionData.getData());
				Logs.getLog().startLog()
						.info("Successfully Validated "
								+ actionData.getActionFieldName());
			} else {
				Report.getReport().logPass(
						"Failed in Validation "
								+ actionData.getActionFieldName()
								+ " ,  Actual Result: " + sActual
								+ " ,  expected Result : " + actionData.getData());
				Logs.getLog().startLog().info("Failed in Validation "
						+ actionData.getActionFieldName());
			}
			isHandled = true;
			break;

		}
		
		// Needs at least one locator. It tries the element text first, then the "value" attribute,
		// then "title", and fails the test when the regex in the data matches none of it.
		case "VerifyRegEx":
			exec.isDataMissing(actionData, "VerifyRegEx");
			exec.waitForPageLoaded();
			String actualVal = exec
					.getText(actionData.getLocatorTypeData().get(0));
			if (Strings.isNullOrEmpty(actualVal))
				actualVal = exec.getAttributeValue(actionData
						.getLocatorTypeData().get(0), "value");
			if (Strings.isNullOrEmpty(actualVal))
				actualVal = exec.getAttributeValue(actionData
						.getLocatorTypeData().get(0), "title");
			exec.verifyRegExValues(actualVal, actionData.getData(), "Failed in Validation "
					+ actionData.getActionFieldName() + " ,  Actual Result: " + actualVal
					+ " does not match " + actionData.getData());
			// Written once verifyRegExValues returns, with no check of its own.
			Report.getReport().logPass("Successfully Validated " + actionData.getActionFieldName()
					+ " ,  Actual Result: " + actualVal + " ,  matches : " + actionData.getData());
			isHandled = true;
			break;

			
			
		}
		return isHandled;

	}
}
