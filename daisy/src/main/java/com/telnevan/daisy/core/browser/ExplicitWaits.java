package com.telnevan.daisy.core.browser;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ExplicitWaits {

	/**
	 * @return a wait on the driver that gives up after the given seconds
	 */
	public WebDriverWait initializeWait(WebDriver driver, int seconds) {
		return new WebDriverWait(driver, seconds);
	}
}
