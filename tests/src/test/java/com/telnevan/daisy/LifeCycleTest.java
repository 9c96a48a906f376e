/*
 * Packs the recording extension into a jar under extensions/ and runs a three-sheet workbook whose
 * middle sheet fails. It then walks the run through its TestNG end phases by hand. A local
 * GreenMail SMTP server receives the report mail. The static CommandHandler.CALLS list must end up
 * holding every hook call in order, and the single mail must carry a zip whose first entry is the
 * report file.
 */
package com.telnevan.daisy;

import static com.telnevan.daisy.Daisy.SCRIPT_HEADER;
import static com.telnevan.daisy.Daisy.row;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Test_Cases;
import com.telnevan.daisy.ext.recording.CommandHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.testng.annotations.Test;

/**
 * The extensions' life-cycle hooks, and the e-mailed report, in a run of three sheets.
 */
public class LifeCycleTest {

	/**
	 * Puts the recording extension, built among the test classes, into a jar of its own.
	 */
	private static File recordingJar() throws Exception {
		File jar = new File("extensions/zz-recording.jar");
		// Converting the code source location through a URI gives the directory CommandHandler was
		// loaded from; resolving a package path inside it only works when that location is a
		// directory.
		Path classes = Paths.get(CommandHandler.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// Copies each file of the package directory flat under the same package path, so the
			// anonymous LifeCycleHandler class goes in alongside CommandHandler.
			for (File f : classes.resolve("com/telnevan/daisy/ext/recording").toFile().listFiles()) {
				out.putNextEntry(new ZipEntry("com/telnevan/daisy/ext/recording/" + f.getName()));
				out.write(Files.readAllBytes(f.toPath()));
				out.closeEntry();
			}
		}
		return jar;
	}

	/**
	 * Drives the run as TestNG does: the test method, logFail (@AfterMethod), quit (@AfterTest),
	 * then endOfExecution (@AfterSuite).
	 */
	@Test
	public void eachSheetGetsItsOwnHookTheRunEndsInOrderAndASoftFailureIsMailed() throws Exception {
		// Port 0 lets the server take a free port, which is read back below for email_portnumber.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		smtp.setUser("daisy@localhost", "daisy@localhost", "secret");
		File jar = recordingJar();
		// CALLS is static, so entries left by an earlier run in the same JVM are dropped before
		// this one is recorded.
		CommandHandler.CALLS.clear();
		Test_Cases testCases = new Test_Cases();
		try {
			Daisy.configure("htmlunit");
			// The password setting takes the encrypted form, made with KeywordsTest's helper.
			String[][] email = { { "email_sendemail", "true" }, { "email_hostname", "127.0.0.1" },
					{ "email_portnumber", String.valueOf(smtp.getSmtp().getPort()) },
					{ "email_username", "daisy@localhost" }, { "email_password", KeywordsTest.encrypt("secret") },
					{ "email_rcpt", "team@localhost" } };
			for (String[] setting : email)
				Configurations.ATTR.put(setting[0], setting[1]);
			// No extension takes the Second sheet's Teleport type, so that sheet fails while First
			// and Third pass.
			Daisy.workbook("Scripts/Three.xlsx", "First", SCRIPT_HEADER, row("Say", "PrintInReport", "one"), "Second",
					SCRIPT_HEADER, row("Jump", "Teleport", "x"), "Third", SCRIPT_HEADER, row("Say", "PrintInReport", "three"));
			testCases.Execute_Configuration("Three.xlsx", "yes", "no", "", "Web", "");
			assertFalse(Executor.bTcExecutionStatus);
			testCases.logFail(Daisy.failedResult(testCases, null));
			// quit is not public, so it is reached by reflection; this keeps the call order TestNG
			// would use.
			Method quit = Configurations.class.getDeclaredMethod("quit");
			quit.setAccessible(true);
			quit.invoke(testCases);
			testCases.endOfExecution();
		} finally {
			jar.delete();
			// Mail sending is switched off again so other tests sharing Configurations.ATTR send
			// none.
			Configurations.ATTR.put("email_sendemail", "false");
		}
		// onInitMaster appears once for all three sheets. Each sheet adds its start, then its
		// outcome twice: once with the sheet name and once without.
		assertEquals(CommandHandler.CALLS, Arrays.asList("onInitMaster", "onTestCaseStart First",
				"onTestCaseSuccess First", "onTestCaseSuccess", "onTestCaseStart Second", "onTestCaseError Second",
				"onTestCaseError", "onTestCaseStart Third", "onTestCaseSuccess Third", "onTestCaseSuccess",
				"beforeSendEmail", "afterSendEmail", "onCompleteRun", "cleanup", "onTerminate"));

		MimeMessage[] mails = smtp.getReceivedMessages();
		smtp.stop();
		assertEquals(mails.length, 1);
		assertTrue(mails[0].getSubject().startsWith("Daisy report || Environment: QA"));
		Multipart parts = (Multipart) mails[0].getContent();
		// The second body part holds a zip of the report.
		try (ZipInputStream zip = new ZipInputStream(parts.getBodyPart(1).getInputStream())) {
			assertEquals(zip.getNextEntry().getName(), new File(Report.getReportPath()).getName());
		}
	}
}
