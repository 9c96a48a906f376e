/*
 * Runs each group of keywords as its own one-sheet script and checks Executor.bTcExecutionStatus
 * and strings in the report. run configures the browser, runs the script, closes it and returns
 * the report text. encrypt drives Encryptor through swapped System.in and System.out. Its output
 * is used both for the decryption check and as the AUTHENTICATION_CODE that GetAuthenticationCode
 * reads. Shared settings that a script changes, such as TIMEOUT, are put back in finally.
 */
package com.telnevan.daisy;

import static com.telnevan.daisy.Daisy.row;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Encryptor;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.Executor;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.jboss.aerogear.security.otp.Totp;
import org.testng.annotations.Test;

/**
 * The keywords of the system, fileio and debug extensions, each group run as a script.
 */
public class KeywordsTest {

	/**
	 * Each call configures the browser afresh, so the status flag and report path belong to this
	 * script only.
	 */
	private static String run(String browser, String name, String[]... rows) throws Exception {
		Daisy.configure(browser);
		Daisy.run(Daisy.script(name, rows)).closeBrowser();
		return Daisy.read(Report.getReportPath());
	}

	private static String[] open() {
		return row("Open", "URL", "${url}");
	}

	@Test
	public void variablesAndStrings() throws Exception {
		// Annabel is typed into the name input and read back by SetVariable, GetTempVar and
		// SubString.
		String report = run("htmlunit", "Strings.xlsx", open(), row("Lit", "SetVar", "${Var.lit}", "", "hello"),
				row("Copy", "SetVar", "${Var.copy}", "", "${Var.lit}"),
				row("Conf", "SetVar", "${Var.proj}", "", "$config{project.name}"),
				row("Name", "Textbox", "Annabel", "id", "name"),
				row("Typed", "SetVariable", "${Var.typed}", "id", "name"),
				row("Temp", "GetTempVar", "", "id", "name"), row("Show", "PrintInReport", "temp ${Var.TempVar}"),
				row("Sub", "SubString", "0;4", "id", "name"), row("Show", "PrintInReport", "sub ${TempVar}"),
				row("Rand", "RandomText", "6;true;false"), row("Show", "PrintInReport", "rand ${TempVar}"),
				row("Len", "StringLen", "hello", "id", "result"), row("Show", "PrintInReport", "len ${TempVar}"),
				row("Eval", "eVal", "6*7"), row("Show", "PrintInReport", "eval ${TempVar}"),
				row("Gen", "GenRandom", "4", "", "NUM"), row("Show", "PrintInReport", "gen ${Random}"),
				row("Regex", "RunRegex", "a1b22c333", "", "\\d+"),
				row("Show", "PrintInReport", "regex ${Var.RegExResult[1]}"),
				row("Split", "SplitStringSave", "a/b/c,/,2,part"), row("Show", "PrintInReport", "split ${Var.part}"),
				row("Get", "GetVar", "${Var.copy} ${Var.proj} ${Var.typed}"),
				row("Price", "Textbox", "$5.00", "id", "name"), row("Temp", "GetTempVar", "", "id", "name"),
				row("Show", "PrintInReport", "price ${TempVar}"));
		assertTrue(Executor.bTcExecutionStatus);
		// Worked values: SubString 0;4 of Annabel gives Anna. StringLen of hello gives 5. eVal 6*7
		// gives 42. RunRegex \d+ on a1b22c333 finds 1, 22 and 333, and index 1 is 22.
		// SplitStringSave takes piece 2 of a/b/c, which is b. GetVar joins hello, the project name
		// and Annabel. The text $5.00 must come through unchanged.
		for (String expected : new String[] { "price $5.00", "temp Annabel", "sub Anna", "len 5", "eval 42", "regex 22", "split b",
				"Value for variable is hello Daisy example Annabel" })
			assertTrue(report.contains(expected), expected);
		// Both patterns end in a word boundary, so exactly six letters and exactly four digits
		// must follow the label.
		assertTrue(report.matches("(?s).*rand [A-Za-z]{6}\\b.*"));
		assertTrue(report.matches("(?s).*gen [0-9]{4}\\b.*"));
	}

	@Test
	public void dates() throws Exception {
		String report = run("htmlunit", "Dates.xlsx", open(), row("Format", "SetDateFormat", "yyyy-MM-dd"),
				row("Start", "Textbox", "2024-01-31", "id", "name"), row("Start", "StoreCurrentDateInFormat", "", "id", "name"),
				row("Plus", "Days", "1"), row("Plus", "Months", "1"), row("Plus", "Years", "1"), row("End", "EndDate"),
				row("Show", "PrintInReport", "end ${Var.endDate}"),
				row("Serial", "ChangeDateAndStore", "45000", "id", "colour"), row("End", "EndDate"),
				row("Show", "PrintInReport", "serial end ${Var.endDate}"));
		assertTrue(Executor.bTcExecutionStatus);
		// Traced from 2024-01-31: one day gives 2024-02-01, one month gives 2024-03-01, and one
		// year gives 2025-03-01.
		assertTrue(report.contains("end 2025-03-01"));
		assertTrue(report.contains("serial end 2024-04-16"));
	}

	@Test
	public void browserAndFlow() throws Exception {
		// The page is served over http from a free port, so GetURL and GetDomainName report a real
		// host, 127.0.0.1.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = Files.readAllBytes(Paths.get("pages", "example.html"));
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/example.html";
		String report;
		try {
			report = run("chrome", "Browser.xlsx", row("Open", "URL", url), row("Url", "GetURL"),
					row("Domain", "GetDomainName"), row("Reload", "RefreshBrowser"), row("Tab", "OpenNewTab", url),
					row("Tab", "SwitchToNewWindow"), row("Tab", "CloseNewWindow"), row("Back", "SwitchToDefaultWindow"),
					row("Heading", "Verify", "Welcome to Daisy;HardAssert", "xpath", "//h1"),
					row("Window", "OpenNewWindow", "second"), row("Wait", "GlobalTimeout", "5"),
					row("Machine", "GetMachineName"));
		} finally {
			server.stop(0);
			// GlobalTimeout changes the shared TIMEOUT. It is reset here so later tests keep the
			// default.
			Configurations.TIMEOUT = Configurations.Default_TIMEOUT;
		}
		assertTrue(Executor.bTcExecutionStatus);
		assertTrue(report.contains(url));
		assertTrue(report.contains("127.0.0.1"));
		assertTrue(report.contains(java.net.InetAddress.getLocalHost().getHostName()));
	}

	@Test(timeOut = 120000)
	public void runCmdAndRunJava() throws Exception {
		// The script writes 100000 lines to stderr. The test timeout turns a run that stops on
		// that output into a failure.
		Files.write(Paths.get("Data/noisy.sh"), "seq 100000 >&2\n".getBytes());
		String report = run("htmlunit", "Commands.xlsx", open(), row("Wait", "RunCmd", "echo hello-daisy"),
				row("Wait", "RunCmd", "seq 100000"), row("Noisy", "RunCmd", "sh Data/noisy.sh"),
				row("Java", "RunJava", Greeter.class.getName() + ":greet", "xpath", "//h1"),
				row("Show", "PrintInReport", "${Var.greeting}"));
		assertTrue(report.contains("hello-daisy"));
		// The report must reach the last line of seq's output, 100000, after a <br>.
		assertTrue(report.contains("<br>100000"));
		assertTrue(report.contains("Hi from Welcome to Daisy"));
	}

	@Test
	public void aStepThatCannotDoItsWorkFailsTheRun() throws Exception {
		// Each step must fail: a command that does not exist, an unfinished expression, piece 5 of
		// a two-piece split, a date read from heading text in yyyy-MM-dd format, and a sysfunction
		// row.
		String[][] steps = { row("Missing", "RunCmd", "no-such-command-daisy"), row("Eval", "eVal", "6*"),
				row("Split", "SplitStringSave", "a/b,/,5,part"),
				row("Date", "StoreCurrentDateInFormat", "", "xpath", "//h1"),
				row("CheckHeading", "sysfunction", "\"\";\"Welcome to Daisy\"") };
		for (String[] step : steps) {
			run("htmlunit", "Fails.xlsx", open(), row("Format", "SetDateFormat", "yyyy-MM-dd"), step);
			// Each step runs in its own script, so a false status comes from that step alone. Its
			// Type is the message when the check fails.
			assertFalse(Executor.bTcExecutionStatus, step[3]);
		}
	}

	/**
	 * Runs the Encryptor tool as a user does, typing the secret and then the value it printed.
	 */
	static String encrypt(String secret) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// The input is the secret followed by an empty line. The printed text after the
			// marker, up to the next newline, is returned.
			System.setIn(new ByteArrayInputStream((secret + "\n\n").getBytes()));
			System.setOut(new PrintStream(printed));
			Encryptor.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text = printed.toString();
		int start = text.indexOf("Encrypted Password is: ") + "Encrypted Password is: ".length();
		return text.substring(start, text.indexOf('\n', start)).trim();
	}

	@Test
	public void encryptorOutputDecryptsBack() throws Exception {
		String encrypted = encrypt("s3cret");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		InputStream in = System.in;
		try {
			// This time the typed input is another value and then the encrypted text. The output
			// must show the original secret.
			System.setIn(new ByteArrayInputStream(("other\n" + encrypted + "\n").getBytes()));
			System.setOut(new PrintStream(printed));
			Encryptor.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Password after decryption is:s3cret"));
	}

	@Test
	public void readPdfAndAuthenticationCode() throws Exception {
		File pdf = new File("Data/letter.pdf").getAbsoluteFile();
		try (PDDocument document = new PDDocument()) {
			PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 12);
				content.newLineAtOffset(50, 700);
				content.showText("Invoice 4711 paid");
				content.endText();
			}
			document.save(pdf);
		}
		String secret = "JBFHX9CSUMMI2IFV";
		Daisy.configure("htmlunit");
		Configurations.AUTHENTICATION_CODE = encrypt(secret);
		// A code is taken before and after the run, because the time step may roll over while the
		// script runs. Either code is accepted.
		String before = new Totp(secret).now();
		Daisy.run(Daisy.script("Pdf.xlsx", row("Pdf", "ReadPDF", pdf.getPath()),
				row("Show", "PrintInReport", "pdf ${Var.pdfData}"), row("Code", "GetAuthenticationCode", "code"),
				row("Show", "PrintInReport", "code ${Var.code}"))).closeBrowser();
		String after = new Totp(secret).now();
		String report = Daisy.read(Report.getReportPath());
		assertTrue(report.contains("pdf Invoice 4711 paid"));
		assertTrue(report.contains("code " + before) || report.contains("code " + after));
	}

	@Test
	public void fileKeys() throws Exception {
		File folder = Files.createTempDirectory("daisy").toFile();
		File gone = new File(folder, "gone.txt");
		Files.write(gone.toPath(), "x".getBytes());
		new File("Scripts/ProgramData").mkdirs();
		// The store file is deleted so that the two ReadKey Iterate rows return exactly Ann and
		// then Bob.
		new File("Scripts/ProgramData/store.dat").delete();
		String report = run("htmlunit", "Files.xlsx", open(), row("Write", "WriteKey", "store.user", "", "Ann"),
				row("Append", "WriteKey", "store.user;append", "", "Bob"),
				row("Next", "ReadKey", "store.user;Iterate"), row("Show", "PrintInReport", "first ${Var.user}"),
				row("Next", "ReadKey", "store.user;Iterate"), row("Show", "PrintInReport", "second ${Var.user}"),
				row("Write", "WriteKey", "store.site", "", "Daisy"), row("Read", "ReadKey", "store.site"),
				row("Show", "PrintInReport", "site ${Var.site}"),
				row("Remove", "WriteKey", "store.site;removekey", "", "x"),
				row("Delete", "DeleteFile", "gone.txt", "", folder.getPath() + "/"));
		assertTrue(report.contains("first Ann"));
		assertTrue(report.contains("second Bob"));
		assertTrue(report.contains("site Daisy"));
		// The removekey row must leave no site key in the store file.
		assertFalse(Daisy.read("Scripts/ProgramData/store.dat").contains("site"));
		assertFalse(gone.exists());
	}

	@Test
	public void verification() throws Exception {
		// The SoftAssert row fails without stopping the run, so the status ends false while the
		// earlier rows are still reported as validated.
		String report = run("htmlunit", "Verify.xlsx", open(),
				row("Heading", "Verify", "Welcome to Daisy;HardAssert", "xpath", "//h1"),
				row("Empty", "Verify", "IfNull", "id", "result"), row("Full", "Verify", "IfNotNull", "xpath", "//h1"),
				row("Same", "VerifyCompare", "abc", "", "abc"), row("Sorted", "VerifySort", "abc", "", "abc"),
				row("Pattern", "VerifyRegEx", "^Welcome to \\w+$", "xpath", "//h1"),
				row("Soft", "Verify", "Goodbye;SoftAssert", "xpath", "//h1"));
		assertFalse(Executor.bTcExecutionStatus);
		assertTrue(report.contains("Successfully Validated Empty"));
		assertTrue(report.contains("Successfully Validated Full"));
		assertTrue(report.contains("Successfully Validated Sorted"));
		assertTrue(report.contains("Successfully Validated Pattern"));
		assertTrue(report.contains("Failed in Validation Soft"));

		Daisy.configure("htmlunit");
		try {
			// A VerifyRegEx that does not match must throw AssertionError. The
			// IllegalStateException is not caught here, so a run that passes fails the test.
			Daisy.run(Daisy.script("Regex.xlsx", open(), row("Pattern", "VerifyRegEx", "^\\d+$", "xpath", "//h1")));
			throw new IllegalStateException("a regex that does not match must fail the test");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage().contains("does not match ^\\d+$"));
		}
	}
}
