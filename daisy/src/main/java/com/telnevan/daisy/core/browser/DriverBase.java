package com.telnevan.daisy.core.browser;

import org.openqa.selenium.MutableCapabilities;
import org.openqa.selenium.WebDriver;

/**
 * Starts one kind of local browser.
 */
public interface DriverBase {

	WebDriver getDriver();

	MutableCapabilities getOptions();
}
