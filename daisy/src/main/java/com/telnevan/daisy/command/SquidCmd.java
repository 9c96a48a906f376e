/*
 * Holds a SeleniumUtils and a WebDriver given at construction and defines no commands of its own.
 */
package com.telnevan.daisy.command;

import com.telnevan.daisy.core.browser.SeleniumUtils;

import org.openqa.selenium.WebDriver;

public class SquidCmd {
	SeleniumUtils selUtility;
	WebDriver driver;

	public SquidCmd(SeleniumUtils seleniumUtils, WebDriver sDriver) {
		this.driver = sDriver;
		this.selUtility = seleniumUtils;
	}
}
