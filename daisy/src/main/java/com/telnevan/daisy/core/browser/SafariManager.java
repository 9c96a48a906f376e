/*
 * Creates a local SafariDriver from options built out of the Configurations singleton, and logs
 * the start and the finished options. When use_proxy equals "true" in any letter case, proxy_host
 * and proxy_port are joined as host:port. That one address is then used for HTTP, FTP, SSL and
 * SOCKS traffic.
 */
package com.telnevan.daisy.core.browser;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Logs;

import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.safari.SafariDriver;
import org.openqa.selenium.safari.SafariOptions;

public class SafariManager implements DriverBase {

	public SafariManager() {

	}

	public WebDriver getDriver() {
		Logs.getLog().startLog().info("SafariManager class getDriver()STARTED.....");
		WebDriver driver = new SafariDriver(getOptions());
		return driver;

	}

	public SafariOptions getOptions() {
		SafariOptions options = new SafariOptions();

		final String USE_PROXY = Configurations.getInstance().getAttribute("use_proxy");
		if (USE_PROXY.equalsIgnoreCase("true")) {
			// The host and port are read only inside the proxy branch, so they need not be
			// configured when use_proxy is off.
			final String PROXY_HOST = Configurations.getInstance().getAttribute("proxy_host");
			final String PROXY_PORT = Configurations.getInstance().getAttribute("proxy_port");
			final String PROXY = PROXY_HOST + ":" + PROXY_PORT;
			Proxy proxy = new Proxy();
			proxy.setHttpProxy(PROXY).setFtpProxy(PROXY).setSslProxy(PROXY).setSocksProxy(PROXY);
			options.setProxy(proxy);
		}

		// The boolean from updateBrowserOptions is not used. The options are returned whether or
		// not browser_options is set.
		updateBrowserOptions(options);

		Logs.getLog().startLog().info("options= " + options);
		return options;

	}

	/**
	 * Returns true when browser_options is non-blank and false when it is null or blank. The
	 * options object passed in is left unchanged either way.
	 */
	public boolean updateBrowserOptions(SafariOptions options) {
		String browserOption = Configurations.getInstance().getAttribute("browser_options");
		if (browserOption != null && browserOption.trim().length() > 0) {
			String[] optionList = browserOption.split(";");
			for (String op : optionList) {
			}
			return true;
		}
		return false;
	}

	public DesiredCapabilities capabilities() {
		return null;
	}
}
