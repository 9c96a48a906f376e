/*
 * Starts one chromedriver process for the class on a free loopback port. It then runs the example
 * workbook once per remote target, pointing that target's hub URL setting at the process.
 */
package com.telnevan.daisy;

import static org.testng.Assert.assertTrue;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.Executor;

import java.net.ServerSocket;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The remote, Sauce Labs and BrowserStack targets, each pointed by its setting at Debian's
 * chromedriver on loopback, which serves the WebDriver protocol as a hub does.
 */
public class RemoteTargetsTest {

	private Process hub;
	private String hubUrl;

	@BeforeClass
	public void startHub() throws Exception {
		int port;
		// Binding port 0 and then closing the socket yields a port number that chromedriver can
		// take.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// --url-base=/wd/hub makes the driver answer under the same path the hub URLs use.
		hub = new ProcessBuilder("chromedriver", "--port=" + port, "--url-base=/wd/hub").inheritIO().start();
		hubUrl = "http://127.0.0.1:" + port + "/wd/hub";
		// Gives the process time to start listening before the first test connects.
		Thread.sleep(1000);
	}

	@AfterClass(alwaysRun = true)
	public void stopHub() {
		hub.destroy();
	}

	private void runExampleOn(String target, String hubSetting) throws Exception {
		Daisy.configure("chrome");
		Configurations.ATTR.put("target", target);
		// Both cloud targets read cloud.hub.url, while remote reads remote.hub.url.
		Configurations.ATTR.put(hubSetting, hubUrl);
		Daisy.run("Example.xlsx").closeBrowser();
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(Daisy.read(Report.getReportPath()).contains("Successfully Validated Result"));
	}

	@Test
	public void remote() throws Exception {
		runExampleOn("remote", "remote.hub.url");
	}

	@Test
	public void saucelabs() throws Exception {
		runExampleOn("saucelabs", "cloud.hub.url");
	}

	@Test
	public void browserstack() throws Exception {
		runExampleOn("browserstack", "cloud.hub.url");
	}
}
