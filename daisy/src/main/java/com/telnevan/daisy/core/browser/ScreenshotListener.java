/*
 * Acts as a TestNG listener that, when a test fails, saves a screenshot under the report directory
 * and links it in the Reporter output. Images go to reportdir/Failure_ScreenShots. When Executor
 * supplies a script file name, each image goes into a subfolder named from the config system
 * property, that file name and Test_Cases.getDate(). Desktop runs capture a full page with
 * Shutterbug from the shared BrowserConfig.gDriver, while Mobile runs cast that driver to
 * AppiumDriver and copy its screenshot file. dest and destFile are static, so every listener
 * instance shares them and they hold the most recent failure's path.
 */
package com.telnevan.daisy.core.browser;

import com.assertthat.selenium_shutterbug.core.Capture;
import com.assertthat.selenium_shutterbug.core.PageSnapshot;
import com.assertthat.selenium_shutterbug.core.Shutterbug;
import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Master;
import com.telnevan.daisy.core.Test_Cases;

import io.appium.java_client.AppiumDriver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.OutputType;
import org.testng.ITestResult;
import org.testng.Reporter;
import org.testng.TestListenerAdapter;

public class ScreenshotListener extends TestListenerAdapter {
	public PageSnapshot screenshot;
	public static File destFile;
	public static String dest;

	// This method will execute only when the test is failed
	public void onTestFailure(ITestResult result) {
		String scriptFileName = Executor.getFilename();
		Calendar cal = Calendar.getInstance();
		// The pattern uses only underscores between fields, so the time stamp puts no colons into
		// the file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

		String methodName = result.getName();
		// This cast sits outside the try blocks, so a test class that does not extend Test_Cases
		// throws here instead of being logged.
		Test_Cases objectTestCases = (Test_Cases) result.getInstance();
		objectTestCases.getExecutorRef();

		if (result.getStatus() == ITestResult.FAILURE) {
			try {
				String fileName = Configurations.getInstance().getAttribute("reportdir") + File.separator
						+ "Failure_ScreenShots";
				Path path = Paths.get(fileName);
				if (!Files.exists(path)) {
					// createDirectory makes only the last folder level. reportdir must already
					// exist, or the IOException is logged and no screenshot is taken.
					Files.createDirectory(path);
				}
				String reportDirectory = new File(Configurations.getInstance().getAttribute("reportdir"))
						+ "/testlog/images";
				if (reportDirectory.contains(" ")) {
					reportDirectory = reportDirectory.replace(" ", "%20");
				}
				try {

					if (scriptFileName != null) {
						// If the config property is unset, string concatenation makes the prefix
						// the text "null".
						scriptFileName = System.getProperty("config") + " " + scriptFileName;
						path = Paths.get(fileName, File.separator, scriptFileName + " - " + Test_Cases.getDate());
						if (!Files.exists(path)) {
							Files.createDirectory(path);
						}
						dest = fileName + File.separator
								+ scriptFileName + " - " + Test_Cases.getDate() + File.separator + methodName + " - "
								+ sdf.format(cal.getTime()) + ".png";
					} else {
						dest = fileName + File.separator + methodName + " - "
								+ sdf.format(cal.getTime()) + ".png";
					}
					destFile = new File((dest));
					// Any platform other than Mobile, ignoring case, takes the Shutterbug branch.
					// A null executionPlatform throws here, and the inner catch logs it.
					if (!Master.executionPlatform.equalsIgnoreCase("Mobile")) {
						PageSnapshot screenshot = Shutterbug.shootPage(BrowserConfig.gDriver, Capture.FULL, true);
						ImageIO.write(screenshot.getImage(), "PNG", destFile);
					} else if (Master.executionPlatform.equalsIgnoreCase("Mobile")) {
						Logs.getLog().startLog().warn("executionPlatform is Mobile ");
						File scrFile = (File) ((AppiumDriver) BrowserConfig.gDriver).getScreenshotAs(OutputType.FILE);
						FileUtils.copyFile(scrFile, new File(dest));
					}
					// The entry is a 100 by 100 HTML thumbnail linking to the saved image. It is
					// written only when the capture succeeded, because any exception jumps to the
					// inner catch first.
					Reporter.log(
							"<a href='" + dest + "'> <img src='" + dest + "' height='100' width='100'/> </a>");

				} catch (Exception e) {
					Logs.getLog().startLog().warn("Underlying exception: " + e.getCause());
					Logs.getLog().startLog().warn("Exception " + e.getMessage());
				}

			} catch (IOException e) {
				Logs.getLog().startLog().warn("Underlying exception: " + e.getCause());
				Logs.getLog().startLog().warn(e.getStackTrace());
			} catch (ClassCastException cce) {
				Logs.getLog().startLog().warn(cce.getStackTrace());
			} catch (NullPointerException  e ){
				Logs.getLog().startLog().warn("Received NullPointerException in ScreenshotListner");
			}

		}

	}

	/**
	 * Asks the test instance for its executor reference only when the result is in the STARTED
	 * state. The returned value is discarded.
	 */
	public void onTestStart(ITestResult result) {
		Test_Cases objTestCases;
		if (result.getStatus() == ITestResult.STARTED) {

			objTestCases = (Test_Cases) result.getInstance();
			objTestCases.getExecutorRef();
		}

	}

}
