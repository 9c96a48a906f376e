package com.telnevan.daisy.base;

import com.google.common.base.Strings;
import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Test_Cases;
import com.telnevan.daisy.core.browser.BrowserConfig;
import com.telnevan.daisy.core.browser.ExplicitWaits;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * 
 * <p>
 * Class Description :- The purpose of this class is to create common utility
 * used through out the framework.
 * </p>
 *
 */
public class Utility {

	/**
	 * Constant for Null String
	 */
	public static final String NULL_CONSTANT = "null";

	/**
	 * Constant for Empty String
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * 
	 * <p>
	 * Method Description :- It is used to check the string is empty or not
	 * </p>
	 * @param source
	 *            - source the input string is being passed for null check
	 * @return isStringEmpty - a flag is returned depending on the check
	 */
	public static Boolean isStringEmpty(String source) {
		Boolean isStringEmpty = false;
		if (source == null || source.trim().equalsIgnoreCase(NULL_CONSTANT)
				|| source.trim().equals(EMPTY_STRING)) {
			source = null;
			isStringEmpty = true;
		}
		return isStringEmpty;
	}

	/**
	 * 
	 * <p>
	 * Method Description :- Check whether the By Object is Empty
	 * </p>
	 * @param source - Inputs the By object
	 * @return isStringEmpty - Returns a Boolean flag true or false for null
	 */
	public static Boolean isByEmpty(By source) {
		Boolean isStringEmpty = false;
		if (source == null
				|| source.toString().equalsIgnoreCase(NULL_CONSTANT)
				|| source.toString().trim().equals(EMPTY_STRING)) {
			source = null;
			isStringEmpty = true;
		}
		return isStringEmpty;
	}

	/**
	 * 
	 * <p>
	 * Method Description :- This method accepts thread timeout to halt thread
	 * </p>
	 * @param duration - wait time in milliseconds
	 */
	public static void waitWrapper(long duration) {
		Object obj = new Object();
		try {
			synchronized (obj) {
				obj.wait(duration);
			}

		} catch (InterruptedException e) {
			Logs.getLog().startLog().warn(e.getMessage());
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 
	 * <p>
	 * Method Description :- Creates a Screenshot folder as
	 * "ScreenShots**+Current Date, sub folders inside this would be the name
	 * of the sheet +data row +current date
	 * </p>
	 * @param actionData - Taking actionData for image names
	 * @return destination - A string returning the path of then screenshot
	 */
	public String getPathForScreenshot(ActionData actionData) {
		String destination = "";
		int row = -1;

		String sheetname = System.getProperty("config") + " "
				+ Executor.getFilename().replace("\n", " ");
		String testcasename = Executor.getTestcase();

		if (testcasename == null) {
			testcasename = sheetname;
			Logs.getLog().startLog()
					.warn("Testcase name was empty using sheetname for screenshot");
		} else {
			testcasename = testcasename.replace("\n", " ");
		}
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

		try {
			String fileName = Configurations.getInstance().getAttribute(
					"reportdir")
					+ File.separator + "ScreenShots";
			Path path = Paths.get(fileName);

			if (!Files.exists(path)) {
				Files.createDirectory(path);
			}

			if (System.getProperty("parallelIndex") != null
					&& !System.getProperty("parallelIndex").equals(
							"${parallelIndex}")) {
				row = Integer.parseInt(System.getProperty("parallelIndex"));
				if (row >= 0) {
					String fileName2 = fileName + File.separator + sheetname
							+ " - DataRow" + row + " - " + Test_Cases.getDate();
					Path path2 = Paths.get(fileName2);
					if (!Files.exists(path2)) {
						Files.createDirectory(path2);
					}
				}
			} else {
				String fileName2 = fileName + File.separator + sheetname
						+ " - " + Test_Cases.getDate();
				Path path2 = Paths.get(fileName2);

				if (!Files.exists(path2)) {
					Files.createDirectory(path2);
				}
			}

			String pathforReport = new File(Configurations.getInstance()
					.getAttribute("reportdir"))
					+ "/testlog/images";
			if (pathforReport.contains(" ")) {
				pathforReport = pathforReport.replace(" ", "%20");
			}

			if (row >= 0) {
				if (!actionData.getData().isEmpty()) {
					destination = fileName + File.separator + sheetname
							+ " - DataRow" + row + " - "
							+ Test_Cases.getDate() + File.separator
							+ actionData.getData().replace("\n", " ") + " - "
							+ formatter.format(calendar.getTime()) + ".png";

				} else {

					destination = fileName + File.separator + sheetname
							+ " - DataRow" + row + " - "
							+ Test_Cases.getDate() + File.separator
							+ testcasename + " - "
							+ formatter.format(calendar.getTime()) + ".png";
				}
			}

			else {

				if (!actionData.getData().isEmpty()) {
					destination = fileName + File.separator + sheetname + " - "
							+ Test_Cases.getDate() + File.separator
							+ actionData.getData().replace("\n", " ") + " - "
							+ formatter.format(calendar.getTime()) + ".png";

				} else {
					destination = fileName + File.separator + sheetname + " - "
							+ Test_Cases.getDate() + File.separator
							+ testcasename + " - "
							+ formatter.format(calendar.getTime()) + ".png";

				}

			}

		} catch (Exception e1) {
			Logs.getLog().startLog().warn(e1.getMessage());
		}
		formatter = null;
		return destination;
	}

	/**
	 * 
	 * <p>
	 * Method Description :- This method wait for Alert for specified time.
	 * </p>
	 * @param seconds - Specified time of Alert
	 * @return flag - returns flag of Alert
	 */
	public static boolean isAlertPresent(int seconds) {
		boolean flag = false;
		try {
			WebDriverWait wait = new ExplicitWaits().initializeWait(
					BrowserConfig.gDriver, seconds);
			if (wait.until(ExpectedConditions.alertIsPresent()) != null)
				flag = true;
		} catch (Exception ex) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 
	 * <p>
	 * Method Description :- This method is used to replace the existing
	 * variable value with the Latest variable value and finally it will return
	 * the latest variable value in Appropriate String Format Expecting
	 * variables must be in this format "${Var.VariableName}".
	 * </p>
	 * @param variableString - String which contains the variable need to replace
	 * @param variableMap - Map containing variable key and variable value
	 * @return variableString - String containing variables value
	 */
	public static String replaceVariableValues(String variableString,
			Map<String, String> variableMap) {
		String varKey = null;

		try {
			if (Strings.isNullOrEmpty(variableString)) {
				return variableString;
			}
			if (variableString.contains("$config{")) {
				if (variableString.contains("$config{_")) {
					Logs.getLog().startLog().info("This is encrypted string");
				} else if (variableString.contains("$config{")) {
					Pattern pattern = null;
					Matcher matcher = null;

					pattern = Pattern.compile("\\$config\\{(.*)\\}");
					matcher = pattern.matcher(variableString);
					matcher.find();
					String key_from_excel = matcher.group(1);
					String key = CustomConfigurations.getInstance()
							.getAttribute(key_from_excel);

					return key;

				}
			}

			while (variableString.indexOf("${Var.") != -1) {
				int index1 = variableString.indexOf("${Var.");
				int index2 = variableString.indexOf("}", index1);
				varKey = variableString.substring(index1 + 6, index2);
				variableString = variableString
						.replaceAll(Pattern.quote("${Var." + varKey + "}"),
								Matcher.quoteReplacement(variableMap
										.get(varKey)));

			}
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {
			Logs.getLog()
					.startLog()
					.warn("Error in parsing variable: '" + varKey + "'| "
							+ e.getMessage());
			Report.getReport().logFail(
					"Error in parsing variable: '" + varKey + "'| "
							+ e.getMessage());
		}
		return variableString;
	}
}
