/*
 * Runs a master workbook on one thread: each row of each sheet gives a script file, taken relative
 * to the master's folder, and its execute flag, and all rows go through one reused Master so the
 * browser stays open until the end.
 */
package com.telnevan.daisy.core;

import com.telnevan.daisy.base.Excel;
import com.telnevan.daisy.base.Logs;

import java.net.MalformedURLException;
import java.util.List;

public class ParallelTestExecutor implements Runnable {
	Excel excel;
	private String masterFilename;
	private String executeMaster;

	public ParallelTestExecutor(String filename, String execute) {
		this.masterFilename = filename;
		this.executeMaster = execute;
	}

	public void run() {

		Logs.getLog().startLog().info(
				"Master, executing new Thread: File = " + this.masterFilename + ", execute=" + this.executeMaster);

		if (executeMaster != null && executeMaster.equalsIgnoreCase("yes")) {
			excel = new Excel(masterFilename);

			// Only a backslash marks the folder, so "C:\suite\master.xlsx" gives "C:\suite\" and a
			// name without one gives "".
			int masterFileIndex = masterFilename.lastIndexOf('\\');
			String folder = "";
			if (masterFileIndex != -1)
				folder = masterFilename.substring(0, masterFileIndex + 1);

			List<String> sheets = excel.getSheetNames();

			Master master = null;
			for (String sheet : sheets) {
				String[][] masterData = excel.getExcelData(sheet);
				if (masterData == null)
					continue;
				for (String[] dataRow : masterData) {
					if (master == null)
						master = new Master(folder + dataRow[0], dataRow[1]);
					else {
						master.setFilename(folder + dataRow[0]);
						master.setExecute(dataRow[1]);
					}
					// Checked errors from a row are logged and the next row runs; Master's
					// SkipException for a row not marked "yes" is unchecked and is not caught
					// here.
					try {
						master.execute();
					} catch (MalformedURLException | ClassNotFoundException | NoSuchMethodException | SecurityException
							| InstantiationException | IllegalAccessException | CustomException e) {
						Logs.getLog().startLog().warn(e.getMessage(), e);
					}

				}
			}
			if (master != null) {
				System.out.println("Closing Browser");
				Logs.getLog().startLog().info("Closing Browser");
				master.closeBrowser();
			}
		}
	}

}
