/*
 * Builds a local Internet Explorer WebDriver. The driver binary is first prepared through
 * WebDriverManager, then the driver is created with options read from the Configurations
 * singleton. getOptions adds one host:port proxy for HTTP, FTP, SSL and SOCKS traffic when
 * use_proxy is "true" in any letter case, then adds further capabilities taken from
 * browser_options.
 */
package com.telnevan.daisy.core.browser;

import com.telnevan.daisy.base.Configurations;

import io.github.bonigarcia.wdm.WebDriverManager;

import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.ie.InternetExplorerOptions;

public class IEManager implements DriverBase {
	public IEManager() {

	}

	public WebDriver getDriver() {

		// The driver binary must be set up before the driver is constructed, because the
		// constructor needs that executable.
		WebDriverManager.iedriver().setup();
		WebDriver driver = new InternetExplorerDriver(getOptions());
		return driver;

	}

	public InternetExplorerOptions getOptions() {
		final String USE_PROXY = Configurations.getInstance().getAttribute("use_proxy");
		final String PROXY_HOST = Configurations.getInstance().getAttribute("proxy_host");
		final String PROXY_PORT = Configurations.getInstance().getAttribute("proxy_port");
		InternetExplorerOptions options = new InternetExplorerOptions();
		if (USE_PROXY.equalsIgnoreCase("true")) {
			final String PROXY = PROXY_HOST + ":" + PROXY_PORT;
			Proxy proxy = new Proxy();
			proxy.setHttpProxy(PROXY).setFtpProxy(PROXY).setSslProxy(PROXY).setSocksProxy(PROXY);
			options.setProxy(proxy);
		}

		updateBrowserOptions(options);
		return options;

	}

	public boolean updateBrowserOptions(InternetExplorerOptions options) {

		String browserOption = Configurations.getInstance().getAttribute("browser_options");
		if (browserOption != null && browserOption.trim().length() > 0) {
			// browser_options holds name=value pairs separated by semicolons. For example "a=1;b"
			// sets capability a to "1" and skips b because it has no '='. For "k=v=w" only k is
			// set, to "v".
			String[] optionList = browserOption.split(";");
			for (String op : optionList) {
				String[] opArr = op.split("=");
				if (opArr.length > 1)
					options.setCapability(opArr[0], opArr[1]);
			}
			// Returns true whenever browser_options is non-blank, even when no pair was applied.
			// Returns false when it is null or blank.
			return true;
		}
		return false;
	}

}
