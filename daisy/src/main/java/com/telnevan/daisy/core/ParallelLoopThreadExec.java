/*
 * Runs one data row of a script in a separate JVM: run() starts "mvn test" in parallel mode with
 * the script, data file, row index and script index as system properties, then copies the child's
 * standard output line by line to a per-row log file and the console before waiting for the
 * process to end. Any I/O or interrupt error is logged and rethrown unchecked so the task's Future
 * fails.
 */
package com.telnevan.daisy.core;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Excel;
import com.telnevan.daisy.base.Logs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ParallelLoopThreadExec implements Runnable {
	Excel excel;
	private String scriptFilename;
	private String paralleldata;
	private int parallelIndex;
	private int scriptIndex;

	public ParallelLoopThreadExec(String scriptFilename, String paralleldata, int parallelIndex, int scriptIndex) {
		this.scriptFilename = scriptFilename;
		this.paralleldata = paralleldata;
		this.parallelIndex = parallelIndex;
		this.scriptIndex = scriptIndex;
	}

	@SuppressWarnings("resource")
	public void run() {
		long threadId = Thread.currentThread().getId();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String currentTime = dateFormat.format(new Date());
		Logs.getLog().startLog().info("Master, executing loop in new Thread: File = " + scriptFilename);

		excel = new Excel(scriptFilename);
		try {
			String configKey = Configurations.getInstance().getAttribute("config");
			String mode = Configurations.getInstance().getAttribute("mode");
			System.out.println("CONFIG==" + configKey);
			String masterFile = System.getProperty("masterFile");
			System.out.println("Master file name: " + masterFile);
			Process exec;
			// On Windows the command goes through cmd /c as one string, so file names are wrapped
			// by quoteForCmd; elsewhere the array form passes each argument to mvn unchanged.
			if (System.getProperty("os.name").toLowerCase().contains("win")) {
				// file names are quoted so that cmd reads them as plain arguments
				exec = Runtime.getRuntime().exec("cmd /c mvn test -Dproperty.file.path=\"./Config/DaisyConfig.properties\" -Dconfig="+configKey+" -Dmode=parallel "
								+ "-DmasterFile=" + masterFile + " -Dparallelscript=" + quoteForCmd(scriptFilename)
								+ " -Dparalleldata=" + quoteForCmd(paralleldata) + " -DparallelIndex=" + parallelIndex+" -DscriptIndex="+scriptIndex);
			} else {
				// arguments are passed directly, without a shell, so file names are not interpreted
				String[] cmd = { "mvn", "test", "-Dproperty.file.path=./Config/DaisyConfig.properties",
						"-Dconfig=" + configKey, "-Dmode=parallel", "-DmasterFile=" + masterFile,
						"-Dparallelscript=" + scriptFilename, "-Dparalleldata=" + paralleldata,
						"-DparallelIndex=" + parallelIndex, "-DscriptIndex=" + scriptIndex };
				exec = Runtime.getRuntime().exec(cmd);
			}
			Logs.getLog().startLog().info("Else is executing "+configKey);
			Logs.getLog().startLog().info("MODE "+mode);

			BufferedReader reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
			// The per-second timestamp and the thread id keep log files of the same script and row
			// apart across runs and threads.
			File file = new File(
					"logs/" + Configurations.getInstance().getAttribute("config") + " " + scriptFilename
					+ " - DataRow" + parallelIndex + " - "+currentTime+" - "+threadId+".log");
			// Creates the logs folder when it is absent, since FileWriter does not.
			file.getParentFile().mkdirs();
			FileWriter fileWriter = new FileWriter(file);
			String line;
			// Output shows rows one-based while the file name keeps the zero-based index: index 0
			// prints "[Data Row: 1]" into a file named with "DataRow0".
			int data_row_number = parallelIndex + 1;
			while ((line = reader.readLine()) != null) {
				fileWriter.write(Thread.currentThread()+" [Data Row: " + data_row_number + "] " + line + "\n");
				System.out.println("[Data Row: " + data_row_number + "] " + line);
			}
			fileWriter.close();
			reader = null;
			// Waiting starts only once the output stream has ended, after every line has been
			// copied.
			exec.waitFor();
		} catch (IOException | InterruptedException e) {
			// The error is logged and fails the task, so its Future reports it.
			Logs.getLog().startLog().warn("Data row " + parallelIndex + " of " + scriptFilename + " failed", e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A null name becomes the text "null", the same text Master treats as no data file. Names with
	 * a double quote or percent sign are refused with IOException, as cmd reads those characters
	 * specially; others are wrapped in quotes, so "my data.xlsx" stays one argument.
	 */
	private static String quoteForCmd(String value) throws IOException {
		String text = String.valueOf(value);
		if (text.indexOf('"') >= 0 || text.indexOf('%') >= 0) {
			throw new IOException("Unsupported character in file name: " + text);
		}
		return "\"" + text + "\"";
	}
}
