package com.telnevan.daisy.core;

import com.assertthat.selenium_shutterbug.core.Capture;
import com.assertthat.selenium_shutterbug.core.PageSnapshot;
import com.assertthat.selenium_shutterbug.core.Shutterbug;
import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Excel;
import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.base.Utility;
import com.telnevan.daisy.core.browser.BrowserConfig;
import com.telnevan.daisy.core.browser.SeleniumUtils;
import com.relevantcodes.extentreports.LogStatus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.testng.Assert;
import org.testng.Reporter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Runs spreadsheet rows as test steps. Column 0 is the test case, 1 the step, 2 the field, 3 the
 * type and 4 the data; the locator type and value follow in 5 and 6, or 6 and 7 when a condition
 * column is present. Most loop state is static, so it is shared by every Executor.
 */
public class Executor extends SeleniumUtils {
	/**
	 * Set by forLoop to the current data row and its column names, and read by execute when it
	 * runs a row range.
	 */
	public static String[] dataFileForWhileVerify = {};
	public static String[] dataColumnFileForWhileVerify = {};
	/**
	 * In this class it is only ever set to false, on a failed step.
	 */
	public static boolean bTcExecutionStatus = true;
	public static boolean bScriptExecutionFlag = false;
	private String[] dataList;
	/**
	 * Holds the current ForLoop data row by column index and is overwritten for each row.
	 */
	private HashMap<Integer, String> varmap = new HashMap<Integer, String>();
	public static String scriptFileSheetNameWhileVerify = "";
	public HashMap<Integer, String> getVarmap() {
		return varmap;
	}
	String mainFile = "";
	String mainSheet = "";

	/**
	 * List of data columns
	 */
	private String[] colmList;

	/**
	 * @param colm
	 *            The List of column names for data
	 */
	public void setColmList(String[] colm) {
		colmList = colm;
	}

	/**
	 * @param dataList
	 *            The data values of the current data row
	 */
	public void setDataList(String[] dataList) {
		this.dataList = dataList;
	}

	/**
	 * flag to check forEachElement action
	 */
	static Boolean flagForEach = false;

	public static void setFlagForEach(Boolean flagForEach) {
		Executor.flagForEach = flagForEach;
	}

	/*
	 *
	 * forEachElement related variables and logics start from here
	 */

	/**
	 * Stores all the elements xPaths on which actions are to be performed
	 */
	static ArrayList<String> locatorForEach = new ArrayList<String>();

	/**
	 * The list of column data stored by columns
	 */
	List<List<String>> ColumnwiseData = new ArrayList<List<String>>();

	/**
	 * ArrayList for storing WebTable Elemnets
	 */
	ArrayList<String> elements = new ArrayList<String>();

	/**
	 * The row number of the current row of the Spreadsheet being executed
	 */
	int rowCtr = 0;

	/**
	 * integer for storing row number from data sheet
	 */
	int rowNo = 0;
	int colNum = 0; // number of column in data sheet
	/**
	 * row number of next element action for forEachElement to go back to if it
	 * is not yet complete
	 */
	int forEachRowNumber = 0;
	/**
	 * Xpath Element number
	 */
	int forEachXPathElementCounter = 0;

	/**
	 * integer for storing new DOM table row count
	 */
	static int newTableRowCount = 0;

	/**
	 * String for storing webtabel locator value
	 */
	static String strWebTableLocatorValue = "";
	/*
	 * forloop forEachElement variables and logic are start from here
	 *
	 */

	/**
	 * flag to check forEachElement action for Forloop type
	 */
	static Boolean flagFLFE = false;

	/**
	 * Stores all the elements xPaths on which actions are to be performed for
	 * Forloop forEachElemet
	 */
	ArrayList<String> FLFEelements = new ArrayList<String>();

	/**
	 * The list of column data stored by columns
	 */
	List<List<String>> FLFEColumnwiseData = new ArrayList<List<String>>();

	/**
	 * row number of next element action for for Loop forEachElement to go back
	 * to if it is not yet complete
	 */
	int forLoopforEachRowNumber = 0;

	/**
	 * The row number of the current row of the Spreadsheet being executed
	 */
	int FLFErowNo = 0;

	/**
	 * The column number of forLoop in spreadsheet being executed
	 */
	int FLFEcolNum = 0;

	/**
	 * Xpath Element number
	 */
	int FLFExpathElementCounter = 0;

	/**
	 * flag to check forEachElement is performed or not
	 */
	Boolean performedFLFE = true;

	/*
	 * data for error in forloop
	 */
	String mainFileForFail = "";

	String subFileForFail = "";

	static String testcase;
	static String filename;
	static String sheetname;


	// set when an exception is caught inside a for loop
	public static int forLoopIsCatched = 0;

	// end row of the current execution range
	public static int SkipCountToBrk = 0;
	// sub sheet for failure in forloop
	String subSheetForFail = "";

	/**
	 * Keyed by file name plus sheet name; true means the sheet has the extra condition column.
	 */
	public static HashMap<String,Boolean> conditionDataColumn = new HashMap<String,Boolean>();
	
	static String[][] currentExcelData;
	static ExtLoader currentLoader;
	String[] command_split;
	String[] StartLine;
	String[] EndLine;
	int InitRowCtr;
	int EndRowCtr;

	public static ExtLoader getCurrentLoader() {
		return currentLoader;
	}

	public void setSheetName(String sName) {
		sheetname = sName;
	}

	public static void setCurrentLoader(ExtLoader loader) {
		Executor.currentLoader = loader;
	}

	public static String[][] getCurrentExcelData() {
		return currentExcelData;
	}

	public static void setCurrentExcelData(String[][] excel_data) {
		Executor.currentExcelData = excel_data;
	}

	public int getRowCtr() {
		return rowCtr;
	}

	public void setRowCtr(int rowCtr) {
		this.rowCtr = rowCtr;
	}

	

	/**
	 * The main execution method of the Master
	 * 
	 * @param excel_data
	 *            The data from the Spreadsheet
	 * @param loader
	 *            The Class loader
	 * @param row
	 * 			  The Line numbers to be executed from current file
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws CustomException
	 */

	public void execute(String[][] excel_data, ExtLoader loader, String row)
			throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, SecurityException,
			InstantiationException, IllegalAccessException, CustomException {
		// Assert.fail throws, so an empty sheet stops the test before any row runs.
		if (excel_data.length == 0) {
			Logs.getLog().startLog()
					.error("Excel File sheet is empty. Add executable steps.");
			Assert.fail("Excel File sheet is empty. Add executable steps.");
		}

		rowCtr = 0;
		skipCount = 0;
		// A row range has the form "a=N;b=M", and only the text after each '=' is used.
		// "start=3;end=7" runs rows 3 to 6, and the previous end row is restored afterwards.
		int InitEndRowCtr = EndRowCtr;
		if (row != null && !(row.isEmpty())) {
			command_split = row.split(";");
			StartLine = command_split[0].split("=");
			EndLine = command_split[1].split("=");
			rowCtr = Integer.parseInt(StartLine[1]);
			EndRowCtr = Integer.parseInt(EndLine[1]);
			// Prefer the data row left by a ForLoop, so a range run from inside a loop sees that
			// loop's current row.
			if(dataFileForWhileVerify.length>0){
				this.setDataList(dataFileForWhileVerify);
				this.setColmList(dataColumnFileForWhileVerify);
			}
			else{
				this.setDataList(Master.orgDataList);
				this.setColmList(Master.orgDataColmList);
			}
			SkipCountToBrk = EndRowCtr;

		}
		else EndRowCtr = excel_data.length;
		skipCount = 0;
		currentExcelData = excel_data;
		currentLoader = loader;
		SkipCountToBrk = EndRowCtr;
		// rowCtr can be moved back by forEachElementProccessing, which makes the rows after a
		// forEachElement repeat.
		while (rowCtr < EndRowCtr) {
			// Each row needs at least 7 cells, or 8 when the condition column is present.
			String col[] = excel_data[rowCtr];			
			String testCaseName = col[0];
			if(testCaseName!=null && !testCaseName.isEmpty())
				testcase = testCaseName;
			String step = col[1];
			String field = col[2];
			String type = col[3];
			String data = col[4];
			String locator_type="", locator_value="";
			// The key is file name plus sheet name. When true, the sheet has an extra column 5
			// that is appended to data after ';', and the locator columns move from 5 and 6 to 6
			// and 7. An entry must exist for every sheet run, because a missing key unboxes null
			// and throws NullPointerException.
			if(conditionDataColumn.get(filename+sheetname)){
				if(!Utility.isStringEmpty(col[5]))	
					data = data+";"+col[5];
				locator_type = col[6];
				locator_value = col[7];	
			}else{
				locator_type = col[5];
				locator_value = col[6];
			}
			
			if(Utility.isStringEmpty(testCaseName))
				testCaseName = "";
			if (Utility.isStringEmpty(step))
				step = "";
			if (Utility.isStringEmpty(field))
				field = "";
			if (Utility.isStringEmpty(type))
				type = "";
			if (Utility.isStringEmpty(data))
				data = "";
			if (Utility.isStringEmpty(locator_type))
				locator_type = "";
			if (Utility.isStringEmpty(locator_value))
				locator_value = "";

			testCaseName = testCaseName.trim();
			step = step.trim();
			field = field.trim();
			type = type.trim();
			data = data.trim();
			locator_type = locator_type.trim();
			locator_value = locator_value.trim();

			Boolean performedForEachElement = false;
			/*
			 * to make the data in column1, column2 available to all steps as
			 * $<ColumnName> like if there is a column name 'ID' for first
			 * column and if some value (say ABC) is specified in the first row
			 * of the first column then all step values will have $ID replaced of
			 * value ABC ${ID} meaning for column name
			 */
			if (this.dataList != null) {
				// colmList must be at least as long as dataList. Column-name placeholders are
				// replaced before index placeholders.
				for (int index = 0; index < this.dataList.length; index++) {
					data = replaceIfContains(data, "${" + this.colmList[index] + "}", this.dataList[index]);
				}
			}

			/*
			 * This replaces ${index} placeholders in the data and locator value
			 * with the value of the data column at that index
			 */
			if (this.dataList != null) {
				for (int index = 0; index < this.dataList.length; index++) {
					data = replaceIfContains(data, "${" + index + "}", this.dataList[index]);
					locator_value = replaceIfContains(locator_value, "${" + index + "}", this.dataList[index]);
				}
			}
			/*
			 * SkipLines with input value -1 skips the rest of the sheet
			 */
			if (type.equals("SkipLines") && locator_value.equals("-1")) {
				Report.getReport().logSkip("Skipped suite ");
				Logs.getLog().startLog().info("Skipped suite");
				skipCount = 0;
				break;
			} else if (skipCount > 0) {
				skipCount--;
			} else {
				// Only the first ${...} in the locator is resolved, by a column name matched
				// ignoring case. Reserved tokens are left for perform, and an unmatched name stays
				// as written.
				if (locator_value.contains("${") && !locator_value.contains("${Var.")
						&& !locator_value.contains("${Label:") && !locator_value.contains("${CurrentElement}")
						&& !locator_value.contains("${Random}") && !locator_value.contains("${TempVar}")
						&& !locator_value.contains("${Random}") && !locator_value.contains("${TempVar}")
						&& !locator_value.contains("${DaisyDir}")) {
					int intStartIndex = locator_value.indexOf("${");
					int intEndIndex = locator_value.indexOf("}");
					String strColumnName = locator_value.substring(intStartIndex + 2, intEndIndex);

					for (int i = 0; i < colmList.length; i++) {
						if (colmList[i].equalsIgnoreCase(strColumnName)) {
							locator_value = replaceIfContains(locator_value, "${" + strColumnName + "}", dataList[i]);
							break;
						}
					}
				}
				if (flagForEach) {
					if(Report.getReport().getFailFlag())
					{
						// The fail flag belongs to the step just run. rowCtr+1 is that step's
						// sheet line, and rowCtr+2 is the current one; rowCtr 0 is logged as line
						// 2.
						Logs.getLog().startLog().info(">>>Failed  in "+Configurations.fileName+" ( sheet : "+sheetname+" ) ( Iteration : "+forEachXPathElementCounter+" ) on line no: "+(rowCtr+1));	
						Report.getReport().reportFailFlag = false;
					}
					Logs.getLog().startLog().info("#["+" Filename: "+Configurations.fileName+" ( sheet : "+sheetname+" ) ( Iteration : "+forEachXPathElementCounter+" ) on line no: "+(rowCtr+2)+" ]");
				}
				else{
					if(Report.getReport().getFailFlag())
					{
						Logs.getLog().startLog().info(">>>Failed  in "+Configurations.fileName+" ( sheet :"+sheetname+" ) on line no: "+(rowCtr+1));
						Report.getReport().reportFailFlag = false;
					}
					Logs.getLog().startLog().info("#["+" Filename: "+Configurations.fileName+" ( sheet :"+sheetname+" ) on line no: "+(rowCtr+2)+" ]");
				}
				Configurations.setRowNumber(rowCtr);
				if (type.equalsIgnoreCase("include")) {
					// The file name is switched so that logs inside the included file name that
					// file. It is set back afterwards, also when the step throws.
					mainFileForFail = Configurations.fileName;
					Configurations.setFileName(data);
					try {
						include(data, locator_type, locator_value, loader);
					} finally {
						Configurations.setFileName(mainFileForFail);
					}
				} else if (type.equalsIgnoreCase("ForLoop")) {
					mainFileForFail = Configurations.fileName;
					Configurations.setFileName(locator_value);
					subSheetForFail = Configurations.sheetName;
					try {
						forLoop(data, locator_type, locator_value, loader, 0);
						Configurations.setIterator(-1);
					} finally {
						Configurations.setFileName(mainFileForFail);
						Configurations.setSheetName(subSheetForFail);
					}
				} else if (type.equalsIgnoreCase("sysfunction")) {
					try {
						mainFileForFail = Configurations.fileName;
						Configurations.setFileName(locator_value);
						sysfunction(type, data, field, loader);
					} catch (ParserConfigurationException e) {
						Logs.getLog().startLog().warn(e.getStackTrace());
					} catch (SAXException e) {
						Logs.getLog().startLog().warn(e.getStackTrace());
					} catch (IOException e) {
						Logs.getLog().startLog().warn(e.getStackTrace());
					} finally {
						Configurations.setFileName(mainFileForFail);
					}
				} else if (type.equalsIgnoreCase("forEachElement")) {
					// The row after forEachElement is where nextElement sends execution back to.
					forEachRowNumber = rowCtr + 1;
					elements = forEachElement(locator_value, data);
					Configurations.setIterator(-1);
				} 

				// Code for performing the actions
				if (flagForEach && !type.equalsIgnoreCase("forEachElement")) {
					performedForEachElement = forEachElementProccessing(testCaseName, step, type, data, locator_type,
							locator_value, field, loader, null);
				} else if (!Utility.isStringEmpty(type) || !Utility.isStringEmpty(field) || !Utility.isStringEmpty(field)
						|| !Utility.isStringEmpty(locator_type) || !Utility.isStringEmpty(locator_value)) {
					// These types are dispatched above or by the element processor, so they never
					// reach perform.
					if (!performedForEachElement && !type.equalsIgnoreCase("include")
							&& !type.equalsIgnoreCase("ForLoop") && !type.equalsIgnoreCase("forEachElement")
							&& !type.equalsIgnoreCase("nextElement"))
						perform(testCaseName, step, type, data, locator_type, locator_value, field, loader);
				} else
					break;

			}
			rowCtr++;
		}
		//added to reset the EndRowCtr value for while verify as Initialized to excel data length while first call.
		if(row != null && !(row.isEmpty())){
			EndRowCtr = InitEndRowCtr;
			this.setDataList(Master.orgDataList);
			this.setColmList(Master.orgDataColmList);
		}
	}

	/**
	 * Executes each step and additionally matches the column names with the
	 * regular expression
	 * 
	 * @param testCase
	 *            The name of the test case being executed
	 * @param step
	 *            The step in the test case being executed
	 * @param type
	 *            The type of action to be executed on the object
	 * @param data
	 *            The data to be passed to the object
	 * @param locator_type
	 *            The locator method to use to identify the object
	 * @param locator_value
	 *            The locator value
	 * @param field
	 *            The action to be performed on the object
	 * @param loader
	 *            The class loader used by extloader.java
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws CustomException
	 */
	public void perform(String testCase, String Step, String type, String data, String locator_type,
			String locator_value, String field, ExtLoader loader) throws MalformedURLException, ClassNotFoundException,
					NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException,
					CustomException {
		skipCount = 0;
		if (Utility.isStringEmpty(type)) {
			fail("Excel sheet column name Type is empty for one of the field");
			throw new CustomException("Excel sheet column name Type is empty for one of the field");
		}

		ArrayList<String> list = new ArrayList<String>();

		/*
		 * replacing ${TempVar} with the global temporary variable
		 */
		locator_value = locator_value.replaceAll("\\$\\{TempVar\\}", Matcher.quoteReplacement(tempGlobalVar));
		data = data.replaceAll("\\$\\{TempVar\\}", Matcher.quoteReplacement(tempGlobalVar));

		/*
		 * replacing ${TempURL} with the global temporary URL
		 */
		locator_value = locator_value.replaceAll("\\$\\{TempURL\\}", Matcher.quoteReplacement(tempGlobalURL));
		data = data.replaceAll("\\$\\{TempURL\\}", Matcher.quoteReplacement(tempGlobalURL));

		/*
		 * getting Global Splitted String for data and locaterValues
		 */
		locator_value = locator_value.replaceAll("\\$\\{TempSplitString\\}", Matcher.quoteReplacement(tempSplittedString));
		data = data.replaceAll("\\$\\{TempSplitString\\}", Matcher.quoteReplacement(tempSplittedString));

		/*
		 * replacing ${Random} with the global random value
		 */
		locator_value = locator_value.replaceAll("\\$\\{Random\\}", Matcher.quoteReplacement(random));
		data = data.replaceAll("\\$\\{Random\\}", Matcher.quoteReplacement(random));

		/*
		 * Resolves ${Label:Group.Key} in the locator value using the entries
		 * of Labels.xml
		 */

		if (locator_value.contains("${Label:")) {
			String DataString = "";
			Pattern pattern = Pattern.compile("\\$\\{Label:(.*)\\}");
			Matcher matcher = pattern.matcher(locator_value);
			while (matcher.find()) {
				DataString = matcher.group();

			}

			String splitDataString = DataString.replace("${Label:", "").replace("}", "");
			String GroupName = splitDataString.split("\\.")[0];
			String KeyName = splitDataString.split("\\.")[1];
			File file = new File(Configurations.CONFIG_DIR + File.separator + "Labels.xml");
			String repString = "";
			boolean key_exists = false;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			try {
				// External entities are turned off before parsing Labels.xml.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				db = dbf.newDocumentBuilder();
				Document doc = db.parse(file);
				doc.getDocumentElement().normalize();
				NodeList nList = doc.getElementsByTagName(GroupName);
				// A missing group only records a failure; the step still runs with the unresolved
				// locator.
				if (nList.getLength() == 0) {
					Logs.getLog().startLog().info("The Group Name "+GroupName+" doesn't exists in Labels.xml");
					Report.getReport().logFail("The Group Name "+GroupName+" doesn't exists in Labels.xml");
					bTcExecutionStatus = false;
				}
				for (int temp = 0; temp < nList.getLength(); temp++) {

					Node nNode = nList.item(temp);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {

						Element eElement = (Element) nNode;
						NodeList labelNameList = eElement.getElementsByTagName("Label");

						for (int count = 0; count < labelNameList.getLength(); count++) {
							Node node1 = labelNameList.item(count);
							if (node1.getNodeType() == Node.ELEMENT_NODE) {
								Element ele = (Element) node1;
								if (ele.getAttribute("key").equals(KeyName)) {
									key_exists = true;
									repString = ele.getTextContent().substring(6, ele.getTextContent().length() - 1);

									if (repString.contains("${") && !repString.contains("${Var.")) {
										for (int i = 0; i < this.dataList.length; i++) {
											repString = replaceIfContains(repString, "${" + i + "}", this.dataList[i]);

										}
									}

									if (repString.contains("${") && !repString.contains("${Var.")) {
										int intStartIndex = repString.indexOf("${");
										int intEndIndex = repString.indexOf("}");
										String strColumnName = repString.substring(intStartIndex + 2, intEndIndex);

										for (int i = 0; i < colmList.length; i++) {
											if (colmList[i].equalsIgnoreCase(strColumnName)) {
												repString = replaceIfContains(repString, "${" + strColumnName + "}",
														dataList[i]);
												break;
											}
										}
									}

									if (repString.contains("${Var.")) {
										int index = repString.indexOf("${Var.");
										int index2 = repString.indexOf("}");
										String varName = repString.substring(index + 6, index2);
										String value = variableMap.get(varName);
										if (value == null) {
											Logs.getLog().startLog().info("Variable Not Set");
											Report.getReport().logFail("Variable Not Set");
											bTcExecutionStatus = false;
										} else
											repString = repString.replaceAll("\\$\\{Var\\." + varName + "\\}", Matcher.quoteReplacement(value));
									}

									// The whole ${Label:...} span, from its start to the last '}',
									// is replaced by the label text.
									locator_value = locator_value.replaceAll("\\$\\{Label:(.*)\\}", Matcher.quoteReplacement(repString));
									  // The resolved locator also goes to the report only when
									  // this setting is "true".
									  if(Configurations.LABEL_LOCATORValue.equals("true")){
									  Report.getReport().logPass("Locator value from Label.xml:  "+locator_value+" for the Key "+ KeyName);
									  }
									  Logs.getLog().startLog().info("Locator value from Label.xml:  "+locator_value+" for the Key "+ KeyName);
								}

							}
						}
						if (!key_exists) {
							Logs.getLog().startLog().warn("Key "+KeyName+" Does not Exist in Labels.xml");
							Report.getReport().logFail("Key "+KeyName +" Does not Exist in Labels.xml");
							bTcExecutionStatus = false;
						}
					}
				}
			} catch (ParserConfigurationException e) {
				Logs.getLog().startLog().warn(e.getMessage());
			} catch (SAXException e) {
				Logs.getLog().startLog().warn(e.getMessage());
			} catch (IOException e) {
				Logs.getLog().startLog().warn(e.getMessage());
			}

		}
		/*
		 * This section replaces a ${column name} placeholder in the locator
		 * value with the value of the matching data column
		 */
		if (locator_value.contains("${") && !locator_value.contains("${Var.") && !locator_value.contains("${Label:")
				&& !locator_value.contains("${CurrentElement}") && !locator_value.contains("${Random}")
				&& !locator_value.contains("${TempVar}") && !locator_value.contains("${DaisyDir}")) {
			int intStartIndex = locator_value.indexOf("${");
			int intEndIndex = locator_value.indexOf("}");
			String strColumnName = locator_value.substring(intStartIndex + 2, intEndIndex);
			System.out.println(strColumnName);
			for (int i = 0; i < colmList.length; i++) {
				if (colmList[i].equalsIgnoreCase(strColumnName)) {
					System.out.println("column name " + colmList[i] + " colnumber " + i);
					locator_value = replaceIfContains(locator_value, "${" + strColumnName + "}", dataList[i]);
					System.out.println("dataList[i] " + dataList[i]);
					break;
				}
			}
		}

		/*
		 * To Get Data From the Regualr expression stored in a variable and
		 * array list _index number of arraylist is be given insted of index
		 * value
		 */

		try {

			// for checking in data
			if (data.contains("${Var.RegExResult[")) {
				int index = Integer.parseInt(data.substring(data.indexOf("${Var.RegExResult[", 0) + 18,
						data.indexOf("]", data.indexOf("${Var.RegExResult[", 0))));
				data = data.replaceAll("\\$\\{Var.RegExResult\\[.*\\]\\}", RegExResult.get(index));
			}
			// for checking in locator value
			if (locator_value.contains("${Var.RegExResult[")) {
				int index = Integer.parseInt(
						locator_value.substring(locator_value.indexOf("${Var.RegExResult[", 0) + 18,
								locator_value.indexOf("]", locator_value.indexOf("${Var.RegExResult[", 0))));
				locator_value = locator_value.replaceAll("\\$\\{Var.RegExResult\\[.*\\]\\}", RegExResult.get(index));
			}
		} catch (Exception e) {
			if (data.contains("${Var.RegExResult[")) {
				Logs.getLog().startLog().info("RegExResult is empty in data");
				Report.getReport().logFail("RegExResult is empty in data");
				bTcExecutionStatus = false;
			} else if (locator_value.contains("${Var.RegExResult[")) {
				Logs.getLog().startLog().info("RegExResult is empty in locator value");
				Report.getReport().logFail("RegExResult is empty in locator value");
				bTcExecutionStatus = false;
			} else {
				Logs.getLog().startLog().warn("Wrong index in RegExResult");
				Report.getReport().logFail("Wrong index in RegExResult");
				bTcExecutionStatus = false;
			}
		}

		/*
		 * The below code is to replace variable (Which will be stored in
		 * variableMap) in locator value like replace all ${Var.A} with its
		 * value, here A is the Key in Map and which will be stored during exec
		 * step like setVar_Set_Get_Store_Callable_JsExec
		 */
		if (!(type.equals("SetVar")) && !(type.equals("SetVariable"))) {
			try {
				locator_value = Utility.replaceVariableValues(locator_value, variableMap);
			} catch (Exception e) {
				Logs.getLog().startLog().warn("Key not found in Map. Wrong variable name in locator value.");
				Report.getReport().logFail("Key Not found in Map. Wrong variable name in locator value. ");
				bTcExecutionStatus = false;
			}
		}

		/*
		 * The below code is to replace variable (Which will be stored in
		 * variableMap) in data like if we give CurrentLblVal in data column
		 * then it will be replaced by the value of CurrentLblVal as Key for
		 * this variableMap will be stored during exec step like
		 * setVar_Set_Get_Store_Callable_JsExec
		 */
		if (!(type.equals("SetVar")) && !(type.equals("SetVariable"))
				&& !Objects.equals(SeleniumUtils.Perform.SetVariable.toString(), type)) {
			try {
				data = Utility.replaceVariableValues(data, variableMap);
			} catch (Exception e) {
				Logs.getLog().startLog().warn("Key not found in Map. Wrong variable name in data.");
				Report.getReport().logFail("Key Not found in Map. Wrong variable name in data ");
				bTcExecutionStatus = false;
			}
		}

		/*
		 * Split the locator value on ';' into a list of values
		 */
		String[] s = locator_value.split(";");
		int size = s.length;
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				list.add(s[i].trim());
			}
		} else
			list.add(s[0].trim());

		ArrayList<By> by = toLocator(locator_type, list, type);

		// Method for the Perform Actions
		performActions(type, by, data, field, locator_value, loader);

	}

	
	/**
	 * This method takes care of the "include" keyword in the step field of the Spreadsheet
	 * When used as an argument for a field, it points to the name of another spreadsheet whose steps must be run
	 * If optional sheet names are mentioned in the locator field, only those sheets are run
	 * @param data  The name of the excel file to execute
	 * @param locatorType The list of sheet names as a semicolon separated list
	 * @param parm The parameters passed to the included file
	 * @param loader The class loader used by extloader.java
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws CustomException
	 */
	public void include(String data, String locatorType, String parm, ExtLoader loader)
			throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, SecurityException,
			InstantiationException, IllegalAccessException, CustomException {

		String[] sheetNames;
		int size = 0;

		// An empty locator type runs every sheet of the included file in workbook order. Otherwise
		// the ';'-separated names are run, and unknown names are reported as failed.
		if (locatorType.isEmpty()) {
			size = new Excel(data).getSheetNames().size();
			sheetNames = 
					new Excel(data).getSheetNames().toArray(new String[size]);
		} else {
			sheetNames = locatorType.split(";");
			size = sheetNames.length;
		}
		// Save the caller's row and sheet data, because nested includes replace them. They are
		// restored at the end.
		int initRowCtr = this.getRowCtr();
		String[][] initExcelData = this.getCurrentExcelData();
		
		Map<String, String> map = new HashMap<String, String>();
		
		List<String> sheetList = new Excel(data).getSheetNames();
		// data is reused below for each row's data, so the included file keeps its own name
		String file = data;

		for (int i = 0; i < size; i++) {
			String sheet_name = sheetNames[i];
			Logs.getLog().startLog().info("Executing File : " + file + " and Sheet : " + sheet_name);
			if (sheetList.contains(sheet_name)) {

				String[][] excel_data = new Excel(file).getExcelData(sheet_name);
				if (excel_data.length == 0) {
					Logs.getLog().startLog().error("Excel File sheet "+sheet_name+" is empty. Add executable steps.");
					Assert.fail("Excel File sheet "+sheet_name+" is empty. Add executable steps.");
				}

				int rowNum =0;
				// An entry must exist for this file and sheet, or unboxing null throws
				// NullPointerException.
				Boolean conditionColumn  = conditionDataColumn.get(file+sheet_name);
				this.setRowCtr(rowNum);
				this.setCurrentExcelData(excel_data);
				for (String col[] : excel_data) {
					String testCase = col[0];
					String step = col[1];
					String field = col[2];
					String type = col[3];
					String locator_type="", locator_value="";
					data = col[4];
					if(conditionColumn){	
						if(!Utility.isStringEmpty(col[5]))	
							data = data+";"+col[5];
						locator_type = col[6];
						locator_value = col[7];
					}else{
						locator_type = col[5];
						locator_value = col[6];
					}
					
					
					// Parameters passed by the include row apply to every row. Without them, a
					// RequiresParam row in the included sheet supplies the values from its own
					// data. The map is kept for the rows that follow.
					if( Utility.isStringEmpty(parm)  &&   type.equalsIgnoreCase("RequiresParam")  )
					map= RequiresParam(data);
					else if(!Utility.isStringEmpty(parm))
					map=RequiresParam(parm);
					
					if(map.size()>0){
						for(Map.Entry<String,String> m :map.entrySet()){
							String key =	m.getKey();
							String val =	m.getValue();
							data = replaceIfContains(data, "${"+key+"}", val);	
							locator_value = replaceIfContains(locator_value, "${"+key+"}", val);
						}
					}
					
					//replacing ${cloumn name} from data to data value
					if(this.dataList != null){
						for(int j =0;j< this.dataList.length;j++){
							data =  replaceIfContains(data,"${"+this.colmList[j]+"}",this.dataList[j]);
						}
					}
					if (this.dataList != null) {

						for (int k = 0; k < this.dataList.length; k++) {
							data = replaceIfContains(data, "${" + k + "}", this.dataList[k]);
							locator_value = replaceIfContains(locator_value, "${" + k + "}", this.dataList[k]);
						}
					}

					if(locator_value.contains("${") && !locator_value.contains("${Var.") && !locator_value.contains("${Label:") && !locator_value.contains("${CurrentElement}") && !locator_value.contains("${Random}") && !locator_value.contains("${TempVar}") && !locator_value.contains("${DaisyDir}"))
					{
						int intStartIndex = locator_value.indexOf("${");
						int intEndIndex = locator_value.indexOf("}");
						String strColumnName = locator_value.substring(intStartIndex+2, intEndIndex);

						for(int l=0;l<colmList.length;l++)
						{
							if(colmList[l].equalsIgnoreCase(strColumnName))
							{
								locator_value = replaceIfContains(locator_value, "${"+strColumnName+"}", dataList[l]);
								break;
							}
						}
					}
					if(skipCount > 0) {
						Logs.getLog().startLog().info("Line skipped");
						skipCount--;
					} else {
						if(Report.getReport().getFailFlag())
						{
							Logs.getLog().startLog().info(">>>Failed in "+Configurations.fileName+" ( sheet : "+sheet_name+") on line no: "+ (rowNum+1));
							Report.getReport().reportFailFlag = false;
						}
						Logs.getLog().startLog().info("#["+" Filename "+Configurations.fileName+" ( sheet : "+sheet_name+") on line no: "+ (rowNum+2)+" ]");
						if(type.equalsIgnoreCase("include")){
							subFileForFail = Configurations.fileName;
							Configurations.setFileName(data);
							try {
								include(data,locator_type,locator_value,loader);
							} finally {
								Configurations.setFileName(subFileForFail);
							}
						}
						// A row with no type and no locator ends the sheet.
						if(Utility.isStringEmpty(type) && Utility.isStringEmpty(locator_type) && Utility.isStringEmpty(locator_value)){
							Logs.getLog().startLog().info("Reached to the end of spreadsheet.");
								break;
						}
						Configurations.setRowNumber(rowNum);
						perform(testCase, step, type, data, locator_type, locator_value, field, loader);
					}
					// rowNum counts skipped rows as well, so logged line numbers match the sheet.
					rowNum++;
				}

			} else {
				Logs.getLog().startLog().error("!!!Sheet: "+ sheet_name +" does not exists");
				Report.getReport().getLog().log(LogStatus.FAIL, "!!!Sheet: "+sheet_name+" does not exists");
			}
		}
		this.setRowCtr(initRowCtr);
		this.setCurrentExcelData(initExcelData);
	}

	/**
	 * This function identifies all MiniTable Elements on the WebPage and returns their xPaths
	 *
	 * @param locator_val The xPath of the MiniTable
	 * @param dataFile The name of the Excel data file whose columns are used in the iterations
	 *
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws CustomException
	 */
	public ArrayList<String> forEachElement(String locator_val, String dataFile)
			throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, SecurityException,
					InstantiationException, IllegalAccessException, CustomException {
		// Both loop kinds share this setup, so it turns on both flags and clears both column
		// lists.
		flagForEach = true;
		flagFLFE = true;
		ColumnwiseData.clear();
		FLFEColumnwiseData.clear();
		StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
		// Index 0 is getStackTrace and index 1 this method, so index 2 is normally the caller.
		StackTraceElement stackTraceEle = stacktrace[2];
		String methodName = stackTraceEle.getMethodName();
		ArrayList<String> locator_value = new ArrayList<String>();
		if (methodName != "nextElement") {
			Logs.getLog().startLog().info("Started forEachElement iteration");
			Report.getReport().logPass("Started forEachElement iteration ");
			List<WebElement> elements = driver.findElements(By.xpath(locator_val));
			strWebTableLocatorValue = locator_val;
			int intNum = 1;
			for (WebElement row : elements) {
				// Each match gets an indexed xpath. "//table/tr" with 3 matches gives
				// "//table/tr[1]" to "//table/tr[3]".
				String xpath1 = locator_val + "[";
				String xpath2 = "]";
				String Xpath_row = xpath1 + intNum + xpath2;
				locator_value.add(Xpath_row);
				intNum++;
			}
		}
		// Only the first sheet of the data file is used. It is transposed into columns, so 2 rows
		// by 3 columns give 3 lists of 2. Both column lists share the same inner lists, and the
		// sheet must have at least one row.
		String datasheet_name = new Excel(dataFile).getSheetNames().get(0);
		Logs.getLog().startLog().info("Executing Data Sheet name: " + datasheet_name);
		String[][] data_excel_data = new Excel(dataFile).getExcelData(datasheet_name);
		for (int i = 0; i < data_excel_data[0].length; i++) {
			List<String> Rowdata = new ArrayList<String>();
			for (int j = 0; j < data_excel_data.length; j++) {
				Rowdata.add(data_excel_data[j][i]);

			}
			ColumnwiseData.add(Rowdata);
			FLFEColumnwiseData.add(Rowdata);
		}
		return locator_value;
	}

	/**
	 * This method is called from the perform action method
	 * Whenever the Excel has next Element as an action this waits until all the iterations for the current Table have finished
	 * This causes the spreadsheet to rewind the execution to the next row to execute in accordance with the information provided by the user. - By default the next row is the row immediately after the row where the loop was first found
	 *
	 * @param testCaseName The name of the test case being executed
	 * @param step The step in the test case being executed
	 * @param type The type of action to be executed on the object
	 * @param data  The data to be passed to the object
	 * @param locator_type The locator method to use to identify the object
	 * @param locator_value The locator value
	 * @param field The action to be performed on the object
	 * @param loader The class loader used by extloader.java
     * @param parentVar The value provided in the data field of the keyword
     *
	 * @return A Boolean which is false once all Elements in the Table have been iterated over and no step was performed
	 *
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws CustomException
	 */
	public Boolean forEachElementProccessing(String testCaseName, String step, String type, String data,
			String locator_type, String locator_value, String field, ExtLoader loader, String[] parentVar)
					throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, SecurityException,
							InstantiationException, IllegalAccessException, CustomException {

		// Requires at least one collected element, or get throws IndexOutOfBoundsException.
		String currentXpathElement = elements.get(forEachXPathElementCounter);
		int intTableElementCounter = 0;
		Boolean flagReplace = false;

		if (data.contains("$CurrentDataRow{")) {
			// N is the text between the first '{' and the first '}' of the data.
			// "$CurrentDataRow{2}" gives rowNo 2, and a non-number there throws
			// NumberFormatException.
			rowNo = Integer.parseInt(data.substring(data.indexOf("{") + 1, data.indexOf("}")));
		}
		if (locator_value.contains("${CurrentElement}")) {
			// Everything after the first '}' is appended to the current row xpath, and anything
			// before the placeholder is dropped. With current element "//table/tr[3]",
			// "${CurrentElement}/td[2]" becomes "//table/tr[3]/td[2]".
			String locatorReplacement = locator_value.substring(locator_value.indexOf("}") + 1, locator_value.length());
			locator_value = currentXpathElement + locatorReplacement;
			// The table rows are recounted on every step, so a step runs only while the current
			// element index is not above the live row count. With 2 rows left, element "[3]" is
			// skipped.
			newTableRowCount = driver.findElements(By.xpath(strWebTableLocatorValue)).size();
			intTableElementCounter = Integer
					.parseInt(currentXpathElement.substring(currentXpathElement.lastIndexOf("[") + 1, currentXpathElement.length() - 1));
		}
		if (data.contains("$CurrentDataRow{")) {
			flagReplace = true;
		}

		if (flagReplace) {
			// ColumnwiseData is indexed by sheet column first, then by data row. On iteration k
			// (colNum k), $CurrentDataRow{N} therefore yields data_excel_data[k][N], the N-th cell
			// of the k-th data row.
			data = ColumnwiseData.get(rowNo).get(colNum);
		}

		if (type.equalsIgnoreCase("nextElement")) {
			if (flagForEach) {
				colNum++;
				forEachXPathElementCounter++;
			}
			// More elements remain, so jump back to the row after forEachElement. The row number
			// is set one lower because execute increments rowCtr after this returns. A
			// forEachElement on row 4 gives forEachRowNumber 5, then rowCtr 4, then row 5 runs
			// next.
			if (forEachXPathElementCounter < elements.size()) {
				rowCtr = forEachRowNumber;
				rowCtr = rowCtr - 1; // rowCtr is incremented on every cycle, so step one back
			} else if (forEachXPathElementCounter == elements.size()) {
				performedFLFE = false;
				flagForEach = false;
				flagFLFE = false;
				elements.clear();
				colNum = 0;
				forEachXPathElementCounter = 0;
			}
		}

		// ForLoop and nextElement rows are never performed here.
		if (!(type.equalsIgnoreCase("ForLoop")) && !(type.equalsIgnoreCase("nextElement"))
				&& intTableElementCounter <= newTableRowCount) {
			perform(testCaseName, step, type, data, locator_type, locator_value, field, loader);
			performedFLFE = true;
		}

		return performedFLFE;
	}

	/**
	 * This is nearly a duplicate of the DataTable version of the same function
	 * The only difference is that the data sheet is mapped to the data files provided in the data field of the keyword
	 * @param testCaseName  The name of the Test Case being executed
     * @param step The step in the test case being executed
     * @param type The type of action to be executed on the object
     * @param data The data to be passed to the object
     * @param locator_type The locator method to use to identify the object
     * @param locator_value The locator value
     * @param field The action to be performed on the object
     * @param loader The class loader used by extloader.java
     * @param parentVar The data in the current Row of the Excel being executed through the for loop
     * @param FLFERowCtr The row number of the action sheet being executed
	 *
	 * @return Always true
	 *
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws CustomException
	 */
	public Boolean forLoopForEachElementProccessing(String testCaseName, String step, String type, String data,
			String locator_type, String locator_value, String field, ExtLoader loader, String[] parentVar, int FLFERowCtr)
					throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, SecurityException,
							InstantiationException, IllegalAccessException, CustomException {

		Boolean performedForloopForEachElement = true;

		// Any error is logged as a failure. The method still returns true, so the caller does not
		// run the step again through perform.
		try {
			String currentXpathElement = FLFEelements.get(FLFExpathElementCounter);
			int intTableElementCounter = 0;
			Boolean flagReplace = false;
			if (data.contains("$CurrentDataRow{")) {
				FLFErowNo = Integer.parseInt(data.substring(data.indexOf("{") + 1, data.indexOf("}")));
			}
			if (locator_value.contains("${CurrentElement}")) {
				String locatorReplacement = locator_value.substring(locator_value.indexOf("}") + 1,
						locator_value.length());
				locator_value = currentXpathElement + locatorReplacement;
				newTableRowCount = driver.findElements(By.xpath(strWebTableLocatorValue)).size();
				intTableElementCounter = Integer
						.parseInt(currentXpathElement.substring(currentXpathElement.lastIndexOf("[") + 1, currentXpathElement.length() - 1));
			}
			if (data.contains("$CurrentDataRow{")) {
				flagReplace = true;
			}
			if (flagReplace) {
				data = FLFEColumnwiseData.get(FLFErowNo).get(FLFEcolNum);
			}

			if (!(type.equalsIgnoreCase("nextElement")) && intTableElementCounter <= newTableRowCount) {
				perform(testCaseName, step, type, data, locator_type, locator_value, field, loader);
				performedForloopForEachElement = true;
			}
		} catch (Exception e) {
			Logs.getLog().startLog().error("Error:" + e.getMessage());
			Report.getReport().logFail("Error:" + e.getMessage());
			bTcExecutionStatus = false;
		}

		return performedForloopForEachElement;
	}

	/**
	 *  This method is executed for a ForLoop step
	 *  It runs the action sheets once for each row of the data file.
	 *
	 * @param dataInput  The data file name, optionally followed by ";row=N" and ",true" to fail on error
	 * @param locatorType  The list of action sheet names as a semicolon separated list
	 * @param actionFile The name of the Excel file containing the action sheets
	 * @param loader The class loader used by extloader.java
	 * @param forLoopRowCtr The row number of the action sheet to start from
	 *
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
     * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws CustomException
	 */
	public void forLoop(String dataInput, String locatorType, String actionFile, ExtLoader loader,int forLoopRowCtr)
			throws MalformedURLException, ClassNotFoundException, NoSuchMethodException, SecurityException,
					InstantiationException, IllegalAccessException, CustomException {

		// The data field is split on ',' for the file name and fail flag, and on ';' for the row
		// selector. For example "Data.xlsx,true;row=2" gives dataFile "Data.xlsx", failOnError
		// true and rowToExecute 2. With ";row=2,true" the row part reads "2,true", which does not
		// parse and fails the test.
		String[] dataInputSplit = dataInput.trim().split(",");
		String actionsheet_name;
		// A failure caught by an earlier loop must not change how a later one is reported.
		forLoopIsCatched = 0;

		String dataFile = dataInputSplit[0].split(";")[0];
		boolean failOnError = false;
		
		String dataInputSplitForRow[] = Utility.replaceVariableValues(dataInput, variableMap).trim().split(";"); 
		int rowToExecute = -1;
		if(dataInputSplitForRow.length >= 2){
			if(dataInputSplitForRow[1].contains("row")){
				try{
					// AssertionError is an Error, not an Exception, so the negative-row failure
					// thrown inside this try is not caught by the catch below and ends the run.
					rowToExecute = Integer.parseInt(dataInputSplitForRow[1].split("=")[1]);
					if(rowToExecute < 0){
						org.testng.Assert.fail("Invalid Row Number in ForLoop: " + dataInputSplitForRow[1] + " (Negative indexing is not allowed)");
					}	
				}catch(Exception e){
					org.testng.Assert.fail("Invalid Row Number in ForLoop: " + dataInputSplitForRow[1]);	
				}
			}
		}
		
		
		String strFileChecker   = Configurations.PATH + Configurations.DATA_PATH+File.separator+dataFile;
		
		if(new File(strFileChecker).exists()==false){
			org.testng.Assert.fail(strFileChecker+" File Not Found");
			Logs.getLog().startLog().error(strFileChecker+" File Not Found");
		}
		if (dataInputSplit.length>=2) {
			// The part after the first ',' must be at least 4 characters, or substring throws.
			// Only a part starting with "true" turns on failOnError.
			String selector = dataInputSplit[1].substring(0,4);
			if (Objects.equals(selector, "true")) {
				failOnError = true;
			}
		}

		int sizeAction = 0;
		String[] sheetNames = null;
		String [] colm_list;

		// An empty locator type, or "xpath", runs every sheet of the action file in workbook
		// order.
		if (!locatorType.isEmpty() && !locatorType.equalsIgnoreCase("xpath")) {
			sheetNames = locatorType.split(";");
			sizeAction = sheetNames.length;
		} else {
			sizeAction = new Excel(actionFile).getSheetNames().size();
			sheetNames =new Excel(actionFile).getSheetNames().toArray(new String[sizeAction]);
		}

		String datasheet_name = new Excel(dataFile).getSheetNames().get(0);
		String [][] data_excel_data = new Excel(dataFile).getExcelData(datasheet_name);
		if (data_excel_data.length==0) {
			org.testng.Assert.fail("Excel File "+dataFile+" is empty, Add data rows.");
		}
		// Rows are numbered from 0, so a data sheet with 3 rows accepts row=0 to row=2.
		if(rowToExecute >= data_excel_data.length){
			org.testng.Assert.fail("Row Number in ForLoop: " + dataInputSplitForRow[1] + " is greater than (out of range) rows available in DataFile (Row numbering will start from 0)");
		}
		// Save the caller's row and sheet data so they are restored at the end. A nested ForLoop
		// or include replaces both while it runs.
		int initRowCtr = this.getRowCtr();
		String[][] initExcelData = this.getCurrentExcelData();
		Logs.getLog().startLog().info("Data File Length:"+data_excel_data.length+" Datafile name"+dataFile);
		// rowToExecute -1 means every data row. Otherwise only the row with that zero-based index
		// runs.
		for (int data_col_index = 0; data_col_index < data_excel_data.length; data_col_index++) {
			if(rowToExecute == -1 || data_col_index == rowToExecute){
				colm_list = new Excel(dataFile).getExcelColmName(datasheet_name);
				String[] data_col = data_excel_data[data_col_index];
				int col = data_col.length;
				if(rowToExecute!= -1)
				{
					Logs.getLog().startLog().info("Executing row num forloop: "+ data_col_index);
					Report.getReport().logPass("Executing row num forloop: "+ data_col_index);
				}
				// The current data row and column names are kept in the static fields that execute
				// uses when it is called with a row range.
				this.dataFileForWhileVerify = data_excel_data[data_col_index];
				this.dataColumnFileForWhileVerify = new Excel(dataFile).getExcelColmName(datasheet_name);
				
				// An empty first cell ends the data rows, even when a single row was requested.
				if (Utility.isStringEmpty(data_col[0])){
						Logs.getLog().startLog().info("Reached to the end of" + datasheet_name + " spreadsheet....");
						break;
				}
				
				List<String> sheetList = new Excel(actionFile).getSheetNames();
				
				for (int j = 0; j < sizeAction; j++) {
					actionsheet_name = sheetNames[j];
					Logs.getLog().startLog().info("Executing Action Sheet name: " + actionsheet_name + " and Data Sheet name :" + datasheet_name);
					
					if (sheetList.contains(actionsheet_name)) {


						String[][] action_excel_data = new Excel(actionFile).getExcelData(actionsheet_name); 
						Configurations.setSheetName(actionsheet_name);
						if (action_excel_data.length == 0) {
							org.testng.Assert.fail("Excel File sheet " + actionsheet_name + " is empty. Add executable steps.");
							Logs.getLog().startLog().error("Excel File sheet " + actionsheet_name + " is empty. Add executable steps.");
						}
						this.setCurrentExcelData(action_excel_data);
						// forLoopRowCtr starts the first action sheet at the given row. It is
						// reset to 0 after each sheet, so later sheets and later data rows start
						// from the top.
						while (forLoopRowCtr < action_excel_data.length) {
							this.setRowCtr(forLoopRowCtr);
							int flag = 0;
							String[] action_col = action_excel_data[forLoopRowCtr];
							String testCase = action_col[0];
							String step = action_col[1];
							String field = action_col[2];
							String type = action_col[3];
							String data = action_col[4];
							String locator_type ="";
							String locator_value ="";
							if(conditionDataColumn.get(actionFile+actionsheet_name)){
								if(!Utility.isStringEmpty(action_col[5]))	
									data = data+";"+action_col[5];
								locator_type = action_col[6];
								locator_value = action_col[7];
							}else{
								locator_type = action_col[5];
								locator_value = action_col[6];
							}
							
							if (Utility.isStringEmpty(testCase))
								testCase = "";
							if (Utility.isStringEmpty(step))
								step = "";
							if (Utility.isStringEmpty(field))
								field = "";
							if (Utility.isStringEmpty(type))
								type = "";
							if (Utility.isStringEmpty(data))
								data = "";
							if (Utility.isStringEmpty(locator_type))
								locator_type = "";
							if (Utility.isStringEmpty(locator_value))
								locator_value = "";
							
							try {
								/*
								 * The below for loop replaces the ${column number} and ${column name}
								 * place holders with the values of the current data row
								 */
								for (int i = 0; i < col; i++) {
									// colm_list must have at least as many names as the row has
									// cells. ${name} in data matches column names case-sensitively
									// here, while the locator match below ignores case.
									if (data.contains("${" + i + "}") || data.contains("${" + colm_list[i] + "}") || locator_value.contains("${"+i+"}")) {
										flag =1; //To check whether blank value is intentionally provided for a field.
									}
									this.varmap.put(i, data_col[i]);
									//making the data in column1, column2 available to all steps as $<ColumnName> like if there is a column name 'ID' for first column and if some value (say ABC) is specified in the first row of the first column
									//then all step values will have $ID replaced of value ABC ${ID} means for column name
									data = replaceIfContains(data, "${" + colm_list[i] + "}", data_col[i]);
									data = replaceIfContains(data, "${" + i + "}", data_col[i]);
									locator_value = replaceIfContains(locator_value, "${" + i + "}", data_col[i]);
									
									
									//replacing ${column name} in the locator value with the data value
									if(locator_value.contains("${") && !locator_value.contains("${Var.") && !locator_value.contains("${Label:") && !locator_value.contains("${CurrentElement}") && !locator_value.contains("${Random}") && !locator_value.contains("${TempVar}") && !locator_value.contains("${DaisyDir}"))
									{
										int intStartIndex = locator_value.indexOf("${");
										int intEndIndex = locator_value.indexOf("}");
										String strColumnName = locator_value.substring(intStartIndex+2, intEndIndex);

										for(int k=0;k<colm_list.length;k++)
										{
											if(colm_list[k].equalsIgnoreCase(strColumnName))
											{
												locator_value = replaceIfContains(locator_value, "${"+strColumnName+"}", data_col[k]);
												break;
											}
										}
									}

								} 

								// A SkipLines row with the locator value -1 stops the current action
								// sheet; the next sheet still runs.
								if (type.equals("SkipLines")  && locator_value.equals("-1")) {
									Report.getReport().logSkip("Skipped suite ");
									Logs.getLog().startLog().info("Skipped suite");
									skipCount = 0;
									break;
								} else if(skipCount > 0) {
									Logs.getLog().startLog().info("Line skipped");
									skipCount--;
								} else {
									if(Report.getReport().getFailFlag())
									{
										Logs.getLog().startLog().info(">>>Failed  in "+Configurations.fileName+" ( sheet : "+Configurations.sheetName+" ) (Iteration : "+data_col_index+" ) on line no: "+(forLoopRowCtr+1));	
										Report.getReport().reportFailFlag = false;
									}
									Logs.getLog().startLog().info("#["+" Filename: "+Configurations.fileName+" ( sheet : "+Configurations.sheetName+" ) (Iteration : "+data_col_index+" ) on line no: "+(forLoopRowCtr+2)+" ]");
									if(type.equalsIgnoreCase("include")){
										subFileForFail = Configurations.fileName;
										Configurations.setFileName(data);
										try {
											include(data,locator_type,locator_value,loader);
										} finally {
											Configurations.setFileName(subFileForFail);
										}
									} else if (type.equalsIgnoreCase("ForLoop")) {
										subFileForFail = Configurations.fileName;
										Configurations.setFileName(locator_value);
										subSheetForFail = Configurations.sheetName;
										try {
											forLoop(data, locator_type, locator_value, loader,0);
											Configurations.setIterator(-1);
										} finally {
											Configurations.setFileName(subFileForFail);
											Configurations.setSheetName(subSheetForFail);
										}
									} else if (type.equalsIgnoreCase("forEachElement")) {
										forLoopforEachRowNumber = forLoopRowCtr + 1;
										FLFEelements = forEachElement(locator_value, data);
									}else { 
										if(Utility.isStringEmpty(type) && Utility.isStringEmpty(field) && Utility.isStringEmpty(field) && Utility.isStringEmpty(locator_type) && Utility.isStringEmpty(locator_value)){
											Logs.getLog().startLog().info("Reached to the end of spreadsheet.");
											break;
										}
										// flag shows the data referenced a column, so "{null}"
										// here came from the data cell. Data "${Name}" with cell
										// "{null}" is sent as an empty string.
										if(flag ==1 && data.equalsIgnoreCase("{null}")){
											Report.getReport().logPass("Entered null value for "+field);
											Logs.getLog().startLog().warn("Entered null value for "+field);
											data="";
										}
										Boolean performedFLFE = false;
										// While a forEachElement is active inside the loop, rows
										// go through the loop variant. nextElement advances the
										// element and column counters here, not in the called
										// method.
										if (FLFEelements.size() > 0 && flagFLFE && !(type.equalsIgnoreCase("forEachElement"))) {
											performedFLFE = forLoopForEachElementProccessing(testCase, step, type, data, locator_type, locator_value, field, loader, data_col, forLoopRowCtr);
											if (type.equalsIgnoreCase("nextElement")) {
												if (flagFLFE) {
													FLFEcolNum++;
													FLFExpathElementCounter++;
												}
												// Rewind to the row after forEachElement, one lower
												// because forLoopRowCtr is incremented at the end of
												// the cycle. Example: forEachElement on row 6 gives
												// row 7 next.
												if (FLFExpathElementCounter < FLFEelements.size()) {
													forLoopRowCtr = forLoopforEachRowNumber;
													forLoopRowCtr--; // forLoopRowCtr is incremented on every cycle, so step one back
												} else if (FLFExpathElementCounter == FLFEelements.size()) {
													performedFLFE = false;
													flagFLFE = false;
													flagForEach = false;
													FLFEelements.clear();
													FLFEcolNum = 0;
													FLFExpathElementCounter = 0;
												}
											}
										}
										if (!performedFLFE && !(type.equalsIgnoreCase("forEachElement")) && !(type.equalsIgnoreCase("nextElement")))
											perform(testCase, step, type, data, locator_type, locator_value, field,
													loader);
									}
								}
								Configurations.setRowNumber(forLoopRowCtr);
								Configurations.setIterator(data_col_index);
							} catch (Exception e) {
								forLoopIsCatched = 1;
								if (failOnError)
									throw e;
								Logs.getLog().startLog().warn("Error in for loop: " + e.getMessage());
								Report.getReport().logFail("Error in for loop: " + e.getMessage());
								Report.getReport().getLog().log(LogStatus.FAIL, "Failure in "+Configurations.fileName+" ( sheet : "+actionsheet_name+" ) (Iteration : "+data_col_index+" ) on line no: "+(forLoopRowCtr+2));
								Logs.getLog().startLog().error("!!!Failure in "+Configurations.fileName+" ( sheet : "+actionsheet_name+" ) (Iteration : "+data_col_index+" ) on line no: "+(forLoopRowCtr+2));
								bTcExecutionStatus = false;
								forLoopScreenshot();
								break;
							}
							forLoopRowCtr++;
						}
						forLoopRowCtr = 0;	
					} else {
						Logs.getLog().startLog().error("!!!Sheet: "+ actionsheet_name +" does not exists");
						Report.getReport().getLog().log(LogStatus.FAIL, "!!!Sheet: "+actionsheet_name+" does not exists");
					}
				}
			}
		}
		this.setRowCtr(initRowCtr);
		this.setCurrentExcelData(initExcelData);
	}

	/**
	 *  This is executed when an error has been encountered in a for loop case and a screenshot mut be taken
	 */
	public void forLoopScreenshot() {
			try {
					String scriptFileName = getFilename();
					String testcasename = getTestcase();
					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
					// Only the last folder level is created, so the report directory must already
					// exist.
					String fileName = Configurations.getInstance().getAttribute("reportdir")+File.separator+"Failure_ScreenShots";
					Path path = Paths.get(fileName);
					if (Files.exists(path)) {
					} else {
						Files.createDirectory(path);
					}

					String reportDirectory = (new File(Configurations.getInstance().getAttribute("reportdir"))) + "/testlog/images";
					if(reportDirectory.contains(" ")) {
						reportDirectory = reportDirectory.replace(" ", "%20");
					}
					PageSnapshot screenshot;

					screenshot = Shutterbug.shootPage(BrowserConfig.gDriver,Capture.FULL,true);
					if(scriptFileName!=null) {
						// The per-run folder name is prefixed with the "config" system property.
						scriptFileName = System.getProperty("config")+" "+scriptFileName;
						Path path1 = Paths.get(fileName,scriptFileName+" - "+Test_Cases.getDate());
						if (Files.exists(path1)) {
						} else {
							Files.createDirectory(path1);
						}
						String s = fileName+File.separator+scriptFileName+" - "+Test_Cases.getDate()+File.separator+testcasename+ " - "+formatter.format(calendar.getTime())+".png";
					}
					String destination = fileName + File.separator + scriptFileName+ " - "+ Test_Cases.getDate() + File.separator + "ForLoop_Screenshot - "+ formatter.format(calendar.getTime()) + ".png";
					ImageIO.write(screenshot.getImage(),"PNG",new File(destination));
					Reporter.log("<a href='" +destination+ "'> <img src='" +destination+"' height='100' width='100'/> </a>");
					Report.getReport().getLog().log(LogStatus.FAIL,Report.getReport().getLog().addScreenCapture(destination));
			} catch (IOException e) {
				Logs.getLog().startLog().warn(e.getStackTrace());
			} catch (ClassCastException cce) {
				Logs.getLog().startLog().warn(cce.getStackTrace());
			}
	}

	/**
	 * This executes a function keyword from the Excel file by calling the function specified in the field name of the spreadsheet
	 * Different parameters from the data Field are passed to the Function
	 *
	 * @param type The type of action to be executed on the object
	 * @param data The data to be passed to the object
	 * @param field The action to be performed on the object
	 * @param loader The class loader used by extloader.java
	 *
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws CustomException
	 */
	public void sysfunction(String type, String data, String field, ExtLoader loader)
			throws ParserConfigurationException, SAXException, IOException, ClassNotFoundException,
					NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, CustomException {
		try {
			// The action definitions are read from lib/System_Commands.xml under the working
			// directory. Each Action is matched by its name attribute, ignoring case.
			String strFilePath = System.getProperty("user.dir") + File.separator + "lib" + File.separator + "System_Commands.xml";
			NodeList actions = new XmlRead(strFilePath).getElements("Action");
			ArrayList<String> dataList = new ArrayList<String>();
			String groupType = "";
			String groupName = "";
			String memberFileName = "";
			ArrayList<String> membersNames = new ArrayList<String>();

			if (!Utility.isStringEmpty(data)) {
				dataList = splitData(data);
			}
			// Daisy::AddMembers takes three quoted values: group type, group name and member file.
			// The members are column 0 of every row of every sheet in that file.
			if (field.trim().contains("Daisy::AddMembers")) {
				if (dataList.size() > 0) {
					groupType = dataList.get(0);
					groupName = dataList.get(1);
					memberFileName = dataList.get(2);
				} else {
					Logs.getLog().startLog().info("No Parameters passed to the Daisy::AddMembers() function.");
				}

				int size = new Excel(memberFileName).getSheetNames().size();
				for (int i = 0; i < size; i++) {
					String sheet_name = new Excel(memberFileName).getSheetNames().get(i);
					String[][] excel_data = new Excel(memberFileName).getExcelData(sheet_name);
					if (excel_data.length == 0) {
						Logs.getLog().startLog().error("Excel File sheet "+sheet_name+" is empty. Add executable steps.");
						Assert.fail("Excel File sheet " +sheet_name+ " is empty. Add executable steps.");
					}
					Logs.getLog().startLog().info("Executing File : " + memberFileName + " and Sheet : " + sheet_name);
					for (String col[] : excel_data) {
						membersNames.add(col[0]);
					}
				}
			}

			for (int temp = 0; temp < actions.getLength(); temp++) {

				Node node = actions.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) {

					Element action = (Element) node;

					String elementName = action.getAttribute("name").toString();
					if (elementName.equalsIgnoreCase(field.trim())) {

						Logs.getLog().startLog().info("Action Name is :" + action.getAttribute("name"));
						NodeList steps = action.getElementsByTagName("Step");

						for (int j = 0; j < steps.getLength(); j++) {
							Node step = steps.item(j);
							Element element = (Element) step;
							String elementField = element.getAttribute("Field");
							String elementType = element.getAttribute("Type");
							String elementData = element.getAttribute("Data");
							String locator_type = element.getAttribute("LocatorType");
							String locator_value = "";

							NodeList locatorList = element.getElementsByTagName("locator");

							if (locatorList.getLength() > 0) {
								Element locator = (Element) locatorList.item(0);
								locator_value = locator.getTextContent().trim();
							}

							if (field.trim().contains("Daisy::AddMembers")) {
								// On the step whose Field is Save, the first Helper's steps run
								// once for each member, with ${user} replaced, before Save itself
								// runs.
								if (elementField.equalsIgnoreCase("Save")) {
									NodeList helperList = new XmlRead(strFilePath).getElements("Helper");
									Node helper = helperList.item(0);
									Element hElement = (Element) helper;
									NodeList helperSteps = hElement.getElementsByTagName("Step");

									int memberCount = membersNames.size();
									for (int p = 0; p < memberCount; p++) {
										/*
										 * perform the steps in helper node for each members
										 */
										for (int a = 0; a < helperSteps.getLength(); a++) {
											Element helperStep = (Element) helperSteps.item(a);
											String stepName = helperStep.getAttribute("Name");
											String hField = helperStep.getAttribute("Field");

											String hType = helperStep.getAttribute("Type");
											String hData = helperStep.getAttribute("Data");
											String hLocType = helperStep.getAttribute("LocatorType");
											String hLocValue = "";

											NodeList hlocatorList = helperStep.getElementsByTagName("locator");
											if (hlocatorList.getLength() > 0) {
												Element locator = (Element) hlocatorList.item(0);
												hLocValue = locator.getTextContent().trim();
											}

											hData = replaceIfContains(hData, "${user}", membersNames.get(p));
											hField = replaceIfContains(hField, "${user}", membersNames.get(p));
											hLocValue = replaceIfContains(hLocValue, "${user}", membersNames.get(p));
											perform("ActionCommand", stepName, hType, hData, hLocType, hLocValue,
													hField, loader);
										}
									}
								}
								elementData = replaceIfContains(elementData, "${type}", groupType);
								elementField = replaceIfContains(elementField, "${type}", groupType);
								locator_value = replaceIfContains(locator_value, "${type}", groupType);

								elementData = replaceIfContains(elementData, "${name}", groupName);
								elementField = replaceIfContains(elementField, "${name}", groupName);
								locator_value = replaceIfContains(locator_value, "${name}", groupName);

							} else if (dataList.size() > 0) {
								for (int k = 0; k < dataList.size(); k++) {
									elementData = replaceIfContains(elementData, "${" + k + "}", dataList.get(k));
									elementField = replaceIfContains(elementField, "${" + k + "}", dataList.get(k));
									locator_value = replaceIfContains(locator_value, "${" + k + "}", dataList.get(k));
								}

							}

							if (skipCount > 0) {
								Logs.getLog().startLog().info("Line skipped");
								skipCount--;
							} else {
								if(Report.getReport().getFailFlag())
								{
									// Line numbers here count steps within the action, starting at
									// line 2 for the first step.
									Logs.getLog().startLog().info(">>>Failed  in "+Configurations.fileName+" on line no: "+(j+1));
									Report.getReport().reportFailFlag = false;
								}
								
								Logs.getLog().startLog().info("#["+" Filename: "+Configurations.fileName+" on line no: "+(j+2)+" ]");
								perform("ActionCommand", "step", elementType, elementData, locator_type, locator_value,
										elementField, loader);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logs.getLog().startLog().warn("sysfunction " + field + " failed: " + e.getMessage());
			Report.getReport().logFail("sysfunction " + field + " failed: " + e.getMessage());
			bTcExecutionStatus = false;
		}
	}

	/**
	 * Accept as argument the whole data field and splits it by quotes into words to send to System_command keywords
	 *
	 * @param data The data from the data field
	 *
	 * @return A list of the data parameters in different indices
	 */
	public ArrayList<String> splitData(String data) {

		ArrayList<String> dataList = new ArrayList<String>();
		data = data.trim();
		// Values are separated by quotes. "\"a=1\";\"b=2\"" splits into "", "a=1", "b=2", and the
		// leading empty entry is then removed. Text without quotes stays as a single entry.
		Pattern patternp = Pattern.compile("\";\"|\"");
		String splitList[] = patternp.split(data);

		for (String strString : splitList) {
			dataList.add(strString);
		}

		if (Utility.isStringEmpty(dataList.get(0)))
			dataList.remove(0);

		return dataList;
	}

	/**
	 * Replaces argument2 in argument1; if the whole string equals argument2 ignoring case,
	 * the lowercased string is used for the replacement
	 *
	 * @param argument1 The main string on which the replace function must be performed
	 * @param argument2 The word which must be replaced
	 * @param argument3 The replacement word
	 *
	 * @return The original string but with substitutions for each occurrence of argument 2
	 */
	public String replaceIfContains(String argument1, String argument2, String argument3) {

		// Case is ignored only when the whole string is the token, so "${id}" matches "${ID}" but
		// "x ${id}" does not. In that case the result is exactly argument3.
		if (argument1.toLowerCase().equals(argument2.toLowerCase())) {
			argument1 = argument1.toLowerCase();
			argument2 = argument2.toLowerCase();
			argument1 = argument1.replace(argument2, argument3);

		} else if (argument1.contains(argument2)) {
			argument1 = argument1.replace(argument2, argument3);
		}

		return argument1;

	}

	/**
	 * Accepts key name key value pairs inside the data field for an include type keyword and stores them
	 */
	public Map<String, String> RequiresParam(String data) {
		ArrayList<String> parmList = new ArrayList<String>();
		Map<String, String> stringMap = new HashMap<>();
		if (!Utility.isStringEmpty(data)) {
			parmList = splitData(data);
			for (String pair : parmList) {
				// Each pair must contain '=', or entry[1] throws. Only the text between the first
				// and second '=' is kept, so "k=a=b" gives k mapped to a. A repeated key keeps its
				// last value.
				String[] entry = pair.split("=");
				stringMap.put(entry[0].trim(), entry[1].trim());
			}
		}
		return stringMap;
	}

	public static String getTestcase() {
		return testcase;
	}

	public static String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		Executor.filename = filename;
	}
}
