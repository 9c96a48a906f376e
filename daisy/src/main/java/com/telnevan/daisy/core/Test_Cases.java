/*
 * Feeds rows from a master Excel workbook to TestNG and hands each row to the shared master object
 * to run a script, either inline, as the one assigned row of a parallel child run, or by launching
 * a ParallelLoopTestExecutor. getData supplies the normal rows and Execute_Configuration consumes
 * them; getFailedScripts and FailedTests repeat this for the rows Excel returns as failed, with
 * FailedTests ordered later by priority. The static scriptIndex counts processed rows from 1, is
 * bumped after each one even on exception, and is reset to 1 before the rerun, so it tracks the
 * current row's position. Static fields such as arr, executeForReports and the cached date are
 * shared across the whole run.
 */
package com.telnevan.daisy.core;

import com.telnevan.daisy.base.ClientData;
import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Excel;
import com.telnevan.daisy.base.Logs;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Future;

import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

/**
 * This class is the extension of Configuration class and Master is acting as a
 * Test Source
 *
 */
public class Test_Cases extends Configurations {
	/**
	 * The same array the latest data provider returned, so it reflects the padding done in place;
	 * getMasterScriptName exposes it.
	 */
	public static String[][] arr;
	public static String executeForReports;
	/**
	 * Executor from the most recent master.execute call; stays null until some row actually runs.
	 */
	private Executor execRef = null;
	private static String date;
	public static String strScriptNameCaptureDOM = "";
	/**
	 * 1-based position of the row being processed, compared with the scriptIndex system property
	 * in parallel child mode.
	 */
	public static int scriptIndex = 1;
	public static String strParallelModeInfo = "";
	/**
	 * A value of 1 stops getFailedScripts from rerunning failed rows.
	 */
	public static int flag = 0;

	public Executor getExecutorRef() {
		return execRef;
	}

	/**
	 * This is entry point to TestNG
	 * <p>
	 * This method is entry point for TestNG.
	 * <p>
	 * DataProvider is loaded in this function
	 */

	@Test(dataProvider = "data")
	public void Execute_Configuration(String testdata1, String executionFlag, String executeForReports, String data3,
			String platform, String sheetNames) throws MalformedURLException, ClassNotFoundException,
			NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, CustomException {
		// "Invalid" is the marker row getData returns when the license check fails; such a row
		// does nothing and does not advance scriptIndex.
		if (!testdata1.equalsIgnoreCase("Invalid")) {
			try {
				String mode = System.getProperty("mode");
				Master.executionPlatform = platform;

				// A set mode property without "$" selects child mode, whose script, data file and
				// indexes arrive as system properties; parseInt throws NumberFormatException if
				// parallelIndex or scriptIndex is absent or not numeric.
				if (mode != null && !mode.contains("$")) {
					Test_Cases.executeForReports = executeForReports;

					String parallelscript = System.getProperty("parallelscript");
					String paralleldata = System.getProperty("paralleldata");
					int paralleldataindex = Integer.parseInt(System.getProperty("parallelIndex"));
					// This local shadows the static field, so the comparison below pits the
					// requested row position against the running count; for example, scriptIndex=3
					// runs only the third row.
					int scriptIndex = Integer.parseInt(System.getProperty("scriptIndex"));

					if (scriptIndex == Test_Cases.scriptIndex) {

						// The first row to run creates master; later rows reuse it and only swap
						// file name, execute flag and sheet list. Sheet names are
						// semicolon-separated, so "Login;Cart" becomes two names, while null or
						// empty clears the list.
						if (master == null) {
							if (sheetNames != null) {

								if (sheetNames.isEmpty()) {
									master = new Master(parallelscript, "yes");
								} else
									master = new Master(parallelscript, "yes", sheetNames.split(";"));
							} else
								master = new Master(parallelscript, "yes");
						} else {
							if (sheetNames != null) {

								if (sheetNames.isEmpty()) {
									master.setFilename(parallelscript);
									master.setExecute("yes");
									master.sheet_names = null;
								} else {
									master.setFilename(parallelscript);
									master.setExecute("yes");
									master.setSheetNames(sheetNames.split(";"));
								}
							} else {
								master.setFilename(parallelscript);
								master.setExecute("yes");
								master.sheet_names = null;
							}
						}

						// In child mode the row's own file is ignored: parallelscript runs against
						// paralleldata at the given index, with execute forced to yes.
						master.setIsParallel(true);
						master.setDataFileforParallel(paralleldata);
						master.setIndexForParallelData(paralleldataindex);

						execRef = master.execute();

					} else {
						// Rows that are not this child's target only mark master as not to
						// execute; no script runs for them.
						if (master != null) {
							master.setFilename(testdata1);
							master.setExecute("no");
						}
					}
				} else {
					Test_Cases.executeForReports = executeForReports;

					// When both the report column and the execution flag are yes, the row is
					// handed to a ParallelLoopTestExecutor built from its data file, and the
					// returned futures are collected in configFutures rather than waited on here.
					if (executeForReports != null && executeForReports.equalsIgnoreCase("yes")
							&& executionFlag.equalsIgnoreCase("yes")) {
						Logs.getLog().startLog().info("Parallel mode activated");
						strParallelModeInfo = "ParallelModeActivated";
						System.setProperty("strParalleModeInfo", "ParallelModeActivated");
						// Without a data file nothing is launched for the row, though parallel
						// mode is still flagged.
						if (data3 != null) {
							ParallelLoopTestExecutor loopTask = new ParallelLoopTestExecutor(testdata1, executionFlag,
									data3, scriptIndex);
							List<Future<?>> futures = loopTask.initiateExecution();
							configFutures.addAll(futures);
						}
						if (master != null) {
							master.setFilename(testdata1);
							master.setExecute("no");
						}
					} else {
						System.setProperty("scriptfilename", ".log");
						// In the inline path executeForReports is overwritten with the execution
						// flag, so getexecuteForReports then returns that flag instead of the
						// report column.
						Test_Cases.executeForReports = executionFlag;
						if (master == null) {
							if (sheetNames != null) {

								if (sheetNames.isEmpty()) {
									master = new Master(testdata1, executionFlag);
								} else {
									String sheet_names[] = sheetNames.split(";");
									master = new Master(testdata1, executionFlag, sheet_names);
								}
							} else
								master = new Master(testdata1, executionFlag);
						} else {
							if (sheetNames != null) {

								if (sheetNames.isEmpty()) {
									master.setFilename(testdata1);
									master.setExecute(executionFlag);
									master.sheet_names = null;
								} else {
									master.setFilename(testdata1);
									master.setExecute(executionFlag);
									master.setSheetNames(sheetNames.split(";"));
								}
							} else {
								master.setFilename(testdata1);
								master.setExecute(executionFlag);
								master.sheet_names = null;
							}

						}

						// data3 is null for rows padded up from fewer than four columns.
						master.setDataFileforParallel(data3);

						execRef = master.execute();

					}
				}
			} finally {
				// Runs in finally so the count advances even when the row throws, keeping later
				// rows aligned with the scriptIndex property.
				Test_Cases.scriptIndex += 1;
			}
		}
	}

	@DataProvider(name = "data")
	public String[][] getData() throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {
		String[][] data = null;
		int index;
		// delete the failed scripts file to avoid previous data
		if (ClientData.vaildDaisyLicenceKey()) {
			failedScriptsFile.delete();
			File file = new File(System.getProperty("user.dir"));

			if (System.getProperty("os.name").toLowerCase().contains("win")) {
				file = new File(System.getProperty("user.dir") + "\\target\\surefire-reports\\testng-results-summary.xml");
			} else {
				file = new File(System.getProperty("user.dir") + "/target/surefire-reports/testng-results-summary.xml");
			}

			File tempTestNGResult = new File(System.getProperty("user.dir"));

			if (System.getProperty("os.name").toLowerCase().contains("win")) {
				tempTestNGResult = new File(
						System.getProperty("user.dir") + "\\target\\surefire-reports\\testngreport\\testng-results.xml");
			} else {
				tempTestNGResult = new File(
						System.getProperty("user.dir") + "/target/surefire-reports/testngreport/testng-results.xml");
			}

			String masterFile = System.getProperty("masterFile");
			System.out.println("Executing Master File: " + masterFile);
			// The names' string form loses its brackets here and on the next line, e.g. [Master]
			// becomes Master, and that text is passed as the sheet to read.
			String strSheetName = new Excel(masterFile).getSheetNames().toString().replace("[", "");
			// A second Excel object is opened over the same file to read the row data.
			data = new Excel(masterFile).getExcelData(strSheetName.replace("]", ""));
			arr = data;
			index = 0;
			// Rows of 2 to 5 columns are padded to 6: a missing report column becomes "No", the
			// data file null, platform "Web" and sheets "". Null rows and rows of any other length are left unchanged.
			for (String[] row : data) {
				// Null rows stay null, but index still advances so it keeps pointing at the
				// current position in data.
				if (row != null) {
					if (row.length == 2) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = "No";
						_row[3] = null;
						_row[4] = "Web";
						_row[5] = "";
						// Replacing data[index] during the loop is harmless because the enhanced
						// for has already fetched this row.
						data[index] = _row;

					} else if (row.length == 3) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = row[2];
						_row[3] = null;
						_row[4] = "Web";
						_row[5] = "";
						data[index] = _row;

					} else if (row.length == 4) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = row[2];
						_row[3] = row[3];
						_row[4] = "Web";
						_row[5] = "";
						data[index] = _row;

					} else if (row.length == 5) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = row[2];
						_row[3] = row[3];
						_row[4] = row[4];
						_row[5] = "";
						data[index] = _row;

					} else if (row.length == 6) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = row[2];
						_row[3] = row[3];
						_row[4] = row[4];
						_row[5] = row[5];
						data[index] = _row;

					}
				} 
				index++;
			}
		} else {
			// A single marker row makes TestNG call Execute_Configuration once, and that call
			// skips because of the Invalid value.
			data = new String[][] { { "Invalid", null, null, null, null, null } };
			Logs.getLog().startLog().info("!!! Invalid Daisy License. To generate valid license please refer document available in provided Daisy build "
							+ "under Daisy/Doc this document is also available on Daisy documentation  link.\n" + " Or contact Daisy admin for License.");
		}
		return data;
	}

	public static String[][] getMasterScriptName() {
		return arr;
	}

	public static String getexecuteForReports() {
		return executeForReports;
	}

	public static String getDate() {
		// The timestamp is fixed at the first call, so every caller during the run gets the same
		// yyyy_MM_dd_HH_mm_ss text.
		if (date == null) {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			date = formatter.format(calendar.getTime());
		}
		return date;
	}

	/**
	 * Priority 1 orders this after Execute_Configuration, which has TestNG's default priority 0.
	 */
	@Test(dataProvider = "failed", priority = 1)
	public void FailedTests(String testdata1, String executionFlag, String executeForReports, String data3,
			String platform, String sheetNames) throws MalformedURLException, ClassNotFoundException,
			NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, CustomException {
		// "Disable" is the marker row getFailedScripts returns when rerunning is off; such a row
		// skips without touching scriptIndex.
		if (!testdata1.equalsIgnoreCase("Disable")) {
			try {
				String mode = System.getProperty("mode");
				Master.executionPlatform = platform;

				if (mode != null && !mode.contains("$")) {
					Test_Cases.executeForReports = executeForReports;

					String parallelscript = System.getProperty("parallelscript");
					String paralleldata = System.getProperty("paralleldata");
					int paralleldataindex = Integer.parseInt(System.getProperty("parallelIndex"));
					int scriptIndex = Integer.parseInt(System.getProperty("scriptIndex"));

					if (scriptIndex == Test_Cases.scriptIndex) {

						if (master == null) {
							if (sheetNames != null) {

								if (sheetNames.isEmpty()) {
									master = new Master(parallelscript, "yes");
								} else
									master = new Master(parallelscript, "yes", sheetNames.split(";"));
							} else
								master = new Master(parallelscript, "yes");
						} else {
							if (sheetNames != null) {

								if (sheetNames.isEmpty()) {
									master.setFilename(parallelscript);
									master.setExecute("yes");
									master.sheet_names = null;
								} else {
									master.setFilename(parallelscript);
									master.setExecute("yes");
									master.setSheetNames(sheetNames.split(";"));
								}
							} else {
								master.setFilename(parallelscript);
								master.setExecute("yes");
								master.sheet_names = null;
							}
						}

						master.setIsParallel(true);
						master.setDataFileforParallel(paralleldata);
						master.setIndexForParallelData(paralleldataindex);

						execRef = master.execute();

					} else {
						if (master != null) {
							master.setFilename(testdata1);
							master.setExecute("no");
						}
					}
				} else {
					// The rerun path has no ParallelLoopTestExecutor branch: each non-child row
					// runs inline, and executeForReports ends up holding the execution flag.
					Test_Cases.executeForReports = executeForReports;
					System.setProperty("scriptfilename", ".log");
					Test_Cases.executeForReports = executionFlag;
					if (master == null) {
						if (sheetNames != null) {

							if (sheetNames.isEmpty()) {
								master = new Master(testdata1, executionFlag);
							} else {
								String sheet_names[] = sheetNames.split(";");
								master = new Master(testdata1, executionFlag, sheet_names);
							}
						} else
							master = new Master(testdata1, executionFlag);
					} else {
						if (sheetNames != null) {

							if (sheetNames.isEmpty()) {
								master.setFilename(testdata1);
								master.setExecute(executionFlag);
								master.sheet_names = null;
							} else {
								master.setFilename(testdata1);
								master.setExecute(executionFlag);
								master.setSheetNames(sheetNames.split(";"));
							}
						} else {
							master.setFilename(testdata1);
							master.setExecute(executionFlag);
							master.sheet_names = null;
						}

					}
					master.setDataFileforParallel(data3);
					execRef = master.execute();
				}
			} finally {
				Test_Cases.scriptIndex += 1;
			}
		}
	}

	@DataProvider(name = "failed")
	public String[][] getFailedScripts() throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {
		String[][] data = null;
		// Reruns happen only when AUTO_TRIGGER equals "true", case ignored, and flag is not 1.
		if (Configurations.AUTO_TRIGGER.equalsIgnoreCase("true") && Test_Cases.flag != 1) {
			Logs.getLog().startLog().info("\n========= Reruning failed test cases ============\n");
			String masterFile = System.getProperty("masterFile");
			// Resetting to 1 restarts the row count for the rerun, so a child's scriptIndex
			// property is matched against positions among the failed rows.
			scriptIndex = 1;
			String strSheetName = new Excel(masterFile).getSheetNames().toString().replace("[", "");
			data = new Excel(masterFile).getFailedData(Configurations.failedIndex, strSheetName.replace("]", ""));
			arr = data;
			int index = 0;
			// Padding here fills a missing sheet column with null rather than the empty string
			// used in getData; both lead master to clear its sheet list.
			for (String[] row : data) {
				if (row != null) {
					if (row.length == 2) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = "No";
						_row[3] = null;
						_row[4] = "Web";
						_row[5] = null;
						data[index] = _row;

					} else if (row.length == 3) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = row[2];
						_row[3] = null;
						_row[4] = "Web";
						_row[5] = null;
						data[index] = _row;

					} else if (row.length == 4) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = row[2];
						_row[3] = row[3];
						_row[4] = "Web";
						_row[5] = null;
						data[index] = _row;

					} else if (row.length == 5) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = row[2];
						_row[3] = row[3];
						_row[4] = row[4];
						_row[5] = null;
						data[index] = _row;

					} else if (row.length == 6) {
						String[] _row = new String[6];
						_row[0] = row[0];
						_row[1] = row[1];
						_row[2] = row[2];
						_row[3] = row[3];
						_row[4] = row[4];
						_row[5] = row[5];
						data[index] = _row;

					} else if (row.length == 1) {
						data = new String[][] { { "Disable", null, null, null, null, null } };
						break;
					}
				} 
				index++;
			}
		} else {
			// With reruns off, this single marker row lets FailedTests run once and do nothing.
			data = new String[][] { { "Disable", null, null, null, null, null } };
			Logs.getLog().startLog().info("Re-Triggering failed test cases is disabled");
			bDoNotUpdateStatusFile = false;
		}
		return data;
	}
}
