/*
 * Runs whole scripts through Daisy.run on HtmlUnit, then checks the execution flag and the report
 * text. The example workbook passes and stores a variable, while a script with a type no extension
 * takes fails.
 */
package com.telnevan.daisy;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Master;

import org.testng.annotations.Test;

/**
 * A run as the start makes it, behind the licence check.
 */
public class RunTest {

	@Test
	public void exampleScriptRunsThroughTheExtensionsAndWritesItsReport() throws Exception {
		Daisy.configure("htmlunit");
		Master master = Daisy.run("Example.xlsx");
		// Closing before the assertions means a failing check still leaves no browser open.
		master.closeBrowser();

		assertTrue(Executor.bTcExecutionStatus);
		String report = Daisy.read(Report.getReportPath());
		assertTrue(report.contains("Example.xlsx - Example"));
		assertTrue(report.contains("Successfully Validated Heading"));
		assertTrue(report.contains("Stored value in variable Name : site and data :Daisy example"));
		// the example's last step, the sysfunction CheckHeading of lib/System_Commands.xml, verifies it again
		assertTrue(report.indexOf("Successfully Validated Heading") < report.lastIndexOf("Successfully Validated Heading"));
	}

	@Test
	public void aTypeThatNoExtensionTakesFailsTheStep() throws Exception {
		Daisy.configure("htmlunit");
		// The Open step runs normally first; only the Teleport row must fail.
		Master master = Daisy.run(Daisy.script("Unknown.xlsx", Daisy.row("Open", "URL", "${url}"),
				Daisy.row("Jump", "Teleport", "anywhere")));
		master.closeBrowser();

		assertFalse(Executor.bTcExecutionStatus);
		assertTrue(Daisy.read(Report.getReportPath()).contains("No extension handles the type Teleport"));
	}
}
