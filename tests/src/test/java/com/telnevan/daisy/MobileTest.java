/*
 * Runs the example workbook on the Mobile platform against an Appium server stub on a free port,
 * then a one-step screenshot script, and passes a failed result to ScreenshotListener. The report,
 * the screenshot folder named after environment, script and date, and the listener's file must all
 * hold content.
 */
package com.telnevan.daisy;

import static com.telnevan.daisy.Daisy.row;
import static org.testng.Assert.assertTrue;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Master;
import com.telnevan.daisy.core.Test_Cases;
import com.telnevan.daisy.core.browser.ScreenshotListener;

import java.io.File;

import org.testng.annotations.Test;

import stub.appium.AppiumStub;

/**
 * A Mobile master row, run on the Appium stand-in of stubs/ (the app is a page).
 */
public class MobileTest {

	@Test
	public void aMobileRowRunsTheExampleAndItsScreenshotsGoThroughAppium() throws Exception {
		AppiumStub appium = new AppiumStub(0);
		Test_Cases testCases = new Test_Cases();
		try {
			Daisy.configure("chrome");
			Configurations.ATTR.put("appium.server.url", "http://127.0.0.1:" + appium.getPort() + "/wd/hub");
			// apk_file_name points at a page file rather than a package.
			Configurations.ATTR.put("apk_file_name", "pages/example.html");
			testCases.Execute_Configuration("Example.xlsx", "yes", "no", "", "Mobile", "");
			assertTrue(Executor.bTcExecutionStatus);
			testCases.Execute_Configuration(Daisy.script("Shot.xlsx", row("Shot", "CaptureScreenShot", "app")), "yes", "no",
					"", "Mobile", "");
			new ScreenshotListener().onTestFailure(Daisy.failedResult(testCases, null));
		} finally {
			if (testCases.master != null)
				testCases.master.closeBrowser();
			// executionPlatform is static, so it is set back to web for the tests that follow.
			Master.executionPlatform = "web";
			appium.stop();
		}
		String report = Daisy.read(Report.getReportPath());
		assertTrue(report.contains("Successfully Validated Result"));
		assertTrue(report.contains("Successfully taken ScreenShot"));
		File[] shots = new File("Report/ScreenShots/QA Shot.xlsx - " + Test_Cases.getDate()).listFiles();
		assertTrue(shots.length > 0 && shots[0].length() > 0);
		assertTrue(ScreenshotListener.destFile.length() > 0);
	}
}
