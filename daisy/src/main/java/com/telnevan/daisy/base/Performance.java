/*
 * Reads page timings by subtracting two window.performance.timing fields inside the browser.
 */
package com.telnevan.daisy.base;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;

/**
 * Timings of the current page in milliseconds, from the browser's Navigation Timing.
 */
public class Performance {

	private Long timing(WebDriver driver, String end, String start) {
		Object value = ((JavascriptExecutor) driver).executeScript(
				"var t = window.performance.timing; return t." + end + " - t." + start + ";");
		// Example: responseStart 1000 and navigationStart 880 give 120. The script result is read
		// as a Number.
		return ((Number) value).longValue();
	}

	public Long getFirstByteResponse(WebDriver driver) {
		return timing(driver, "responseStart", "navigationStart");
	}

	public Long getServerResponseTime(WebDriver driver) {
		return timing(driver, "responseEnd", "requestStart");
	}

	public Long getPageLoadTime(WebDriver driver) {
		return timing(driver, "loadEventEnd", "navigationStart");
	}
}
