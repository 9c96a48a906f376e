package com.telnevan.daisy;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.Master;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.ITestResult;

/**
 * Starts runs the way Test_Cases does once the licence check has passed: Configurations reads the
 * working folder (a copy of run/), then a Master runs a script through ExtLoader and the
 * extension jars.
 */
public class Daisy {

	public static final String[] SCRIPT_HEADER = { "TestCase", "Step", "Field", "Type", "Data", "LocatorType",
			"LocatorValue" };

	/**
	 * Reads the configuration of the working folder and opens browsers of the given kind.
	 */
	public static Configurations configure(String browser) {
		Configurations configurations = Configurations.getInstance();
		configurations.initialize();
		Configurations.ATTR.put("browser", browser);
		Configurations.ATTR.put("url", page("example.html"));
		Executor.bTcExecutionStatus = true;
		return configurations;
	}

	/**
	 * @return the file: address of a page of the working folder's pages/
	 */
	public static String page(String name) {
		return new File("pages", name).getAbsoluteFile().toURI().toString();
	}

	/**
	 * Runs every sheet of a script, as a master row "script, yes" with no data file does.
	 */
	public static Master run(String script) throws Exception {
		Master master = new Master(script, "yes");
		master.setDataFileforParallel("");
		Configurations.getInstance().master = master;
		master.execute();
		return master;
	}

	/**
	 * Writes a workbook: each sheet is a name followed by its rows, the header first.
	 */
	public static String workbook(String path, Object... sheets) throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			XSSFSheet sheet = null;
			int r = 0;
			for (Object item : sheets) {
				if (item instanceof String) {
					sheet = wb.createSheet((String) item);
					r = 0;
					continue;
				}
				XSSFRow row = sheet.createRow(r++);
				String[] cells = (String[]) item;
				for (int c = 0; c < cells.length; c++)
					if (cells[c] != null && !cells[c].isEmpty())
						row.createCell(c).setCellValue(cells[c]);
			}
			Files.createDirectories(Paths.get(path).toAbsolutePath().getParent());
			try (OutputStream out = new FileOutputStream(path)) {
				wb.write(out);
			}
		}
		return path;
	}

	/**
	 * A script row: Field, Type, Data, LocatorType, LocatorValue, after the test case and step.
	 */
	public static String[] row(String... cells) {
		String[] row = new String[7];
		row[0] = "TC";
		row[1] = "1";
		System.arraycopy(cells, 0, row, 2, cells.length);
		return row;
	}

	/**
	 * A script of one sheet "Steps" in Scripts/, of the given rows.
	 */
	public static String script(String name, String[]... rows) throws Exception {
		Object[] sheet = new Object[rows.length + 2];
		sheet[0] = "Steps";
		sheet[1] = SCRIPT_HEADER;
		for (int i = 0; i < rows.length; i++)
			sheet[i + 2] = rows[i];
		workbook("Scripts/" + name, sheet);
		return name;
	}

	public static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	/**
	 * The result TestNG hands to the listeners and logFail for a failed Execute_Configuration of
	 * the given Test_Cases: thrown, or null for a failure without an exception.
	 */
	public static ITestResult failedResult(Object testCases, Throwable thrown) {
		return (ITestResult) Proxy.newProxyInstance(Daisy.class.getClassLoader(), new Class[] { ITestResult.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getStatus":
						return ITestResult.FAILURE;
					case "isSuccess":
						return false;
					case "getThrowable":
						return thrown;
					case "getName":
						return "Execute_Configuration";
					case "getInstance":
						return testCases;
					default:
						return null;
					}
				});
	}
}
