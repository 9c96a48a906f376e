/*
 * Supplies a headless HtmlUnit WebDriver for the DriverBase contract that emulates Chrome with
 * JavaScript enabled. It builds no options or capabilities, so both of those methods return null.
 */
package com.telnevan.daisy.core.browser;

import com.gargoylesoftware.htmlunit.BrowserVersion;

import org.openqa.selenium.MutableCapabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.htmlunit.HtmlUnitDriver;
import org.openqa.selenium.remote.DesiredCapabilities;

public class HtmlUnitManager implements DriverBase {

	public HtmlUnitManager() {

	}

	public WebDriver getDriver() {
		return new HtmlUnitDriver(BrowserVersion.CHROME, true);
	}

	public MutableCapabilities getOptions() {
		return null;
	}

	public DesiredCapabilities capabilities() {
		return null;
	}

}
