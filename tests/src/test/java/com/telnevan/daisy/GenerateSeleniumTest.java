/*
 * Records a form-filling script with GenerateSelenium and checks the Java source, testng.xml and
 * properties written under SeleniumExtractedCode. It then compiles every generated source with the
 * system compiler against the test class path. A second script that fails after recording has
 * started must throw CustomException. Two hand-written part files are added before the conversion
 * to check how convertTextToJavaFiles joins parts and what a second call does.
 */
package com.telnevan.daisy;

import static com.telnevan.daisy.Daisy.row;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.core.CustomException;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Test_Cases;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.testng.annotations.Test;

/**
 * GenerateSelenium: the steps after it are written out as a Selenium/TestNG project, which
 * compiles.
 */
public class GenerateSeleniumTest {

	@Test
	public void theRecordedScriptBecomesAProjectThatCompiles() throws Exception {
		Configurations configurations = Daisy.configure("htmlunit");
		// The class name is built from scriptIndex and the script name with the dot turned into an
		// underscore. It is read before the run.
		String name = "Script" + Test_Cases.scriptIndex + "_Recorded_xlsx";
		Daisy.run(Daisy.script("Recorded.xlsx", row("Record", "GenerateSelenium"), row("Open", "URL", "${url}"),
				row("Name", "Textbox", "Ann", "id", "name"), row("Colour", "List", "Green", "id", "colour"),
				row("Agree", "Checkbox", "check", "id", "agree"), row("Send", "Button", "", "id", "send"),
				row("Result", "Verify", "Ann likes Green and agrees;HardAssert", "id", "result"))).closeBrowser();
		assertTrue(Executor.bTcExecutionStatus);
		// The empty Textbox data makes this run throw, and the browser it leaves open is closed
		// through configurations.master.
		expectThrows(CustomException.class, () -> Daisy.run(Daisy.script("Unfinished.xlsx",
				row("Record", "GenerateSelenium"), row("Open", "URL", "${url}"), row("Name", "Textbox", "", "id", "name"))));
		configurations.master.closeBrowser();
		// the parts of a script are joined by their number, and a second merge replaces the first
		for (int part : new int[] { 2, 10 })
			Files.write(Paths.get(Configurations.SELENIUM_EXTRPATH, "tempExtractedCode", "Script9_Parts_xlsx_" + part + ".txt"),
					("// part " + part).getBytes());
		configurations.convertTextToJavaFiles();
		configurations.convertTextToJavaFiles();

		File project = new File("SeleniumExtractedCode");
		File gen = new File(project, "src/main/java/com/persistent/daisy/gen");
		String script = Daisy.read(new File(gen, name + ".java").getPath());
		assertTrue(script.contains("driver.get(\"" + Daisy.page("example.html") + "\");"));
		assertTrue(script.contains("driver.findElement(By.id(\"name\")).sendKeys(ResourceManager.getValue(\"" + name + "_0:variable"));
		assertTrue(script.contains("new Select(driver.findElement(By.id(\"colour\"))).selectByVisibleText("));
		assertTrue(script.contains("actions.moveToElement(driver.findElement(By.id(\"send\"))).click().build().perform();"));
		assertTrue(Daisy.read("SeleniumExtractedCode/testng.xml").contains("com.persistent.daisy.gen." + name));
		assertTrue(Daisy.read("SeleniumExtractedCode/config/HardcodedValues.properties").contains("=Ann"));
		String parts = Daisy.read(new File(gen, "Script9_Parts_xlsx.java").getPath());
		// The (?s) pattern requires the text of part 2 to come before the text of part 10, each on
		// its own line.
		assertTrue(parts.matches("(?s).*// part 2\n.*// part 10\n.*"), parts);

		List<String> args = new ArrayList<String>();
		// -proc:none turns off annotation processing. The classes go to target-generated, away
		// from the test classes.
		args.add("-proc:none");
		args.add("-d");
		args.add(new File("target-generated").getPath());
		args.add("-cp");
		args.add(System.getProperty("java.class.path"));
		for (File source : gen.listFiles())
			args.add(source.getPath());
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// JavaCompiler.run returns 0 only when every source compiled.
		assertEquals(javac.run(null, null, null, args.toArray(new String[0])), 0);
	}
}
