package com.telnevan.daisy.core.browser;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Logs;

import io.appium.java_client.MobileElement;
import io.appium.java_client.android.AndroidDriver;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.openqa.selenium.MutableCapabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Opens the browser of a run: a local one, one on a remote hub, one in the Sauce Labs or
 * BrowserStack cloud, or an Appium driver for a mobile app.
 */
public class BrowserConfig {

	public WebDriver driver;
	/**
	 * The driver of the last browser opened, for code that has no executor at hand.
	 */
	public static WebDriver gDriver;
	public WebDriverWait wait;
	private String browserName = "";

	public String getbrowserName() {
		return browserName.toLowerCase();
	}

	public WebDriver getDriver() {
		return driver;
	}

	public void closeBrowser() {
		if (driver != null)
			driver.quit();
	}

	private void opened(WebDriver webDriver, String browser, int timeout) {
		driver = webDriver;
		gDriver = webDriver;
		browserName = browser == null ? "" : browser;
		wait = new ExplicitWaits().initializeWait(webDriver, timeout);
	}

	/**
	 * Opens a local browser: htmlunit, chrome, ie or safari.
	 */
	public void setBrowser(String browser, int timeout) throws MalformedURLException {
		DriverBase manager;
		switch (browser.toLowerCase()) {
		case "htmlunit":
			manager = new HtmlUnitManager();
			break;
		case "ie":
			manager = new IEManager();
			break;
		case "safari":
			manager = new SafariManager();
			break;
		case "chrome":
			manager = new ChromeManager();
			break;
		default:
			throw new IllegalArgumentException("Browser " + browser + " is not supported");
		}
		opened(manager.getDriver(), browser, timeout);
	}

	private MutableCapabilities capabilities(String browser, String platform) {
		MutableCapabilities capabilities = browser.equalsIgnoreCase("chrome") ? new ChromeManager().getOptions()
				: new DesiredCapabilities();
		capabilities.setCapability("browserName", browser.toLowerCase());
		if (platform != null && !platform.trim().isEmpty())
			capabilities.setCapability("platform", platform);
		return capabilities;
	}

	/**
	 * Opens a browser on the Selenium hub that remote.hub.url names.
	 */
	public void setRemoteBrowser(String browser, int timeout, String platform) throws MalformedURLException {
		String hub = Configurations.getInstance().getAttribute("remote.hub.url");
		Logs.getLog().startLog().info("Remote hub: " + hub);
		opened(new RemoteWebDriver(new URL(hub), capabilities(browser, platform)), browser, timeout);
	}

	/**
	 * Opens a browser in the Sauce Labs cloud, or BrowserStack's when daisy.target is
	 * browserstack. cloud.hub.url, when set, names the hub instead.
	 */
	public void setSauceLabsBrowser(String browser, int timeout, String platform, String user, String accessKey,
			String version) throws MalformedURLException {
		String hub = Configurations.getInstance().getAttribute("cloud.hub.url");
		if (hub == null || hub.trim().isEmpty()) {
			if ("browserstack".equalsIgnoreCase(Configurations.getInstance().getAttribute("target")))
				hub = "https://" + user + ":" + accessKey + "@hub-cloud.browserstack.com/wd/hub";
			else
				hub = "https://" + user + ":" + accessKey + "@ondemand.saucelabs.com:443/wd/hub";
		}
		MutableCapabilities capabilities = capabilities(browser, platform);
		if (version != null && !version.trim().isEmpty())
			capabilities.setCapability("version", version);
		opened(new RemoteWebDriver(new URL(hub), capabilities), browser, timeout);
	}

	/**
	 * Opens the apk on an Android device through the Appium server that appium.server.url names.
	 */
	public void setMobileBrowser(int timeout, String apk) throws MalformedURLException {
		DesiredCapabilities capabilities = new DesiredCapabilities();
		capabilities.setCapability("platformName", "Android");
		capabilities.setCapability("deviceName", "Android");
		capabilities.setCapability("app", new File(apk).getAbsolutePath());
		String server = Configurations.getInstance().getAttribute("appium.server.url");
		opened(new AndroidDriver<MobileElement>(new URL(server), capabilities), "mobile", timeout);
	}
}
