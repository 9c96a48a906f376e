/*
 * Runs scripts in a headed Chrome against pages/desktop.html and checks what the desktop keywords
 * leave behind: screenshots, AVI recordings, a file chosen in a native dialog, a downloaded file
 * and a failure screenshot. onThePage configures Chrome and puts an Open URL row first; run then
 * writes the script, runs it, closes the browser and returns the report text. File counts taken
 * before a run are compared with counts after it, so files left in Screenshot/ and ScriptVideos/
 * by earlier runs do not matter.
 */
package com.telnevan.daisy;

import static com.telnevan.daisy.Daisy.row;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Master;
import com.telnevan.daisy.core.Test_Cases;
import com.telnevan.daisy.core.browser.BrowserConfig;
import com.telnevan.daisy.core.browser.ScreenshotListener;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import org.openqa.selenium.By;
import org.testng.SkipException;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The keywords that act on the desktop or leave evidence files, in a headed Chromium on the X
 * display that .ci/run starts (Xvfb).
 */
public class DesktopTest {

	/**
	 * The class is skipped rather than failed when no X server is set, because Robot and a headed
	 * Chrome both need one.
	 */
	@BeforeClass
	public void display() {
		if (System.getenv("DISPLAY") == null)
			throw new SkipException("no X display: start Xvfb and set DISPLAY");
	}

	private static String[][] onThePage(String[]... rows) {
		Daisy.configure("chrome");
		// The options are joined by semicolons. They are put into ATTR after configure so the run
		// that follows sees them.
		Configurations.ATTR.put("browser_options", "--no-sandbox;--disable-gpu;--disable-dev-shm-usage;--no-first-run;"
				+ "--disable-background-networking;--disable-component-update;--disable-sync");
		// The array has one extra slot, so the Open row comes first and the caller's rows follow
		// in their order.
		String[][] all = new String[rows.length + 1][];
		all[0] = row("Open", "URL", Daisy.page("desktop.html"));
		System.arraycopy(rows, 0, all, 1, rows.length);
		return all;
	}

	private static String run(String name, String[]... rows) throws Exception {
		Daisy.run(Daisy.script(name, onThePage(rows))).closeBrowser();
		return Daisy.read(Report.getReportPath());
	}

	private static File[] files(String folder, String suffix) {
		File[] found = new File(folder).listFiles((dir, name) -> name.endsWith(suffix));
		// listFiles returns null for a folder that does not exist yet. It is mapped to an empty
		// array, so a first run counts 0.
		return found == null ? new File[0] : found;
	}

	@Test
	public void screenshotsRecordingAndKeys() throws Exception {
		// These counts are taken before the run, so the checks below need only new files, not a
		// clean folder.
		int shots = files("Screenshot", ".jpg").length;
		int videos = files("ScriptVideos", ".avi").length;
		String report = run("Evidence.xlsx", row("Record", "StartScreenRecording"),
				row("Zoom", "SendKey", "zoom;150%"), 
				row("Keys", "SendKey", "TAB", "", ""), row("Shot", "CaptureScreenShot", "page"),
				row("Print", "SendKey", "PRINTSCREEN"), row("Pause", "WaitToLoad", "1500"),
				row("Record", "StopScreenRecording"));
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(report.contains("Successfully taken ScreenShot"));
		assertTrue(report.contains("Sendkey to setup browser zoom level 150%"));
		// The evidence folder name joins QA, the script name and Test_Cases.getDate(). The report
		// must name the first file in it.
		File[] pageShots = new File("Report/ScreenShots/QA Evidence.xlsx - " + Test_Cases.getDate()).listFiles();
		assertTrue(pageShots.length > 0 && report.contains(pageShots[0].getName()));
		assertTrue(files("Screenshot", ".jpg").length > shots);
		File[] recorded = files("ScriptVideos", ".avi");
		assertTrue(recorded.length > videos);
		for (File video : recorded)
			assertTrue(video.length() > 0);
	}

	@Test
	public void uploadChoosesTheFileInTheNativeDialogAndAMissingFileLeavesNoKeyHeld() throws Exception {
		File chosen = Files.createTempFile("daisy-upload", ".txt").toFile();
		String missing = chosen.getPath() + ".missing";
		// The last Upload row names a file that does not exist, so the run must throw. The message
		// is checked only after the browser is closed.
		Throwable failure = expectThrows(Throwable.class, () -> Daisy.run(Daisy.script("Upload.xlsx",
				onThePage(row("Open dialog", "Button", "", "id", "file"), row("Dialog", "Upload", chosen.getPath()),
						row("Chosen", "Verify", chosen.getName() + ";HardAssert", "id", "chosen"),
						row("Missing", "Upload", missing)))));
		// A real x key press is sent after the failed run. The page logs its key events in the
		// keys element, so the log must end with an Escape press and release followed by x. This
		// shows that nothing pressed during the failed Upload is still held down.
		Robot later = new Robot();
		later.keyPress(KeyEvent.VK_X);
		later.keyRelease(KeyEvent.VK_X);
		// The pause gives the page time to log the key events before they are read.
		Thread.sleep(500);
		// The key log is read before closeBrowser, from the browser the failed run left open.
		String keys = BrowserConfig.gDriver.findElement(By.id("keys")).getText();
		Configurations.getInstance().master.closeBrowser();
		assertEquals(failure.getMessage(), missing + " File Not Found");
		assertTrue(keys.endsWith("keydown:Escape keyup:Escape keydown:x keyup:x"), keys);
	}

	@Test
	public void setUploadFileNameFillsTheInput() throws Exception {
		File chosen = Files.createTempFile("daisy-upload", ".txt").toFile();
		// The first row aims at the heading, which is not a file input. The status is still true
		// afterwards, so that row must not fail the run.
		run("Named.xlsx", row("Heading", "SetUploadFileName", chosen.getPath(), "xpath", "//h1"),
				row("File", "SetUploadFileName", chosen.getPath(), "id", "file"),
				row("Chosen", "Verify", chosen.getName() + ";HardAssert", "id", "chosen"));
		assertTrue(Executor.bTcExecutionStatus);
	}

	@Test
	public void download() throws Exception {
		// Download looks in the user's Downloads folder. The file is deleted first so that an
		// older copy cannot pass the check.
		File downloaded = new File(System.getProperty("user.home"), "Downloads/daisy-download.txt");
		downloaded.delete();
		String report = run("Download.xlsx", row("Save", "Link", "", "id", "save"), row("Wait", "WaitToLoad", "2000"),
				row("Check", "Download", "daisy-download.txt"));
		assertTrue(report.contains(downloaded.getPath() + " is present"));
		downloaded.delete();
	}

	@Test
	public void aFailedTestLeavesAScreenshot() throws Exception {
		Daisy.configure("chrome");
		// The script has only an Open row, so the browser is still on the page when the listener
		// takes its screenshot.
		Master master = Daisy.run(Daisy.script("Fails.xlsx", row("Open", "URL", Daisy.page("desktop.html"))));
		Test_Cases testCases = new Test_Cases();
		// A failed result with a null throwable stands for a failure without an exception. The
		// listener must still write destFile under Failure_ScreenShots.
		new ScreenshotListener().onTestFailure(Daisy.failedResult(testCases, null));
		master.closeBrowser();
		assertTrue(ScreenshotListener.destFile.getPath().startsWith("Report" + File.separator + "Failure_ScreenShots"));
		assertTrue(ScreenshotListener.destFile.length() > 0);
	}
}
