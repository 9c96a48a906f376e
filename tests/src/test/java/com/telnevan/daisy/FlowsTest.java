/*
 * Drives Master, Executor, Test_Cases, ParallelLoopTestExecutor and DaisyClean directly, and
 * checks the report, Executor.bTcExecutionStatus and the files each flow leaves. data() writes the
 * shared data workbooks and the DataRun and Actions scripts before the tests run. Each test then
 * calls Daisy.configure again, because runs share static state such as the status flag,
 * Configurations' fields and the report path. Tests that edit files under Config/ put the original
 * text back in finally, and system properties set for parallel workers are cleared the same way.
 */
package com.telnevan.daisy;

import static com.telnevan.daisy.Daisy.SCRIPT_HEADER;
import static com.telnevan.daisy.Daisy.row;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.expectThrows;
import static org.testng.Assert.assertTrue;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.DaisyClean;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.CustomException;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Master;
import com.telnevan.daisy.core.ParallelLoopTestExecutor;
import com.telnevan.daisy.core.Test_Cases;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Future;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The flows that Master, Executor and Test_Cases run themselves.
 */
public class FlowsTest {

	@BeforeClass
	public void data() throws Exception {
		// Each People row has a Name and a City. DataRun prints Name by header and City by column
		// index 1, so the first data row gives "Ann from Paris row 0".
		Daisy.workbook("Data/People.xlsx", "People", new String[] { "Name", "City" },
				new String[] { "Ann", "Paris" }, new String[] { "Bob", "Rome" }, new String[] { "Cid", "Oslo" });
		Daisy.workbook("Data/Inner.xlsx", "Pets", new String[] { "Pet" }, new String[] { "Cat" },
				new String[] { "Dog" });
		Daisy.workbook("Data/Loop.xlsx", "Names", new String[] { "Name" }, new String[] { "Ann" },
				new String[] { "Bob" });
		// There are 13 slots: the sheet name, the header and eleven items N1 to N11. Eleven items
		// take forEachElement past ten.
		Object[] items = new Object[13];
		items[0] = "Items";
		items[1] = new String[] { "Name" };
		for (int i = 1; i <= 11; i++)
			items[i + 1] = new String[] { "N" + i };
		Daisy.workbook("Data/Items.xlsx", items);
		Daisy.script("DataRun.xlsx", row("Who", "PrintInReport", "${Name} from ${1} row ${Var.MasterDataFileRow}"));
		// Actions.xlsx has three sheets. Outer prints a name and loops over Inner.xlsx with sheet
		// Inner of this same file. Inner prints each pet. Broken holds a Verify with no data,
		// which fails.
		Daisy.workbook("Scripts/Actions.xlsx", "Outer", SCRIPT_HEADER, row("Who", "PrintInReport", "Outer ${Name}"),
				row("Pets", "ForLoop", "Inner.xlsx", "Inner", "Actions.xlsx"), "Inner", SCRIPT_HEADER,
				row("Pet", "PrintInReport", "Inner ${Pet}"), "Broken", SCRIPT_HEADER, row("Nothing", "Verify", ""));
	}

	private static String report() throws Exception {
		return Daisy.read(Report.getReportPath());
	}

	@Test
	public void aTwoColumnMasterRowIsPaddedAndItsFailedRowRerun() throws Exception {
		Daisy.configure("htmlunit");
		// The master sheet has only the Script and Execute columns. getFailedScripts must pad its
		// rows to six cells.
		Daisy.workbook("Scripts/Rerun.xlsx", "Master", new String[] { "Script", "Execute" },
				new String[] { "Ok.xlsx", "yes" }, new String[] { "DataRun.xlsx", "yes" });
		Daisy.script("Ok.xlsx", row("Who", "PrintInReport", "ok ran"));
		System.setProperty("masterFile", "Rerun.xlsx");
		Configurations.AUTO_TRIGGER = "true";
		// Index 3 selects only the DataRun.xlsx row, as the length and content checks below
		// confirm.
		Configurations.failedIndex = new ArrayList<Integer>(Arrays.asList(3));
		Test_Cases.flag = 0;
		Test_Cases testCases = new Test_Cases();
		try {
			String[][] rows = testCases.getFailedScripts();
			assertEquals(rows.length, 1);
			// The padding cells are "No", null, "Web" and null, in that order, after the two cells
			// of the sheet.
			assertEquals(rows[0], new String[] { "DataRun.xlsx", "yes", "No", null, "Web", null });
			testCases.FailedTests(rows[0][0], rows[0][1], rows[0][2], rows[0][3], rows[0][4], rows[0][5]);
		} finally {
			Configurations.AUTO_TRIGGER = "false";
			testCases.master.closeBrowser();
		}
		assertTrue(report().contains("DataRun.xlsx - Steps"));
		// Only the failed row is rerun, so Ok.xlsx never prints "ok ran".
		assertFalse(report().contains("ok ran"));
	}

	@Test
	public void aDataFileRunsTheScriptOncePerRow() throws Exception {
		Daisy.configure("htmlunit");
		Master master = new Master("DataRun.xlsx", "yes");
		// With a data file, execute runs DataRun once per data row. MasterDataFileRow counts from
		// 0.
		master.setDataFileforParallel("People.xlsx");
		master.execute();
		master.closeBrowser();
		assertTrue(report().contains("Ann from Paris row 0"));
		assertTrue(report().contains("Bob from Rome row 1"));
	}

	@Test
	public void aLabelTakesItsColumnValueInsideTheLocatorThatNamesIt() throws Exception {
		Daisy.configure("htmlunit");
		Daisy.workbook("Data/Fields.xlsx", "Fields", new String[] { "Field" }, new String[] { "name" });
		String labels = "Config/Labels.xml";
		String original = Daisy.read(labels);
		// The label's locator contains ${Field}. With the data value "name" it becomes
		// //input[@id='name'], and the Verify then reads the label right after that input, which
		// must say Colour.
		Files.write(Paths.get(labels), original.replace("</Example>",
				"<Label key=\"Field\">xpath(//input[@id='${Field}'])</Label></Example>").getBytes());
		Master master = new Master(Daisy.script("Labels.xlsx", row("Open", "URL", "${url}"), row("Next", "Verify",
				"Colour;HardAssert", "xpath", "${Label:Example.Field}/following-sibling::label[1]")), "yes");
		master.setDataFileforParallel("Fields.xlsx");
		try {
			master.execute();
		} finally {
			// The labels file is restored and the browser closed even when execute throws.
			Files.write(Paths.get(labels), original.getBytes());
			master.closeBrowser();
		}
		assertTrue(Executor.bTcExecutionStatus);
	}

	/**
	 * The timeout turns a hang into a test failure.
	 */
	@Test(timeOut = 60000)
	public void aLinkOnAPlatformThatIsNeitherWebNorMobileFailsInsteadOfHanging() throws Exception {
		Daisy.configure("htmlunit");
		String script = Daisy.script("Links.xlsx", row("Open", "URL", "${url}"), row("Send", "Link", "", "id", "send"));
		Test_Cases testCases = new Test_Cases();
		try {
			// The first call, with a plain "Web" cell, must pass.
			testCases.Execute_Configuration(script, "yes", "no", null, "Web", "");
			assertTrue(Executor.bTcExecutionStatus);
			// the next master row reuses this executor, and its platform cell has a trailing space
			expectThrows(AssertionError.class, () -> testCases.Execute_Configuration(script, "yes", "no", null, "Web ", ""));
		} finally {
			testCases.master.closeBrowser();
		}
	}

	@Test
	public void includeRunsEachNamedSheetOfItsFileWithParameters() throws Exception {
		Daisy.configure("htmlunit");
		Daisy.workbook("Scripts/Part.xlsx", "A", SCRIPT_HEADER, row("Default", "RequiresParam", "\"who=Bob\""),
				row("Say", "PrintInReport", "${who} in A"), "B", SCRIPT_HEADER, row("Say", "PrintInReport", "${who} in B"));
		// The first include passes who=Ann to sheets A and B. The second passes nothing, so A's
		// RequiresParam default, who=Bob, applies.
		Daisy.run(Daisy.script("Include.xlsx", row("Part", "include", "Part.xlsx", "A;B", "\"who=Ann\""),
				row("Part", "include", "Part.xlsx", "A", ""))).closeBrowser();
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(report().contains("Ann in A"));
		assertTrue(report().contains("Ann in B"));
		assertTrue(report().contains("Bob in A"));
	}

	@Test
	public void forLoopRunsARowOfItsDataAndANestedLoopRunsItsOwnSheets() throws Exception {
		Daisy.configure("htmlunit");
		// The ";row=1" runs only the second data row, Bob, so Outer never prints Ann. The ForLoop
		// nested in Outer still runs every row of Inner.xlsx, Cat and Dog.
		Daisy.run(Daisy.script("Loops.xlsx", row("Loop", "ForLoop", "Loop.xlsx;row=1", "Outer", "Actions.xlsx")))
				.closeBrowser();
		assertTrue(Executor.bTcExecutionStatus);
		String report = report();
		assertFalse(report.contains("Outer Ann"));
		assertTrue(report.contains("Outer Bob"));
		assertTrue(report.contains("Inner Cat") && report.contains("Inner Dog"));
	}

	@Test
	public void aFailingForLoopRowIsReportedWithAScreenshotOrStopsTheRunWithTrue() throws Exception {
		Daisy.configure("chrome");
		// Chrome is used so the failing loop row can leave a screenshot. The Verify of Broken
		// fails and is reported, the run goes on to "after loop", and the status ends false.
		Master master = Daisy.run(Daisy.script("Broken.xlsx", row("Open", "URL", "${url}"),
				row("Loop", "ForLoop", "Loop.xlsx", "Broken", "Actions.xlsx"), row("After", "PrintInReport", "after loop")));
		master.closeBrowser();
		assertFalse(Executor.bTcExecutionStatus);
		assertTrue(report().contains("Error in for loop: Verify Data is missing"));
		assertTrue(report().contains("after loop"));
		File shots = new File("Report/Failure_ScreenShots/QA Broken.xlsx - " + Test_Cases.getDate());
		assertTrue(shots.list((dir, name) -> name.startsWith("ForLoop_Screenshot")).length > 0);

		Daisy.configure("htmlunit");
		// A trailing ",true" after the data file makes the same loop failure throw CustomException
		// instead of carrying on.
		Master stopped = new Master(Daisy.script("Stops.xlsx", row("Loop", "ForLoop", "Loop.xlsx,true", "Broken",
				"Actions.xlsx"), row("After", "PrintInReport", "after loop")), "yes");
		stopped.setDataFileforParallel("");
		CustomException thrown = expectThrows(CustomException.class, stopped::execute);
		stopped.closeBrowser();
		// The parent folder is created and the old file removed, so the compared text is exactly
		// what logFail writes.
		Files.createDirectories(Configurations.failedScriptsFile.getParentFile().toPath());
		Configurations.failedScriptsFile.delete();
		// The failed result has no Test_Cases instance, only the thrown exception. logFail still
		// reports the script and records "Stops.xlsx>Fail:".
		new Test_Cases().logFail(Daisy.failedResult(null, thrown));
		assertTrue(report().contains("Failure in Stops.xlsx"));
		assertEquals(Daisy.read(Configurations.failedScriptsFile.getPath()), "Stops.xlsx>Fail:");
	}

	@Test
	public void forEachElementStepsThroughTenAndMoreElements() throws Exception {
		Daisy.configure("htmlunit");
		// For each list item the script clicks it and prints column 0 of the current data row. The
		// report must contain N11, the eleventh row, so the loop went past ten elements.
		Daisy.run(Daisy.script("Each.xlsx", row("Open", "URL", Daisy.page("flows.html")),
				row("Items", "forEachElement", "Items.xlsx", "xpath", "//ul[@id='items']/li"),
				row("Item", "Link", "", "xpath", "${CurrentElement}"),
				row("Name", "PrintInReport", "$CurrentDataRow{0}"), row("Next", "nextElement"),
				row("Clicks", "Verify", "6;HardAssert", "id", "clicks"))).closeBrowser();
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(report().contains("N11"));
	}

	@Test
	public void skipLinesCheckIfRecordExistAndTempUrl() throws Exception {
		Daisy.configure("htmlunit");
		String never = "never;HardAssert";
		// Each "never" Verify would fail its HardAssert if it ran, so a true status shows that
		// every row after a skip was passed over. The skips are SkipLines with 1,
		// CheckIfRecordExist, BreakPoint, and -1 in the second sheet. GetURL stores TempURL, which
		// VerifyCompare then checks under both of its names.
		Daisy.workbook("Scripts/Skips.xlsx", "Steps", SCRIPT_HEADER, row("Open", "URL", Daisy.page("flows.html")),
				row("Skip", "SkipLines", "", "", "1"), row("Skipped", "Verify", never, "xpath", "//h1"),
				row("Record", "CheckIfRecordExist", "Rec;1"), row("Skipped", "Verify", never, "xpath", "//h1"),
				row("Url", "GetURL"), row("Url", "VerifyCompare", "${TempURL}", "", "${Var.TempURL}"),
				row("Stop", "SkipLines", "BreakPoint"), row("Skipped", "Verify", never, "xpath", "//h1"),
				"Rest", SCRIPT_HEADER, row("End", "SkipLines", "", "", "-1"),
				row("Skipped", "Verify", never, "xpath", "//h1"));
		Daisy.run("Skips.xlsx").closeBrowser();
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(report().contains("Successfully Validated Url"));
	}

	@Test
	public void parallelWorkersRunTheirOwnDataRowsIntoReportsOfTheirOwnAndTheSpawnerLogsEachWorker() throws Exception {
		// These are the system property names each worker's Test_Cases reads.
		String[] keys = { "mode", "parallelscript", "paralleldata", "parallelIndex", "scriptIndex" };
		// Each worker's properties, its sheets and the person it prints. The last two run data row 0
		// of two scripts, started in one second.
		String[][] workers = { { "parallel", "DataRun.xlsx", "People.xlsx", "1", "1", "", "Bob from Rome" },
				{ "parallel", "DataRun.xlsx", "People.xlsx", "2", "1", "", "Cid from Oslo" },
				{ "parallel", "Actions.xlsx", "Inner.xlsx", "0", "2", "Inner", "Inner Cat" },
				{ "parallel", "DataRun.xlsx", "People.xlsx", "0", "1", "", "Ann from Paris" } };
		String[] reports = new String[workers.length];
		for (int row = 0; row < workers.length; row++) {
			// Before the third worker, the thread sleeps to the next whole second, so the last two
			// workers start within one second. For example, at 12.300 s it sleeps 700 ms.
			if (row == 2)
				Thread.sleep(1000 - System.currentTimeMillis() % 1000);
			for (int i = 0; i < keys.length; i++)
				System.setProperty(keys[i], workers[row][i]);
			// scriptIndex is static, so it is set for each worker before that worker's Test_Cases
			// is made.
			Test_Cases.scriptIndex = Integer.parseInt(workers[row][4]);
			Test_Cases worker = new Test_Cases();
			try {
				Daisy.configure("htmlunit");
				worker.Execute_Configuration(workers[row][1], "yes", "yes", workers[row][2], "Web", workers[row][5]);
			} finally {
				// The properties are cleared even when a worker fails, so later tests do not run
				// in parallel mode.
				for (String key : keys)
					System.clearProperty(key);
				worker.master.closeBrowser();
			}
			reports[row] = Report.getReportPath();
		}
		// The 16 checks show that each report holds its own worker's person and no other worker's,
		// including the two that started in the same second.
		for (int row = 0; row < workers.length; row++)
			for (int other = 0; other < workers.length; other++)
				assertEquals(Daisy.read(reports[row]).contains(workers[other][6]), row == other);

		// Logs left by earlier runs are removed so that the count below is only this spawn's.
		File logs = new File("logs");
		for (File f : logs.listFiles((dir, name) -> name.contains("DataRun.xlsx - DataRow")))
			f.delete();
		logs.delete();
		for (Future<?> spawned : new ParallelLoopTestExecutor("DataRun.xlsx", "yes", "People.xlsx", 2).initiateExecution())
			spawned.get();
		// People has three data rows, and the spawner must leave one log per row: three.
		assertEquals(logs.list((dir, name) -> name.startsWith("QA DataRun.xlsx - DataRow")).length, 3);
	}

	@Test
	public void theBrowserGoesThroughTheConfiguredProxy() throws Exception {
		// Port 0 takes a free port. The handler answers every request with a heading that names
		// the requested host, so seeing "Proxied daisy.example" proves the browser went through
		// this server.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			byte[] page = ("<html><body><h1>Proxied " + exchange.getRequestURI().getHost() + "</h1></body></html>")
					.getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		proxy.start();
		String config = "Config/DaisyConfig.properties";
		String original = Daisy.read(config);
		try {
			// The proxy properties are appended to the existing configuration, with the server's
			// actual port.
			Files.write(Paths.get(config), (original + "\nuse.proxy=true\nproxy.host.name=127.0.0.1\nproxy.port.no="
					+ proxy.getAddress().getPort() + "\n").getBytes());
			Daisy.configure("chrome");
			Daisy.run(Daisy.script("Proxy.xlsx", row("Open", "URL", "http://daisy.example/"),
					row("Heading", "Verify", "Proxied daisy.example;HardAssert", "xpath", "//h1"))).closeBrowser();
		} finally {
			Files.write(Paths.get(config), original.getBytes());
			proxy.stop(0);
		}
		assertTrue(Executor.bTcExecutionStatus);
	}

	@Test
	public void daisyCleanDeletesOnlyFilesOlderThanTheGivenDays() throws Exception {
		Files.createDirectories(Paths.get("logs"));
		File old = new File("logs/old.log");
		File recent = new File("logs/recent.log");
		Files.write(old.toPath(), "old".getBytes());
		Files.write(recent.toPath(), "recent".getBytes());
		// The old file is dated ten days back, past the five-day limit. The recent file is dated
		// today.
		Files.setLastModifiedTime(old.toPath(), FileTime.fromMillis(System.currentTimeMillis() - 10L * 86400000L));
		DaisyClean.CleanupFolders(5, "QA");
		assertFalse(old.exists());
		assertTrue(recent.exists());
		// An environment name that is not known must throw IllegalStateException rather than
		// delete anything.
		expectThrows(IllegalStateException.class, () -> DaisyClean.CleanupFolders(5, "NoSuchEnvironment"));
	}
}
