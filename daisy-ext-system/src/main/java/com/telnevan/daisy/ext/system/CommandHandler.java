/*
 * Runs the "system" steps of a spreadsheet-driven test by action type. Each call to handle first
 * reads the "system" resource XML, then switches on the step's action type and carries it out
 * through the shared Executor, a dynamic proxy over SeleniumUtilIntf, AWT Robot keystrokes or the
 * WebDriver, logging each outcome to Logs and Report. init must run before handle, because it
 * stores the Executor and driver and builds the proxy. Steps pass results to later steps through
 * Executor state (tempGlobalVar, variableMap, RegExResult, skipCount and the static
 * bTcExecutionStatus flag). The date steps share this handler's formatDate, day, month, year and
 * startDate fields across calls.
 */
package com.telnevan.daisy.ext.system;

import atu.testrecorder.exceptions.ATUTestRecorderException;

import com.assertthat.selenium_shutterbug.core.Capture;
import com.assertthat.selenium_shutterbug.core.PageSnapshot;
import com.assertthat.selenium_shutterbug.core.Shutterbug;
import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.CustomConfigurations;
import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.base.Utility;
import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.CustomException;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.ICommandHandler;
import com.telnevan.daisy.core.LifeCycleHandler;
import com.telnevan.daisy.core.Master;
import com.telnevan.daisy.core.RestAPIForSOQL;
import com.telnevan.daisy.core.browser.BrowserConfig;
import com.telnevan.daisy.core.browser.ExplicitWaits;
import com.telnevan.daisy.core.browser.SeleniumUtilIntf;
import com.telnevan.daisy.core.seleniumcommands.MapCreation;
import com.telnevan.daisy.core.seleniumcommands.Resource;
import com.relevantcodes.extentreports.LogStatus;

import io.appium.java_client.AppiumDriver;
import io.restassured.path.json.JsonPath;
import io.restassured.response.Response;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.DateUtil;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.testng.Assert;
import org.testng.Reporter;
import org.testng.util.Strings;

/** This Class contains the implementation of the system commands.
 * All the System commands will be initialized,executed and cleanup
 * using this class
 *
 */
public class CommandHandler implements ICommandHandler {
	/** Names of the System commands **/
	public String commands[] = { "RunCmd", "RefreshBrowser", "SkipLines",
			"Upload","SetUploadFileName", "Download", "URL", "CloseTab","OpenTab", "SendKey", "SubString", "RandomText",
			"RunJava", "SetVariable", "GetTempVar", "GetURL",
			"GetDomainName", "GetMachineName", "ReadPDF", "SetDateFormat",
			"ChangeDateAndStore", "Days","Months", "Years", "EndDate",
			"SplitStringSave", "GetVar", "SetVar", "RunRegex",
			"StoreCurrentDateInFormat", "GenRandom", "StartScreenRecording",
			"StopScreenRecording", "CaptureScreenShot", "restApi","GlobalTimeout",
			"GetAuthenticationCode"};

	/**
	 * Used both as the proxy's class loader in init and to locate the "system" resource XML on
	 * every handle call.
	 */
	ClassLoader classLoader = CommandHandler.class.getClassLoader();
	/**
	 * Invocation handler behind the proxy; it is created in init from the Executor, so it is null
	 * until init has run.
	 */
	MapCreation mapCreatorAdvice;

	/**
	 * Every method called on this proxy is routed to mapCreatorAdvice.invoke with the Method and
	 * its arguments. It is null before init, so any case that uses it fails with a
	 * NullPointerException if handle runs first.
	 */
	SeleniumUtilIntf seleniumUtilInterfaceProxyInstance;
	Map<String, Object> argumentValues = new HashMap<String, Object>();
	/** Executor Instance **/
	Executor exec = null;
	/** WebDriver instance **/
	WebDriver webDriver = null;

	/** This method will Initialize the Command Handler
	 * and create the proxy for the selenium utility commands
	 *
	 */
	@Override
	public LifeCycleHandler init(Executor exec, WebDriver webDriver) {
		// Both fields must be set before the proxy is built, because later cases read exec
		// directly while MapCreation receives it through its constructor.
		this.webDriver = webDriver;
		this.exec = exec;
		mapCreatorAdvice = new MapCreation(exec);
		// Proxy.newProxyInstance returns an object implementing only SeleniumUtilIntf; calls such
		// as getUrl or RefreshBrowser do nothing by themselves and reach the browser only through
		// MapCreation.
		seleniumUtilInterfaceProxyInstance = (SeleniumUtilIntf) Proxy
				.newProxyInstance(classLoader,
						new Class[] { SeleniumUtilIntf.class },
						mapCreatorAdvice);
		// A new SystemLifeCycleHandler is returned on each init; this handler keeps no reference
		// to it.
		return new SystemLifeCycleHandler();
	}

	// variables for Date input
	/** format date variable **/
	String formatDate = "dd/MM/yyyy";
	/** day variable **/
	int day = 0;
	/** month variable **/
	int month = 0;
	/** year variable **/
	int year = 0;
	/**
	 * The start date defaults to the moment this handler was constructed, so EndDate still has a
	 * base date if neither StoreCurrentDateInFormat nor ChangeDateAndStore ran first. formatDate,
	 * day, month and year above likewise keep their values from one step to the next.
	 */
	Date startDate = new Date();

	/** This Method is used to perform operations or execute
	 * commands Based on the data received from the Excel sheet
	 * commands.
	 */
	@Override
	public boolean handle(ActionData actionData) throws CustomException {
		// Stays false only when no case matches the action type, which tells the caller that this
		// handler did not take the step.
		boolean isHandled = false;
		// The resource XML is read again on every step, before any command-specific work.
		Resource.readResourceXML("system", classLoader);
		// A String switch compares with equals, so action types are case-sensitive ("runcmd" does
		// not match "RunCmd"), and a null action type throws a NullPointerException here.
		switch (actionData.getActionType()) {

		// This will take the address of a particular file and execute the file
		case "RunCmd":
			// Data is missing
			exec.isDataMissing(actionData, "RunCmd");
			// Executing the file with its location
			try {
				// runScript receives the field name and the file location; its returned text is
				// the script's output, and an empty string means the script printed nothing.
				String msg = exec.cmd.runScript(actionData.getActionFieldName(),actionData.getData());
				Report.getReport().logPass("Executing external File = "+ actionData.getData());
				if (!(msg.isEmpty())) {
					Logs.getLog().startLog().info("msg" + msg);
					Report.getReport().logPass("Output is as follows........");
					// Newlines become <br> so that multi-line output keeps its line breaks in the
					// HTML report.
					Report.getReport().logPass(msg.replace("\n", "<br>"));
					Report.getReport().logPass("Successfully ran the script");
				}
				else
				{
					Report.getReport().logPass("Successfully ran the script and no output value is generated");
				}

			} catch (SecurityException e) {
				// A SecurityException is only logged; the step is still reported as handled and
				// the test case status is left unchanged.
				Logs.getLog().startLog().warn(e.getStackTrace());
			} catch (IOException e) {
				// An IOException fails both the report entry and the whole test case through the
				// static status flag.
				Logs.getLog().startLog().warn(e.getMessage());
				Report.getReport().logFail(e.getMessage());
				Executor.bTcExecutionStatus = false;
			}
			isHandled = true;
			break;

		/**
		 * the below command generates a random value of the given length
		 * and type, e.g 5,Customer Name
		 */
		case "GenRandom":
			exec.isDataMissing(actionData, "GenRandom");
			exec.isLocatorValueDataMissing(actionData, "GenRandom");
			exec.waitForPageLoaded();
			// parseInt throws NumberFormatException for non-numeric data, and that exception
			// leaves handle uncaught. Example: data "5" with locator value "Customer Name" asks
			// for a 5-character value of that type, stored under the step's field name.
			int length = Integer.parseInt(actionData.getData());
			String type = actionData.getLocatorValueData();
			exec.genRandom(length, type, actionData.getActionFieldName());
			isHandled = true;
			break;

		case "StringLen":
			// Only the web platform reads the element; any other platform gets a failed report
			// entry, but the status flag is not changed.
			if (Master.executionPlatform.equalsIgnoreCase("web")) {
				// Locator Type is Missing
				exec.isLocatorTypeMissing(actionData, " StringLen");
				// The length source falls back in three steps: the value attribute, then the
				// element text, then the step data. Example: an input with an empty value and no
				// text, plus data "abc", gives tempGlobalVar "3".
				String LenValue = seleniumUtilInterfaceProxyInstance
						.getAttributeValue(actionData.getLocatorTypeData()
								.get(0), "value");

				// Checking for value attribute -Will fetch the text on attribute value
				if (Strings.isNullOrEmpty(LenValue)) {
					// If value attribute has no text fetch the text from the text od he locator
					LenValue = seleniumUtilInterfaceProxyInstance.getText(actionData.getLocatorTypeData().get(0));
				}
				if (Strings.isNullOrEmpty(LenValue)) {
					// If both the attributes have no text fetch the text from
					// the
					// data sheet
					LenValue = actionData.getData();
				}
				// The length is kept as a string in tempGlobalVar, where later steps can read it.
				exec.tempGlobalVar = Integer.toString(LenValue.length());

				// A field name of "DNR" (any case) suppresses the pass entry in the report, while
				// the log line below is still written.
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass("Length of the string is: " + LenValue.length());
				}
				Logs.getLog().startLog().info("Length of the string is:  " + LenValue.length());
			}

			else {
				Report.getReport().logFail(
						"StringLen command is not supported for Mobile platform.");
				Logs.getLog().startLog().info(
						"StringLen command  is not supported for Mobile platform");
			}
			isHandled = true;
			break;

			// Evaluates the data as a JavaScript expression and stores the
			// result
		case "eVal":
			String evalValue = actionData.getData();
			// A new ScriptEngineManager is created on each step, so no variables defined by one
			// eVal expression are visible in the next.
			ScriptEngineManager objScriptmgr = new ScriptEngineManager();
			ScriptEngine engine = objScriptmgr.getEngineByName("JavaScript");
			try {
				// The engine's result is turned into text with toString. Example: data "'a'+'b'"
				// stores "ab" in tempGlobalVar.
				exec.tempGlobalVar = engine.eval(evalValue).toString();
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass(
							"Evaluating eval expression: " + evalValue
							+ " ,eval result is: "
							+ exec.tempGlobalVar);
				}
				Logs.getLog().startLog().info(
						"Evaluating eval expression: " + evalValue
						+ " ,eval result is: "
						+ exec.tempGlobalVar);
			} catch (ScriptException | NullPointerException e) {
				// NullPointerException: no JavaScript engine, or an expression without a value
				Logs.getLog().startLog().warn(
						"Unable to evaluate expression: " + evalValue);
				Report.getReport().logFail(
						"Unable to evaluate expression: " + evalValue);
				// A failed evaluation marks the whole test case as failed but leaves tempGlobalVar
				// holding its earlier value.
				Executor.bTcExecutionStatus = false;
			}
			isHandled = true;
			break;

			// This method will set the skipcount to the given number of lines,
			// or to the break point count
		case "SkipLines":
			exec.waitForPageLoaded();
			// The word "BreakPoint", in any case, sets skipCount to Executor.SkipCountToBrk
			// instead of to a number from the step.
			if (actionData.getData().equalsIgnoreCase("BreakPoint")) {
				exec.skipCount = Executor.SkipCountToBrk;
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass("BreakPoint");
				}
				Logs.getLog().startLog().info("BreakPoint");
			} else {
				exec.isLocatorValueDataMissing(actionData, "SkipLines");
				// The locator value is parsed up to four times. A positive value sets skipCount,
				// zero only reports "Skipped 0 lines", and a negative value does nothing and
				// reports nothing. Non-numeric text throws NumberFormatException. Example: "3"
				// sets skipCount to 3.
				if (Integer.valueOf(actionData.getLocatorValueData()) > 0) {
					exec.skipCount = Integer.valueOf(actionData
							.getLocatorValueData());
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport().logPass(
								"Skipped "
										+ Integer.valueOf(actionData
												.getLocatorValueData())
												+ " lines ");
					}
					Logs.getLog().startLog().info(
							"Skipped "
									+ Integer.valueOf(actionData
											.getLocatorValueData())
											+ " lines ");
				} else if (Integer.valueOf(actionData.getLocatorValueData()) == 0) {
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport().logPass(
								"Skipped "
										+ Integer.valueOf(actionData
												.getLocatorValueData())
												+ " lines ");
					}
					Logs.getLog().startLog().info(
							"Skipped "
									+ Integer.valueOf(actionData
											.getLocatorValueData())
											+ " lines ");
				}
			}
			isHandled = true;
			break;

			// This Method will refresh the Browser
		case "RefreshBrowser":
			// The refresh runs through the proxy, so MapCreation's handling of the call applies.
			seleniumUtilInterfaceProxyInstance.RefreshBrowser();
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport().logPass("Successfully refresh browser");
			}
			Logs.getLog().startLog().info("Successfully refresh browser");
			isHandled = true;
			break;

		case "Upload":
			// Data is missing
			exec.isDataMissing(actionData, "Upload");
			try {

				// A fixed 2-second pause comes before any Robot keystroke; an interrupt is only
				// logged and the upload continues.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Logs.getLog().startLog().warn(e.getStackTrace());
			}
			Logs.getLog().startLog().info("Uploading file...");
			Robot objRobot;
			try {
				// The Robot constructor throws AWTException when the platform does not allow
				// low-level input, which always happens in a headless environment. The catch below
				// only logs it, and the step still counts as handled.
				objRobot = new Robot();
				Logs.getLog().startLog().info(
						"Data Name:" + actionData.getData());
				String file_path = actionData.getData();

				// The ${DaisyDir} placeholder is replaced by Configurations.PATH wherever it
				// appears in the path.
				if (file_path.contains("${DaisyDir}")) {
					file_path = file_path.replace("${DaisyDir}",
							Configurations.PATH);
				}
				// For a missing file, Escape is sent first to close the open dialog, and then
				// Assert.fail throws an AssertionError that ends the step.
				if (!(new File(file_path).exists())) {

					objRobot.keyPress(KeyEvent.VK_ESCAPE);
					objRobot.keyRelease(KeyEvent.VK_ESCAPE);
					Logs.getLog().startLog().error(
							file_path + " File Not Found");
					Assert.fail(file_path + " File Not Found");
				}

				// The path reaches the native file dialog through the system clipboard, which
				// overwrites whatever the clipboard held before.
				StringSelection filename = new StringSelection(file_path);

				Clipboard clipboard = Toolkit.getDefaultToolkit()
						.getSystemClipboard();
				clipboard.setContents(filename, null);
				// Browser names are compared with equals, so the keystrokes are sent only for
				// exactly "chrome", "firefox" or "edge". For any other name the path is copied but
				// no key is pressed and no pass is reported.
				if (exec.getbrowserName().equals("chrome")
						|| exec.getbrowserName().equals("firefox")
						|| exec.getbrowserName().equals("edge")) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Logs.getLog().startLog().warn(
								"Exception in thread.sleep");
					}
					// Ctrl is held down, V is pressed, and both stay held for one second before
					// being released in reverse order, giving the dialog a complete paste chord.
					objRobot.keyPress(KeyEvent.VK_CONTROL);
					objRobot.keyPress(KeyEvent.VK_V);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Logs.getLog().startLog().warn(e.getMessage());
					}
					objRobot.keyRelease(KeyEvent.VK_V);
					objRobot.keyRelease(KeyEvent.VK_CONTROL);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Logs.getLog().startLog().warn(e.getMessage());
					}

					// GTK's file dialog (Linux) takes the pasted path only through its Open
					// button, Alt+O: Enter closes it without choosing the file.
					if (System.getProperty("os.name").toLowerCase().contains("win")) {
						// On an OS name containing "win" the dialog is confirmed with Enter; on
						// every other OS Alt+O is used instead.
						objRobot.keyPress(KeyEvent.VK_ENTER);
						objRobot.keyRelease(KeyEvent.VK_ENTER);
					} else {
						objRobot.keyPress(KeyEvent.VK_ALT);
						objRobot.keyPress(KeyEvent.VK_O);
						objRobot.keyRelease(KeyEvent.VK_O);
						objRobot.keyRelease(KeyEvent.VK_ALT);
					}

					try {
						// A 5-second pause follows the confirmation before the pass is logged.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						Logs.getLog().startLog().warn(e.getMessage());
					}

					Logs.getLog().startLog()
							.info("Successfully Entered file in Upload. "
									+ "Field Name: "
									+ actionData.getActionFieldName());
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport()
								.logPass(
										"Successfully Entered file in Upload. "
												+ "Field Name: "
												+ actionData
												.getActionFieldName());
					}
				}
			} catch (AWTException e) {
				Logs.getLog().startLog().warn("AWTException");
				Logs.getLog().startLog().warn(e.getMessage());
			}

			isHandled = true;
			break;
		case "SetUploadFileName":
			// Only the web platform is supported; other platforms get a failed report entry
			// without changing the status flag.
			if (Master.executionPlatform.equalsIgnoreCase("web")) {
				exec.isLocatorTypeMissing(actionData, "SetUploadFileName");
				// The element is waited for until it is visible and then looked up again, so a
				// locator that never becomes visible fails inside the wait.
				exec.waitForElementtoBeVisible(actionData.getLocatorTypeData()
						.get(0));
				WebElement uploadElement = exec.driver.findElement(actionData
						.getLocatorTypeData().get(0));

				// Only an input element receives the file path directly; any other tag takes the
				// JavaScript branch below, which never uses the step data.
				if (uploadElement.getTagName().equalsIgnoreCase("input")) {
					try {
						// A fixed 3-second pause comes before the data check.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						Logs.getLog().startLog().warn(e.getStackTrace());
					}

					// Data is missing
					exec.isDataMissing(actionData, "SetUploadFileName");

					// an absolute path is used as given, otherwise the
					// file is taken from the upload folder
					String file_path = actionData.getData();
					// Worked cases: "/data/a.txt" is absolute and is used unchanged. "a.txt"
					// becomes FILE_UPLOAD_PATH + "/a.txt". A "${DaisyDir}" prefix is replaced by
					// Configurations.PATH.
					if (file_path.contains("${DaisyDir}")) {
						file_path = file_path.replace("${DaisyDir}",
								Configurations.PATH);
					} else if (new File(file_path).isAbsolute()) {
						file_path = actionData.getData();
					} else {
						file_path = Configurations.FILE_UPLOAD_PATH + "/"
								+ file_path;
					}
					// Assert.fail throws an AssertionError, so a missing file ends the step before
					// setUploadFile runs.
					if (!(new File(file_path).exists())) {

						Assert.fail(file_path + " File Not Found");
					}

					// The resolved path, not the raw data, is sent to the located element.
					exec.setUploadFile(
							actionData.getLocatorTypeData().get(0), file_path);

					Logs.getLog().startLog()
					.info("Successfully Entered file in Upload");
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport().logPass(
								"Successfully Entered file in Upload");
					}
				} else {
					String js1;
					String js2;
					String js3;

					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						Logs.getLog().startLog().warn(e.getStackTrace());
					}
					WebElement myElement = exec.driver.findElement(actionData
							.getLocatorTypeData().get(0));
					Logs.getLog().startLog()
					.info("******val*****" + myElement.getTagName());

					// The element's type attribute is changed to "file" and it is made focusable,
					// all in place in the page's DOM.
					js1 = "arguments[0].setAttribute('type','file');";

					((JavascriptExecutor) exec.driver).executeScript(js1,
							myElement);

					js2 = "arguments[0].setAttribute('focusable','true');";

					((JavascriptExecutor) exec.driver).executeScript(js2,
							myElement);
					js3 = "var inputs = document.getElementsByName('span');{inputs = 'input';}";

					((JavascriptExecutor) exec.driver).executeScript(js3,
							myElement);

					JavascriptExecutor js = (JavascriptExecutor) exec.driver;
					// The first element whose name attribute is "span" is removed, and only if one
					// exists. No pass is reported on this branch.
					js.executeScript(
							"var spans = document.getElementsByName('span'); if (spans.length > 0) spans[0].remove();");
				}
			} else {
				Report.getReport()
				.logFail(
						"SetUploadFileName command is not supported for Mobile platform.");
				Logs.getLog().startLog()
				.info("SetUploadFileName command  is not supported for Mobile platform");
			}
			isHandled = true;
			break;
		case "Download":
			String strFileName = actionData.getData();
			// Non-empty data is treated as a file name to check under the user's Downloads folder.
			// Example: "a.pdf" checks <user.home>/Downloads/a.pdf. A missing file is reported as a
			// failure, but the test case status is left unchanged.
			if (strFileName.length() > 0) {
				String home = System.getProperty("user.home");
				String file_with_location = home + "/Downloads/" + strFileName;
				File file = new File(file_with_location);
				if (file.exists()) {
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport().logPass(
								file_with_location + " is present");
					}
				} else {
					Report.getReport().logFail(
							file_with_location + " is not present");
				}

			} else {
				// With empty data, Robot keystrokes are sent to the browser's download prompt
				// instead.
				Logs.getLog().startLog().info("Downloading a file...");
				try {

					// objRobot is the variable declared in the Upload case; all cases of one
					// switch share a scope, so it is reused here after a fresh assignment.
					objRobot = new Robot();
					Logs.getLog().startLog().info("press down");
					try {
						// Thread.sleep takes milliseconds, so these pauses before Down and Enter
						// are only 1 and 2 ms.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						Logs.getLog().startLog().warn(e.getStackTrace());
					}
					objRobot.keyPress(KeyEvent.VK_DOWN);
					objRobot.keyRelease(KeyEvent.VK_DOWN);
					try {
						Thread.sleep(2);

					} catch (InterruptedException e) {
						Logs.getLog().startLog().warn(e.getStackTrace());
					}
					Logs.getLog().startLog().info("press enter");
					objRobot.keyPress(KeyEvent.VK_ENTER);
					objRobot.keyRelease(KeyEvent.VK_ENTER);

				} catch (AWTException e) {
					Logs.getLog().startLog().warn(e.getStackTrace());

				}

			}
			isHandled = true;
			break;
			// This method will load the page and wait for it to be loaded
		case "URL":
			// Data is missing
			exec.isDataMissing(actionData, "URL");
			// The literal data "${url}" is replaced with the configured "url" attribute. setData
			// changes the ActionData itself, so the report lines below show the resolved address.
			if (actionData.getData().equals("${url}")) {

				actionData.setData(Configurations.getInstance().getAttribute(
						"url"));
			}
			// The page is opened through the proxy, and the step then waits for the page load
			// before reporting success.
			seleniumUtilInterfaceProxyInstance.getUrl(actionData.getData());
			exec.waitForPageLoaded();
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport().logPass(
						"User have entered URL successfully : "
								+ actionData.getData());
			}
			Logs.getLog().startLog().info(
					"User have entered URL successfully : "
							+ actionData.getData());
			isHandled = true;
			break;

			// this method will check if the locator value is empty
			// Then it will type in the Active Window , and if not it will type
			// in the desired locator
		case "SendKey":
			// Data is missing
			exec.isDataMissing(actionData, "SendKey");
			exec.waitForPageLoaded();

			// Data that contains "ZOOM" anywhere (any case) is split on ";" and its second part
			// becomes the body's CSS zoom. Example: "Zoom;80%" runs document.body.style.zoom =
			// '80%'. Data with no ";" throws ArrayIndexOutOfBoundsException.
			if (actionData.getData().toUpperCase().contains("ZOOM")) {
				String[] strZoomLevel = actionData.getData().split(";");
				Logs.getLog().startLog().info("Setup Browser zoom level");
				JavascriptExecutor executor = (JavascriptExecutor) exec.driver;
				executor.executeScript("document.body.style.zoom = '"
						+ strZoomLevel[1] + "'");
				Report.getReport().logPass(
						"Sendkey to setup browser zoom level "
								+ strZoomLevel[1]);
			} 
			else if (actionData.getLocatorValueData().equals("")) {
				if (actionData.getData().equalsIgnoreCase("PRINTSCREEN")) {
					seleniumUtilInterfaceProxyInstance.PRINTSCREEN();
				} else {
					seleniumUtilInterfaceProxyInstance
					.actionSendKey(actionData.getData().toUpperCase());
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport()
						.logPass(
								"Sendkey is working for "
										+ actionData.getData());
					}
					Logs.getLog().startLog()
					.info("Succesfully run sendKeys for : "
							+ actionData.getData());
				}
			} else {
				// WebDriver.findElement throws NoSuchElementException when nothing matches, so
				// this lookup must succeed before any key is sent.
				WebElement webElement = exec.driver.findElement(actionData
						.getLocatorTypeData().get(0));
				if (webElement != null && actionData.getData() != null) {

					//Handling for keys command support with text to be sent along with keys
					// Current implementation supports only 2 keys
					if (actionData.getData().contains("+")) {
						// The data is split on "+", and only the first two parts are used.
						// Example: "Control+" splits into one part, so nothing is sent and nothing
						// is reported.
						String[] keysArray = actionData.getData().split("\\+");
						if (keysArray != null && keysArray.length > 1) {
							// Keys.valueOf needs an exact enum name after upper-casing, such as
							// "CONTROL"; any other name throws IllegalArgumentException.
							Keys firstKey = Keys.valueOf(keysArray[0].trim()
									.toUpperCase());
							// A second part that is a single letter (char codes 65 to 90 after
							// upper-casing, so A to Z) is sent as lowercase text together with the
							// first key. Example: "Control+K" sends Keys.CONTROL and "k".
							if ((keysArray[1].trim().length() == 1)
									&& keysArray[1].trim().toUpperCase()
									.charAt(0) > 64
									&& keysArray[1].trim().toUpperCase()
									.charAt(0) < 91) {
								// handle condition if secondary key is text
								// e.g. Pk -> for control + k(populate link)
								String secKey = keysArray[1].trim()
										.toLowerCase();
								WebElement webelement = exec.driver
										.findElement(actionData
												.getLocatorTypeData().get(0));
								webelement.sendKeys(firstKey, secKey);
								if (!actionData.getActionFieldName()
										.equalsIgnoreCase("DNR")) {
									Report.getReport().logPass(
											"Sendkey is working for "
													+ actionData.getData());
								}
								Logs.getLog()
								.startLog()
								.info("Mixed sendKey is working for "
										+ actionData.getData());
							} else {
								// Otherwise the second part must also be a Keys name. Example:
								// "Control+Enter" sends CONTROL and ENTER, followed by a 2-second
								// pause.
								Keys secKey = Keys.valueOf(keysArray[1].trim()
										.toUpperCase());
								WebElement webelement = exec.driver
										.findElement(actionData
												.getLocatorTypeData().get(0));
								webelement.sendKeys(firstKey, secKey);

								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (!actionData.getActionFieldName()
										.equalsIgnoreCase("DNR")) {
									Report.getReport().logPass(
											"Sendkey is working for "
													+ actionData.getData());
								}
								Logs.getLog()
								.startLog()
								.info("Succesfully run sendKeys for : "
										+ actionData.getData());
							}
						}

					} else {
						// DELETE is sent without the locator, through the proxy's active-element
						// form; every other key name is sent to the located element.
						if (actionData.getData()
								.equalsIgnoreCase("DELETE")) {
							seleniumUtilInterfaceProxyInstance
							.actionSendKey(actionData.getData()
									.toUpperCase());
						} else {
							seleniumUtilInterfaceProxyInstance.actionSendKey(
									actionData.getLocatorTypeData().get(0),
									actionData.getData().toUpperCase());
						}
						if (!actionData.getActionFieldName().equalsIgnoreCase(
								"DNR")) {
							Report.getReport().logPass(
									"Sendkey is working for "
											+ actionData.getData());
						}
						Logs.getLog().startLog()
						.info("Succesfully run sendKeys for : "
								+ actionData.getData());
					}
				} else {
					Logs.getLog().startLog().info("Element not found");
				}
			}
			isHandled = true;
			break;
			// this method will first check for locator type data and then for
			// the particular substring and then it will fetch the sub string by
			// calling STringcmd.java class

		case "SubString":
			exec.isLocatorTypeMissing(actionData, "SubString");
			// The source text is the value attribute, or the element text when that is null or
			// empty.
			String value = exec.getAttributeValue(actionData
					.getLocatorTypeData().get(0), "value");
			if (Strings.isNullOrEmpty(value)) {
				value = exec.getText(actionData.getLocatorTypeData().get(0));
			}
			// Data is missing
			exec.isDataMissing(actionData, "SubString");
			// The data is the substring spec passed to stringCmd; its result replaces
			// tempGlobalVar.
			exec.tempGlobalVar = exec.stringCmd.substring(value,
					actionData.getData());
			isHandled = true;
			break;
			// This method will fetch random text for the particular size
		case "RandomText":
			// Data is missing
			exec.isDataMissing(actionData, "RandomText");
			// The data is passed to stringCmd.random unparsed, and the generated text replaces
			// tempGlobalVar.
			exec.tempGlobalVar = exec.stringCmd.random(actionData.getData());
			isHandled = true;
			break;
			// Runs a java method given as data in the form first:second part
		case "RunJava":
			// Data is missing
			exec.isDataMissing(actionData, "RunJava");
			exec.isLocatorTypeMissing(actionData, "RunJava");
			// The data must have the form "first:second". With no colon, dataArr has one element,
			// and the ArrayIndexOutOfBoundsException is caught below and turned into a failed
			// assertion.
			String[] dataArr = actionData.getData().split(":");
			try {
				// The Java code gets the live driver, the shared variable map and the step's
				// locators, so it can read and change variables for later steps.
				exec.runJavaCmd.executeJava(dataArr[0], dataArr[1],
						exec.driver, exec.variableMap,
						actionData.getLocatorTypeData());
			} catch (Exception e) {
				// assertTrue(false, ...) throws an AssertionError carrying the original message,
				// so any failure ends the step.
				Assert.assertTrue(false, "Test Failed: Error running the Java method "
						+ e.getMessage());
			}
			isHandled = true;
			break;
			// This method will set the value given by the text attribute to the
			// variable below
		case "SetVariable":
			exec.isDataMissing(actionData, "SetVariable");
			exec.isLocatorTypeMissing(actionData, "SetVariable");
			exec.waitForPageLoaded();
			// The element must become visible before its value is captured, so a hidden element
			// fails in the wait.
			seleniumUtilInterfaceProxyInstance
			.waitForElementtoBeVisible(actionData.getLocatorTypeData()
					.get(0));
			By locator1 = actionData.getLocatorTypeData().get(0);

			int startInd = 0;
			int foundIndex = 0;
			int endIndex = 0;
			String varName = null;

			// The variable name is the text between "${Var." (6 characters, hence +6) and the next
			// "}". Example: "${Var.total}" gives "total". Data without "${Var." stores nothing and
			// reports nothing. A missing "}" makes substring throw
			// StringIndexOutOfBoundsException.
			foundIndex = actionData.getData().indexOf("${Var.", startInd);
			if (foundIndex != -1) {
				endIndex = actionData.getData().indexOf("}", foundIndex);
				varName = actionData.getData().substring(foundIndex + 6,
						endIndex);
				// The proxy reads the element at locator1 and stores its value under varName; the
				// field name is passed through for reporting.
				seleniumUtilInterfaceProxyInstance.setVariableMethod(varName,
						locator1, actionData.getActionFieldName());

			}
			isHandled = true;
			break;

			// This method will verify the Locator type data and get the Temp
			// variable and store the same in TempVar
		case "GetTempVar":
			exec.isLocatorTypeMissing(actionData, "GetTempVar");
			exec.waitForPageLoaded();

			By locator2 = actionData.getLocatorTypeData().get(0);
			// Only the first displayed match is used; hidden matches are skipped. If no match is
			// displayed, tempGlobalVar and "TempVar" keep their earlier values and nothing is
			// reported.
			List<WebElement> list = exec.driver.findElements(locator2);
			for (WebElement webElement : list) {
				if (!webElement.isDisplayed()) {
					continue;
				}
				// The value attribute is preferred and the visible text is the fallback, the same
				// rule SubString and StringLen use.
				String attr = webElement.getAttribute("value");
				if ((attr != null) && !attr.isEmpty()) {
					exec.tempGlobalVar = webElement.getAttribute("value");
				} else {
					exec.tempGlobalVar = webElement.getText();
				}
				// The value is written both to tempGlobalVar and to the map entry "TempVar", so
				// later steps can refer to it as a variable.
				exec.variableMap.put("TempVar", exec.tempGlobalVar);
				break;
			}
			isHandled = true;
			break;
			// Get the value set previously
		case "GetVar":
			exec.waitForPageLoaded();
			try {
				exec.isDataMissing(actionData, "GetVar");
				// Only the trimmed data text is logged and reported; this case reads nothing from
				// variableMap.
				String var = actionData.getData().trim();
				Logs.getLog().startLog()
				.info("Value for variable is " + var);
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass(
							"Value for variable is " + var);
				}
			} catch (Exception e) {
				// Any exception, including one raised by the data check, is reported as an invalid
				// entry and fails the test case.
				Logs.getLog().startLog()
				.warn("Invalid entry in GETVAR");
				Report.getReport().logFail("Invalid entry in GETVAR");

				Executor.bTcExecutionStatus = false;
				isHandled = true;
				break;
			}

			isHandled = true;
			break;
		// Print the information in Report
			case "PrintInReport":
			try {
				exec.isDataMissing(actionData, "PrintInReport");
				String var = actionData.getData().trim();
				// The trimmed data goes to the report as an info entry, not a pass, so the DNR
				// field name has no effect here.
				Logs.getLog().startLog().info(var);
				Report.getReport().logInfo(var);
			} catch (Exception e) {
				Logs.getLog().startLog()
				.warn("Invalid entry in PrintInReport");
				Report.getReport().logFail("Invalid entry in PrintInReport");

				Executor.bTcExecutionStatus = false;
				isHandled = true;
				break;
			}

			isHandled = true;
		break;

		// setting the new locator value and storing it in the value of the
		// variables present in data
		case "SetVar":
			exec.waitForPageLoaded();
			try {
				boolean blSetvalue = false;
				exec.isLocatorValueDataMissing(actionData, "SetVar");
				exec.isDataMissing(actionData, "SetVar");
				// The copy branch runs when the first locator is null and the locator value starts
				// with "${". It copies the variable named in the locator value into the variable
				// named in the data. Example: locator value "${Var.a}" and data "${Var.b}" set b
				// to a's current value. An empty locator list throws IndexOutOfBoundsException,
				// which the catch below reports.
				if ((actionData.getLocatorTypeData().get(0) == null)
						&& ((actionData.getLocatorValueData().indexOf("${", 0)) == 0)) {

					int foundInd = 0;
					int endInd = 0;
					String locatorvalueVar = null;

					foundInd = actionData.getLocatorValueData().indexOf(
							"${Var.", 0);
					if (foundInd != -1) {
						endInd = actionData.getLocatorValueData().indexOf("}",
								foundInd);
						locatorvalueVar = actionData.getLocatorValueData()
								.substring(foundInd + 6, endInd);
					}
					// Fetching the data

					int fndInd = 0;
					int eInd = 0;
					String dataVariable = null;

					fndInd = actionData.getData().indexOf("${Var.", 0);
					if (fndInd != -1) {
						eInd = actionData.getData().indexOf("}", fndInd);
						dataVariable = actionData.getData().substring(
								fndInd + 6, eInd);

					}
					Logs.getLog().startLog()
					.info("Found variable in locator value");

					// Set Variable value

					String locatorvalueVarValueinMap = exec.variableMap
							.get(locatorvalueVar);
					exec.variableMap.put(dataVariable,
							locatorvalueVarValueinMap);
					// This flag stops the literal-value branch further down from overwriting the
					// copied value.
					blSetvalue = true;

					Logs.getLog()
					.startLog()
					.info("Stored value in variable Name :"
							+ dataVariable
							+ " and data :"
							+ locatorvalueVarValueinMap);
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport().logPass(
								" Stored value in variable Name :"
										+ dataVariable + " and data :"
										+ locatorvalueVarValueinMap);
					}
				}
				int found = 0;
				int end = 0;
				String var = null;

				// The target name is parsed from the data again for the two cases below, with the
				// same +6 offset after "${Var.".
				found = actionData.getData().indexOf("${Var.", 0);
				if (found != -1) {
					end = actionData.getData().indexOf("}", found);
					var = actionData.getData().substring(found + 6, end);

				}
				if (actionData.getLocatorValueData().contains(
						"$config{")) {
					Pattern pattern = null;
					Matcher matcher = null;
					// The greedy group takes everything from "$config{" up to the last "}".
					// Example: "$config{user}" gives the key "user", whose CustomConfigurations
					// value is stored. Without a closing "}" find fails, group throws
					// IllegalStateException, and the catch reports invalid data.
					pattern = Pattern.compile("\\$config\\{(.*)\\}");
					matcher = pattern.matcher(actionData
							.getLocatorValueData());
					matcher.find();

					String key_from_excel = matcher.group(1);

					String key = CustomConfigurations.getInstance()
							.getAttribute(key_from_excel);

					exec.variableMap.put(var, key);

					Logs.getLog()
					.startLog()
					.info("Stored value in variable Name : "
							+ var + " and data :"
							+ key);
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport().logPass(
								"Stored value in variable Name : "
										+ var + " and data :"
										+ key);
					}
				} else {
					// If no variable was copied, the locator value itself is stored. Example:
					// locator value "hello" with data "${Var.greet}" sets greet to "hello".
					if (blSetvalue != true) {

						Logs.getLog()
						.startLog()
						.info("Found string in locator value");

						exec.variableMap.put(var, actionData
								.getLocatorValueData().toString());

						Logs.getLog()
						.startLog()
						.info("Stored value in variable Name : "
								+ var
								+ " and data :"
								+ actionData.getLocatorValueData()
								.toString());
						if (!actionData.getActionFieldName()
								.equalsIgnoreCase("DNR")) {
							Report.getReport()
							.logPass(
									"Stored value in variable Name : "
											+ var
											+ " and data :"
											+ actionData
											.getLocatorValueData()
											.toString());
						}
					}
				}
			} catch (Exception e) {

				// Any failure while parsing or storing ends the step as invalid data and fails the
				// test case.
				Logs.getLog().startLog()
				.warn(" Entered invalid data");
				Report.getReport().logFail("Entered invalid data ");
				Executor.bTcExecutionStatus = false;
				isHandled = true;
				break;
			}
			isHandled = true;
			break;

		case "RunRegex":
			// Data is missing
			try {
				exec.isDataMissing(actionData, "RunRegex");
				exec.isLocatorValueDataMissing(actionData, "RunRegex");
				// The result list is cleared before matching, so after the step it holds only this
				// step's matches.
				exec.RegExResult.clear();
				exec.waitForPageLoaded();
				String data = actionData.getData();
				Logs.getLog().startLog().info("Found DATA  : " + data);
				Report.getReport().logPass("Found DATA  : " + data);

				// The locator value holds the pattern and the data holds the subject text.
				// Example: data "a1b22" and pattern \d+ add "1" (index 1 to 2) and "22" (index 3
				// to 5) to RegExResult.
				String regEx = actionData.getLocatorValueData().trim();

				Logs.getLog().startLog().info("Found REGEX  : " + regEx);
				Report.getReport().logPass("Found REGEX  : " + regEx);

				// An invalid pattern throws PatternSyntaxException, which reaches the catch below.
				Pattern pattern = Pattern.compile(regEx);
				Matcher matcher = pattern.matcher(data);
				boolean found = false;
				while (matcher.find()) {

					Logs.getLog()
					.startLog()
					.info("Found the text "
							+ matcher.group()
							+ " starting at index "
							+ matcher.start()
							+ " and ending at index " + matcher.end());
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport()
						.logPass(
								"Found the text "
										+ matcher.group()
										+ " starting at index "
										+ matcher.start()
										+ " and ending at index "
										+ matcher.end());
					}
					exec.RegExResult.add(matcher.group());

					found = true;
				}

				// Finding no match still counts as a pass; only the contents of RegExResult show
				// the difference.
				if (!found) {
					Logs.getLog().startLog().info("No match found.");
					Report.getReport().logPass("No match found.");

				} else {
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport()
						.logPass(
								"Successfully completed runregex and stored output in RegExResult variable");
					}
					Logs.getLog()
					.startLog()
					.info("Successfully completed runregex "
							+ "and stored output in RegExResult variable");

				}
				isHandled = true;
				break;

			} catch (Exception e) {

				// A missing-data message is only logged, while other errors are reported as
				// failures. Neither path changes the test case status.
				if (e.getMessage().equalsIgnoreCase(
						"RunRegex Data is missing")) {
					Logs.getLog().startLog()
					.warn("RunRegex Data is missing");
				} else {
					Logs.getLog().startLog()
					.warn("You have entered a wrong value " + e.getMessage());
					Report.getReport().logFail(
							"You have entered a wrong value " + e.getMessage());
				}
				isHandled = true;
				// Both the try and the catch end in break, so control never falls through into
				// GetURL.
				break;
			}
		case "GetURL":
			exec.waitForPageLoaded();
			// The URL comes back through the proxy and is used only in the messages built here.
			String storeURL = seleniumUtilInterfaceProxyInstance.getURLMethod();
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport().logPass(
						"Current URL : " + storeURL
								+ " stored in variable TempURL");
			}
			Logs.getLog().startLog()
			.info("Current URL : " + storeURL + " stored in variable TempURL");

			isHandled = true;
			break;
		case "SplitStringSave":
			try {
				exec.isDataMissing(actionData, "SplitStringSave");
				exec.waitForPageLoaded();
				// The data is split on commas into text, pattern, position and variable name, so
				// neither the text nor the pattern can contain a comma. A data string with fewer
				// than four parts throws and is caught below.
				String data[] = actionData.getData().split(",");
				String text = data[0].trim();
				String regEx = data[1].trim();
				Integer number = Integer.valueOf(data[2].trim());
				String variableName = data[3].trim();

				Logs.getLog().startLog()
				.info("String to be splited " + text);
				Pattern pattern = Pattern.compile(regEx);
				String[] parameters = pattern.split(text);
				String result = null;
				// A negative position counts from the end and a positive one from the start,
				// starting at 1. Example: "a-b-c,-,2,x" sets x to "b", and position -1 would give
				// "c". Position 0 reads index -1 and throws.
				if (number < 0) {
					result = parameters[parameters.length + number];
					Logs.getLog()
					.startLog()
					.info("the"
							+ -number
							+ " string from end is "
							+ parameters[parameters.length
							             + number]);
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport().logPass(
								"the" + -number
								+ " string from last is "
								+ parameters[parameters.length
								             + number]);
					}

				} else {
					result = parameters[number - 1];
					Logs.getLog()
					.startLog()
					.info("the " + number
							+ " string from start is "
							+ parameters[number - 1]);
					if (!actionData.getActionFieldName().equalsIgnoreCase(
							"DNR")) {
						Report.getReport().logPass(
								"the " + number
								+ " string from start is "
								+ parameters[number - 1]);
					}
				}
				// The chosen part is stored under the given variable name, and then the original
				// text is reported as a pass.
				exec.variableMap.put(variableName, result);
				Report.getReport().logPass(text);

			} catch (Exception e) {

				// Any bad input (missing parts, a non-numeric position, an out-of-range index, an
				// invalid pattern) fails the test case.
				Logs.getLog().startLog()
				.warn("You have entered a wrong value");
				Report.getReport().logFail("You have entered a wrong value");
				Executor.bTcExecutionStatus = false;

				isHandled = true;
			}
			isHandled = true;
			break;
		case "GetDomainName":
			if (Master.executionPlatform.equalsIgnoreCase("web")) {
				exec.waitForPageLoaded();
				try {
					URL url = new URL(exec.driver.getCurrentUrl());
					String domainName = url.getHost();

					if (!actionData.getActionFieldName()
							.equalsIgnoreCase("DNR")) {
						Report.getReport().logPass(
								"Getting the Domain name for current URL: "
										+ domainName);
					}
					Logs.getLog()
					.startLog()
					.info("Domain Name of current web page:"
							+ domainName);

				} catch (MalformedURLException e) {
					// A malformed current URL is only logged; the step ends as handled with no
					// report entry.
					Logs.getLog().startLog().warn(e.getStackTrace());
					isHandled = true;
					break;
				}
			} else {
				Report.getReport()
				.logFail(
						"GetDomainName command is not supported for Mobile platform.");
				Logs.getLog()
				.startLog()
				.info("GetDomainName command  is not supported for Mobile platform");
			}
			isHandled = true;
			break;
		case "GetMachineName":
			try {
				// The local host name comes from InetAddress; an UnknownHostException is only
				// logged.
				String machineName = InetAddress.getLocalHost().getHostName();
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass(
							"Getting Machine Name: " + machineName);

				}
				Logs.getLog().startLog()
				.info("Automation is done on the machine:" + machineName);
			} catch (UnknownHostException e) {
				Logs.getLog().startLog().warn(e.getStackTrace());
			}
			isHandled = true;
			break;
		case "ReadPDF":
			exec.isDataMissing(actionData, "ReadPDF");
			String file_path = actionData.getData();

			// ${DaisyDir} is expanded here the same way as in Upload.
			if (file_path.contains("${DaisyDir}")) {
				file_path = file_path.replace("${DaisyDir}",
						Configurations.PATH);
			}

			if (!(new File(file_path).exists())) {
				// Assert.fail throws an AssertionError, so a missing file ends the step at this
				// point.
				Assert.fail("File Not Found!! " + file_path);
				Logs.getLog().startLog()
				.error("File Not Found!! " + file_path);
			}
			// The extracted text is stored under "pdfData", which is why the messages refer to
			// ${Var.pdfData}.
			String pdfContents = exec.readPDF(file_path);
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport().logPass(
						"Successfully readed content of PDF: "
								+ file_path
								+ " and stored data in variable ${Var.pdfData}");
			}
			Logs.getLog()
			.startLog()
			.info("Successfully readed content of PDF: "
					+ file_path
					+ " and stored data in variable ${Var.pdfData}");
			Logs.getLog().startLog().info("PDF Contents are:\n" + pdfContents);
			exec.variableMap.put("pdfData", pdfContents);
			isHandled = true;
			break;
		case "SetDateFormat":
			exec.isDataMissing(actionData, "SetDateFormat");
			String formatByUser = actionData.getData();

			// The pattern is not checked here; an invalid pattern fails later, when a date step
			// builds a SimpleDateFormat from it.
			formatDate = formatByUser;
			isHandled = true;
			break;
		case "ChangeDateAndStore":
			if (Master.executionPlatform.equalsIgnoreCase("web")) {
				exec.isLocatorTypeMissing(actionData, "ChangeDateAndStore");
				exec.isDataMissing(actionData, "ChangeDateAndStore");
				// The field is clicked twice, once by locator through the Executor and once as the
				// found element, before the date is typed.
				exec.click(actionData.getLocatorTypeData().get(0));
				WebElement webElement = exec.driver.findElement(actionData
						.getLocatorTypeData().get(0));
				exec.click(webElement);
				String dateText = actionData.getData();
				// converting the numeric date value to the configured date
				// format
				Double serialDate = Double.parseDouble(dateText);

				// The data must be a numeric spreadsheet date serial, which POI's DateUtil
				// converts to a Date; the fractional part is the time of day, so 0.5 adds twelve
				// hours. Non-numeric data makes parseDouble throw NumberFormatException.
				Date date = DateUtil.getJavaDate(serialDate);
				dateText = new SimpleDateFormat(formatDate).format(date);
				webElement.sendKeys(dateText);
				// The converted date becomes the base date that a later EndDate step offsets.
				startDate = date;
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass(
							"Successfully pushed initial Date : "
									+ dateText);
				}
				Logs.getLog().startLog()
				.info("Successfully pushed initial Date : "
						+ actionData.getActionFieldName()
						+ dateText);
				Logs.getLog().startLog()
				.info("This command is deprecated It can be achieve through eVal and Textbox/SetVariable");
			} else {
				Report.getReport()
				.logFail(
						"ChangeDateAndStore command is not supported for Mobile platform.");
				Logs.getLog()
				.startLog()
				.info("ChangeDateAndStore command  is not supported for Mobile platform");
			}
			isHandled = true;
			break;
		case "StoreCurrentDateInFormat":
			if (Master.executionPlatform.equalsIgnoreCase("web")) {
				exec.isLocatorTypeMissing(actionData,
						"StoreCurrentDateInFormat");
				WebElement webElement = exec.driver.findElement(actionData
						.getLocatorTypeData().get(0));
				exec.click(webElement);
				// fetching the current date from element
				String elementval = webElement.getAttribute("value");
				// The raw field text (value attribute, or else the visible text) is saved as the
				// "startDate" variable before any parsing.
				if ((elementval != null) && !elementval.isEmpty()) {

					exec.variableMap.put("startDate", webElement
							.getAttribute("value"));
				} else {
					exec.variableMap.put("startDate", webElement.getText());
				}
				String dateText = exec.variableMap
						.get("startDate");

				// SimpleDateFormat is lenient by default, so an out-of-range day rolls into the
				// next month instead of failing. A date that does not parse fails the step.
				try {
					// Parsing uses the current formatDate, so SetDateFormat must run first
					// whenever the field does not use dd/MM/yyyy.
					startDate = new SimpleDateFormat(formatDate)
					.parse(dateText);
				} catch (ParseException e) {
					Logs.getLog().startLog().warn(e.getMessage());
					Report.getReport().logFail(e.getMessage());
					Executor.bTcExecutionStatus = false;
					isHandled = true;
					break;
				}
				// Re-formatting normalises the value for the messages only; the "startDate"
				// variable keeps the raw text, while the startDate field holds the parsed Date.
				dateText = new SimpleDateFormat(formatDate)
				.format(startDate);
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass(
							"Successfully stored the date : "
									+ actionData.getActionFieldName()
									+ dateText);
				}
				Logs.getLog()
				.startLog()
				.info("Successfully stored the date : "
						+ actionData.getActionFieldName()
						+ dateText);
				Logs.getLog().startLog()
				.info("This command is deprecated It can be achieve through eVal and Textbox/SetVariable");
			} else {
				Report.getReport()
				.logFail(
						"StoreCurrentDateInFormat command is not supported for Mobile platform.");
				Logs.getLog()
				.startLog()
				.info("StoreCurrentDateInFormat command  is not supported for Mobile platform");
			}
			isHandled = true;
			break;
		case "Days":
			exec.isDataMissing(actionData, "Days");
			// The offset is kept in a field until another Days step replaces it, so one value can
			// serve several EndDate steps.
			day = Integer.parseInt(actionData.getData());
			Logs.getLog().startLog().info("Day : " + day);
			isHandled = true;
			break;
		case "Months":
			exec.isDataMissing(actionData, "Months");
			month = Integer.parseInt(actionData.getData());
			Logs.getLog().startLog().info("Month : " + month);
			isHandled = true;
			break;
		case "Years":
			exec.isDataMissing(actionData, "Years");
			year = Integer.parseInt(actionData.getData());
			Logs.getLog().startLog().info("Year : " + year);
			isHandled = true;
			break;
		case "EndDate":
			// The stored day, month and year offsets are passed to the Executor with startDate;
			// each is 0 unless an earlier step set it.
			Date date = exec.dateModification(startDate, day, month, year);
			Logs.getLog().startLog().info("New Date : " + date);
			// The result is formatted with the current formatDate and saved as "endDate". This
			// pass entry is written even for DNR.
			String dateText = new SimpleDateFormat(formatDate)
			.format(date);
			exec.variableMap.put("endDate", dateText);
			Report.getReport().logPass("Modified Date: " + dateText);
			Logs.getLog().startLog().info("Modified Date :" + dateText);
			isHandled = true;
			break;
		case "StartScreenRecording":
			try {
				// Recording starts through the Executor; an ATUTestRecorderException is only
				// logged, and the step still counts as handled.
				exec.startVideoRecording();
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass("StartRecordScreen is working");
				}
				Logs.getLog().startLog()
				.info("Succesfully run StartRecordScreen ");
			} catch (ATUTestRecorderException e) {
				Logs.getLog().startLog().warn(e.getStackTrace());
			}
			isHandled = true;
			break;

		case "StopScreenRecording":
			try {
				exec.stopVideoRecording();
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass("StopRecordScreen is working");
				}
				Logs.getLog().startLog()
				.info("Succesfully run StopRecordScreen ");
			} catch (ATUTestRecorderException e) {
				Logs.getLog().startLog().warn(e.getStackTrace());
			}
			isHandled = true;
			break;
		case "restApi":
			// The data holds the request file path, and the optional locator value holds a
			// JsonPath expression to read from the response.
			exec.isDataMissing(actionData, "RestAPI");
			String inputValue = actionData.getLocatorValueData();
			String filePath = actionData.getData();

			Logs.getLog().startLog().info("log] CallRESTAPI=== " + filePath);

			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport().logPass(
						"Rest API file path : " + filePath
						);
			}
			RestAPIForSOQL callingRestAPI = new RestAPIForSOQL();
			Response response = null;

			try {
				// All four checked exceptions are only logged; each leaves response null, which
				// the check below turns into a failed test case.
				response = callingRestAPI.execute(filePath);
			} catch (FileNotFoundException e) {
				Logs.getLog().startLog().warn(e.getMessage());
			} catch (CustomException e) {
				Logs.getLog().startLog().warn(e.getMessage());
			} catch (IOException e) {
				Logs.getLog().startLog().warn(e.getMessage());
			} catch (org.json.simple.parser.ParseException e) {
				Logs.getLog().startLog().warn(e.getMessage());
			}
			if (response == null) {
				Report.getReport().logFail("No response from the REST API for " + filePath);
				Executor.bTcExecutionStatus = false;
				isHandled = true;
				break;
			}

			Logs.getLog()
			.startLog()
			.info("==============================Response Body Start===================================");
			Logs.getLog().startLog().info(response.body().asString());
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport().logPass(
						"API response : " + response.body().asString());
				
			}
			Logs.getLog()
			.startLog()
			.info("==============================Response Body End===================================");

			// Without a locator value the response body is only logged. With one, the path is
			// evaluated and the result is logged but not stored in any variable.
			if (null != inputValue) {
				JsonPath jsonPath = response.jsonPath();
				Logs.getLog().startLog().info("josnPath is:: " + jsonPath);

				String responseValue = null;
				List<String> responseList = null;
				try {
					// The path is evaluated up to three times. A String or a List result is
					// logged; any other type, such as a number or a map, produces no output.
					if (jsonPath.get(inputValue) instanceof String) {
						responseValue = jsonPath.get(inputValue);
						Logs.getLog()
						.startLog()
						.info("responseValue is :: " + responseValue);
					}
					if (jsonPath.get(inputValue) instanceof List) {
						responseList = jsonPath.getList(inputValue);
						Logs.getLog()
						.startLog()
						.info("responseValue is :: " + responseList);
					}
				} catch (Exception e) {
					// A failure while reading the path logs the status code, status line and body,
					// and the step still passes.
					Logs.getLog().startLog()
					.warn("Could Not display response value");
					Logs.getLog().startLog()
					.warn(response.getStatusCode());
					Logs.getLog().startLog()
					.warn(response.getStatusLine());
					Logs.getLog().startLog()
					.warn(response.getBody());
				}

			}
			isHandled = true;
		break;
		
		case "CaptureScreenShot":
			Utility utility = new Utility();
			String dest;
			try {
				// The destination path is built by Utility from the step data.
				dest = utility.getPathForScreenshot(actionData);
				// On "Mobile" the Appium driver's screenshot file is copied; every other platform
				// takes a full-page Shutterbug capture written as PNG.
				if (Master.executionPlatform
						.equalsIgnoreCase("Mobile")) {
					File scrFile = (File) ((AppiumDriver) BrowserConfig.gDriver)
							.getScreenshotAs(OutputType.FILE);
					FileUtils.copyFile(scrFile, new File(dest));
				} else {
					PageSnapshot screenshot = Shutterbug.shootPage(
							exec.driver, Capture.FULL, true);
					ImageIO.write(screenshot.getImage(), "PNG", new File(
							dest));
				}
				// The same image is linked into the TestNG Reporter output as a 100 by 100
				// thumbnail and added to the extent report log.
				Reporter.log("<a href='" + dest + "'> <img src='" + dest
						+ "' height='100' width='100'/> </a>");
				Report.getReport()
				.getLog()
				.log(LogStatus.PASS,
						Report.getReport()
						.getLog()
						.addScreenCapture(dest));
				if (!actionData.getActionFieldName().equalsIgnoreCase(
						"DNR")) {
					Report.getReport().logPass(
							"Successfully taken ScreenShot");
				}
				Logs.getLog().startLog()
				.info("Successfully taken ScreenShot");
				isHandled = true;
			} catch (IOException e) {
				// An IOException while writing the image is only logged; the step still counts as
				// handled.
				Logs.getLog().startLog().warn(e.getMessage());
				isHandled = true;
			}
			break;
		case "CloseNewWindow":
			// The current window is closed through the Executor, which does not use the step data.
			exec.closeCurrentWindow();
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport().logPass(
						"Successfully closed Newly Opened Window "
								+ " " + actionData.getActionFieldName());
			}
			Logs.getLog()
			.startLog()
			.info("Successfully closed Newly Opened Window "
					+ " " + actionData.getActionFieldName());
			isHandled = true;
			break;
		case "OpenNewWindow":
			// The step data is passed unchanged to the proxy as the new window's argument.
			seleniumUtilInterfaceProxyInstance.openNewWindow(
					actionData.getData());
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport()
				.logPass(
						"Successfully Opened New Window "
								+ " "
								+ actionData.getActionFieldName());
			}
			Logs.getLog().startLog()
			.info("Successfully Opened New Window "
					+ " " + actionData.getActionFieldName());
			isHandled = true;
			break;
		case "OpenNewTab":
			// On platforms other than web a notice is added but the tab is still opened.
			if (!Master.executionPlatform.equalsIgnoreCase("web")) {
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport()
					.logPass(
							"OpenNewTab command is tested on mobile browser google chrome,"
									+ " It may not work on mobile app");
				}
				Logs.getLog()
				.startLog()
				.info("OpenNewTab command is tested on mobile browser google chrome,"
						+ " It may not work on mobile app");
			}
			// The literal "${url}" is replaced with the configured url, and empty data becomes
			// about:blank, before the tab is opened.
			if (actionData.getData().equals("${url}")) {
				actionData.setData(Configurations.getInstance()
						.getAttribute("url"));
			} else if (Utility
					.isStringEmpty(actionData.getData())) {
				actionData.setData("about:blank");
			}

			seleniumUtilInterfaceProxyInstance.openNewTab(
					actionData.getData());
			if (Utility.isStringEmpty(actionData.getData())) {

				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport().logPass(
							"Successfully Opened New Tab "
									+ actionData.getActionFieldName()
									+ " for url about:blank");
				}
				Logs.getLog()
				.startLog()
				.info("Successfully Opened New Tab "
						+ actionData.getActionFieldName()
						+ " for url about:blank");
			}

			else {
				if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
					Report.getReport()
					.logPass(
							"Successfully Opened New Tab "
									+ actionData
									.getActionFieldName()
									+ " for url "
									+ actionData.getData());
				}
				Logs.getLog()
				.startLog()
				.info("Successfully Opened New Tab "
						+ actionData.getActionFieldName()
						+ " for url "
						+ actionData.getData());
			}
			isHandled = true;
		break;
		
		case "GlobalTimeout":
			
			if(actionData.getData() != null && !actionData.getData().isEmpty()) {
				try {
						// A numeric value becomes the new global timeout. Example: "30" sets
						// Configurations.TIMEOUT to 30, while "abc" fails to parse and resets it
						// to Default_TIMEOUT.
						int timeout = Integer.parseInt(actionData.getData());
						Configurations.TIMEOUT = timeout;
													
						if (!actionData.getActionFieldName().equalsIgnoreCase(
								"DNR")) {
							Report.getReport().logPass(
									"Timeout Value Setting to " + timeout);
						}
						Logs.getLog().startLog()
						.info("Timeout Value Setting to " + timeout);
					}catch (Exception e) {
						Configurations.TIMEOUT = Configurations.Default_TIMEOUT;
						if (!actionData.getActionFieldName().equalsIgnoreCase(
								"DNR")) {
							Report.getReport().logPass(
									"Timeout Value Setting to DaisyConfig.Browser.Timeout " +Configurations.Default_TIMEOUT);
						}
						Logs.getLog().startLog()
						.warn("Timeout Value Setting to DaisyConfig.Browser.Timeout " +Configurations.Default_TIMEOUT);
						isHandled = true;
					}
			}
			else {
				// Null or empty data restores the default timeout.
				Configurations.TIMEOUT = Configurations.Default_TIMEOUT;
				if (!actionData.getActionFieldName().equalsIgnoreCase(
						"DNR")) {
					Report.getReport().logPass(
							"Timeout Value Setting to DaisyConfig.Browser.Timeout " +Configurations.Default_TIMEOUT);
				}
				Logs.getLog()
				.startLog()
				.info("Timeout Value Setting to DaisyConfig.Browser.Timeout " +Configurations.Default_TIMEOUT);
			}
		
		// The explicit wait is rebuilt on every path, so later waits use the timeout chosen above.
		exec.wait = new ExplicitWaits().initializeWait(
					Executor.gDriver,
					Configurations.TIMEOUT);
			isHandled = true;
			break;
		case "ExecuteQuery":
			// The locator value is the query and the data names the variable that receives the
			// result; both are passed to the proxy.
			String strQueryStatment = actionData.getLocatorValueData();
			String strVariableName = actionData.getData();
			seleniumUtilInterfaceProxyInstance.executeQuery(strQueryStatment, strVariableName);
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				Report.getReport()
				.logPass("Successfully executed ExecuteQuery");
			}
			Logs.getLog().startLog()
			.info("Successfully executed ExecuteQuery");
			isHandled = true;
			break;
			// Fetches the authentication code and stores it in the given variable
		case "GetAuthenticationCode":
			String strSaveAuthenticationKey = actionData.getData();
			String strAuthenticationCode = seleniumUtilInterfaceProxyInstance
					.getAuthenticationCode();
			// An empty code or an empty variable name is reported as a failure but leaves the test
			// case status unchanged; the code is stored only when both are non-empty.
			if (strAuthenticationCode.length() == 0) {
				Report.getReport().logFail(
						"Failed to execute GetAuthenticationCode");
			} else if (strSaveAuthenticationKey.length() == 0) {
				Report.getReport()
				.logFail(
						"Failed to execute GetAuthenticationCode. Variable name to store Authentication Code value is not provided");
			} else {
				exec.variableMap.put(strSaveAuthenticationKey,
						strAuthenticationCode);
			}
			if (!actionData.getActionFieldName().equalsIgnoreCase("DNR")) {
				// A success entry is written only when both values are non-empty; a DNR step logs
				// it without reporting it.
				if (strAuthenticationCode.length() > 0
						&& (strAuthenticationCode.length() > 0)
						&& (strSaveAuthenticationKey.length() > 0)) {
					Report.getReport()
					.logPass(
							"Successfully executed GetAuthenticationCode. Authentication code is stored in variable: "
									+ strSaveAuthenticationKey);
					Logs.getLog()
					.startLog()
					.info("Successfully executed GetAuthenticationCode. Authentication code is stored in variable: "
							+ strSaveAuthenticationKey);
				}
			} else {
				if (actionData.getActionFieldName().equalsIgnoreCase("DNR")
						&& (strAuthenticationCode.length() > 0)
						&& (strSaveAuthenticationKey.length() > 0)) {

					Logs.getLog()
					.startLog()
					.info("Successfully executed GetAuthenticationCode. Authentication code is stored in variable: "
							+ strSaveAuthenticationKey);
				}
			}
			isHandled = true;

		}
	
		return isHandled;
	}

	/** This method is used to stop the Thread for some time **/
	public void xWait(int num) {
		// xWait pauses for num milliseconds only while skipCount is zero or below; a positive
		// skipCount makes it return at once.
		try {
			if (exec.skipCount <= 0)
				Thread.sleep(num);
		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
	}

	/**
	 * The handler holds nothing to release, so cleanup always returns false.
	 */
	@Override
	public boolean cleanup() {
		return false;
	}

	/**
	 * This name identifies the handler to the framework and does not match any action type.
	 */
	@Override
	public String getName() {
		return "SystemCommandHandler";
	}

	@Override
	public Double getVersion() {
		return 1.0;
	}

}
