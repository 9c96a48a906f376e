/*
 * Runs groups of UI keywords as small scripts on the ui.html test page and checks the execution
 * flag and report lines. Each script starts with a generated step that opens the page. Rows hold
 * step name, type, data, locator kind and locator. Verify data puts ;HardAssert or ;SoftAssert
 * after the expected text, and some keywords take ;-separated locators with @-separated data.
 */
package com.telnevan.daisy;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.Executor;

import org.testng.annotations.Test;

/**
 * The keywords of daisy-ext-uielement, each group run as a script on pages/ui.html.
 */
public class UiKeywordsTest {

	private static String[] step(String... cells) {
		return Daisy.row(cells);
	}

	/**
	 * Builds the script with the open-page row first and the given steps after it, runs it on the
	 * given browser, closes the browser and returns the report text.
	 */
	private static String run(String browser, String name, String[]... steps) throws Exception {
		Daisy.configure(browser);
		String[][] all = new String[steps.length + 1][];
		all[0] = step("Open", "URL", Daisy.page("ui.html"));
		System.arraycopy(steps, 0, all, 1, steps.length);
		Daisy.run(Daisy.script(name, all)).closeBrowser();
		return Daisy.read(Report.getReportPath());
	}

	@Test
	public void framesAlertsAndWindows() throws Exception {
		// Runs on Chrome, switching into and back out of a frame, two alerts and a second window.
		// The last Verify, on the first window, shows the switch back worked.
		String report = run("chrome", "Frames.xlsx", step("Frame", "SwitchToFrame", "", "id", "inner"),
				step("Framed", "Verify", "Inside the frame;HardAssert", "id", "framed"),
				step("Back", "SwitchToDefault", "", "", ""),
				step("Heading", "Verify", "Outside;HardAssert", "xpath", "//h1"),
				step("Alert", "Button", "", "id", "alert"), step("Ok", "AcceptAlert", "", "", ""),
				step("Confirm", "Button", "", "id", "confirm"), step("Cancel", "DismissAlert", "", "", ""),
				step("Answer", "Verify", "dismissed;HardAssert", "id", "answer"),
				step("Open", "Link", "", "id", "open"), step("Pause", "WaitToLoad", "1000", "", ""),
				step("New", "SwitchToNewWindow", "", "", ""),
				step("Other", "Verify", "Other window;HardAssert", "xpath", "//h1"),
				step("Old", "SwitchToDefaultWindow", "", "", ""),
				step("Again", "Verify", "Outside;HardAssert", "xpath", "//h1"));
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(report.contains("Switched to the default window"));
	}

	@Test
	public void radiosLabelsAndAListValueThatIsNotThere() throws Exception {
		// The list holds no Purple, so the run fails, though the radio and label steps before it
		// are still reported.
		String report = run("htmlunit", "Inputs.xlsx", step("Large", "Radio", "check", "id", "large"),
				step("City", "Textbox", "Paris", "label_name", "City"),
				step("Colour", "List", "Purple", "id", "colour"));
		assertTrue(report.contains("Checked Large"));
		assertTrue(report.contains("Entered Paris in City"));
		assertFalse(Executor.bTcExecutionStatus);
		assertTrue(report.contains("Value Purple not found in list Colour"));
	}

	@Test
	public void waitsAndSkipIfElementMissing() throws Exception {
		// SkipIfElementMissing with 1 skips the next line when the element is absent. The Ghost
		// check skips the Verify of "never", while the Present check finds the element that Show
		// made visible, so the soft Verify still runs.
		String report = run("htmlunit", "Waits.xlsx", step("Show", "Button", "", "id", "show"),
				step("Late", "WaitForElementVisible", "5", "id", "late"),
				step("Hide", "Button", "", "id", "hide"),
				step("Soon", "WaitForElementToDisappear", "", "id", "soon"),
				step("Pause", "WaitToLoad", "100", "", ""),
				step("Ghost", "SkipIfElementMissing", "1", "id", "ghost"),
				step("Skipped", "Verify", "never;HardAssert", "xpath", "//h1"),
				step("Present", "SkipIfElementMissing", "1", "id", "late"),
				step("Heading", "Verify", "Outside;SoftAssert", "xpath", "//h1"));
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(report.contains("Late is visible"));
		assertTrue(report.contains("Soon has disappeared"));
		assertTrue(report.contains("Ghost is missing, skipping 1 lines"));
		assertTrue(report.contains("Successfully Validated Heading"));
	}

	@Test
	public void performanceIsCheckedAgainstItsLimits() throws Exception {
		String report = run("chrome", "Performance.xlsx", step("Timing", "Performance", Daisy.page("ui.html"), "", ""));
		assertTrue(report.contains("Page load time : "));
		assertFalse(report.contains("expected:"));
	}

	@Test
	public void tableHelpers() throws Exception {
		// Locator cells hold several ;-separated XPaths, some starting with .// and so relative to
		// an earlier match; data cells hold @-separated values.
		String report = run("htmlunit", "Tables.xlsx",
				step("Entry", "SelectEntry", "Beta", "xpath", "//table[@id='entries'];.//input"),
				step("Devices", "ProvideVerifoneDevices", "2@T1@T2@L2", "xpath",
						"//input[@id='count'];//button[@id='create'];//table[@id='devices'];.//input;.//input"),
				step("Network", "AddNetworkParameters", "net1@a@b@c@d", "xpath",
						"//button[@id='add'];//input[@id='p1'];//input[@id='p2'];//input[@id='p3'];//input[@id='p4'];"
								+ "//input[@id='p5'];//button[@id='apply'];//table[@id='network'];.//input"));
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(report.contains("Entry selected: Beta"));
		assertTrue(report.contains("Provided devices 2@T1@T2@L2"));
		assertTrue(report.contains("Entry selected: net1"));
	}
}
