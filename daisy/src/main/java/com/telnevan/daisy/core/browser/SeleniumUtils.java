/*
 * Runs the steps of a keyword-driven test through Selenium WebDriver: clicking, typing, waiting,
 * switching windows, frames and alerts, and reading PDFs, property files and databases into
 * variableMap for later steps. Most element actions first wait for page load and for the element
 * to be present, visible or clickable, and retry up to three times only on
 * StaleElementReferenceException. A timed-out wait usually ends the step through TestNG's
 * Assert.fail, whose AssertionError the surrounding catch blocks let through. When Resource's
 * generation flag is on, getcallerMethod1 or getcallerMethod2 pass a step's arguments to search,
 * which writes matching Selenium code through CodeGeneration and WriteToFile. Verification flags
 * and a file counter are static and shared by every instance.
 */
package com.telnevan.daisy.core.browser;

import atu.testrecorder.ATUTestRecorder;
import atu.testrecorder.exceptions.ATUTestRecorderException;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.DynamicGenericXpath;
import com.telnevan.daisy.base.EncryptionUtils;
import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.base.Utility;
import com.telnevan.daisy.command.CommonCmd;
import com.telnevan.daisy.command.PerformanceCmd;
import com.telnevan.daisy.command.RunJavaCmd;
import com.telnevan.daisy.command.SFConfigCmd;
import com.telnevan.daisy.command.SquidCmd;
import com.telnevan.daisy.command.StringCmd;
import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.CustomException;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.ExtLoader;
import com.telnevan.daisy.core.Master;
import com.telnevan.daisy.core.seleniumcommands.CodeGeneration;
import com.telnevan.daisy.core.seleniumcommands.Pair;
import com.telnevan.daisy.core.seleniumcommands.Resource;
import com.telnevan.daisy.core.seleniumcommands.WriteToFile;

import io.appium.java_client.MobileElement;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jboss.aerogear.security.otp.Totp;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.Point;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.testng.Assert;
import org.testng.util.Strings;

public class SeleniumUtils extends BrowserConfig implements SeleniumUtilIntf {

	/**
	 * Set by startVideoRecording and stopped by stopVideoRecording, so a stop on this instance
	 * needs an earlier start on the same instance.
	 */
	ATUTestRecorder recorder;
	public int skipCount = 0;
	public String tempGlobalVar = "";
	/**
	 * Holds the URL last read by getURLMethod, alongside the "TempURL" entry in variableMap.
	 */
	public String tempGlobalURL = "";
	public String tempSplittedString = "";
	/**
	 * Last string built by genRandom; genRandom sets it to empty when it gets an unknown type.
	 */
	public String random = "";
	public List<String> RegExResult = new ArrayList<String>();
	/**
	 * Step variables by name. The constructor seeds "MasterDataFileRow"; setVariableMethod,
	 * readKey, getURLMethod, executeQuery and switchToAlertAndStoreText add entries, and readKey's
	 * Iterate option also keeps a "<key>_index_" counter here.
	 */
	public Map<String, String> variableMap = new HashMap<>();
	private CodeGeneration codegen = new CodeGeneration();
	private WriteToFile writetofile = new WriteToFile();
	/**
	 * Static and private, so the keys written to HardcodedValues.properties keep counting up
	 * across all instances, e.g. variable0 then variable1, and nothing in this class resets it.
	 */
	private static int intFileCnt = 0;
	public CommonCmd cmd = null;
	public PerformanceCmd perfCmd = null;
	public SFConfigCmd SFCmd = null;
	public SquidCmd squidCmd = null;
	public StringCmd stringCmd = null;
	public RunJavaCmd runJavaCmd = null;
	/**
	 * Result of the most recent verifyValues call from any instance, read back by
	 * skipIfVerifyFailed; it keeps its old value when verifyValues hits an exception.
	 */
	static boolean flagForVerify = false;
	/**
	 * Result of the most recent VerifyCompareValues call from any instance, read back by
	 * SkifIfVerifyCompareFailed.
	 */
	static boolean flagForVerifyCompare = false;
	/**
	 * Static copy of the last URL given to getUrl. It is written before navigation is tried, so it
	 * also holds URLs that failed to load.
	 */
	public static String mainURL="";
	Executor exec = null;

	//Main Constructor Of SeleniumUtils Class
	public SeleniumUtils() {
		// Each command helper is handed this object and the value driver holds at this moment; a
		// helper that keeps that argument does not see a later reassignment of the field.
		cmd = new CommonCmd(this, driver);
		perfCmd = new PerformanceCmd(this, driver);
		SFCmd = new SFConfigCmd(this, driver);
		squidCmd=new SquidCmd(this,driver);
		stringCmd=new StringCmd();
		runJavaCmd =new RunJavaCmd();
		
		//Default Master Data File Row Variable
		int pIndex;
		// The parallelIndex system property chooses the data row. When it is missing or not a
		// number, parseInt throws NumberFormatException and row 0 is used. For example,
		// -DparallelIndex=3 stores "3", and no property stores "0".
		try {
			pIndex = Integer.parseInt(System.getProperty("parallelIndex"));
		} catch (NumberFormatException e) {
			pIndex = 0;
		}
		variableMap.put("MasterDataFileRow", "" + pIndex);
	}

	/**
	 * Pairs the step's argument list with the resource's declared argument types and names by
	 * position. A pair is kept only when its key equals the declared type at the same index. Its
	 * value is stored under the declared name, prefixed with "..." for variadic types. hm must
	 * hold an "arguments" list no longer than the declared lists, or get(i) goes out of range.
	 */
	public Map<String, Object> getMethodArgumentsOfMethodName(Resource r1, Map<String, Object> hm) {
		// Orders keys longest first and breaks ties alphabetically, so "locator" (7 letters) comes
		// before "txt" (3) and "abc" before "abd". Two keys that compare equal share one entry,
		// and the later put wins.
		Map<String, Object> allValues = new TreeMap<String, Object>(new Comparator<String>() {
			@Override
			public int compare(String key1, String key2) { 
				if (key1.length() > key2.length()) {
					return -1;
				} else if (key1.length() < key2.length()) {
					return 1;
				} else {
					return key1.compareTo(key2);
				}
			}
		});
		int i = 0;
		Logs.getLog().startLog().info("In SeleniumUtils");
		ArrayList<Pair<String, Object>> agrumentList = (ArrayList<Pair<String, Object>>) hm.get("arguments");
		
		// i counts every pair, matched or not, so each pair is compared with the declared type at
		// its own position.
		for (Pair<String, Object> m1 : agrumentList) {
			if (m1.getKey().equals(r1.getTypeMethodArgument().get(i))) {
				if (m1.getKey().contains("...")) {
					allValues.put("..." + r1.getValueMethodArgument().get(i), m1.getValue());
				} else {
					allValues.put(r1.getValueMethodArgument().get(i), m1.getValue());
				}
				// Adding Hardcoded value
				if (r1.getValueMethodArgument().get(i).equals("txt")) {
					Logs.getLog().startLog().info("Creating HardcodedValues");
					String fileName = "HardcodedValues.properties";
					String path = Configurations.SELENIUM_EXTRPATH + File.separator + "config" + File.separator + fileName;
					File file = new File(path);
					OutputStream outPutStream = null;
					Properties properties = new Properties();
					try {
						String strFileName = WriteToFile.getSeleniumFileName() + ":variable" + intFileCnt;
						// The stream opens in append mode, so each store adds one comment header
						// and one entry at the end of the file instead of replacing it.
						outPutStream = new FileOutputStream(file, true);
						properties.setProperty(strFileName, (String) m1.getValue());
						// The counter advances only after the stream opened and the value was set,
						// so a failure opening the file leaves n unchanged for the next argument.
						intFileCnt++;
						properties.store(outPutStream, null);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Closing in finally releases the file even when store fails.
						try {
							if (outPutStream != null) {
								outPutStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			i++;
		}
		return allValues;
	}

	/**
	 * Runs search only when generation is on, the resource list is not empty and the "name"
	 * argument equals the calling method's name. A null map returns before anything else is
	 * checked.
	 */
	public void getcallerMethod1(Map<String, Object> argumentValues) {
		Logs.getLog().startLog().info("inside Getcaller");
		String nameIs = null;
		if (argumentValues == null) {
			return;
		}
		if (Resource.getFlagForGenerateSelenium() == false) {
			return;
		}
		List<Resource> ResourceList = Resource.getResourceList();

		if (ResourceList == null || ResourceList.isEmpty()) {
			Logs.getLog().startLog().info("Resource list is empty....!!");
			// An empty resource list is reported as a pass, not a failure, so a run without
			// resources goes on.
			Report.getReport().logPass("Resource List Is Empty.");
			return;
		}
		for (Map.Entry<String, Object> entry : argumentValues.entrySet()) {
			if (entry.getKey().equals("name")) {
				nameIs = entry.getValue().toString();
			}
		}
		// In the returned array, index 0 is getStackTrace itself and 1 is getcallerMethod1, so
		// index 2 names its caller. Called from click with name "click", the search runs; called
		// from any other method with that name, it does not.
		StackTraceElement[] stackTraceArr = Thread.currentThread().getStackTrace();
		StackTraceElement stackTracEle = stackTraceArr[2];
		String methodName = stackTracEle.getMethodName();
		if (methodName.equals(nameIs)) {
			Logs.getLog().startLog().info("ArgumentValues " + argumentValues);
			search(methodName.toString(), argumentValues, ResourceList);
		} else {
			System.out.println("dont call  search method again");
		}
	}

	/**
	 * Same guards as getcallerMethod1 but with no check on the caller, so search runs for whatever
	 * "name" the map carries.
	 */
	public void getcallerMethod2(Map<String, Object> argumentValues) {
		String nameIs = null;
		if (argumentValues == null) {
			return;
		}
		if (Resource.getFlagForGenerateSelenium() == false) {
			return;
		}
		List<Resource> ResourceList = Resource.getResourceList();
		if (ResourceList == null || ResourceList.isEmpty()) {
			Logs.getLog().startLog().info("Resource List Is Empty.");
			Report.getReport().logPass("Resource List Is Empty.");
			return;
		}
		nameIs = (String) argumentValues.get("name");
		search(nameIs, argumentValues, ResourceList);
	}

	/**
	 * Finds the resource for the called method and walks its body line by line. Calls on driver,
	 * wait, actions, wrap or jsExecutor are written out as they stand. Calls to other resources
	 * are expanded through CodeGeneration.FetchDirectMethodBody with the argument values from
	 * getMethodArgumentsOfMethodName.
	 */
	public void search(String methodNameIs, Map<String, Object> argNameAndValues, List<Resource> ResourceList) {
		// Names of objects whose calls count as direct Selenium calls; a line holding one of them
		// followed by a dot is written out unchanged.
		List<String> variableList = new ArrayList<String>();
		variableList.add("driver");
		variableList.add("wait");
		variableList.add("actions");
		variableList.add("wrap");
		variableList.add("jsExecutor");
		String Type = "NA";
		String methodBody = null;
		String[] linesOfMethodBody = null;
		Resource resource = writetofile.ResolveMethodCall(ResourceList, methodNameIs, argNameAndValues);
		// No matching resource ends the search with a log entry only; nothing is written.
		if (resource == null) {
			Logs.getLog().startLog()
					.info("Method not found with name:" + methodNameIs + ", arguments:" + argNameAndValues.get("arguments"));
			return;
		}
		// The parameter kind found in the signature text picks overloads below. A signature
		// containing "By" gives "By" even if it also names WebElement, and one with neither leaves
		// "NA".
		if (resource.getMethodSignature().contains("By")) {
			Type = "By";
		} else if (resource.getMethodSignature().contains("WebElement")) {
			Type = "WebElement";
		}
		Map<String, Object>  resultCcetValues = getMethodArgumentsOfMethodName(resource, argNameAndValues);
		methodBody = resource.getMethodBody();
		// Splits on "\n" or "\r\n", so bodies with either line ending yield the same lines.
		linesOfMethodBody = methodBody.split("\\r?\\n");
		List<String> Overlodedlist = codegen.OverloadedMethodList();
		for (String line : linesOfMethodBody) {
			// A line with no dot is taken as a call to another resource. Names match as substrings
			// and the first resource in list order wins, so a resource named enter also matches a
			// line calling enterText. An overloaded name is taken only from a resource whose
			// argument types include Type.
			if (!line.contains(".")) {
				for (Resource resour : ResourceList) {
					if (line.contains(resour.getMethodName())) {
						String method = resour.getMethodName();
						if (!Overlodedlist.contains(method)) {
							methodBody = resour.getMethodBody();
							codegen.FetchDirectMethodBody(methodBody, Type, variableList,resultCcetValues);
							break;
						} else {
							if (resour.getTypeMethodArgument().contains(Type)) {
								methodBody = resour.getMethodBody();
								codegen.FetchDirectMethodBody(methodBody, Type, variableList, resultCcetValues);
								break;
							}
						}
					}
				}
			} else if (line.contains(".")) {
				// Checks the names in variableList order and writes the line once, through
				// WriteSelenimCall, at the first name found followed by a dot.
				for (String variable : variableList) {
					String string = variable + ".";
					if (line.contains(string)) {
						writetofile.WriteSelenimCall(line, resultCcetValues);
						Logs.getLog().startLog().info("After write selenium call ");
						break;
					} else {
						for (Resource res : ResourceList) {
							String methodCall = variable + "." + res.getMethodName();
							if (line.contains(methodCall)) {
								int intNum = line.lastIndexOf(methodCall);
								String lineMethodName = line.substring(0, intNum);
								if (intNum != -1) {
									for (Resource r : ResourceList) {
										if (lineMethodName.contains(r.getMethodName())) {
											String method = r.getMethodName();
											if (Overlodedlist.contains(method)) {
												if (r.getTypeMethodArgument().contains(Type)) {
													methodBody = r.getMethodBody();
													codegen.FetchDirectMethodBody(methodBody, Type, variableList, resultCcetValues);
													break;
												}
											} else {
												methodBody = r.getMethodBody();
												codegen.FetchDirectMethodBody(methodBody, Type, variableList, resultCcetValues);
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Retries up to three times, but only after a stale element. Any other WebDriverException ends
	 * the loop as if the click had happened, with a warning and no failure. A visibility timeout
	 * inside waitForElementtoBeVisible arrives as an AssertionError rather than the
	 * CustomException caught here, so it ends the step.
	 */
	@Override
	public void click(By locator, String... forButton) {
		int count = 0;
		boolean clicked = false;
		while (count < 3 && !clicked) {
			Logs.getLog().startLog().info(" Click Retry Cout: " + count);
			waitForPageLoaded();
			try {
				waitForElementtoBeVisible(locator);
			} catch (CustomException e1) {
				Logs.getLog().startLog().warn("Error: element not visibe.");
			}
			try {
				waitForElementtoBeClickable(locator);
				Logs.getLog().startLog().info("Inside the TRY of else block " + locator.toString());
				// With no extra argument, web clicks go through JavaScript, and any other platform
				// fails as mobile does. An extra argument ("forButton") uses the native click instead.
				if (forButton.length == 0) {
					if (Master.executionPlatform.equalsIgnoreCase("web")) {
						clickUsingJavaScript(locator);
						clicked = true;
					} else {
						Logs.getLog().startLog().warn(
								"!!!ClickJS command is not supported for mobile automation. Kindly use alternative command Button or ButtonClick");
						clicked = true;
						// Assert.fail throws an AssertionError, which neither catch below handles,
						// so on a non-web platform the step fails on the first try.
						Assert.fail(
								"!!!!ClickJS command is not supported for mobile automation. Kindly use alternative command Button or ButtonClick");
					}
				} else {
					driver.findElement(locator).click();
					Logs.getLog().startLog().info("driver.findElement(locator).click() called");
					clicked = true;
				}
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				clicked = true;
			}

		}

	}

	/**
	 * Moves the pointer to the element and clicks through an Actions chain instead of
	 * WebElement.click or JavaScript. Only a stale element is retried, up to three times; other
	 * exceptions leave the method.
	 */
	@Override
	public void buttonClick(By locator) {
		int count = 0;
		boolean clicked = false;
		while (count < 3 && !clicked) {
			try {
				waitForPageLoaded();
				try {
					waitForElementtoBeVisible(locator);
				} catch (CustomException e1) {
					Logs.getLog().startLog().warn(e1.getMessage());
				}
				waitForElementtoBeClickable(locator);
				Logs.getLog().startLog().info("Inside Try Block of ButtonClick method--->Step1");
				WebElement button = driver.findElement(locator);
				Logs.getLog().startLog().info("Inside Try Block of ButtonClick method--->Step2");
				Actions action = new Actions(driver);
				Logs.getLog().startLog().info("Inside Try Block of ButtonClick method--->Step3");
				action.moveToElement(button).click().build().perform();
				Logs.getLog().startLog().info("Inside Try Block of ButtonClick method--->Step4");
				clicked = true;
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}

		}
	}

	/**
	 * Uses the native click except on the browser named exactly "ie", where a JavaScript click is
	 * used. Elsewhere, the JavaScript click is the fallback when the native click throws a
	 * WebDriverException.
	 */
	@Override
	public void click(WebElement element) {
		waitForElementtoBeVisible(element);
		waitForElementtoBeClickable(element);
		if (!getbrowserName().equals("ie")) {
			try {
				element.click();
			} catch (WebDriverException e) {
				clickUsingJavaScript(element);
			}
		} else {
			clickUsingJavaScript(element);
		}
	}

	/**
	 * Finds the first label whose text contains labelName, takes its for attribute as the input's
	 * id, and acts by the input's type. Text-like types receive inputText, clickable types get a
	 * JavaScript click, and lists are chosen by visible text. The label needs a for attribute,
	 * since that value is looked up as the id.
	 */
	@Override
	public void ByLabelMethod(String labelName, String inputText) {
		Actions action = new Actions(driver);
		String inputId = driver.findElement(By.xpath("//label[contains(.,'" + labelName + "')]")).getAttribute("for");
		WebElement web = driver.findElement(By.id(inputId));
		String typeOfInput = web.getAttribute("type");
		switch (typeOfInput) {
		case ("email"):
			action.sendKeys(web, inputText).build().perform();
			Logs.getLog().startLog().info("Used ByLabel for email");
			break;
		case ("password"):
			action.sendKeys(web, inputText).build().perform();
			Logs.getLog().startLog().info("Enter text in " + labelName);
			break;
		case ("text"):
			// A text input with role combobox is a lookup. After typing, the result whose title
			// contains inputText and which carries the lookup result classes is clicked, so that
			// result has to appear within the wait time.
			if (web.getAttribute("role") != null && web.getAttribute("role").equalsIgnoreCase("combobox")) {
				action.sendKeys(web, inputText).build().perform();
				clickUsingJavaScript(By.xpath("//*[contains(@title, '" + inputText
						+ "')and contains(@class, 'primaryLabel slds-truncate slds-lookup__result-text')]"));
			} else {
				action.sendKeys(web, inputText).build().perform();
			}
			Logs.getLog().startLog().info("Enter text in " + labelName);
			break;
		case ("submit"):
			clickUsingJavaScript(web);
			break;
		// Checkbox and radio get a JavaScript click without reading their state first, so a
		// checkbox that is already checked becomes unchecked.
		case ("checkbox"):
			clickUsingJavaScript(web);
			Logs.getLog().startLog().info("Clicked on checkbox " + labelName);
			break;
		case ("radio"):
			clickUsingJavaScript(web);
			Logs.getLog().startLog().info("Selected RadioButton " + labelName);
			break;
		case ("list"):
			Select webElement1 = new Select(web);
			webElement1.selectByVisibleText(inputText);
			Logs.getLog().startLog().info("Selected item " + inputText);
			break;
		// Every option whose trimmed text equals inputText exactly is clicked, without stopping at
		// the first match.
		case ("select-one"):
			List<WebElement> options = web.findElements(By.tagName("option"));
			for (WebElement option : options) {
				if (inputText.equals(option.getText().trim()))
					option.click();
			}
			Logs.getLog().startLog().info("Selected item " + inputText);
			break;
		// Any type not listed above just receives inputText as keystrokes.
		default:
			action.sendKeys(web, inputText).build().perform();
			Logs.getLog().startLog().info(web.getAttribute("role"));

		}
		action = null;
	}

	/**
	 * data names a Keys constant in any case, e.g. "enter" or "Tab" become Keys.ENTER or Keys.TAB.
	 * An unknown name makes valueOf throw IllegalArgumentException. The key goes to the focused
	 * element, followed by a fixed 2-second pause.
	 */
	@Override
	public void actionSendKey(String data) {
		Actions action = new Actions(driver);
		Keys _keyCode = Keys.valueOf(data.toUpperCase());
		action.sendKeys(_keyCode).build().perform();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		action = null;
	}

	/**
	 * Same as the one-argument form, but the key is sent to the element found by locator, which is
	 * looked up at once without waiting.
	 */
	@Override
	public void actionSendKey(By locator, String data) {
		Actions action = new Actions(driver);
		WebElement webelement = driver.findElement(locator);
		Keys _keyCode = Keys.valueOf(data.toUpperCase());
		action.sendKeys(webelement, _keyCode).build().perform();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		action = null;
	}

	/**
	 * Keys.chord joins the parts into one sequence that ends by releasing held modifiers, so
	 * CONTROL plus "a" acts as one Ctrl+A combination. A 2-second pause follows.
	 */
	@Override
	public void driverSendKey(By locator, CharSequence... data) {
		WebElement webelement = driver.findElement(locator);
		webelement.sendKeys(Keys.chord(data));
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}

	}

	/**
	 * Builds a string of length characters drawn from the charset chosen by type: ALPHA, NUM or
	 * ALPHANUM, in any case. Any other type leaves random empty and logs the invalid value,
	 * reported as a pass. length must not be negative, because StringBuilder rejects a negative
	 * capacity.
	 */
	public void genRandom(int length, String type, String strFieldvalue) {
		String charset = "";
		StringBuilder _builder = new StringBuilder(length);
		if (type.equalsIgnoreCase("ALPHA")) {
			charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		} else if (type.equalsIgnoreCase("NUM")) {
			charset = "0123456789";
		} else if (type.equalsIgnoreCase("ALPHANUM")) {
			charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz";
		} else {
			random = _builder.toString();
			Report.getReport().logPass("Invalid locator value : " + type);
			Logs.getLog().startLog().info("Invliad locator value : " + type);
		}
		if (charset.length() > 0) {
			for (int i = 0; i < length; i++) {
				// Math.random is below 1, so index stays within 0..charset.length()-1. For NUM
				// with 10 characters, a draw of 0.37 gives index 3 and the digit '3'.
				int index = (int) (charset.length() * Math.random());
				_builder.append(charset.charAt(index));
			}
			random = _builder.toString();
			// "DNR" in strFieldvalue keeps the value out of the report, but it is still logged.
			if (!strFieldvalue.equalsIgnoreCase("DNR")) {
				Report.getReport().logPass("Random String of length " + length + " and type " + type + " : " + random);
			}
			Logs.getLog().startLog().info("Random String of length " + length + " and type " + type + " : " + random);
		}
		_builder = null;
	}

	/**
	 * findElement already waits for presence and visibility before the page-load wait. The context
	 * click opens the element's menu, and a WebDriverException is only logged.
	 */
	@Override
	public void rightClick(By locator) {
		WebElement elementLocator = findElement(locator);
		waitForPageLoaded();
		waitForElementtoBeVisible(elementLocator);
		waitForElementtoBeClickable(elementLocator);
		try {
			Actions action = new Actions(driver);
			action.contextClick(elementLocator).perform();
			action = null;

		} catch (WebDriverException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}

	}

	/**
	 * Reads the title attribute, moves to the element and presses the mouse on it, then reads the
	 * title again and logs whether the two match. A mismatch is only logged; the step does not
	 * fail.
	 */
	@Override
	public void hoverToElement(By locator) {
		WebElement element = findElement(locator);
		waitForPageLoaded();
		waitForElementtoBeVisible(element);
		waitForElementtoBeClickable(element);
		String ExpectedTooltip = element.getAttribute("title");
		try {
			Actions actions = new Actions(driver);
			actions.moveToElement(element).clickAndHold(element).build().perform();
			String actualTooltip = element.getAttribute("title");
			Logs.getLog().startLog().info("Actual Title of Tool Tip: " + actualTooltip);
			if (actualTooltip.equals(ExpectedTooltip)) {
				Logs.getLog().startLog().info("Test Case Passed");
			} else {
				Logs.getLog().startLog().info("Fail : Tooltip NOT matching expected value");
			}
			actions = null;
		} catch (WebDriverException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}

	}

	/**
	 * Sends Page Down to the focused part of the page, then waits a fixed 5 seconds. PageUp and
	 * Space below follow the same pattern with their own keys.
	 */
	public void PageDown() {
		Logs.getLog().startLog().info("inside Selenium PageDown");
		Actions action = new Actions(driver);
		driver.getCurrentUrl();
		action.sendKeys(Keys.PAGE_DOWN).build().perform();
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		Logs.getLog().startLog().info("After thread sleep");
	}

	public void PageUp() {
		Actions action = new Actions(driver);
		driver.getCurrentUrl();
		action.sendKeys(Keys.PAGE_UP).build().perform();
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		Logs.getLog().startLog().info("After thread sleep");
	}
	
	public void Space() {
		Actions action = new Actions(driver);
		driver.getCurrentUrl();
		action.sendKeys(Keys.SPACE).build().perform();
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		Logs.getLog().startLog().info("After thread sleep");
	}

	/**
	 * The element is looked up before any wait, so an absent element throws NoSuchElementException
	 * at once. scrollIntoView(true) lines the element's top up with the top of the visible area,
	 * and the element's visible text is returned.
	 */
	@Override
	public String ScrollToView(By locator) {

		WebElement webElement = driver.findElement(locator);
		waitForPageLoaded();
		waitForElementtoBeVisible(webElement);
		waitForElementtoBeClickable(webElement);
		JavascriptExecutor javaScriptExe = (JavascriptExecutor) driver;
		javaScriptExe.executeScript("arguments[0].scrollIntoView(true);", webElement);
		return webElement.getText();

	}

	// following method is used to click on a web-element using java script
	@Override
	public void clickUsingJavaScript(By locator) {

		// JavaScript's element.click() fires the click event directly, so an element covered by
		// another one still receives it, unlike a native click. The element is still waited on to
		// be visible and clickable first.
		try {
			waitForElementtoBeVisible(locator);
		} catch (CustomException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		waitForElementtoBeClickable(locator);
		JavascriptExecutor executor = (JavascriptExecutor) driver;
		executor.executeScript("arguments[0].click();", findElement(locator));
		Logs.getLog().startLog().info("Inside clickUsingJavaScript step:last");
	}

	// following method is used to click on a web-element using java script
	@Override
	public void clickUsingJavaScript(WebElement element) {
		// Same JavaScript click for an element already found. The waits fail the step through
		// Assert.fail when the element stays hidden or not clickable.
		waitForElementtoBeVisible(element);
		waitForElementtoBeClickable(element);
		JavascriptExecutor executor = (JavascriptExecutor) driver;
		executor.executeScript("arguments[0].click();", element);
	}

	// following method is used to close the tab
	@Override
	public void closeCurrentWindow() {
		// After closing, control goes to the first handle the driver lists, which need not be the
		// window that opened the closed one. Closing the last window leaves no handle, and get(0)
		// throws.
		driver.close();
		ArrayList<String> tab = new ArrayList<String>(driver.getWindowHandles());
		driver.switchTo().window(tab.get(0));
		tab.clear();
		tab = null;
	}

	// following method is used to open the Window
	@Override
	public void openNewWindow(String name) {
		((JavascriptExecutor) driver).executeScript(
				"window.open('about:blank','_blank','scrollbars=1, resizable=1, toolbar=1, titlebar=1');");
		// The newly opened window is taken to be the last handle in the driver's list.
		ArrayList<String> tab = new ArrayList<String>(driver.getWindowHandles());
		int index = tab.size() - 1;
		driver.switchTo().window(tab.get(index));
		tab.clear();
		tab = null;
	}

	// following method is used to open the Tab
	@Override
	public void openNewTab(String url) {
		// An empty url opens about:blank. The url is placed inside a single-quoted JavaScript
		// string, so it must not contain a single quote. The new tab is taken to be the last
		// handle listed.
		if (url.isEmpty()) {
			((JavascriptExecutor) driver).executeScript("window.open('about:blank','_blank')");
		} else
			((JavascriptExecutor) driver).executeScript("window.open('" + url + "','_blank')");

		ArrayList<String> tab = new ArrayList<String>(driver.getWindowHandles());
		int index = tab.size() - 1;
		driver.switchTo().window(tab.get(index));
		tab.clear();
		tab = null;
	}
	
	//following method is used to close the current tab
	public void closeCurrentTab() {
		// Closes the current tab without switching, so later commands need switchToWindow or
		// switchToTab to reach another window.
		driver.close();
	}
	
	/**
	 * Clears the field, waits 1 second, types txt, waits half a second, then sends the Up arrow
	 * key, or with any extra argument blurs the field through JavaScript instead. A disabled field
	 * gets one extra 5-second pause, not a loop. Stale elements are retried up to three times. Any
	 * other Exception ends the loop, and the success line is logged either way.
	 */
	@Override
	public void enter(By locator, String txt, String... arg) {
		int count = 0;
		boolean entered = false;
		while (count < 3 && !entered) {
			waitForPageLoaded();
			try {
				waitForElementtoBeVisible(locator);
				if (!isElementEnable(locator)) {
					// Resolves to the wait(int) declared in this class, a 5-second sleep, rather
					// than Object.wait(long), because an int argument matches wait(int) exactly.
					wait(5);
				}
				driver.findElement(locator).clear();
				Thread.sleep(1000);
				driver.findElement(locator).sendKeys(txt);
				Thread.sleep(500);
				if (arg.length == 0) {
					driver.findElement(locator).sendKeys(Keys.UP);
				} else {
					JavascriptExecutor executor = (JavascriptExecutor) driver;
					executor.executeScript("arguments[0].blur();", findElement(locator));
				}

				entered = true;
			} catch (StaleElementReferenceException e) {
				Logs.getLog().startLog().warn("Error: element not visibe. StaleElementReferenceException" + e.getMessage());
				count = count + 1;

			} catch (Exception e) {
				Logs.getLog().startLog().warn("Error: element expection" + e.getMessage());
				entered = true;
			}
		}

		Logs.getLog().startLog().info("Successfully entered text");
	}

	/**
	 * Waits for presence, then visibility, then looks the element up again. A presence timeout
	 * fails the step; a CustomException from the visibility wait is only logged.
	 */
	public WebElement findElement(By locator) {
		waitForElementtoBePresent(locator);
		try {
			waitForElementtoBeVisible(locator);
		} catch (CustomException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		return driver.findElement(locator);
	}

	/**
	 * mainURL is set before navigating, so it changes even when the load fails. The window is
	 * maximized only for web runs, and any exception during maximize or load fails the step with
	 * Assert.fail.
	 */
	@Override
	public void getUrl(String url) {

		try {
			mainURL=url;
			if (Master.executionPlatform.equalsIgnoreCase("web")) {
			driver.manage().window().maximize();
			}
			driver.get(url);
		} catch (Exception e) {
			Logs.getLog().startLog().warn("Invalid URL " + url+ "Exception details: " + e.getMessage());
			Assert.fail("Invalid URL " + url);
		}
	}

	/**
	 * Returns the element's visible text. After three stale elements in a row, it returns ""
	 * rather than failing.
	 */
	@Override
	public String getText(By locator) {
		int count = 0;
		boolean waitForElement = false;
		String text = "";
		while (count < 3 && !waitForElement) {
			try {
				waitForElementtoBePresent(locator);
				try {
					waitForElementtoBeVisible(locator);
				} catch (CustomException e) {
					Logs.getLog().startLog().warn(e.getStackTrace());
				}
				text = driver.findElement(locator).getText();
				waitForElement = true;
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}

		}
		return text;
	}

	/**
	 * Waits for visibility before presence, the reverse of getText. It returns "" after three
	 * stale elements, and null when the element has no such attribute.
	 */
	@Override
	public String getAttributeValue(By locator, String attribute) {
		int count = 0;
		boolean waitForElement = false;
		String value = "";
		while (count < 3 && !waitForElement) {
			try {
				try {
					waitForElementtoBeVisible(locator);
				} catch (CustomException e) {
					Logs.getLog().startLog().warn(e.getStackTrace());
				}
				waitForElementtoBePresent(locator);
				value = driver.findElement(locator).getAttribute(attribute);
				waitForElement = true;

			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}

		}
		return value;
	}

	/**
	 * The driver's current set of open window handles.
	 */
	public Set<String> getWindowHandles() {
		return driver.getWindowHandles();
	}

	@Override
	public void switchToWindow(String windowHandle) {
		this.driver.switchTo().window(windowHandle);
	}

	/**
	 * Looks the element up without waiting, so a missing element throws NoSuchElementException to
	 * the caller.
	 */
	private boolean isElementEnable(By locator) {
		return driver.findElement(locator).isEnabled();
	}

	public void moveToElement(By locator) {
		Actions actions = new Actions(driver);
		WebElement move = driver.findElement(locator);
		actions.moveToElement(move).build().perform();

	}

	/**
	 * Used by waitForElementtoBeVisible(WebElement) to bring an element beyond the window edge
	 * into view.
	 */
	private void moveToElement(WebElement element) {
		Actions actions = new Actions(driver);
		actions.moveToElement(element).build().perform();

	}

	private void selectByVisibleText(By locator, String value) {
		try {
			waitForElementtoBeVisible(locator);
		} catch (CustomException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		WebElement dropdown = driver.findElement(locator);
		Select select = new Select(dropdown);
		select.selectByVisibleText(value);
	}

	/**
	 * Select.deselectByVisibleText works only on multi-select lists. A single select makes it
	 * throw UnsupportedOperationException, which is not retried.
	 */
	@Override
	public void deSelectByVisibleText(By locator, String value) {
		int count = 0;
		boolean waitForDeselect = false;
		while (count < 3 && !waitForDeselect) {
			try {

				try {
					waitForElementtoBeVisible(locator);
				} catch (CustomException e) {
					Logs.getLog().startLog().warn(e.getStackTrace());
				}
				WebElement dropdown = driver.findElement(locator);
				Select select = new Select(dropdown);
				select.deselectByVisibleText(value);
				waitForDeselect = true;

			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}
		}
	}

	/**
	 * Clicks only when the box is not yet selected, so calling it twice leaves the box checked. It
	 * waits for page load once, before the retries.
	 */
	@Override
	public void selectCheckBox(By locator) {
		waitForPageLoaded();
		int count = 0;
		boolean waitForCheck = false;
		while (count < 3 && !waitForCheck) {
			try {
				try {
					waitForElementtoBeVisible(locator);
				} catch (CustomException e) {
					Logs.getLog().startLog().warn(e.getStackTrace());
				}
				if (!driver.findElement(locator).isSelected())
					driver.findElement(locator).click();
				waitForCheck = true;
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}

		}

	}

	/**
	 * Mirror of selectCheckBox: clicks only when the box is selected, so an unchecked box stays
	 * unchecked.
	 */
	@Override
	public void deselectCheckBox(By locator) {
		waitForPageLoaded();
		int count = 0;
		boolean waitForDeselect = false;
		while (count < 3 && !waitForDeselect) {
			try {
				try {
					waitForElementtoBeVisible(locator);
				} catch (CustomException e) {
					Logs.getLog().startLog().warn(e.getStackTrace());
				}
				if (driver.findElement(locator).isSelected())
					driver.findElement(locator).click();
				waitForDeselect = true;
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}

		}
	}

	/**
	 * Returns false both when the element is unselected and after three stale elements, so the
	 * result alone cannot tell the two apart.
	 */
	@Override
	public boolean isSelected(By locator) {
		int count = 0;
		boolean waitForElement = false;
		boolean isSelected = false;
		while (count < 3 && !waitForElement) {
			try {
				try {
					waitForElementtoBeVisible(locator);
				} catch (CustomException e) {
					Logs.getLog().startLog().warn(e.getStackTrace());
				}
				isSelected = driver.findElement(locator).isSelected();
				waitForElement = true;
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}

		}
		return isSelected;
	}

	/**
	 * On web, waits until the frame found by locator is available and switches into it. On other
	 * platforms, the locator is ignored and the first iframe on the page is used, found without
	 * waiting. Stale elements are retried up to three times, on web only.
	 */
	@Override
	public void switchToFrame(By locator) {
		int count = 0;
		boolean waitForElement = false;
		while (count < 3 && !waitForElement) {
			if (Master.executionPlatform.equalsIgnoreCase("web")) {
				try {

					wait.until(ExpectedConditions.frameToBeAvailableAndSwitchToIt(locator));
					waitForElement = true;
				} catch (StaleElementReferenceException e) {
					e.toString();
					Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
					count = count + 1;
				}
			}else {
				WebElement frameElement = this.driver.findElement(By.tagName("iframe"));
				this.driver.switchTo().frame(frameElement);
				waitForElement = true;
			}
		}
	}


	@Override
	public void switchToDefaultContent() {
		driver.switchTo().defaultContent();
	}

	/**
	 * Waits for an alert with the shared wait. When none appears, its TimeoutException leaves the
	 * method and nothing is accepted.
	 */
	@Override
	public void switchToAlertAndAccept() {

		wait.until(ExpectedConditions.alertIsPresent());
		driver.switchTo().alert().accept();

	}

	/**
	 * Same wait as switchToAlertAndAccept, then dismisses the alert, which corresponds to its
	 * Cancel button.
	 */
	@Override
	public void switchToAlertAndDismiss() {

		wait.until(ExpectedConditions.alertIsPresent());
		driver.switchTo().alert().dismiss();
	}

	/**
	 * Compares actual with expected, stores the outcome in the static flagForVerify and returns
	 * it. An empty actual is first turned into "null". An actual still holding an unresolved
	 * "${Var." placeholder is false, and "IfNull" or "IfNotNull" as expected test for "null"
	 * either way. For example, actual "" with "IfNull" gives true. A null actual throws inside the
	 * try and leaves the previous flag unchanged.
	 */
	public boolean verifyValues(String actual, String expected, String msg) {

		try {
			if (actual.isEmpty()) {
				actual = "null";
			}
			if (actual.contains("${Var.")) {
				flagForVerify = false;
			}

			else if (expected.equals("IfNull")) {
				if (actual.isEmpty() || actual == null || actual.equalsIgnoreCase("null")) {
					flagForVerify = true;
				} else {
					Logs.getLog().startLog().info(msg);
					flagForVerify = false;
				}
			}

			else if (expected.equals("IfNotNull")) {
				if (actual.isEmpty() || actual == null || actual.equalsIgnoreCase("null")) {
					Logs.getLog().startLog().info(msg);
					flagForVerify = false;
				} else {
					flagForVerify = true;
				}
			}

			else if (actual.equals(expected)) {
				flagForVerify = true;
			} else {
				Logs.getLog().startLog().info(msg);
				flagForVerify = false;
			}

		} catch (Exception e) {
			Logs.getLog().startLog().warn("Exception details: " + e.getMessage());
		}
		
		return flagForVerify;
	}

	/**
	 * Returns flagForVerify as the last verifyValues call from any instance left it; true means
	 * that verification passed.
	 */
	public boolean skipIfVerifyFailed() {
		
		return flagForVerify;
	}

	/**
	 * Hard assertion: when stringCmd.stringContainsRegex reports no match, the step fails at once
	 * with msg.
	 */
	public void verifyRegExValues(String actual, String regex, String msg) {	
		Assert.assertTrue(stringCmd.stringContainsRegex(actual,regex), msg);
	}
	
	/**
	 * Fails the step through Assert.assertEquals on a mismatch; unlike the String form, it does
	 * not touch flagForVerify.
	 */
	public void verifyValues(boolean actual, boolean expected, String msg) {

		Assert.assertEquals(actual, expected, msg);
	}

	public void fail(String message) {

		Assert.fail(message);
	}

	/**
	 * Waits on the shared wait until the element is visible and enabled. A timeout is logged and
	 * fails the step.
	 */
	private void waitForElementtoBeClickable(By locator) {

		try {
			wait.until(ExpectedConditions.elementToBeClickable(locator));
		} catch (TimeoutException e) {
			Logs.getLog().startLog().error("Element is not clickable : " + locator);
			Assert.fail("Element is not clickable : " + locator);
		}

	}

	private void waitForElementtoBeClickable(WebElement element) {

		try {
			wait.until(ExpectedConditions.elementToBeClickable(element));
		} catch (TimeoutException e) {
			Logs.getLog().startLog().error("Element is not clickable : " + element);
			Assert.fail("Element is not clickable : " + element);
		}

	}

	/**
	 * A timeout is logged, reported and fails the step, and stale elements are retried up to three
	 * times. Any other WebDriverException ends the wait quietly and the caller goes on.
	 * TimeoutException and StaleElementReferenceException are caught first because both are
	 * subclasses of WebDriverException.
	 */
	@Override
	public void waitForElementtoBeVisible(By locator) throws CustomException {
		int count = 0;
		boolean waitForElement = false;
		while (count < 3 && !waitForElement) {
			try {
				wait.until(ExpectedConditions.visibilityOfElementLocated(locator));
				waitForElement = true;
			} catch (TimeoutException e) {
				Logs.getLog().startLog().warn("Waited for " + Configurations.TIMEOUT + " seconds. Element is not Visible!");
				Report.getReport().logFail("Waited for " + Configurations.TIMEOUT + " seconds. Element is not Visible!");
				Assert.fail("Element is not visible : " + locator);
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				waitForElement = true;
			}
		}
	}

	/**
	 * data is either "SoftAssertion" or a number of seconds. "SoftAssertion" waits the default
	 * Configurations.TIMEOUT and returns false on timeout; "5" waits 5 seconds, then calls
	 * Assert.fail. Non-numeric data throws NumberFormatException out of the method, since no catch
	 * here takes it.
	 */
	@Override
	public boolean waitForElementtoBeVisible(By locator, String data) throws CustomException {
		int count = 0;
		boolean waitForElement = false;
		int seconds = 0;
		boolean softAssertion = false;
		boolean isVisible = false;
		while (count < 3 && !waitForElement) {
			try {
				if (data.equalsIgnoreCase("SoftAssertion")) {
					seconds = Configurations.TIMEOUT;
					softAssertion = true;
				} else
					seconds = Integer.parseInt(data.trim());
				// This local wait shadows the shared field, so the custom timeout applies to this
				// call only.
				WebDriverWait wait = new ExplicitWaits().initializeWait(driver, seconds);
				wait.until(ExpectedConditions.visibilityOfElementLocated(locator));
				waitForElement = true;
				isVisible = true;
			} catch (TimeoutException e) {
				isVisible = false;
				waitForElement = true;
				if (softAssertion == false) {
					Logs.getLog().startLog().warn("Waited for " + seconds + " seconds. Element is not Visible!");
					Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not Visible!");
					Assert.fail("Element is not visible : " + locator);
				}
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				waitForElement = true;
				isVisible = false;
			}
		}
		return isVisible;
	}

	/**
	 * Once the element is visible, if its bottom-right corner lies outside the window size, the
	 * pointer is moved onto it to bring it into view, and errors from that move are ignored. A
	 * visibility timeout fails the step.
	 */
	@Override
	public void waitForElementtoBeVisible(WebElement element) {
		try {
			wait.until(ExpectedConditions.visibilityOf(element));
			if (!isWebElementVisible(element)) {
				try {
					moveToElement(element);
				} catch (Exception e) {
				}
			}
		} catch (TimeoutException e) {
			Logs.getLog().startLog().error("Element is not visible : " + element);
			Assert.fail("Element is not visible : " + element);
		}
	}

	/**
	 * Same pattern as waitForElementtoBeVisible(By), checking presence in the DOM instead of
	 * visibility. A timeout fails the step, stale elements are retried up to three times, and
	 * other WebDriver errors end the wait quietly.
	 */
	@Override
	public void waitForElementtoBePresent(By locator) {
		int count = 0;
		boolean waitToPresent = false;
		while (count < 3 && !waitToPresent) {
			try {
				wait.until(ExpectedConditions.presenceOfElementLocated(locator));
				waitToPresent = true;
			} catch (TimeoutException e) {
				Logs.getLog().startLog().warn(
						"**NewSysOut waitForElementtoBePresented This is inside of !waitForElementtoBePresented(driver.findElement(locator) timeout");
				Logs.getLog().startLog().warn("Waited for " + Configurations.TIMEOUT + " seconds. Element is not Present!");
				Report.getReport().logFail("Waited for " + Configurations.TIMEOUT + " seconds. Element is not Present!");
				Assert.fail("Element is not Present : " + locator);
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				waitToPresent = true;
			}
		}
	}

	/**
	 * Same as the one-argument form with a timeout of data seconds, parsed at each try. A
	 * non-numeric value throws NumberFormatException out of the method.
	 */
	public void waitForElementtoBePresent(By locator, String data) {
		int count = 0;
		boolean waitToPresent = false;
		int seconds = 0;
		while (count < 3 && !waitToPresent) {

			try {
				seconds = Integer.parseInt(data.trim());
				WebDriverWait wait = new ExplicitWaits().initializeWait(driver, seconds);
				wait.until(ExpectedConditions.presenceOfElementLocated(locator));
				waitToPresent = true;
			} catch (TimeoutException e) {
				Logs.getLog().startLog().warn(
						"**NewSysOut waitForElementtoBePresented This is inside of !waitForElementtoBePresented(driver.findElement(locator) timeout");
				Logs.getLog().startLog().warn("Waited for " + seconds + " seconds. Element is not Present!");
				Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not Present!");
				Assert.fail("Element is not Present : " + locator);
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				waitToPresent = true;
			}
		}
	}

	/**
	 * textToBePresentInElementLocated is satisfied when the element's text contains text, so
	 * "Order" matches "Order 42". A timeout fails the step, and other WebDriver errors leave the
	 * method.
	 */
	@Override
	public void waitForTexttoBePresent(By locator, String text) {
		int count = 0;
		boolean waitForElement = false;
		while (count < 3 && !waitForElement) {

			try {
				wait.until(ExpectedConditions.textToBePresentInElementLocated(locator, text));
				waitForElement = true;
			} catch (TimeoutException e) {
				Logs.getLog().startLog().error("Text is not present in the element : " + locator + " and text " + text);
				Assert.fail("Text is not present in the element : " + locator + " and text " + text);
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}

		}
	}

	/**
	 * invisibilityOfElementLocated also counts an element absent from the page as gone, so a
	 * locator that matches nothing passes at once.
	 */
	@Override
	public void waitForElementToDisappear(By locator) {
		int count = 0;
		boolean waitToDisappear = false;
		while (count < 3 && !waitToDisappear) {
			try {
				wait.until(ExpectedConditions.invisibilityOfElementLocated(locator));
				waitToDisappear = true;
			} catch (TimeoutException e) {
				Logs.getLog().startLog().warn(
						"**NewSysOut waitForElementToDisappear This is inside of !waitForElementToDisappear(driver.findElement(locator) timeout");
				Logs.getLog().startLog().warn("Waited for " + Configurations.TIMEOUT + " seconds. Element is not Disappeared!");
				Report.getReport()
						.logFail("Waited for " + Configurations.TIMEOUT + " seconds. Element is not Disappeared!");
				Assert.fail("Element is not Disappeared : " + locator);
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				waitToDisappear = true;
			}
		}
	}

	/**
	 * Soft version: "SoftAssertion" uses the default timeout and returns false on timeout, while a
	 * number of seconds fails the step on timeout. Unlike the one-argument form, a non-stale
	 * WebDriverException is not caught here.
	 */
	public boolean waitForElementToDisappear(By locator, String data) {
		int count = 0;
		boolean waitToDisappear = false;
		int seconds = 0;
		boolean softAssertion = false;
		boolean isDisappeared = false;
		while (count < 3 && !waitToDisappear) {
			try {
				if (data.equalsIgnoreCase("SoftAssertion")) {
					seconds = Configurations.TIMEOUT;
					softAssertion = true;
				} else
					seconds = Integer.parseInt(data.trim());
				WebDriverWait wait = new ExplicitWaits().initializeWait(driver, seconds);
				wait.until(ExpectedConditions.invisibilityOfElementLocated(locator));
				waitToDisappear = true;
				isDisappeared = true;
			} catch (TimeoutException e) {
				isDisappeared = false;
				waitToDisappear = true;
				if (softAssertion == false) {
					Logs.getLog().startLog().warn(
							"**NewSysOut waitForElementToDisappear This is inside of !waitForElementToDisappear(driver.findElement(locator) timeout");
					Logs.getLog().startLog().warn("Waited for " + seconds + " seconds. Element is not Disappeared!");
					Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not Disappeared!");
					Assert.fail("Element is not Disappeared : " + locator);
				}
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} 
		}
		return isDisappeared;
	}

	/**
	 * On web, polls document.readyState through the shared wait until it reads "complete"; a
	 * timeout leaves as TimeoutException. On other platforms it sets a 10-second implicit wait,
	 * which stays on the driver for every later findElement call.
	 */
	@Override
	public void waitForPageLoaded() {
		
		if (Master.executionPlatform.equalsIgnoreCase("web")) {
			ExpectedCondition<Boolean> page = new ExpectedCondition<Boolean>() {
				public Boolean apply(WebDriver input) {
					return ((JavascriptExecutor) driver).executeScript("return document.readyState").toString()
							.equals("complete");
				}
			};
			wait.until(page);
		}else {
			driver.manage().timeouts().implicitlyWait(10, TimeUnit.SECONDS);
		}
	}

	/**
	 * seconds * 1000 is int arithmetic, so wait(5) sleeps 5000 ms. An interrupt cuts the sleep
	 * short and is only logged.
	 */
	void wait(int seconds) {
		try {
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn("Failed to wait for :" + seconds + " seconds");
		}
	}

	/**
	 * Compares the element's bottom-right corner, its location plus size, with the window's outer
	 * size. In a 1280x800 window, an element at (100, 780) sized 50x30 reaches y2 = 810 > 800 and
	 * is reported as not visible. Location is measured from the page's top-left corner, so
	 * elements scrolled below the first screen also count as not visible.
	 */
	private boolean isWebElementVisible(WebElement webElement) {
		Dimension webElementDimension = webElement.getSize();
		Point point = webElement.getLocation();

		Dimension driverDimension = driver.manage().window().getSize();
		int x = driverDimension.getWidth();
		int y = driverDimension.getHeight();
		int x2 = webElementDimension.getWidth() + point.getX();
		int y2 = webElementDimension.getHeight() + point.getY();
		return x2 <= x && y2 <= y;
	}

	/**
	 * row counts every tr in the element from 0, header rows included, while col counts td cells
	 * only, so row 1, col 2 reads the third cell of the second row. A row beyond the table checks
	 * nothing; a col beyond the row's cells throws IndexOutOfBoundsException.
	 */
	public void verifyTableValue(By locator, int row, int col, String expectedTxt, String msg) {
		WebElement ele = driver.findElement(locator);
		List<WebElement> rows = ele.findElements(By.tagName("tr"));
		if (rows.size() > row) {
			List<WebElement> cols = rows.get(row).findElements(By.tagName("td"));
			String output = cols.get(col).getText();
			verifyValues(output, expectedTxt, msg);
		}

	}

	// Verify List Text
	@Override
	public String verifyListValue(By locator, String expectedTxt) {

		// Selects an option and returns the text now selected. "index=2" selects the third option
		// by zero-based index, while any other text selects by exact visible text. A non-numeric
		// index such as "index=x" fails the step. Returns "" after three stale elements or another
		// WebDriver error.
		int count = 0;
		boolean waitForVerify = false;
		while (count < 3 && !waitForVerify) {

			try {
				Select drpCountry = new Select(driver.findElement(locator));
				if (expectedTxt.contains("index=")) {
					int index = 0;
					try {
						index = Integer.parseInt(expectedTxt.split("=")[1]);
					} catch (Exception e) {
						Assert.fail("Invalid index number in list. Entered: " + expectedTxt);
					}
					drpCountry.selectByIndex(index);
				} else {
					drpCountry.selectByVisibleText(expectedTxt);
					Logs.getLog().startLog().warn("Selected value from List/dropdown " + drpCountry.getFirstSelectedOption().getText());
				}
				waitForVerify = true;
				Logs.getLog().startLog().warn("At the end of Selected value from List/dropdown");
				return drpCountry.getFirstSelectedOption().getText();
				
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("*Inside the Catch of else block" + e.toString());
				waitForVerify = true;
			}

		}
		return "";

	}

	// Reading PDF
	public String readPDF(String pdfLocation) {
		// Loads the PDF with PDFBox and returns the text of all its pages. On an IOException it
		// returns null, which validatePDFContents cannot take.
		String pdfContents = null;
		try {
			
			FileInputStream pdfFile = new FileInputStream(pdfLocation);
			PDDocument pdfDocument = PDDocument.load(pdfFile);
			PDFTextStripper pdfTextStrip = new PDFTextStripper();
			pdfContents = pdfTextStrip.getText(pdfDocument);
			pdfDocument.close();
			pdfFile.close();
			pdfFile = null;
			pdfTextStrip = null;
		} catch (IOException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
		return pdfContents;
	}

	// Validating the values according to test scenario.
	public boolean validatePDFContents(String pdfContents, String values) {
		// Plain case-sensitive substring test; pdfContents must not be null.
		return pdfContents.contains(values);

	}

	// Switch to tab method
	public Boolean switchToTab(String data) {
		
		// data is a 1-based position in the driver's handle list. Empty or null data switches to
		// the tab after the current one, wrapping to the first when the current is last. "-1" is
		// turned into -2, so it matches no tab and gives false. Non-numeric data goes to tab 1 and
		// is reported as a failure. With three tabs, "2" selects the second and "5" returns false.
		String currentScreen = this.driver.getWindowHandle();
		int tabNumber = -1;

		if (data != null && !data.isEmpty()) {
			try {
				tabNumber = Integer.parseInt(data);
				if (tabNumber == -1)
					tabNumber = -2;
			} catch (Exception e) {
				tabNumber = 1;
				Logs.getLog().startLog().warn("Invalid tab/window number " + data + " provided switching to first tab");
				Report.getReport().logFail("Invalid tab/window number " + data + " provided switching to first tab");
			}
		}

		ArrayList<String> tabSet = new ArrayList<String>(getWindowHandles());

		Boolean nextFlag = false;

		int count = 0;
		// count runs from 1, so count == tabNumber picks the tabNumber-th handle, and nextFlag
		// marks that the previous handle was the current one.
		for (String tab : tabSet) {
			count++;
			if ((nextFlag && tabNumber == -1) || count == tabNumber) {
				this.driver.switchTo().window(tab);
				nextFlag = false;
				return true;
			}
			if (tab.equals(currentScreen)) {
				nextFlag = true;
			}
		}

		// Reached when the current tab was the last one, so "next" wraps to the first tab.
		if (nextFlag && tabNumber == -1) {
			this.driver.switchTo().window(tabSet.get(0));
			return true;
		}
		return false;
	}

	// downloading PDF
	@Override
	public void downloadPDF(String fieldName, String... typeOfElement) {
		// With "iframe", "embed" or "object" as the first extra argument, navigates to the
		// embedded document's URL, and once more when that page embeds another. It then presses
		// Ctrl+S and Enter through java.awt.Robot, which needs a desktop session with the browser
		// in front. It waits for the file in Downloads and navigates back as many times as it
		// navigated in.
		Logs.getLog().startLog().info(driver.getCurrentUrl());
		waitForPageLoaded();
		JavascriptExecutor jse = (JavascriptExecutor) driver;
		java.awt.Robot robot = null;
		int nested = 0;
		String fileAddress = this.driver.getCurrentUrl();
		// Start time of the download; validatePDF accepts only files modified at or after it.
		long currentTime = new Date().getTime();
		if (typeOfElement.length == 1 && !typeOfElement[0].equals("")) {
			if (typeOfElement[0].equalsIgnoreCase("iframe")) {
				Logs.getLog().startLog().info("Using iframe");
				try {
					Thread.sleep(8000);
				} catch (Exception e) {
					Logs.getLog().startLog().info(e.getMessage());
				}
				// Fixed 8-second sleeps give the embedded document time to load before its URL is
				// read.
				fileAddress = (String) jse.executeScript(
						"return document.querySelector('iframe').contentWindow.document.URL");
				this.driver.get(fileAddress);
				waitForPageLoaded();
				try {
					Thread.sleep(8000);
				} catch (Exception e) {
					Logs.getLog().startLog().info(e.getMessage());
				}
				if (jse.executeScript("return document.querySelector('iframe')") != null) {
					nested = 1;
					fileAddress = (String) jse.executeScript(
							"return document.querySelector('iframe').contentWindow.document.URL");
					this.driver.get(fileAddress);
					waitForPageLoaded();
				}
			} else if (typeOfElement[0].equalsIgnoreCase("embed")) {
				Logs.getLog().startLog().info("Using embed");
				WebElement downloadIcon = this.driver.findElement(By.tagName("embed"));
				fileAddress = downloadIcon.getAttribute("src");
				this.driver.get(fileAddress);
				waitForPageLoaded();
				try {
					Thread.sleep(8000);
				} catch (Exception e) {
					Logs.getLog().startLog().info(e.getMessage());
				}
				String src = (String) jse.executeScript("return document.querySelector('embed').src");
				// A second embed whose src does not end with about:blank means a nested viewer, so
				// it is followed too and nested is set for the extra back navigation.
				if (!src.endsWith("about:blank")) {
					nested = 1;
					downloadIcon = this.driver.findElement(By.tagName("embed"));
					fileAddress = downloadIcon.getAttribute("src");
					this.driver.get(fileAddress);
					waitForPageLoaded();
				}
			} else if (typeOfElement[0].equalsIgnoreCase("object")) {
				Logs.getLog().startLog().info("using object");
				try {
					Thread.sleep(8000);
				} catch (Exception e) {
					Logs.getLog().startLog().info(e.getMessage());
				}
				fileAddress = (String) jse.executeScript(
						"return document.querySelector('object').contentWindow.document.URL");
				this.driver.get(fileAddress);
				waitForPageLoaded();
				try {
					Thread.sleep(8000);
				} catch (Exception e) {
					Logs.getLog().startLog().info(e.getMessage());
				}
				if (jse.executeScript("return document.querySelector('object')") != null) {
					nested = 1;
					fileAddress = (String) jse.executeScript(
							"return document.querySelector('object').contentWindow.document.URL");
					this.driver.get(fileAddress);
					waitForPageLoaded();
				}
			}
			Logs.getLog().startLog().info("PDF path is : " + fileAddress);
		}
		try {
			robot = new java.awt.Robot();
		} catch (AWTException e) {
			Logs.getLog().startLog().warn(e.getMessage());
		}

		// Save the asset
		try {
			Thread.sleep(1000);
			robot.keyPress(KeyEvent.VK_CONTROL);
			robot.keyPress(KeyEvent.VK_S);
			robot.keyRelease(KeyEvent.VK_S);
			robot.keyRelease(KeyEvent.VK_CONTROL);
			Thread.sleep(10000);
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ENTER);
			Thread.sleep(5000);

			int limit = 5;
			int count = 0;
			String tempStringURL = "";
			String filenameFromURL = "";
			try {
				// Derives the expected file name from the URL. Without "?", the name runs from the
				// last "/" to ".pdf"; with "?", it runs from the last "/" to the "?". So
				// ".../files/report.pdf" gives "report" and ".../get/doc?id=7" gives "doc".
				tempStringURL = fileAddress.substring(0,
						(fileAddress.indexOf("?") == -1 ? fileAddress.indexOf(".pdf") + 4 : fileAddress.indexOf("?") + 1));
				filenameFromURL = tempStringURL.substring(tempStringURL.lastIndexOf("/") + 1,
						(tempStringURL.indexOf("?") == -1 ? tempStringURL.indexOf(".pdf") : tempStringURL.indexOf("?")));
			} catch (Exception e) {
				Report.getReport().logFail("PDF file not downloaded");
				Logs.getLog().startLog().warn("PDF file not downloaded");
			}
			// Checks up to six times with 8-second sleeps between them, about 40 seconds in all,
			// before reporting that the PDF was not downloaded.
			while (!validatePDF(filenameFromURL, fieldName, currentTime)) {
				if (count == limit) {
					Report.getReport().logFail("PDF file not downloaded");
					Logs.getLog().startLog().warn("PDF file not downloaded");
					break;
				}
				try {
					Thread.sleep(8000);
					count++;
				} catch (Exception e) {
					Logs.getLog().startLog().info(e.getMessage());
				}
			}
			// Goes back once, or twice for a nested viewer, to return to the page the steps
			// started from.
			if (typeOfElement.length == 1 && !typeOfElement[0].equals("")) {
				this.driver.navigate().back();
				waitForPageLoaded();
				if (nested == 1) {
					this.driver.navigate().back();
					waitForPageLoaded();
				}
				robot = null;
			}

		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn(e.getMessage());
			Report.getReport().logFail("PDF file not downloaded");
			Logs.getLog().startLog().warn("PDF file not downloaded");
		}
	}

	// Directory PDF validation method
	public boolean validatePDF(String filenameFromURL, String fieldName, long currentTime) {
		// Looks only at the newest file in the user's Downloads folder. It passes when that file's
		// name contains filenameFromURL, ends in ".pdf", and was modified at or after currentTime.
		// A missing or empty folder causes an exception that is caught here, so the result is
		// false.
		boolean flag = false;
		try {
			String home = System.getProperty("user.home");
			File dir = new File(home + "/Downloads");
			Logs.getLog().startLog().warn(dir.getPath());
			File[] files = dir.listFiles();
			Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
			if (files == null || files.length == 0) {
				flag = false;
			}
			Date current = new Date(currentTime);
			for (int i = 0; i < 1; i++) {
				long curr = files[i].lastModified();
				Date lastModifiedDate = new Date(curr);
				if (files[i].getName().contains(filenameFromURL) && files[i].getName().endsWith(".pdf")
						&& lastModifiedDate.compareTo(current) >= 0) {
					Report.getReport().logPass("PDF file  downloaded Filename : " + fieldName);
					Logs.getLog().startLog().warn("PDF file  downloaded Filename : " + fieldName);
					flag = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	// Delete method to select all and delete
	public void Delete(By elementLocator) {

		// Sends Ctrl+A then Delete to whatever holds focus. The locator is only waited on, not
		// clicked or focused, so the element must already have focus.
		waitForPageLoaded();
		try {
			waitForElementtoBeVisible(elementLocator);
		} catch (CustomException e1) {
			Logs.getLog().startLog().warn(e1.getMessage());
		}
		waitForElementtoBeClickable(elementLocator);
		try {
			Actions action = new Actions(driver);
			action.sendKeys(Keys.CONTROL, "a", Keys.DELETE).build().perform();
		} catch (WebDriverException e) {

		}

	}

	// Date modification method
	public Date dateModification(Date startDate, int addDays, int addMonths, int addYears) {
		// Adds days first, then months, then years, each by Calendar's rules; negative values
		// subtract. Order matters at month ends: adding one month to the 31st lands on the last
		// day of a shorter month, because Calendar clamps the day.
		Date date = startDate;
		int Day = addDays;
		int month = addMonths;
		int year = addYears;

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, Day);
		cal.add(Calendar.MONTH, month);
		cal.add(Calendar.YEAR, year);
		Date result = cal.getTime();
		return result;
	}

	// Video record method
	public void startVideoRecording() throws ATUTestRecorderException {
		// Creates ScriptVideos under the working directory if needed and starts an ATUTestRecorder
		// writing there. The file is named "Video" plus the current time as dd_MM_yyyy_hh_mm_ss,
		// where hh is the 12-hour clock.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
		File file = new File(System.getProperty("user.dir") + File.separator + "ScriptVideos");

		if (!file.exists()) {
			if (file.mkdir()) {
				Logs.getLog().startLog().info("ScriptVideos Folder is creating in process....................");
				Logs.getLog().startLog().info("ScriptVideos Folder is created!");
			}
		}
		recorder = new ATUTestRecorder("ScriptVideos", "Video" + formatter.format(calendar.getTime()), false);
		formatter = null;
		file = null;
		recorder.start();

	}

	// Video Stop recording method
	public void stopVideoRecording() throws ATUTestRecorderException {
		// Stops the recorder started by startVideoRecording on this same instance.
		recorder.stop();
	}

	// Using this method to capture the screenshot.
	@Override
	public void PRINTSCREEN() {
		// Captures the whole default screen with java.awt.Robot, not only the browser page, after
		// a 120 ms pause. It saves the image as a JPEG in Screenshot under the working directory,
		// named by dd_MM_yyyy_hh_mm_ss. Errors are logged, not reported as failures.
		Robot objRobot;
		Rectangle capture;
		try {
			Thread.sleep(120);
			objRobot = new Robot();
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
			File file = new File(System.getProperty("user.dir") + File.separator + "Screenshot");

			String workingDirectory = System.getProperty("user.dir");
			File screenshotFile = null;
			String filename = "";
			String absoluteFilePath = "";
			if (!file.exists()) {
				if (file.mkdir()) {
					Logs.getLog().startLog().info("Screenshot Folder is creating in process....................");
					Logs.getLog().startLog().info("Screenshot Folder is created!");
				}
			}
			filename = File.separator + "Screenshot" + File.separator + "Screenshot_" + formatter.format(calendar.getTime()) + ".jpg";
			screenshotFile = new File(workingDirectory, filename);
			absoluteFilePath = screenshotFile.getAbsolutePath();
			Logs.getLog().startLog().info("Final filepath : " + absoluteFilePath);
			capture = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			BufferedImage Image = objRobot.createScreenCapture(capture);
			ImageIO.write(Image, "jpg", screenshotFile);
			Logs.getLog().startLog().info("Screenshot is saved in screenshot folder");
			Report.getReport().logPass("Screenshot is saved in screenshot folder");

			objRobot = null;
			formatter = null;
			file = null;
			screenshotFile = null;
			absoluteFilePath = null;
			capture = null;

		} catch (AWTException | IOException | InterruptedException ex) {
			Logs.getLog().startLog().warn(ex);
		} catch (NullPointerException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
	}

	// Switching iframe
	@Override
	public void iframe(String iframeXpath) {
		// Only waits, retrying up to three times on stale elements, for the element at iframeXpath
		// to become visible. It does not switch into the frame, and a timeout leaves as
		// TimeoutException.
		int count = 0;
		boolean waitForElement = false;
		while (count < 3 && !waitForElement) {
			try {
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(iframeXpath)));
				waitForElement = true;
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}
		}
	}

	
	/**
	 * Clicks only when the element's innerHTML is empty, after a 4-second pause. The click goes
	 * through click(By) with no extra argument, so on web it is a JavaScript click.
	 */
	@Override
	public void selectCheck(By locator) {
		if(driver.findElement(locator).getAttribute("innerHTML").isEmpty()) {
			try {
				Thread.sleep(4000);
			}catch(InterruptedException e) {
				Logs.getLog().startLog().warn(e.getStackTrace());
			}
			click(locator);
		}
	}
	
	public static enum Perform {

		List, DeSelect, Checkbox, Radio, Button, Link, SendKey, Textbox, Verify, URL, Performance, SwitchToFrame, SwitchToDefault, AcceptAlert, DismissAlert, SwitchToNewWindow, SwitchToDefaultWindow, MouseHover, CloseTab, OpenTab, WaitForElementVisible, Unpack, Lookup, ActivateVersion, DeActivateVersion, SelectSalesApp, EditOrgWideEmail, SelectProcess, SelectVersion, GrantAccessUsingHierarchies, WaitForElementToDisappear, CheckIfRecordExist, SkipIfElementMissing, WaitToLoad, ReadAndLog, RefreshBrowser, Download, RequiresParam, Upload,
		RunCmd, SelectEntry, ProvideVerifoneDevices, AddNetworkParameters, GetTempVar, SetTempVar, SetUploadFileName,SubString,RandomText,VerifyRegEx,ElementCount,RunJava,SetVariable
	}

	/**
	 * Wraps the step into ActionData, passing null as its last argument, and hands it to
	 * extLoader.findCommandInChain, which picks the handler for the step.
	 */
	protected void performActions(String type, ArrayList<By> locator, String data, String field,
			String locator_value, ExtLoader extLoader)
			throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, SecurityException,
			InstantiationException, IllegalAccessException, CustomException {
		ActionData actionData = new ActionData(type, locator, data, field, locator_value, null);

		extLoader.findCommandInChain(actionData);
	}

	/**
	 * Names toLocator accepts, matched case-sensitively by Enum.valueOf.
	 */
	private enum Locators {
		xpath, link, id, className, name, tag, cssSelector, label_name, label_for
	}

	/**
	 * Returns one By per value, in the same order. A one-element list takes the else branch with
	 * the same result, and an empty list makes get(0) throw IndexOutOfBoundsException.
	 */
	protected ArrayList<By> toLocator(String locator_type, ArrayList<String> list, String type) {

		ArrayList<By> l = new ArrayList<By>();

		if (list.size() > 1) {
			By loc;
			for (int i = 0; i < list.size(); i++) {
				String locator_value = list.get(i);
				loc = toLocator(locator_type, locator_value, type);
				l.add(i, loc);
			}
			return l;
		} else {

			By loc;
			String locator_value = list.get(0);
			loc = toLocator(locator_type, locator_value, type);
			l.add(0, loc);
			return l;

		}

	}

	/**
	 * Maps the type name to a Selenium By. A blank type and label_name both give null, and
	 * label_for builds an XPath from the value and type through DynamicGenericXpath. An unknown or
	 * wrongly cased name, e.g. "XPath", makes valueOf throw; the catch then fails the step through
	 * Assert.fail, which throws before the return below.
	 */
	protected By toLocator(String locator_type, String locator_value, String type) {
		try {
			if (locator_type.trim().isEmpty()) {
				return null;
			}
			Locators loc = Locators.valueOf(locator_type.trim());

			switch (loc) {
			case xpath:
				return By.xpath(locator_value);
			case link:
				return By.linkText(locator_value);
			case id:
				return By.id(locator_value);
			case name:
				return By.name(locator_value);
			case tag:
				return By.tagName(locator_value);
			case cssSelector:
				return By.cssSelector(locator_value);
			case className:
				return By.className(locator_value);

			case label_name:
				return null;

			case label_for:
				return By.xpath(new DynamicGenericXpath().getXpathByAttributeFOR(locator_value, type));
			default:
				return null;

			}
		} catch (Exception e) {

			Logs.getLog().startLog().warn(
					"Invalid locator type " + locator_type + " is provided. Locator Type is case sensitive. Supported Locator Types are: cssSelector, name, tag, xpath, Link, id, label_for and className. Please refer Daisy documentation for more details."
							+ e.getMessage());
			Assert.fail(
					"Invalid locator type " + locator_type + " is provided. Locator Type is case sensitive. Supported Locator Types are: cssSelector, name, tag, xpath, Link, id, label_for and className. Please refer Daisy documentation for more details.");

			return null;
		}

	}

	/**
	 * Returns when the first locator of the step is present and not empty per Utility.isByEmpty.
	 * Otherwise it logs and throws a CustomException whose message starts with location, e.g.
	 * "Click Locator Type is missing".
	 */
	public void isLocatorTypeMissing(ActionData actionData, String location) throws CustomException {
		if (null != actionData.getLocatorTypeData() && !Utility.isByEmpty(actionData.getLocatorTypeData().get(0))) {
			return;
		}
		Report.getReport().logInfo(location + " Locator Type is missing");
		Logs.getLog().startLog().info(location + " Locator Type is missing");
		throw new CustomException(location + " Locator Type is missing");
	}

	/**
	 * Throws CustomException "<location> Locator Value is missing" when Utility.isStringEmpty
	 * reports the step's locator value empty.
	 */
	public void isLocatorValueDataMissing(ActionData actionData, String location) throws CustomException {
		if (Utility.isStringEmpty(actionData.getLocatorValueData())) {
			Report.getReport().logInfo(location + " Locator Value is missing");
			Logs.getLog().startLog().info(location + " Locator Value is missing");
			throw new CustomException(location + " Locator Value is missing");
		}
	}

	/**
	 * Same check and message pattern for the step's data value.
	 */
	public void isDataMissing(ActionData actionData, String location) throws CustomException {
		if (Utility.isStringEmpty(actionData.getData())) {
			Report.getReport().logInfo(location + " Data is missing");
			Logs.getLog().startLog().info(location + " Data is missing");
			throw new CustomException(location + " Data is missing");
		}
	}

	/**
	 * Exact, case-sensitive equality. The outcome is also kept in the static flagForVerifyCompare,
	 * and a mismatch is logged, not failed.
	 */
	public boolean VerifyCompareValues(String actual, String expected, String msg) {

		if (actual.equals(expected)) {
			flagForVerifyCompare = true;
			Logs.getLog().startLog().info("Verification passed");
		} else {
			Logs.getLog().startLog().info(msg);
			flagForVerifyCompare = false;
		}

		return flagForVerifyCompare;
	}

	/**
	 * true means the last VerifyCompareValues call from any instance found equal values.
	 */
	public boolean SkifIfVerifyCompareFailed() {
		return flagForVerifyCompare;
	}

	// Upload file.
	public void setUploadFile(By locator, String strData) throws CustomException {
		// Types strData, a file path, into the element, since file inputs accept a path through
		// sendKeys. Stale elements are retried up to three times; any other Exception is logged
		// and ends the loop without failing the step.
		int count = 0;
		boolean uploaded = false;
		while (count < 3 && !uploaded) {
			try {
				waitForPageLoaded();
				try {
					waitForElementtoBeVisible(locator);
				} catch (CustomException e1) {
					Logs.getLog().startLog().warn(e1.getMessage());
				}
				WebElement uploadElement = driver.findElement(locator);
				uploadElement.sendKeys(strData);
				Logs.getLog().startLog().info("Inside Try Block of upload file");
				uploaded = true;
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (Exception e) {
				Logs.getLog().startLog().warn("Error: element expection" + e.getMessage());
				uploaded = true;
			}

		}
	}

	// waitForElementtoBeDisplay
	public void waitForElementtoBeDisplay(By locator) throws CustomException {
		// Polls isDisplayed without pausing until a deadline set once from Configurations.TIMEOUT;
		// a value of 30 puts it 30000 ms ahead. Each WebDriver error on a poll, including a
		// missing element, is swallowed and the poll repeats. The step fails through Assert.fail
		// when the deadline passes first.
		int count = 0;
		boolean waitToDisplay = false;
		boolean isDisplay = false;
		int seconds = Configurations.TIMEOUT;
		long endTime = System.currentTimeMillis() + (seconds * 1000);
		while (count < 3 && !waitToDisplay && System.currentTimeMillis() < endTime) {
			try {
				while (System.currentTimeMillis() < endTime) {
					try {

						if (driver.findElement(locator).isDisplayed()) {
							Logs.getLog().startLog().info("**NewSysOut waitForElementtoBeDisplay Element Displayed!");
							waitToDisplay = true;
							isDisplay = true;
							break;
						}

					} catch (WebDriverException e) {
					}
				}
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				Logs.getLog().startLog().warn("Waited for " + seconds + " seconds. Element is not displayed!");
				Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not displayed!");
				Assert.fail("Element is not displayed : " + locator);
			}
		}
		if (!isDisplay) {
			Logs.getLog().startLog().info("Waited for " + seconds + " seconds. Element is not displayed!");
			Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not displayed!");
			Assert.fail("Element is not displayed : " + locator);
		}
	}

	/**
	 * Same as the one-argument form with data seconds. data is parsed before waiting, so a
	 * non-number throws NumberFormatException at once.
	 */
	public void waitForElementtoBeDisplay(By locator, String data) throws CustomException {
		int count = 0;
		boolean waitToDisplay = false;
		boolean isDisplay = false;
		int seconds = Integer.parseInt(data.trim());
		long endTime = System.currentTimeMillis() + (seconds * 1000);
		while (count < 3 && !waitToDisplay && System.currentTimeMillis() < endTime) {
			try {
				while (System.currentTimeMillis() < endTime) {
					try {
						if (driver.findElement(locator).isDisplayed()) {
							Logs.getLog().startLog().info("**NewSysOut waitForElementtoBeDisplay Element Displayed!");
							waitToDisplay = true;
							isDisplay = true;
							break;
						}
					} catch (WebDriverException e) {

					}
				}
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				Logs.getLog().startLog().warn("Waited for " + seconds + " seconds. Element is not displayed!");
				Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not displayed!");
				Assert.fail("Element is not displayed : " + locator);
			}
		}
		if (!isDisplay) {
			Logs.getLog().startLog().info("Waited for " + seconds + " seconds. Element is not displayed!");
			Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not displayed!");
			Assert.fail("Element is not displayed : " + locator);
		}

	}

	/**
	 * Same polling as waitForElementtoBeDisplay, checking isEnabled instead. A missing element
	 * keeps polling until the deadline, then fails the step.
	 */
	public void waitForElementtoBeEnable(By locator) throws CustomException {
		int count = 0;
		boolean waitToEnable = false;
		boolean isEnable = false;
		int seconds = Configurations.TIMEOUT;
		long endTime = System.currentTimeMillis() + (seconds * 1000);
		while (count < 3 && !waitToEnable && System.currentTimeMillis() < endTime) {
			try {
				while (System.currentTimeMillis() < endTime) {
					try {
						if (driver.findElement(locator).isEnabled()) {
							Logs.getLog().startLog().info("**NewSysOut waitForElementtoBeEnable Element Enabled!");
							waitToEnable = true;
							isEnable = true;
							break;
						}
					} catch (WebDriverException e) {

					}
				}
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				Logs.getLog().startLog().warn("Waited for " + seconds + " seconds. Element is not Enabled!");
				Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not Enabled!");
				Assert.fail("Element is not Enabled : " + locator);
			}
		}
		if (!isEnable) {
			Logs.getLog().startLog().info("Waited for " + seconds + " seconds. Element is not Enabled!");
			Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not Enabled!");
			Assert.fail("Element is not Enabled : " + locator);
		}

	}

	/**
	 * Seconds come from data; non-numeric data throws NumberFormatException before any polling.
	 */
	public void waitForElementtoBeEnable(By locator, String data) throws CustomException {

		int count = 0;
		boolean waitToEnable = false;
		boolean isEnable = false;
		int seconds = Integer.parseInt(data.trim());
		long endTime = System.currentTimeMillis() + (seconds * 1000);
		while (count < 3 && !waitToEnable && System.currentTimeMillis() < endTime) {
			try {
				while (System.currentTimeMillis() < endTime) {
					try {
						if (driver.findElement(locator).isEnabled()) {
							Logs.getLog().startLog().info("**NewSysOut waitForElementtoBeEnable Element Enabled!");
							waitToEnable = true;
							isEnable = true;
							break;
						}
					} catch (WebDriverException e) {

					}
				}
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			} catch (WebDriverException e) {
				Logs.getLog().startLog().warn("Inside the Catch of else block" + e.toString());
				Logs.getLog().startLog().warn("Waited for " + seconds + " seconds. Element is not Enabled!");
				Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not Enabled!");
				Assert.fail("Element is not Enabled : " + locator);
			}
		}
		if (!isEnable) {
			Logs.getLog().startLog().warn("Waited for " + seconds + " seconds. Element is not Enabled!");
			Report.getReport().logFail("Waited for " + seconds + " seconds. Element is not Enabled!");
			Assert.fail("Element is not Enabled : " + locator);
		}

	}

	// WaitToLoad Method
	@Override
	public void waitToLoad(int timeout, String strFiledValue) {
		// timeout is in milliseconds, while the report shows whole seconds by integer division:
		// 2500 gives "2 seconds". "DNR" keeps the entry out of the report only, not out of the
		// log.
		try {
			Thread.sleep(timeout);
			if (!strFiledValue.equalsIgnoreCase("DNR")) {
				Report.getReport().logPass("WaitToLoad applied for " + timeout / 1000 + " seconds");
			}
			Logs.getLog().startLog().info("WaitToLoad applied for " + timeout / 1000 + " seconds");
		} catch (Exception e) {
			Logs.getLog().startLog().warn(e.getStackTrace());

		}

	}

	// ReadAndLog
	@Override
	public void ReadAndLogMethod(String data, String locator) {
		// locator is always read as an XPath, whatever locator type the step names, and the
		// element is found without waiting. cmd.ReadandLog builds the message written to the
		// report as a pass.
		WebElement val = driver.findElement(By.xpath(locator));
		String message = cmd.ReadandLog(data, val);
		System.out.println("Message From ReadAndLog: " + message);
		Report.getReport().logPass(message);
	}

	// ClearText Method
	@Override
	public void ClearText(By locator) {
		// Clears the field; if a value is still there, it presses Backspace length + 2 times. For
		// "abc" the counter is 4 and the loop runs i = 0..4, five presses. Backspace removes only
		// text left of the caret.
		WebElement webelement = findElement(locator);
		Logs.getLog().startLog().info(
				"text " + webelement.getAttribute("value") + "Text length " + webelement.getAttribute("value").length());
		webelement.clear();
		if ((webelement.getAttribute("value").length()) > 0) {
			int intLengthCounter = webelement.getAttribute("value").length() + 1;
			Logs.getLog().startLog().info("Inside lenghth checking loop");
			for (int i = 0; i <= intLengthCounter; i++) {
				webelement.sendKeys(Keys.BACK_SPACE);
			}

		}

	}

	//ListSelect Method
	@Override
	public String listSelect(By locator, String actionData) {
		// Finds the first option whose text equals actionData, ignoring case, selects it by
		// position and returns "Found". With no match it returns "NotFound" at once. With options
		// One and Two, "two" selects index 1. After three stale elements it returns "NotFound".
		int count = 0;
		boolean clicked = false;
		String strStringResult = "NotFound";

		while (count < 3 && !clicked) {
			Logs.getLog().startLog().info("*//ListSelect Retry Cout: " + count);
			try {
				Select selectListEle = new Select(driver.findElement(locator));
				int intIndex = 0;
				for (WebElement option : selectListEle.getOptions()) {
					if (option.getText().equalsIgnoreCase(actionData)) {
						clicked = true;
						selectListEle.selectByIndex(intIndex);
						strStringResult = "Found";
						break;
					} else {
						intIndex++;
					}

				}
				if (!clicked) {
					clicked = true;
					strStringResult = "NotFound";
					return strStringResult;
				}
			} catch (StaleElementReferenceException e) {
				e.toString();
				Logs.getLog().startLog().warn("Trying to recover from a stale element :" + e.getMessage());
				count = count + 1;
			}

		}
		return strStringResult;
	}

	//Double Click Method
	@Override
	public void doubleClick(By locator) {
		WebElement webelement = findElement(locator);
		Actions actions = new Actions(driver);
		actions.doubleClick(webelement).perform();
		actions = null;
	}

	@Override
	public void writeKey(String data, String value, By locator) {

		String varName = null;
		String option = ""; // append, removekey

		try {
			if (locator != null) {
				value = getText(locator);
			}

			// Only the first placeholder counts, and the whole value is replaced by the variable.
			// "ID-${Var.orderId}" gives the name "orderId" and the value of orderId alone, without
			// "ID-". The name runs to the first "}" in value.
			if (value.contains("${Var.")) {
				int index = value.indexOf("${Var.");
				int index2 = value.indexOf("}");
				varName = value.substring(index + 6, index2);
				value = variableMap.get(varName);
			}

			// For example, "Orders.id;append" gives option "append" and data "Orders.id".
			if (data.contains(";")) {
				option = data.split(";")[1];
				data = data.split(";")[0];
			}

			// The throw is caught at once by its own catch. Unless the option is removekey, an
			// empty value is reported as a failure and the literal "null" is written.
			try {
				if (Utility.isStringEmpty(value)) {
					Logs.getLog().startLog().info("WriteKey Locator Value is missing");
					throw new CustomException("WriteKey Locator Value is missing");
				}
			} catch (Exception e) {
				if (!option.equalsIgnoreCase("removekey")) {
					Logs.getLog().startLog().info("Value of " + data + " does not exist");
					Report.getReport().logFail("Value of " + data + " does not exist");
					value = "null";
				}
			}

			// The file name is the text before the first dot, and the key is the text between the
			// first and second dots, so "a.b.c" writes key b in a.dat. Data without a dot throws
			// and lands in the outer catch.
			String fileName = data.split("\\.")[0];
			String keyName = data.split("\\.")[1];
			String programDataPath = Configurations.SCRIPT_DIR + "/ProgramData/";
			File dir = new File(programDataPath);
			dir.mkdirs();
			String path = programDataPath + fileName + ".dat";
			File newFile = new File(path);
			Properties props = new Properties();

			// createNewFile is true only when the file did not exist; then the single key is
			// written. With removekey, a new empty file is still created, and the else branch
			// loads it and finds no key.
			if (newFile.createNewFile() && !option.equalsIgnoreCase("removekey")) {
				Report.getReport()
						.logPass("File created: " + newFile.getName() + " with Key: " + keyName + ", Value: " + value);
				Logs.getLog().startLog()
						.info("File created: " + newFile.getName() + " with Key: " + keyName + ", Value: " + value);
				props.setProperty(keyName, value);
				FileOutputStream out = new FileOutputStream(path);
				props.store(out, null);
				out.close();
			} else {
				FileInputStream fileInputStream = new FileInputStream(newFile);
				props.load(fileInputStream);
				fileInputStream.close();
				if (option.equalsIgnoreCase("removekey") && props.containsKey(keyName)) {
					Report.getReport().logPass("Removing Key : " + keyName + " with value: "
							+ props.getProperty(keyName) + ", from file: " + newFile.getName());
					Logs.getLog().startLog().info("Removing Key : " + keyName + " with value: "
							+ props.getProperty(keyName) + ", from file: " + newFile.getName());
					props.remove(keyName);
					FileOutputStream out = new FileOutputStream(path);
					props.store(out, null);
					out.close();
				} else if (option.equalsIgnoreCase("removekey") && !props.containsKey(keyName)) {
					Report.getReport().logPass("No key with keyname : " + keyName + "in file: " + newFile.getName());
					Logs.getLog().startLog().info("No key with keyname : " + keyName + "in file: " + newFile.getName());
				} else if (option.equalsIgnoreCase("append") && props.containsKey(keyName)) {
					String oldValue = props.getProperty(keyName);
					String newValue = "";
					// Appending inserts before the first "]": "[a,b]" plus c gives "[a,b,c]", and
					// a plain "a" plus c gives "[a,c]". Append on a missing key falls through to
					// the last branch, which adds the key.
					if (oldValue.contains("[") && oldValue.contains("]")) {
						int index = oldValue.indexOf("]");
						newValue = oldValue.substring(0, index) + "," + value + "]";
					} else {
						newValue = "[" + oldValue + "," + value + "]";
					}
					props.setProperty(keyName, newValue);
					Report.getReport().logPass("Appending value : " + value + " in key: " + keyName + ", from file: "
							+ newFile.getName());
					Logs.getLog().startLog()
							.info("Appending value : " + value + " in key: " + keyName + ", from file: " + newFile.getName());
					FileOutputStream out = new FileOutputStream(path);
					props.store(out, null);
					out.close();
				} else if (props.containsKey(keyName)) {
					Report.getReport()
							.logPass("Key already exists. Replacing key's value in file: " + newFile.getName()
									+ " with Key: " + keyName + ", Value: " + value);
					Logs.getLog().startLog()
							.info("Key already exists. Replacing key's value in file: " + newFile.getName()
									+ " with Key: " + keyName + ", Value: " + value);
					props.setProperty(keyName, value);
					FileOutputStream out = new FileOutputStream(path);
					props.store(out, null);
					out.close();
				} else {
					// Only the new key is kept and the stream opens in append mode. The file's
					// existing entries stay, and one header plus this entry are added at its end.
					props.clear();
					Report.getReport().logPass("File already exists. Appending to file: " + newFile.getName()
							+ " with Key: " + keyName + ", Value: " + value);
					Logs.getLog().startLog()
							.info("File already exists. Appending to file: " + newFile.getName() + " with Key: " + keyName
									+ ", Value: " + value);
					props.setProperty(keyName, value);
					FileOutputStream out = new FileOutputStream(path, true);
					props.store(out, null);
					out.close();
				}
			}

			dir = null;
			newFile = null;
			props = null;
		} catch (Exception e) {
			// Picks the message by first checking varName against variableMap, then for a null
			// value. Anything else is reported as a general WriteKey exception.
			if(!variableMap.containsKey(varName)) {
				Logs.getLog().startLog().info("Variable " + varName + "does not exist");
				Report.getReport().logFail("Variable " + varName + " does not exist");
			}
			else if(value==null) {
				Logs.getLog().startLog().info("Value of"+varName+"does not exist");
				Report.getReport().logFail("Value of"+varName+" does not exist");
			}
			else {
				Report.getReport().logFail("Exception occured in WriteKey");
				Logs.getLog().startLog().warn("Exception occured in WriteKey");
			}
			
		}
	}

	// Returns the position of the intIndex-th occurrence of substr in string, or -1
	public int ordinalIndexOf(String string, String substr, int intIndex) {
		// For ("[a,b,c]", ",", 2), it finds the first comma at 2, searches again from 3 and
		// returns 4. intIndex 1 or below returns the first occurrence.
		int intPosition = string.indexOf(substr);
		while (--intIndex > 0 && intPosition != -1)
			intPosition = string.indexOf(substr, intPosition + 1);
		return intPosition;
	}

	@Override
	public void readKey(String data, By locator) {
		String option = "";
		String fileName="";
		try {
			String value = "";
			if (data.contains(";")) {
				option = data.split(";")[1];
				data = data.split(";")[0];
			}

			fileName = data.split("\\.")[0];
			String keyName = data.split("\\.")[1];
			String path = Configurations.SCRIPT_DIR + "/ProgramData/" + fileName + ".dat";
			File newFile = new File(path);

			// The stream is opened before the exists check, so a missing file throws
			// FileNotFoundException here and is reported by its catch.
			FileInputStream fileInputStream = new FileInputStream(newFile);
			Properties props = new Properties();
			if (newFile.exists()) {
				props.load(fileInputStream);
				// searchkey compares the stored value with the element's text, or with "" when no
				// locator is given. A list such as "[x,y]" matches when any item equals that text.
				// Only a match stores the variable; no match is still reported as a pass.
				if (option.equalsIgnoreCase("searchkey") && props.containsKey(keyName)) {
					String expected_value = "";
					if (locator != null) {
						expected_value = getText(locator);
					}

					value = props.getProperty(keyName);

					// Any "[" makes the first and last characters be dropped as brackets, so
					// "[x,y]" becomes "x,y".
					if (value.contains("[")) {
						value = value.substring(1, value.length() - 1);
						for (String each : value.split(",")) {
							if (each.equals(expected_value)) {
								value = each;
								break;
							}
						}
					}

					if (value.equals(expected_value)) {
						variableMap.put(keyName, value);
						Report.getReport().logPass("Read file: " + newFile.getName() + " and search Key: " + keyName
								+ ", Expected Value: " + expected_value + " Actual Value: " + value);
						Logs.getLog().startLog().info("Read file: " + newFile.getName() + " and search Key: " + keyName
								+ ", Expected Value: " + expected_value + " Actual Value: " + value);
					} else {
						Report.getReport().logPass("Read file: " + newFile.getName() + " and search Key: " + keyName
								+ ", Expected Value: " + expected_value + " Not Found");
						Logs.getLog().startLog().info("Read file: " + newFile.getName() + " and search Key: " + keyName
								+ ", Expected Value: " + expected_value + " Not Found");
					}
				} else if(option.equalsIgnoreCase("Iterate") && props.containsKey(keyName) && props.getProperty(keyName).contains("[")) {
					// Iterate walks a list value one item per call, keeping the position in
					// "<key>_index_". For "[a,b,c]", call 0 takes substring(1, 2), "a"; call 1
					// takes the text between the first and second commas, "b". Call 2 finds no
					// third comma and ends before the closing bracket, giving "c".
					int index = Integer.parseInt(variableMap.getOrDefault(keyName+"_index_", "0"));
					value = props.getProperty(keyName);
					if(index==0) {
						variableMap.put(keyName, value.substring(1,ordinalIndexOf(value, ",", 1)));
					}
					else {
						int startIndex = ordinalIndexOf(value, ",", index);
						int endIndex = ordinalIndexOf(value, ",", index+1);
						if(endIndex==-1)
							endIndex = value.length()-1;
						variableMap.put(keyName, value.substring(startIndex+1, endIndex));
					}
					Report.getReport().logPass("Read file: " + newFile.getName() + " and stored Key: " + keyName
							+ ", Iterating Value: " + variableMap.get(keyName) + " into Variable: ${Var." + keyName+"}");
					Logs.getLog().startLog().info("Read file: " + newFile.getName() + " and stored Key: " + keyName
							+ ", Iterating Value: " + variableMap.get(keyName) + " into Variable: ${Var." + keyName+"}");
					variableMap.put(keyName + "_index_", String.valueOf(index+1));
				} else if (props.containsKey(keyName)) {
					// Without an option, the whole stored text, brackets included, becomes the
					// variable.
					value = props.getProperty(keyName);
					variableMap.put(keyName, value);
					Report.getReport().logPass("Read file: " + newFile.getName() + " and stored Key: " + keyName
							+ ", Value: " + value + " into Variable: ${Var." + keyName+"}");
					Logs.getLog().startLog().info("Read file: " + newFile.getName() + " and stored Key: " + keyName
							+ ", Value: " + value + " into Variable: ${Var." + keyName+"}");
				} else {
					Report.getReport().logFail("Key: " + keyName + " does not exist in file: " + newFile.getName());
					Logs.getLog().startLog().warn("Key: " + keyName + " does not exist in file: " + newFile.getName());
				}
			} else {
				Report.getReport().logFail("File to be read does not exist: " + fileName + ".dat");
				Logs.getLog().startLog().warn("File to be read does not exist: " + fileName + ".dat");
			}
			fileInputStream.close();
			fileInputStream = null;
			props = null;
			newFile = null;
		}catch (FileNotFoundException e) {
			Report.getReport().logFail("File to be read does not exist: " + fileName + ".dat");
			Logs.getLog().startLog().warn("File to be read does not exist: " + fileName + ".dat");
		} catch (Exception e) {
			Report.getReport().logFail("Wrong value entered for ReadKey");
			Logs.getLog().startLog().warn("Wrong value entered for ReadKey");
		}
	}

	/**
	 * Deletes one file and reports whether it existed. Any exception becomes a "Wrong value
	 * entered for DeleteFile" failure.
	 */
	@Override
	public void deleteFile(String data, String file_path) {
		
		try {
			if (file_path.length() > 0) {
				// "${DaisyDir}" is replaced by Configurations.PATH, and data is appended. An absolute
				// path has data appended. Any other non-empty
				// path is set aside for FILE_UPLOAD_PATH/data. An empty path deletes
				// ProgramData/<data>.dat.
				if (file_path.contains("${DaisyDir}")) {
					// "${DaisyDir}/out/" with data "a.txt" gives Configurations.PATH +
					// "/out/a.txt". data is joined without a separator, so the path must end with
					// one.
					file_path = file_path.replace("${DaisyDir}", Configurations.PATH) + data;
				}

				else if (new File(file_path).isAbsolute()) {
					// "/tmp/" plus "a.txt" gives "/tmp/a.txt"; without the trailing slash, the
					// file name would run into the folder name.
					file_path = file_path + data;
				}

				else {
					file_path = Configurations.FILE_UPLOAD_PATH + "/" + data;
				}

				if (!(new File(file_path)).exists()) {
					Report.getReport().logFail("File to be deleted does not exist: " + file_path);
					Logs.getLog().startLog().info("File to be deleted does not exist: " + file_path);
				} else {
					File newFile = new File(file_path);
					newFile.delete();
					Report.getReport().logPass("File deleted: " + file_path);
					Logs.getLog().startLog().info("File deleted: " + file_path);
				}

			} else {

				String fileName = data;
				// An empty path deletes the .dat file that writeKey and readKey use; data "Orders"
				// deletes ProgramData/Orders.dat.
				String path = Configurations.SCRIPT_DIR + "/ProgramData/" + fileName + ".dat";
				File newFile = new File(path);

				if (newFile.exists()) {
					newFile.delete();
					Report.getReport().logPass("File deleted: " + fileName + ".dat");
					Logs.getLog().startLog().info("File deleted: " + fileName + ".dat");
				} else {
					Report.getReport().logFail("File to be deleted does not exist: " + fileName + ".dat");
					Logs.getLog().startLog().warn("File to be deleted does not exist: " + fileName + ".dat");
				}
				newFile = null;
			}
		} catch (Exception e) {
			Report.getReport().logFail("Wrong value entered for DeleteFile");
			Logs.getLog().startLog().warn("Wrong value entered for DeleteFile");
		}

	}

	@Override
	public void RefreshBrowser() {
		// Reloads the current page; waiting for the reload is left to the next command.
		this.driver.navigate().refresh();
	}

	@Override
	public String getURLMethod() {
		String storeURL = this.driver.getCurrentUrl();
		// The URL is also kept as variable "TempURL", and for ${TempURL}.
		variableMap.put("TempURL", storeURL);
		tempGlobalURL = storeURL;
		return storeURL;
	}

	@Override
	public void switchToNewWindow() {
		ArrayList<String> tab = new ArrayList<String>(this.driver.getWindowHandles());
		switchToWindow(tab.get(1));
		tab.clear();
		tab = null;
	}

	@Override
	public void switchToDefaltWindow() {
		// Switches to the first handle in the driver's list, whichever window that is.
		ArrayList<String> tab = new ArrayList<String>(this.driver.getWindowHandles());
		switchToWindow(tab.get(0));
		tab.clear();
		tab = null;

	}

	/**
	 * On web, stores under varName the value attribute of the first displayed element matching
	 * locator, or its text when the value is null or empty; hidden matches are skipped. Stale
	 * elements are retried up to three times. On other platforms, the first match's text is stored
	 * and errors are only logged.
	 */
	@Override
	public void setVariableMethod(String varName, By locator, String strFieldValue) {

		int count = 0;
		boolean bElementMissing = false;
		while (count < 3 && !bElementMissing) {

			if (Master.executionPlatform.equalsIgnoreCase("web")) {
				try {
					List<WebElement> list = driver.findElements(locator);
					for (WebElement webEle : list) {

						if (webEle.isDisplayed()) {
							
							String attributeVal = webEle.getAttribute("value");
							if(Strings.isNullOrEmpty(attributeVal)) 
							attributeVal = webEle.getText();
							variableMap.put(varName, attributeVal);
							Logs.getLog().startLog().info("Stored data in varName:" + varName + " and data :" + attributeVal);
							// "DNR" keeps the stored value out of the report; it is still logged.
							if (!strFieldValue.equalsIgnoreCase("DNR")) {
								Report.getReport().logPass("Stored data in varName:" + varName + " and data :" + attributeVal);
							}
							bElementMissing = true;
							break;
						} else {
							bElementMissing = true;
						}

					}
					// No match at all stores nothing and ends the loop as well.
					bElementMissing = true;

				} catch (StaleElementReferenceException e) {
					Logs.getLog().startLog().warn("Error: element not visibe. StaleElementReferenceException" + e.getMessage());
					count = count + 1;

				} catch (Exception e) {
					Logs.getLog().startLog().warn("Error: element expection" + e.getMessage());
					bElementMissing = true;
				}
			} else {
				MobileElement element;
				String elText;
				try {
					element = (MobileElement) driver.findElement(locator);
					elText = element.getText();
					Logs.getLog().startLog().info("Stored data in varName:" + varName + " and data :" + elText);
					variableMap.put(varName, elText);
					Logs.getLog().startLog().info("Stored data in varName:" + varName + " and data :" + elText);
					Report.getReport().logPass("Stored data in varName:" + varName + " and data :" + elText);
				} catch (Exception e) {
					Logs.getLog().startLog().warn("expection " + e.getMessage());
				}
				bElementMissing = true;
			}
		}

	}

	/**
	 * Waits for an alert, stores its text under dataVariable and returns it; the alert is left
	 * open.
	 */
	@Override
	public String switchToAlertAndStoreText(String dataVariable) {
		wait.until(ExpectedConditions.alertIsPresent());
		String alertText = driver.switchTo().alert().getText();
		variableMap.put(dataVariable, alertText);
		return alertText;
	}

	@Override
	public boolean verifySort(String strSortOrder, String strStortData1, String strLocatorType,
			String strStortData2) {
		return true;
	}

	/**
	 * Opens a connection chosen by Configurations.DATABASE_NAME (oracle, mysql, sybase or
	 * postgresql) with the decrypted password. An empty strVariableName runs the statement as an
	 * update and stores the affected-row count as "DatabaseExceResult". Otherwise every result row
	 * is flattened into one comma-separated string stored under strVariableName. Errors are
	 * reported and "" is returned.
	 */
	@Override
	public String executeQuery(String strQueryStatment, String strVariableName) {

		Connection dbConnection = null;
		StringBuffer sqlString = null;
		ResultSet resSet = null;
		String strDatabaseExecResult = "";
		try {
			String strConnectionString = "";
			String encryptedkey_pwd = EncryptionUtils.decrypt(Configurations.DATABASE_PASSWORD);

			// A name outside these four leaves dbConnection null, so createStatement throws and
			// the catch reports the failure.
			if (Configurations.DATABASE_NAME.equalsIgnoreCase("oracle")) {
				Class.forName("oracle.jdbc.driver.OracleDriver");
				strConnectionString = "jdbc:oracle:thin:" + Configurations.DATABASE_USERID + "/" + encryptedkey_pwd + "@//"
						+ Configurations.DATABASE_HOSTNAME + ":" + Configurations.DATABASE_PORT + "/"
						+ Configurations.DATABASE_SERVICENAME;
				dbConnection = DriverManager.getConnection(strConnectionString);
				Logs.getLog().startLog().info("Remote connection successful.");
			} else if (Configurations.DATABASE_NAME.equalsIgnoreCase("mysql")) {
				Class.forName("com.mysql.cj.jdbc.Driver");
				strConnectionString = "jdbc:mysql://" + Configurations.DATABASE_HOSTNAME + ":" + Configurations.DATABASE_PORT
						+ "/" + Configurations.DATABASE_SERVICENAME;
				dbConnection = DriverManager.getConnection(strConnectionString, Configurations.DATABASE_USERID,
						encryptedkey_pwd);
				Logs.getLog().startLog().info("getConnection");
			} else if (Configurations.DATABASE_NAME.equalsIgnoreCase("sybase")) {
				Class.forName("com.sybase.jdbc3.jdbc.SybDriver");
				strConnectionString = "jdbc:sybase:Tds:<" + Configurations.DATABASE_HOSTNAME + "><"
						+ Configurations.DATABASE_PORT + ">";
				dbConnection = DriverManager.getConnection(strConnectionString, Configurations.DATABASE_USERID,
						encryptedkey_pwd);
				Logs.getLog().startLog().info("Remote connection successful.");
			} else if (Configurations.DATABASE_NAME.equalsIgnoreCase("postgresql")) {
				Class.forName("org.postgresql.Driver");
				strConnectionString = "jdbc:postgresql://" + Configurations.DATABASE_HOSTNAME + ":"
						+ Configurations.DATABASE_PORT + "/" + Configurations.DATABASE_SERVICENAME + "?user="
						+ Configurations.DATABASE_USERID + "&password=" + encryptedkey_pwd;
				dbConnection = DriverManager.getConnection(strConnectionString);
				Logs.getLog().startLog().info("Remote connection successful.");
			}
			Logs.getLog().startLog().info("before executeQuery " + strQueryStatment);
			Statement stmt = dbConnection.createStatement();
			if (strVariableName.isEmpty()) {
				Logs.getLog().startLog().info("Setting up variable name as DatabaseExceResult");
				strVariableName = "DatabaseExceResult";
				int updateCount = stmt.executeUpdate(strQueryStatment);
				strDatabaseExecResult = String.valueOf(updateCount);
				Logs.getLog().startLog().info("Number of row affected " + String.valueOf(updateCount));
				variableMap.put(strVariableName, String.valueOf(updateCount));
				Logs.getLog().startLog().info("after executeQuery");
			} else {
				resSet = stmt.executeQuery(strQueryStatment);
				Logs.getLog().startLog().info("after executeQuery");
				sqlString = new StringBuffer();
				// Rows get no separator of their own, so rows (1, 'a') and (2, NULL) give
				// "1,a,2,null". A SQL NULL in any column becomes "null".
				while (resSet.next()) {
					ResultSetMetaData rsmd = resSet.getMetaData();
					int numberOfColumns = rsmd.getColumnCount();
					Object obj = null;
					for (int i = 1; i <= numberOfColumns; i++) {
						obj = resSet.getObject(i);
						if (obj == null) {
							sqlString.append("null");
							sqlString.append(",");
						} else {
							int sqlTypes = rsmd.getColumnType(i);
							switch (sqlTypes) {
							case Types.NULL:
								sqlString.append("null");
								sqlString.append(",");
								break;
							case Types.CHAR:
								if (obj != null)
									sqlString.append(resSet.getString(i));
								sqlString.append(",");
								break;
							case Types.DECIMAL:
								if (obj != null)
									sqlString.append(resSet.getBigDecimal(i));
								sqlString.append(",");
								break;
							case Types.INTEGER:
								if (obj != null)
									sqlString.append(resSet.getInt(i));
								sqlString.append(",");
								break;
							case Types.SMALLINT:
								if (obj != null)
									sqlString.append(resSet.getInt(i));
								sqlString.append(",");
								break;
							case Types.DOUBLE:
								if (obj != null)
									sqlString.append(resSet.getDouble(i));
								sqlString.append(",");
								break;
							case Types.VARCHAR:
								if (obj != null)
									sqlString.append(resSet.getString(i));
								sqlString.append(",");
								break;
							case Types.TIMESTAMP:
								if (obj != null)
									sqlString.append(resSet.getTimestamp(i));
								sqlString.append(",");
								break;
							default:
								if (obj != null)
									sqlString.append(obj.toString());
								sqlString.append(",");
							}
						}
					}
				}
				Logs.getLog().startLog().info("Result of query " + sqlString);
				// The last comma goes, and a query without rows stores "". deleteCharAt changes
				// sqlString itself, so the returned string equals the stored one.
				if (sqlString.length() > 0)
					sqlString.deleteCharAt(sqlString.length() - 1);
				variableMap.put(strVariableName, sqlString.toString());
				strDatabaseExecResult = sqlString.toString();

			}
			dbConnection.close();
		} catch (Exception e) {
			Logs.getLog().startLog().warn("Expection " + e);
			Report.getReport().logFail("Expection " + e);
			e.printStackTrace();
		}
		return strDatabaseExecResult;

	}

	/**
	 * "ElementPresent" waits with the shared wait and gives true when a match exists, false on
	 * timeout. "ElementEnabled" checks at once whether any match is enabled. Any other command
	 * gives false.
	 */
	public boolean SkipIfVerifyHandle(By locator, String command) {
		
		boolean blnFlag = false;
		if (command.equals("ElementPresent")) {
			try {
				wait.until(ExpectedConditions.presenceOfElementLocated(locator));
				List<WebElement> list = driver.findElements(locator);
				if (list.size() > 0)
					blnFlag = true;
			} catch (Exception e) {
				blnFlag = false;
				List<WebElement> list = driver.findElements(locator);
				Logs.getLog().startLog().info("Element not present size " + list.size());
			}

		}

		if (command.equals("ElementEnabled")) {
			List<WebElement> list = driver.findElements(locator);
			for (WebElement webEle : list) {
				if (webEle.isEnabled()) {
					blnFlag = true;
					break;
				}
			}
			return blnFlag;
		}
		return blnFlag;
	}

	/**
	 * Builds the current time-based one-time code from the decrypted
	 * Configurations.AUTHENTICATION_CODE secret through Totp.now. On failure it reports the error
	 * and returns "".
	 */
	@Override
	public String getAuthenticationCode() {
		String authenticationCode = "";
		try {
			
			Totp totp = new Totp(EncryptionUtils.decrypt(Configurations.AUTHENTICATION_CODE));
			authenticationCode = totp.now();
			Logs.getLog().startLog().info("Authentication code generated");
		
			
		} catch (Exception e) {
			Report.getReport().logFail("Failed to execute GetAuthenticationCode. Expection details: " + e.getMessage());
			e.printStackTrace();
		}
		return authenticationCode;
	}

}
