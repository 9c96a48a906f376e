/*
 * Runs one workbook of test steps: if its execute flag is "yes" it opens the workbook, creates an
 * Executor and loads extensions on first use, then hands each selected sheet's rows to that
 * Executor, firing lifecycle hooks and report entries around each sheet. When a data file is set
 * and the parallel flag is not, execute() calls itself once per data row with the parallel flag
 * and the row index set, and each inner call picks its row before running the sheets. The
 * Executor, the extension loader and the browser are kept in fields, so one Master reused across
 * files shares them until closeBrowser. Static fields carry status text and the chosen data row
 * for other classes to read.
 */
package com.telnevan.daisy.core;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Excel;
import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.seleniumcommands.Resource;
import com.telnevan.daisy.core.seleniumcommands.WriteToFile;
import com.relevantcodes.extentreports.LogStatus;

import java.net.MalformedURLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.html5.WebStorage;
import org.testng.Assert;
import org.testng.SkipException;

/**
 * Master controls all the test cases.
 *
 */
public class Master {
	Excel excel;// reader for the current excel file
	private String filename;
	private String execute;
	private Executor objExecutor;
	public WebDriver driver;
	ExtLoader loader = null;
	private boolean flagForDisableReport = false;
	/**
	 * Set to the skip reason when the execute flag is not "yes"; being static, it holds the last
	 * value written by any Master.
	 */
	public static String strTcExecutionStatusMsg="";
	public static String strScriptNameForXMLReport ="";
	public String[] sheet_names = null;
	/**
	 * True while the sheets run for a single data row, whether set by a caller or by the per-row
	 * loop in execute().
	 */
	private Boolean isParallel = false;	
	/**
	 * Read by createExecutor to choose between the mobile and the local web browser; only the
	 * local web branch sets it back to "web".
	 */
	public static String executionPlatform="web";
	private String[] dataList;
	/**
	 * Static copies of the data row and column names chosen last, set only by the single-row
	 * branch of execute().
	 */
	public static String[] orgDataList;
	public static String[] orgDataColmList;
	private String[] colmList;
	private String dataFileforParallel;
	/**
	 * Zero-based row of the data file whose values the sheets run with; 0 is the first row
	 * getExcelData returns.
	 */
	private int indexForParallelData;
	public void setIsParallel(Boolean isParallel) {
		this.isParallel = isParallel;
	}

	public void setExcel(Excel excel) {
		this.excel = excel;
	}

	public void setEx(Executor executor) {
		this.objExecutor = executor;
	}

	public void setLoader(ExtLoader loader) {
		this.loader = loader;
	}

	public ExtLoader getLoader() {
		return loader;
	}

	public static void setLog(Logger log) {
		Master.log = log;
	}

	public void setDataList(String[] dataList) {
		this.dataList = dataList;
	}

	public void setColmList(String[] colmList) {
		this.colmList = colmList;
	}

	public void setDataFileforParallel(String dataFileforParallel) {
		// A row without a data file column gives null, which means the same as "null": none.
		this.dataFileforParallel = String.valueOf(dataFileforParallel);
	}

	public void setIndexForParallelData(int indexForParallelData) {
		this.indexForParallelData = indexForParallelData;
	}
	public WebDriver getDriver() {
		return driver;
	}

	public void setDriver(WebDriver driver) {
		this.driver = driver;
	}
	/**
	 * Its level is set to OFF at the start of every execute(), silencing this named logger.
	 */
	static Logger log = Logger.getLogger("com.gargoylesoftware");

	/**
	 * Constructor Master
	 * 
	 * @param filename
	 *            script file name
	 * @param execute
	 *            execute flag, "yes" to run the file
	 */
	public Master(String filename, String execute) {

		this.filename = filename;
		this.execute = execute;
	}

	public Master(String filename, String execute, String[] sheet_names) {
		this.filename = filename;
		this.execute = execute;
		this.sheet_names = sheet_names;
	}

	public void setExecutor(Executor executor) {
		objExecutor = executor;
	}

	public void setFilename(String filename) {
		this.filename = filename;
		strScriptNameForXMLReport = filename;
	}
	
	/*
	 * Sets all the sheet names
	 */
	public void setSheetNames(String[] sheet_names) {
		this.sheet_names = sheet_names;
	}

	/*
	 * Sets the execute flag
	 */
	public void setExecute(String execute) {
		this.execute = execute;
	}

	public String getExecute() {
		return execute;
	}

	/**
	 * If the execute flag is yes, runs the sheets of the file (once per row of
	 * the data file if one is set), otherwise skips the file
	 * 
	 * @throws MalformedURLException
	 */
	public Executor execute() throws MalformedURLException, ClassNotFoundException, NoSuchMethodException,
			SecurityException, InstantiationException, IllegalAccessException, CustomException {

		log.setLevel(Level.OFF);
		// Any other value, such as "no" or "", skips the file by throwing SkipException at the
		// end.
		if (execute.equalsIgnoreCase("yes") == true) {

			// start report for individual tc
			if (Configurations.REPORT_TYPE.equals("separate") && !flagForDisableReport) {
				Report.getReport().startSingleReport();
			}

			Configurations.setFileName(filename);
			excel = new Excel(filename); // create
															// class object for
															// excelreader
			
			int size = 0;
			
			// With no sheet list given, every sheet of the workbook runs, and the list stays in
			// the field for later calls on this Master.
			if(sheet_names == null)
			{
				size = excel.getSheetNames().size();
				sheet_names = excel.getSheetNames().toArray(new String[size]);
			}
			else
				size = sheet_names.length ;
							
			// The Executor is built once per Master; later files and the per-row inner calls reuse
			// it, its browser and the loaded extensions, so onInitMaster fires only here.
			if (objExecutor == null) {
				objExecutor = createExecutor();
				loader = new ExtLoader(objExecutor, driver); // create class
				// object for
				// ExtLoader
				Logs.getLog().startLog().info("==== Loading extensions ====");
				int count = loader.loadExtensions(); // load all user defined
				// extension methods
				Logs.getLog().startLog().info("==== " + count + " extensions loaded ====");
				loader.lifeCycle(LifeCycleHandler::onInitMaster);
			}
			if (filename == null || filename.isEmpty())  // handling exception if script name in excel is empty
			{
				Assert.fail("Excel sheet row is empty for one of the row field in Master Excel Sheet");
				Logs.getLog().startLog().error("Excel sheet row is empty for one of the row field in Master Excel Sheet");
			}
			else if(filename!=null || filename!="")
			{
				WriteToFile.setSeleniumFileName(filename, indexForParallelData);
			}
			
			// initialization part
			Resource.setResourceList(null);
			Resource.setFlagForGenerateSelenium(false);
			

			objExecutor.setFilename(filename);
			// Picks the data row at indexForParallelData and gives its values and the column names
			// to the Executor; if the index is past the last row, dataList keeps its earlier
			// value.
			if (isParallel && !dataFileforParallel.equalsIgnoreCase("null") && !dataFileforParallel.isEmpty()) {
				String sheet_name = new Excel(dataFileforParallel).getSheetNames().get(0);
				String data_excel_data[][] = new Excel(dataFileforParallel).getExcelData(sheet_name);
				String colm_name[] = new Excel(dataFileforParallel).getExcelColmName(sheet_name);
				this.colmList = colm_name;

				int count = 0;
				for (String row[] : data_excel_data) {
					if (count == indexForParallelData) {
						this.dataList = row;
					}
					count++;
				}
				orgDataList = this.dataList;
				orgDataColmList = this.colmList;
				objExecutor.setColmList(colmList);
				objExecutor.setDataList(this.dataList);
			}
			
			// Run the script once for every row of the data file
			if (!isParallel && (!dataFileforParallel.equalsIgnoreCase("null") && !dataFileforParallel.isEmpty())) {

				String data_sheet = new Excel(dataFileforParallel).getSheetNames().get(0);
				String data_excel_data[][] = new Excel(dataFileforParallel).getExcelData(data_sheet);
				String colm_name[] = new Excel(dataFileforParallel).getExcelColmName(data_sheet);
				this.colmList = colm_name;
				objExecutor.setColmList(colmList);
				try {
					int i = 0;
					for (String row[] : data_excel_data) {
						// The row number is also put into the Executor's variables as text, for
						// the steps to read.
						objExecutor.variableMap.put("MasterDataFileRow", "" + i);
						this.setIsParallel(true);
						this.setIndexForParallelData(i++);
						flagForDisableReport = true;
						execute();
						// The outer call closes the report after each row, because the inner call
						// opened none of its own.
						Report.getReport().closeReport();
					}

				} finally {
					objExecutor.variableMap.put("MasterDataFileRow", "0");
					this.setIsParallel(false);
					this.setIndexForParallelData(0);
					flagForDisableReport = false;
				}
			} else {
				List<String> sheetList = excel.getSheetNames();
				for (int i = 0; i < size; i++) {
					String sheet_name = sheet_names[i];
					Logs.getLog().startLog().info("Executing File : " + filename + " and Sheet : " + sheet_name);
					// With printRowNumber.InReport set to true the test name reads, for example,
					// "login.xlsx - Sheet1 - DataRow2".
					if (isParallel) {
						if (Configurations.ROWNO_INREPORT.equalsIgnoreCase("true")) {
							System.out.println(
									"Set data file row no in report name as value of printRowNumber.InReport is set to true in DaisyConfig.properties");
							Report.getReport().logTestName(filename + " - " + sheet_name + " - DataRow" + indexForParallelData);
							Logs.getLog().setScriptName(filename + " - DataRow" + indexForParallelData);
						} else {
							System.out.println(
									"Do not set data file row no in report name as value of printRowNumber.InReport is set to false in DaisyConfig.properties");
							Report.getReport().logTestName(filename + " - " + sheet_name);
							Logs.getLog().setScriptName(filename);
						}
					} else if (dataFileforParallel.equalsIgnoreCase("null") || dataFileforParallel.equals("")) {
						Report.getReport().logTestName(filename + " - " + sheet_name);
						Logs.getLog().setScriptName(filename);
					}
					// A sheet name passed in but absent from the workbook is logged and reported
					// as a failure instead of being run.
					if (sheetList.contains(sheet_name)) {
						String[][] arr = excel.getExcelData(sheet_name); // It
																			// will
																			// return
																			// 2
																			// D
																			// array
																			// of
																			// strings
						objExecutor.setSheetName(sheet_name);
						Configurations.setSheetName(sheet_name);
						loader.lifeCycle(handler -> handler.onTestCaseStart(filename, sheet_name));
						// The hooks get the sheet's own outcome; the flag keeps the script's.
						boolean scriptPassed = Executor.bTcExecutionStatus, sheetPassed = false;
						Executor.bTcExecutionStatus = true;
						try {
							objExecutor.execute(arr, loader, "");
							sheetPassed = Executor.bTcExecutionStatus;
						} catch (Throwable failure) {
							// A failing sheet closes the generated class too, as the end of this run does.
							if (Resource.getFlagForGenerateSelenium())
								Configurations.closeExtractedTextFile();
							// The failure is rethrown, but the finally block still restores the
							// status and reports the sheet to the handlers as not passed.
							throw failure;
						} finally {
							Executor.bTcExecutionStatus &= scriptPassed;
							loader.testCaseEnded(filename, sheet_name, sheetPassed);
						}
					} else {
						Logs.getLog().startLog().error("!!!Sheet: " + sheet_name + " does not exists");
						Report.getReport().getLog().log(LogStatus.FAIL, "!!!Sheet: " + sheet_name + " does not exists");
					}
					Report.getReport().closeReport();
				}
			}
			// Cookies, session storage and local storage are cleared only when clear_session is
			// "true"; any error, such as a driver without web storage, is logged and the run goes
			// on.
			if (objExecutor.getDriver() != null && Configurations.getInstance().getAttribute("clear_session").equals("true")) {
				try {
					objExecutor.getDriver().manage().deleteAllCookies();
					((WebStorage) objExecutor.getDriver()).getSessionStorage().clear();
					((WebStorage) objExecutor.getDriver()).getLocalStorage().clear();
				} catch (Exception e) {
					Logs.getLog().startLog().info("Error in clearing session: " + e.getMessage());
				}
			}

			// Only a call that ran sheets itself closes the extracted file; the outer per-row call
			// skips this, as each of its inner calls has already closed it.
			if (Resource.getFlagForGenerateSelenium() && (isParallel
					|| dataFileforParallel.trim().equalsIgnoreCase("null") || dataFileforParallel.trim().equals(""))) {
				Configurations.closeExtractedTextFile();
			}

			return objExecutor; // return the executor

		} else {
			Logs.getLog().startLog().info("Skipped by User - " + filename);
			strTcExecutionStatusMsg = "as Execute flag set to No";
			strScriptNameForXMLReport = filename;
			// SkipException makes TestNG mark the test as skipped rather than failed.
			throw new SkipException("Skipping the execution of file " + filename+" as Execute flag set to No");
		}
	}

	/*
	 * choose executor based on input or no choice
	 */
	private Executor createExecutor() throws MalformedURLException {
		Executor exCreateExecutor = new Executor();

		// Target "saucelabs" or "browserstack" opens a hosted browser with the account settings,
		// "remote" a remote one, and any other value a mobile app when executionPlatform is
		// "Mobile" or a local browser otherwise.
		String target = Configurations.getInstance().getAttribute("target");
		String browser = Configurations.getInstance().getAttribute("browser");
		int timeout = Configurations.getInstance().getAttributeInt("timeout");
		String platform = Configurations.getInstance().getAttribute("platform");
		String saucelabsUser = Configurations.getInstance().getAttribute("saucelabs_user");
		String sauceLabsAccessKey = Configurations.getInstance().getAttribute("saucelabs_access_key");
		String browserVersion = Configurations.getInstance().getAttribute("browserVersion");
		String apkFileName = Configurations.getInstance().getAttribute("apk_file_name");

		// check the choice for target
		if (target.equalsIgnoreCase("saucelabs") || target.equalsIgnoreCase("browserstack")) {
			exCreateExecutor.setSauceLabsBrowser(browser, timeout, platform, saucelabsUser, sauceLabsAccessKey,
					browserVersion);
		} else if (target.equalsIgnoreCase("remote")) {
			Logs.getLog().startLog().info("Opening Remote browser");
			exCreateExecutor.setRemoteBrowser(browser, timeout, platform);
		} else {
			if (executionPlatform.equalsIgnoreCase("Mobile")) {
				System.out.println("Opening Mobile Platform");
				exCreateExecutor.setMobileBrowser(timeout, apkFileName);
			} else {
				Logs.getLog().startLog().info("Opening local browser");
				exCreateExecutor.setBrowser(browser, timeout);
				// Only the local web branch sets this flag.
				Executor.bScriptExecutionFlag = true;
				executionPlatform="web";
				System.out.println("Opening Web Platform");
			}
		}

		return exCreateExecutor;
	}

	/**
	 * call quit function
	 */
	public void closeBrowser() {
		// Nothing happens if no Executor was ever created; errors while quitting are logged as
		// warnings and not thrown.
		try {
			if (objExecutor != null)
				objExecutor.closeBrowser();
		} catch (Exception e) {
			Logs.getLog().startLog().warn("Exception e" + e.getMessage());
		}
	}
}
