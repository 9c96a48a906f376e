package com.telnevan.daisy.base;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;
import com.relevantcodes.extentreports.NetworkMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The HTML report of a run: one file for the run (consolidated) or one per script (separate),
 * under report_dir.
 */
public class Report {

	private static Report report = null;
	private static String reportPath = null;
	private ExtentReports extent = null;
	private ExtentTest test = null;
	private boolean testEnded = false;
	/**
	 * Set by logFail. Callers read it through getFailFlag and reset it themselves.
	 */
	public boolean reportFailFlag = false;

	private Report() {
	}

	public static Report getReport() {
		if (report == null)
			report = new Report();
		return report;
	}

	/**
	 * @return the HTML file of the current report
	 */
	public static String getReportPath() {
		return reportPath;
	}

	/**
	 * Starts a report file under report_dir, named by the environment and the time, and in a
	 * parallel worker by its script index and data row, so that no two workers of one run share it.
	 */
	private void start(String timePattern) {
		String dir = Configurations.getInstance().getAttribute("reportdir");
		new File(dir).mkdirs();
		String dataRow = System.getProperty("parallelIndex");
		reportPath = dir + File.separator + "Report_" + System.getProperty("config") + "_"
				+ new SimpleDateFormat(timePattern).format(new Date())
				+ (dataRow == null ? "" : "_Script" + System.getProperty("scriptIndex") + "_DataRow" + dataRow)
				+ ".html";
		extent = new ExtentReports(reportPath, true, NetworkMode.OFFLINE);
		test = null;
	}

	/**
	 * Starts the consolidated report of the run.
	 */
	public void startReport() {
		start("yyyy_MM_dd_HH_mm_ss");
	}

	/**
	 * Starts the separate report of one script.
	 */
	public void startSingleReport() {
		start("yyyy_MM_dd_HH_mm_ss_SSS");
	}

	public void logTestName(String name) {
		test = extent.startTest(name);
		testEnded = false;
	}

	public ExtentTest getLog() {
		return test;
	}

	public boolean getFailFlag() {
		return reportFailFlag;
	}

	public void logPass(String message) {
		test.log(LogStatus.PASS, message);
	}

	public void logFail(String message) {
		reportFailFlag = true;
		test.log(LogStatus.FAIL, message);
	}

	public void logInfo(String message) {
		test.log(LogStatus.INFO, message);
	}

	public void logSkip(String message) {
		test.log(LogStatus.SKIP, message);
	}

	/**
	 * Ends the current test, once, and writes the report file.
	 */
	public void closeReport() {
		if (extent == null)
			return;
		if (test != null && !testEnded) {
			extent.endTest(test);
			testEnded = true;
		}
		extent.flush();
	}

	public void closeSingleReport() {
		closeReport();
	}
}
