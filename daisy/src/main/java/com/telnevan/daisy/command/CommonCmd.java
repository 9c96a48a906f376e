package com.telnevan.daisy.command;

import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.core.browser.SeleniumUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Commands that query the page through the utility's current driver. Every
 * method waits for page load before looking up elements.
 */
public class CommonCmd {
	SeleniumUtils selUtility;
	WebDriver driver;

	public CommonCmd(SeleniumUtils seleUtil, WebDriver sDriver) {
		this.driver = sDriver;
		this.selUtility = seleUtil;
	}

	/**
	 * This method helps in checking if a particular record is present in a list of
	 * values in a table. The record name is searched among the children of "th"
	 * elements with the class "dataCell".
	 * 
	 * @param recordName - name of the record.
	 * @return - true if a displayed element with the record name is found
	 */
	public Boolean checkIfRecordExist(String recordName) {
		selUtility.waitForPageLoaded();
		// an apostrophe in the name needs the concat form of an XPath string
		String name = recordName.contains("'") ? "concat('" + recordName.replace("'", "', \"'\", '") + "')"
				: "'" + recordName + "'";
		List<WebElement> list = selUtility.driver.findElements(By.xpath(
				"//th[contains(concat(' ', normalize-space(@class), ' '), ' dataCell ')]/*[(text()=" + name + ")]"));
		// Hidden matches do not count, and an empty list gives false.
		for (WebElement webElement : list) {
			if (webElement.isDisplayed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method tells whether the element for the passed locator is missing,
	 * i.e. none of the matching elements is displayed.
	 * 
	 * @param locator
	 * @return - true if no matching element is displayed
	 */
	public boolean skipIfElementMissing(By locator) {
		selUtility.waitForPageLoaded();
		// Creating a list of WebElements
		List<WebElement> list = selUtility.driver.findElements(locator);

		// Iterating all elements & checking if any is displayed
		for (WebElement webElement : list) {

			// One displayed match means the element is present. No matches at all counts as
			// missing, so this returns true.
			if (webElement.isDisplayed()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This method reads the value, text, tag name and location of the element and
	 * builds a message string from them.
	 * 
	 * @param data
	 * @param locator
	 * @return- Message String
	 */
	public String ReadandLog(String data, WebElement locator) {
		// The element's toString appears here and again as the closing "Attributes" line.
		String logMessage = "[Log]" + data + " For Locator" + locator.toString() + ". ";
		selUtility.waitForPageLoaded();
		String newline = System.lineSeparator();
		String elementName = locator.getText();
		// Elements with no value attribute yield null, which the concatenation prints as "null".
		String value = locator.getAttribute("value");
		String tagName = locator.getTagName();
		String location = locator.getLocation().toString();
		logMessage = logMessage + newline + "Value of the element is : " + value + newline
				+ "Text of the element is : " + elementName + newline + "Tag Name of the element is : " + tagName
				+ newline + "Location of the element is : " + location + newline
				+ "Attributes of the element are: " + locator.toString();
		return logMessage;
	}

	/**
	 * This method is used to execute the bat script and get the output String
	 * Message.
	 * 
	 * @param field - "Wait" to wait, after reading its output, for the script to exit
	 * @param data  - Path to the bat script
	 * @return - the output Message String
	 * @throws SecurityException
	 * @throws IOException
	 */
	public String runScript(String field, String data) throws SecurityException, IOException {
		Logs.getLog().startLog().info("PATH TO LOGIN IN CMD" + data);
		String strMessage = "";
		String line = null;
		try {
			// Split on white space as Runtime.exec does. Error output is not read, so it is
			// discarded rather than left to fill its pipe.
			Process process = new ProcessBuilder(data.trim().split("\\s+"))
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String separateString = System.lineSeparator();
			BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Each line is preceded by a line separator, so a non-empty result starts with one.
			// For example, lines "a" and "b" give "\na\nb" on Unix.
			while ((line = input.readLine()) != null) {
				System.out.println(line);
				strMessage = strMessage + separateString + line;
			}
			input.close();
			// The output is read to its end first, so a script that writes more than the pipe
			// holds does not block. Only "Wait", in any letter case, then waits for its exit.
			if (field.equalsIgnoreCase("Wait")) {
				int exitVal = process.waitFor();
				Logs.getLog().startLog().info("Exited with error code " + exitVal);
			} else {
				Logs.getLog().startLog().info("ran the Script with value of Field as " + field);
			}
		} catch (Exception e) {
			throw new IOException("Could not run " + data + ": " + e.getMessage(), e);
		}
		return strMessage;
	}

}
