package com.telnevan.daisy.core.browser;

import com.telnevan.daisy.base.Configurations;

import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Starts Chrome, or Chromium, through the chromedriver that the webdriver.chrome.driver property
 * or the PATH names, with the proxy and the browser_options arguments taken from Configurations.
 */
public class ChromeManager implements DriverBase {

	public WebDriver getDriver() {
		return new ChromeDriver(getOptions());
	}

	public ChromeOptions getOptions() {
		final String USE_PROXY = Configurations.getInstance().getAttribute("use_proxy");
		ChromeOptions options = new ChromeOptions();
		if (USE_PROXY.equalsIgnoreCase("true")) {
			final String PROXY = Configurations.getInstance().getAttribute("proxy_host") + ":"
					+ Configurations.getInstance().getAttribute("proxy_port");
			Proxy proxy = new Proxy();
			// Chrome takes no FTP proxy, and a SOCKS proxy would need its version
			proxy.setHttpProxy(PROXY).setSslProxy(PROXY);
			options.setProxy(proxy);
		}
		updateBrowserOptions(options);
		return options;
	}

	/**
	 * browser_options holds semicolon-separated Chrome arguments, e.g. "--headless;--no-sandbox".
	 */
	public boolean updateBrowserOptions(ChromeOptions options) {
		String browserOption = Configurations.getInstance().getAttribute("browser_options");
		if (browserOption != null && browserOption.trim().length() > 0) {
			for (String op : browserOption.split(";")) {
				if (!op.trim().isEmpty())
					options.addArguments(op.trim());
			}
			return true;
		}
		return false;
	}
}
