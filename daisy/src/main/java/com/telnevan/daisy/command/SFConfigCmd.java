package com.telnevan.daisy.command;

import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.base.Utility;
import com.telnevan.daisy.core.browser.SeleniumUtils;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Commands for entry tables and device screens. Each locator list is ordered, and every position
 * has a fixed role.
 */
public class SFConfigCmd {
	SeleniumUtils selUtility;
	WebDriver driver;

	public SFConfigCmd(SeleniumUtils seleUtil, WebDriver sDriver) {
		this.driver = sDriver;
		this.selUtility = seleUtil;
	}

	/**
	 * This method will select the Entities on checkbox/Radiobutton Select the
	 * entity(locator 0 will give the Table ID = To get number of rows and column
	 * locator 1 will have the details of check box or radio button)
	 * 
	 * @param locator
	 * @param data
	 */
	public void selectEntry(ArrayList<By> locator, String data) {
		/* Check page should be loaded */
		selUtility.waitForPageLoaded();
		/* Capture the table size */
		WebElement webElement = this.selUtility.findElement(locator.get(0));
		// Each row needs at least two td cells, or get(1) throws.
		List<WebElement> row = webElement.findElements(By.tagName("tr"));
		boolean flag = false;
		int intCounter;
		for (intCounter = 0; intCounter < row.size(); intCounter++) {
			WebElement radio_col = row.get(intCounter).findElements(By.tagName("td")).get(0);
			WebElement radio_name = row.get(intCounter).findElements(By.tagName("td")).get(1);
			// The second cell must match data exactly. Only the first matching row is clicked.
			if (radio_name.getText().equals(data)) {
				flag = true;
				/* Click on the check box or radio button */
				WebElement tdWebElement = radio_col.findElement(locator.get(1));
				tdWebElement.click();
				break;
			}
		}
		/* Check if the entity found or not */
		this.selUtility.verifyValues(flag, true, data + " not found !!");
		Utility.waitWrapper(2);
		Report.getReport().logPass("Entry selected: " + data);
		Logs.getLog().startLog().info("Selected Entry " + data);

	}

	/**
	 * Add the Verifone Device information in the Verifone Connected Screen
	 * 
	 * @param locator
	 * @param data
	 */
	public void provideVerifoneDevices(ArrayList<By> locator, String data) {
		/* Check page should be loaded */
		selUtility.waitForPageLoaded();
		/* Split the string and get individual values */
		String[] deviceData = data.split("@");
		WebElement webElementLocator2;

		// The expected format is count@terminal@terminal@lane@terminal@lane..., for example
		// "3@T1@T2@L2@T3@L3". The first row takes a terminal only, and every later row takes a
		// terminal and a lane.
		String deviceCount = deviceData[0];
		/* Enter no of device connected in locator 0 */
		selUtility.enter(locator.get(0), deviceCount);
		/* Click on Create Devices in locator 1 */
		selUtility.click(locator.get(1));
		// This fixed pause lets the rows created by the click appear before table 2 is read.
		Utility.waitWrapper(2);
		webElementLocator2 = this.selUtility.findElement(locator.get(2));
		List<WebElement> row = webElementLocator2.findElements(By.tagName("tr"));
		/*
		 * This is to fetch the corresponding element for the input data in data[]
		 * array
		 */
		int j = 1;
		// Every row in table 2 is filled, so data needs 2 × rows − 1 values after the count. The
		// count itself is not compared with the row count, and too few values throw
		// ArrayIndexOutOfBoundsException.
		for (int intCount = 0; intCount < row.size(); intCount++) {
			/* deviceData[j] = Terminal ID */
			WebElement terminal_id = row.get(intCount).findElements(By.tagName("td")).get(2);
			/* Provide the Terminal ID in locator 3 in td */
			WebElement webElementLocator3 = terminal_id.findElement(locator.get(3));
			webElementLocator3.sendKeys(deviceData[j]);
			Report.getReport().logPass("Terminal ID provided for row: " + intCount + " is " + deviceData[j]);
			System.out.println("[log] Terminal ID provided for row: " + intCount + " is " + deviceData[j]);

			/* deviceData[j + 1] = Lane ID, not present for the first row */
			if (intCount != 0) {
				// Rows after the first need at least five td cells. The first row needs three.
				WebElement lane_id = row.get(intCount).findElements(By.tagName("td")).get(4);
				/* Provide the Lane ID in locator 4 in td */
				WebElement webElementTd4 = lane_id.findElement(locator.get(4));
				webElementTd4.sendKeys(deviceData[j + 1]);
				Report.getReport().logPass("Lane ID provided for row: " + intCount + " is " + deviceData[j + 1]);
				Logs.getLog().startLog().info("Lane ID provided for row: " + intCount + " is " + deviceData[j + 1]);
				/* Increasing incremental value if lane id is present */
				j++;
			}
			/* Increasing incremental value for terminal id */
			j++;
		}
		Utility.waitWrapper(2);
	}

	/**
	 * This method finds the entity on the entry screen and adds new entry
	 * parameters
	 * 
	 * @param locator
	 * @param data
	 */
	public void addnetworkparameters(ArrayList<By> locator, String data) {
		/* Check if the page is loaded completely */
		selUtility.waitForPageLoaded();
		/* Split the data in individual strings via delimiter */
		String[] deviceData = data.split("@");

		/* Click on the Add Button */
		selUtility.click(locator.get(0));

		Utility.waitWrapper(2);
		/* Enter all parameters as defined in Data[] */
		int i;
		// Value i goes to locator i+1, so data must hold at most five values. Locators 1 to 5 are
		// inputs and locator 6 is Apply.
		for (i = 0; i < deviceData.length; i++)
			selUtility.enter(locator.get(i + 1), deviceData[i]);
		/* Click on the Apply Button on the Network param page */
		selUtility.click(locator.get(6));
		Utility.waitWrapper(2);
		selUtility.waitForPageLoaded();
		/* Search the entry */
		WebElement webElement = this.selUtility.findElement(locator.get(7));
		List<WebElement> row = webElement.findElements(By.tagName("tr"));
		boolean flag = false;
		for (i = 0; i < row.size(); i++) {
			WebElement radio_col = row.get(i).findElements(By.tagName("td")).get(0);
			WebElement radio_name = row.get(i).findElements(By.tagName("td")).get(1);
			// The new entry is located by its first value, compared with the row's second cell.
			if (radio_name.getText().equals(deviceData[0])) {
				flag = true;
				WebElement webElementLocator8 = radio_col.findElement(locator.get(8));
				webElementLocator8.click();
				break;
			}
		}
		/* Verify if the row is found or not */
		this.selUtility.verifyValues(flag, true, deviceData[0] + " not found !!");
		Utility.waitWrapper(2);
		Report.getReport().logPass("Entry selected: " + deviceData[0]);
		Logs.getLog().startLog().info("Selected Entry " + deviceData[0]);
		Utility.waitWrapper(2);

	}
}
