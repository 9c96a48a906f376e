/*
 * Loads the run settings for TestNG-driven browser test runs and does the housekeeping around each
 * test and the whole suite. As a TestNG @BeforeTest, initialize reads the environment's
 * directories from Configuration.xml and loads DaisyConfig.properties from that config directory.
 * It fills defaults, then publishes the values both as public static fields and in the static ATTR
 * map that getAttribute reads. After each test method, logFail settles pass, fail or skip, writes
 * to the report, may mail it, and appends "name>Status:" entries to failedScriptsFile. quit and
 * endOfExecution read that file back later; endOfExecution passes the entries to Update, which
 * writes a copy of testng-results.xml with rewritten test-method statuses.
 */
package com.telnevan.daisy.base;

import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.LifeCycleHandler;
import com.telnevan.daisy.core.Master;
import com.telnevan.daisy.core.Test_Cases;
import com.telnevan.daisy.core.browser.ScreenshotListener;
import com.telnevan.daisy.core.seleniumcommands.WriteToFile;
import com.relevantcodes.extentreports.LogStatus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.testng.ITestResult;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.AfterTest;
import org.testng.annotations.BeforeTest;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Nearly all state is static, so other classes read settings straight from these fields. The
 * constructor is public, so objects built outside getInstance are separate from thisinstance,
 * though they share every static field.
 */
public  class Configurations {


	public static String ENV;
	public static String BROWSER;
	/**
	 * Both are parsed from browser.timeout in initialize, so they start out equal.
	 */
	public static int TIMEOUT, Default_TIMEOUT;
	public static String URL, USERNAME, PASSWORD, TARGET, PLATFORM,
	SAUCELABS_USER, SAUCELABS_ACCESS_KEY, USE_PROXY, PROXY_HOST, PROXY_PORT, SEND_EMAIL_REPORT			;
	public static String EMAIL_HOSTNAME, EMAIL_USERNAME, EMAIL_PASSWORD, EMAIL_PORTNUMBER, EMAIL_SUBJECT, 
	EMAIL_MESSAGEBODY,EMAIL_RCPT;
	public static String AUTO_MANAGE_COOKIE;
	/**
	 * quit blocks on each of these futures before it closes the browser; a failed or interrupted
	 * future is printed, not rethrown.
	 */
	public List<Future<?>> configFutures = new ArrayList<Future<?>>();
	/**
	 * Stays null until assigned from outside this class; logFail reads
	 * master.strTcExecutionStatusMsg, so it expects master to be set by the time a test method
	 * ends.
	 */
	public Master master = null;
	public static String PATH="";
	public static String ENV_PATH = "";
	public static String DATA_PATH = "";
	public static String FILE_UPLOAD_PATH = "";
	private static Configurations thisinstance = null;
	public static String BROWSER_OPTIONS;
	public static String SELENIUM_EXTRPATH;
	public static boolean IS_RUNNING_EXTRACTED_CODE = false;
	public static int THREAD_POOL_SIZE;
	// Directories read from Configuration.xml
	public static String SCRIPT_DIR = "", DATA_DIR = "", CONFIG_DIR = "";
	public static String REPORT_TYPE = " ";
	public static String CLEAR_SESSION ="";
	public static String FILE_UPLOAD_DIR = "";
	public static String LABEL_LOCATORValue = "";
	public static int row=-1;
	public static String fileName="";
	public static String sheetName="none";
	/**
	 * A value of -1 means the failure is not inside a loop iteration; logFail resets it to -1 only
	 * after it logs a failure from a caught loop.
	 */
	public static int iterator=-1;
	public static String strResultExceptionMsgForParallel = "";
	public static String strMethodName ="";
	boolean bMethodNameFlag= true;
	public static  String DATABASE_NAME="";
	public static String DATABASE_HOSTNAME="";
	public static String DATABASE_PORT="";
	public static String DATABASE_SERVICENAME="";
	public static  String DATABASE_USERID="";
	public static  String DATABASE_PASSWORD="";
	public static String NO_WAITTIME="";
	public static String AUTO_TRIGGER="";
	
	/**
	 * quit adds the name of every Fail entry it reads; since the list is static and quit reads the
	 * whole file each time, names can accumulate across calls.
	 */
	public  static ArrayList<String>  failedScripts = new ArrayList<String>();
	/**
	 * Receives Test_Cases.scriptIndex each time logFail appends a Fail entry.
	 */
	public   static ArrayList<Integer>  failedIndex = new ArrayList<Integer>();

	/**
	 * logFail does its status and report work only while this is true; it starts out true.
	 */
	public static boolean bDoNotUpdateStatusFile = true;
	public static String IGNORE_CERTIFICATE = "";
	public static String AUTHENTICATION_CODE = "";
	public static String ROWNO_INREPORT = "";

	/**
	 * Chooses backslashes when os.name contains "win" and forward slashes otherwise; each
	 * construction resets the shared static path to the same file under user.dir.
	 */
	@SuppressWarnings("static-access")
	public Configurations() { 
		if(System.getProperty("os.name").toLowerCase().contains("win")) 
			failedScriptsFile = new File(System.getProperty("user.dir")+"\\target\\surefire-reports\\failedScriptsFile.txt");
		else 
			failedScriptsFile = new File(System.getProperty("user.dir")+"/target/surefire-reports/failedScriptsFile.txt"); 

	}

	public static Configurations getInstance() {
		if (thisinstance == null)
			thisinstance = new Configurations();
		return thisinstance;
	}

	/**
	 * Entries are appended with no newline, so one run leaves one line such as "A>Pass:B>Fail:";
	 * readers split it on ":" and then on ">".
	 */
	public static  File failedScriptsFile;
	
	/**
	 * Stays null until initialize runs, so getAttribute throws NullPointerException if called
	 * earlier.
	 */
	public static HashMap<String, String> ATTR=null;

	/**
	 * Returns null for any key that initialize did not store.
	 */
	public synchronized String getAttribute(String ConfigObject) {
		return ATTR.get(ConfigObject);
	}

	/**
	 * The order matters: readConfiguration must run first, because the properties file path is
	 * built from the CONFIG_DIR it sets.
	 */
	@BeforeTest(alwaysRun = true)
	public void initialize() {
		Logs.getLog().startLog().info("Configurations.initialize");
		HashMap<String,String> attributes = new HashMap<String,String>();
		PATH=System.getProperty("user.dir");
		Logs.getLog().startLog().info("Build release inforamtion: Daisy2-20230309 : Browser zoom functionality and key validations");
		Properties prop = new Properties();
		// Read Selenium Extracted Code path
		SELENIUM_EXTRPATH = System.getProperty("user.dir") + File.separator + "SeleniumExtractedCode";
		// Used to determine if the execution is for Extracted Code or not.
		IS_RUNNING_EXTRACTED_CODE = Boolean.getBoolean("is_running_extractedcode");
		// config names the environment tag to read from Configuration.xml
		String config = System.getProperty("config");
		// When the tag named by config is absent or badly formed, readConfiguration ends the JVM,
		// so nothing below runs.
		readConfiguration(config);
		String propFileName = "";
		if (System.getProperty("os.name").toLowerCase().contains("win"))
			propFileName =  CONFIG_DIR+"\\DaisyConfig.properties";
		else
			propFileName = CONFIG_DIR+"/DaisyConfig.properties";

		// If the file cannot be opened, a trace is printed and prop stays empty, so every key
		// below falls back to its default or to null.
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(propFileName);
		} catch (FileNotFoundException e1) {

			e1.printStackTrace();
		}

		if(inputStream != null)
		{
			try {
				prop.load(inputStream);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			try {
				throw new FileNotFoundException("property file '" + propFileName + "' not found in the classpath");
			} catch (FileNotFoundException e) {

				e.printStackTrace();}

		}
		// Copies every property as a string; the defaults below then fill only the keys still
		// missing.
		prop.forEach((propKey,propValue)->{
			attributes.put(propKey.toString(), propValue.toString());
		});

		// These placeholders stand only for keys that DaisyConfig does not give.
		attributes.putIfAbsent("use.proxy", "${use.proxy}");
		attributes.putIfAbsent("proxy.host.name", "${proxy.host.name}}");
		attributes.putIfAbsent("proxy.port.no", "${proxy.port.no}");
		// Always overwritten with "Script"; the discard list below keeps it out of ATTR.
		attributes.put("seleniumscriptpath", "Script");

		/*
		 * if any wrong input is passed, considering the default value.
		 */
		if(attributes.get("daisy.clearSession")==null || attributes.get("daisy.clearSession").equals("true")==false && attributes.get("daisy.clearSession").equals("false")==false)
		{
			attributes.put("daisy.clearSession","false");
			Logs.getLog().startLog().warn("Setting default value for daisy.clearSession. Please check for invalid input in DaisyConfig");
		}

		/*
		 * if any wrong input is passed, considering the default value.
		 */
		if(attributes.get("daisy.report_type")==null || !attributes.get("daisy.report_type").equals("consolidated") && !attributes.get("daisy.report_type").equals("separate"))
		{
			attributes.put("daisy.report_type","consolidated");
			Logs.getLog().startLog().warn("Setting default value for daisy.report_type. Please check for invalid input in DaisyConfig");
		}

		/*
		 * if any wrong input is passed, considering the default value.
		 */
		if(attributes.get("daisy.label_locatorValue")!=null && (attributes.get("daisy.label_locatorValue").equals("true") || attributes.get("daisy.label_locatorValue").equals("false") ))
		{

		}
		else
		{
			attributes.put("daisy.label_locatorValue","false"); 
			Logs.getLog().startLog().warn("Setting default value for daisy.label_locatorValue. Please check for invalid input in DaisyConfig");
		}
		// Missing database keys get the string "false" instead of null; none of them is in the
		// discard list, so they also reach ATTR under their raw names.
		if(attributes.get("database.type")==null)
		{
			attributes.put("database.type","false");
		}
		if(attributes.get("database.hostname")==null)
		{
			attributes.put("database.hostname","false");
		}
		if(attributes.get("database.UserId")==null)
		{
			attributes.put("database.UserId","false");
		}
		if(attributes.get("database.password")==null)
		{
			attributes.put("database.password","false");
		}
		if(attributes.get("database.port")==null)
		{
			attributes.put("database.port","false");
		}
		if(attributes.get("database.servicename")==null)
		{
			attributes.put("database.servicename","false");
		}
		if(attributes.get("Daisy.waittime")==null)
		{
			attributes.put("Daisy.waittime","false");
		}

		if(attributes.get("ignore.certificate")==null)
		{
			attributes.put("ignore.certificate","false");
		}
		
		if(attributes.get("authenticatior_key")==null)
		{
			attributes.put("authenticatior_key","notProvided");
		}

		if(attributes.get("printRowNumber.InReport")==null)
		{
			attributes.put("printRowNumber.InReport","false");
		}
		if(attributes.get("daisy.autoTrigger")==null)
		{
			attributes.put("daisy.autoTrigger","false");
		}
		// A missing apk_file_name gets the string "empty" and a warning; ATTR receives it below.
		if(attributes.get("apk_file_name")==null)
		{
			attributes.put("apk_file_name","empty");
			Logs.getLog().startLog().warn("Setting default browser provided in Daisyconfig.properties file for "+" mobile as apk_file_name is empty");
		}
		// Custom configuration
		CustomConfigurations.getInstance().getCustomValue();

		// Unlike the value set at the start, PATH now ends with a separator, and ATTR "path" gets
		// this form.
		PATH=System.getProperty("user.dir")+File.separator;
		// If selenium.org is missing, string concatenation turns the null into the text "null"
		// followed by the separator.
		ENV=attributes.get("selenium.org")+File.separator;

		ENV_PATH = SCRIPT_DIR;
		DATA_PATH = DATA_DIR;
		FILE_UPLOAD_PATH = FILE_UPLOAD_DIR;

		BROWSER=attributes.get("browser.name");
		// A missing or non-numeric browser.timeout throws NumberFormatException here; nothing in
		// initialize catches it, so setup stops.
		TIMEOUT=Integer.parseInt(attributes.get("browser.timeout"));
		Default_TIMEOUT=Integer.parseInt(attributes.get("browser.timeout"));
		URL=attributes.get("sfsb.serverurl");
		USERNAME=attributes.get("sfsb.username");
		PASSWORD=attributes.get("selenium.password.withouttoken");

		TARGET=attributes.get("daisy.target");
		PLATFORM=attributes.get("daisy.platform");
		SAUCELABS_USER=attributes.get("Testing.target.username");
		SAUCELABS_ACCESS_KEY=attributes.get("Testing.target.access.key");
		USE_PROXY=attributes.get("use.proxy");
		PROXY_HOST=attributes.get("proxy.host.name");
		PROXY_PORT=attributes.get("proxy.port.no");
		// Email report settings
		SEND_EMAIL_REPORT = attributes.get("email_sendemail");
		EMAIL_HOSTNAME = attributes.get("email_hostname");
		EMAIL_USERNAME = attributes.get("email_username");
		EMAIL_PASSWORD = attributes.get("email_password");
		EMAIL_PORTNUMBER = attributes.get("email_portnumber");
		EMAIL_SUBJECT = attributes.get("email_subject");
		EMAIL_MESSAGEBODY = attributes.get("email_messagebody");
		EMAIL_RCPT = attributes.get("email_rcpt");
		BROWSER_OPTIONS = attributes.get("browser_options");
		REPORT_TYPE = attributes.get("daisy.report_type");
		CLEAR_SESSION = attributes.get("daisy.clearSession");
		LABEL_LOCATORValue = attributes.get("daisy.label_locatorValue");
		
		
		
		// ATTR is rebuilt on every initialize, and many keys get short names: browser.name, for
		// example, is read back as getAttribute("browser").
		ATTR=new HashMap<String, String>();
		ATTR.put("use_proxy", attributes.get("use.proxy"));
		ATTR.put("proxy_host", attributes.get("proxy.host.name"));
		ATTR.put("proxy_port", attributes.get("proxy.port.no"));
		ATTR.put("target", attributes.get("daisy.target"));
		ATTR.put("browser", attributes.get("browser.name"));
		ATTR.put("path", PATH);
		// Parsing and re-printing normalizes the number, so "030" is stored as "30".
		ATTR.put("timeout", String.valueOf(Integer.parseInt( attributes.get("browser.timeout"))));
		ATTR.put("url",attributes.get("sfsb.serverurl"));
		ATTR.put("username", attributes.get("sfsb.username"));
		ATTR.put("password", attributes.get("selenium.password.withouttoken"));
		ATTR.put("reportdir", attributes.get("report_dir"));

		ATTR.put("saucelabs_user", attributes.get("Testing.target.username"));
		ATTR.put("saucelabs_access_key", attributes.get("Testing.target.access.key"));
		ATTR.put("platform", attributes.get("daisy.platform"));
		ATTR.put("browserVersion", attributes.get("daisy.browserVersion"));
		// This is null when the config system property was not given.
		ATTR.put("config", config);
		ATTR.put("report_type", attributes.get("daisy.report_type"));
		ATTR.put("clear_session", attributes.get("daisy.clearSession"));
		ATTR.put("label_locatorValue", attributes.get("daisy.label_locatorValue"));
		ATTR.put("NO_WAITTIME", attributes.get("Daisy.waittime"));
		ATTR.put("IGNORE_CERTIFICATE", attributes.get("ignore.certificate"));
		ATTR.put("AUTHENTICATION_CODE", attributes.get("authenticatior_key"));
		ATTR.put("ROWNO_INREPORT", attributes.get("printRowNumber.InReport"));
		ATTR.put("AUTO_TRIGGER", attributes.get("daisy.autoTrigger"));
		//for database
		DATABASE_NAME =attributes.get("database.type");
		DATABASE_HOSTNAME=attributes.get("database.hostname");
		DATABASE_USERID=attributes.get("database.UserId");
		DATABASE_PASSWORD=attributes.get("database.password");
		DATABASE_PORT=attributes.get("database.port");
		DATABASE_SERVICENAME=attributes.get("database.servicename");
		NO_WAITTIME=attributes.get("Daisy.waittime");
		IGNORE_CERTIFICATE = attributes.get("ignore.certificate");
		AUTHENTICATION_CODE = attributes.get("authenticatior_key");
		ROWNO_INREPORT = attributes.get("printRowNumber.InReport");
		AUTO_TRIGGER = attributes.get("daisy.autoTrigger");
		
		
		
		ATTR.put("apk_file_name", attributes.get("apk_file_name"));	
		
		// Thread pool size for parallel execution, defaults to 5
		try {
			ATTR.put("thread_pool_size", String.valueOf(Integer.parseInt(attributes.get("thread.pool.size"))));
			THREAD_POOL_SIZE = Integer.parseInt(attributes.get("thread.pool.size"));
		} catch (Exception e) {


				ATTR.put("thread_pool_size", "5");
				THREAD_POOL_SIZE = 5;

		}
		
		// Keys in this list are left out of the raw copy below, and many of them are already
		// stored under short names. The email_* keys are not listed, so sendEmailReports can read
		// them under their original names.
		String[] elementsToDiscard = {"browser.name", "browser.timeout", "selenium.org", "seleniumscriptpath","sfsb.serverurl","sfsb.username",
				"selenium.password.withouttoken", "daisy.target", "daisy.platform", "daisy.browserVersion", "Testing.target.username",
				"Testing.target.access.key", "use.proxy", "proxy.host.name", "proxy.port.no", "sfsb.instanceurl",
				"report_dir","orgname","org.dir", "file.path.cisupport", "selenium.lib", "auto_manage_cookie",
				"ant.external.lib", "ant.http.jar", "ant.contrib.jar", "ant.xmltask.jar", "ant.java.commons-codec.jar"};
		List<String> elementsToDiscardLst = Arrays.asList(elementsToDiscard);
		attributes.forEach((key,value)->{
			if( key != null && !elementsToDiscardLst.contains(key)) {
				ATTR.put(key, value);
			}});
		
		// Extracted-code runs keep the generated sources; every other run resets them first.
		if(!IS_RUNNING_EXTRACTED_CODE) {
			// clean up the runtime environment before test script execution starts
			cleanProject();
		}
		// By this point REPORT_TYPE is always consolidated or separate, so the shared report
		// starts here only for consolidated.
		if(REPORT_TYPE.equals("consolidated") || REPORT_TYPE.isEmpty())
			Report.getReport().startReport();

}

	/**
	 * Builds every path under SELENIUM_EXTRPATH. In single mode it deletes the generated sources
	 * and text parts and recreates the base Java files. In every mode it then makes sure both
	 * folders and the properties file exist.
	 */
	protected void cleanProject() {

		String srcFolderPath = SELENIUM_EXTRPATH  + File.separator + "src" + File.separator + "main" + File.separator 
				+ "java" + File.separator + "com" + File.separator + "persistent" + File.separator + "daisy"
				+ File.separator + "gen";

		String tempExtractedCodeFolderPath = SELENIUM_EXTRPATH + File.separator + "tempExtractedCode";

		String hardcodedValuesFilePath =  SELENIUM_EXTRPATH  + File.separator + "config" + File.separator 
				+ "HardcodedValues" + ".properties";

		// mode is unset or an unresolved placeholder for single mode
		String mode = System.getProperty("mode");

		File src = new File(srcFolderPath);
		File tempExtractedCode = new File(tempExtractedCodeFolderPath);
		File hardcodedValuesFile = new File(hardcodedValuesFilePath);

		if(mode == null || mode.contains("$")){
			// for single mode, delete the below folders and files
			if(src.exists()) {
				// Only direct children are deleted; File.delete fails on a subfolder that is not
				// empty, so nested folders stay.
				File[] files = src.listFiles();
				for (File f:files) {
					f.delete();
				}
			} 

			if(tempExtractedCode.exists()) {
				File[] files = tempExtractedCode.listFiles();
				for (File f:files) {
					f.delete();
				}
			} 

			if(hardcodedValuesFile.exists()) {
				hardcodedValuesFile.delete();
			}else {
				// when hardcodedValuesFile does not exist, create the folders
				hardcodedValuesFile.getParentFile().mkdirs();
			}

			// create basic Java files
			WriteToFile.createBasicJavaFiles();
		}

		// mkdirs does nothing when a folder already exists, so these calls cover both the wiped
		// and the kept case.
		src.mkdirs();
		tempExtractedCode.mkdirs();

		try {
			// createNewFile returns false without an error when the file exists, so a non-single
			// run keeps the stored values.
			hardcodedValuesFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * The order matters: it waits for pending futures first, then merges the text parts, closes
	 * the browser and finally collects failed script names.
	 */
	@AfterTest(alwaysRun=true)
	protected void quit() {

		if(configFutures.size() > 0) {
			for(Future<?> fut : configFutures) {

				try {
					fut.get();
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
				}
			}
		}
		String mode = System.getProperty("mode");
		// Uses the same single-mode test as cleanProject, so the parts removed there at start are
		// merged into scripts here at the end.
		if(mode == null || mode.contains("$")) {
			// merge the text files in tempExtractedCode into Java script files
			convertTextToJavaFiles();
		}		
		if(master != null) {
			Logs.getLog().startLog().info("Closing Browser");
			master.closeBrowser();


		}


// collect the scripts marked as failed
try {
	if(failedScriptsFile.exists()) {
BufferedReader bwin = new BufferedReader(new FileReader(failedScriptsFile)); 
String failedStr = ""; 
while((failedStr = bwin.readLine()) != null)
{
	// For example, "A>Pass:B>Fail:" splits into "A>Pass" and "B>Fail", because split drops the
	// trailing empty piece, so only B is added. A piece without '>' throws
	// ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
	String[] failedSplit = failedStr.trim().split(":");
	for(String x: failedSplit){
		if(x.split(">")[1].equalsIgnoreCase("Fail")){
			failedScripts.add(x.split(">")[0]);
		}

	}
}
bwin.close();
	}
} catch (IOException e) {
e.printStackTrace();
}

}


	/**
	 * Appends to the current script's text part: a catch that closes an earlier generated try, a
	 * closeBrowser call, and the final brace. Because the file is opened in append mode, the text
	 * lands after whatever body was already written.
	 */
	public static void closeExtractedTextFile() {
		String fileName = WriteToFile.getSeleniumFileName();
		String path = SELENIUM_EXTRPATH + File.separator  + 
				"tempExtractedCode" + File.separator + fileName + ".txt";
		BufferedWriter bufferWriter = null;
		PrintWriter printWriterOut = null;
		try {
			bufferWriter = new BufferedWriter(new FileWriter(new File(path),true));
			printWriterOut = new PrintWriter(bufferWriter);

			printWriterOut.println("\t} catch(Exception e) {\n" + 
					"\t\te.printStackTrace();\n" + 
					"\t}" );

			printWriterOut.println("\n\tutils.closeBrowser();");
			printWriterOut.println("}");


		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// Closing the PrintWriter also closes the BufferedWriter under it, so the second close
			// has nothing left to do.
			if (printWriterOut != null) {
				printWriterOut.close();
			}
			try {
				if (bufferWriter != null) {
					bufferWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Merges the text parts in tempExtractedCode into one body per script name and hands the map
	 * to WriteToFile.createScriptsJavaFile.
	 */
	public void convertTextToJavaFiles() {

		String tempExtractedCodeFolderPath = SELENIUM_EXTRPATH + File.separator + "tempExtractedCode";
		File tempExtractedCode = new File(tempExtractedCodeFolderPath);

		// listFiles returns null when the folder is missing, and the sort would then throw;
		// cleanProject creates the folder on runs that are not extracted-code runs.
		File[] files = tempExtractedCode.listFiles();
		// Shorter names first, then name order, so the parts of one script are appended by their
		// number: "X_2" comes before "X_10".
		Arrays.sort(files, Comparator.comparingInt((File f) -> f.getName().length()).thenComparing(File::getName));

		Map<String, StringBuilder> scriptContent = new HashMap<>();

		for (File file : files) {
			// A name without '.' or '_' makes lastIndexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException.
			String name = file.getName().substring(0, file.getName().lastIndexOf('.')); // Reimbursement_h2_v_12
			String scriptName = name.substring(0, name.lastIndexOf('_')); // Reimbursement_h2
			StringBuilder contentBuilder = new StringBuilder();
			// Each part starts on a new line and every line is indented by one tab inside the
			// generated body.
			contentBuilder.append("\n");

			// read file content and append to contentBuilder
			try(BufferedReader br = new BufferedReader(new FileReader(file))) {
				String sCurrentLine;
				while ((sCurrentLine = br.readLine()) != null) {
					contentBuilder.append("\t" + sCurrentLine + "\n");
				}
			} catch (IOException e) {

				e.printStackTrace();
			}

			// if scriptContent contains entry with scriptname key, then append content to
			// existing content.
			if (scriptContent.containsKey(scriptName)) {
				scriptContent.get(scriptName).append(contentBuilder);
			} else {
				scriptContent.put(scriptName, contentBuilder);
			}
		}

		WriteToFile.createScriptsJavaFile(scriptContent);
	}


	/*
	 * Sends the email report when email_sendemail is true
	 */
	public void sendEmailReports() {

		// email_sendemail has no default. Without it no mail is sent.
		if("true".equalsIgnoreCase(getAttribute("email_sendemail")))
		{
			String reportPath = Report.getReportPath();
			String emailUsername = getAttribute("email_username");
			String emailPassword = getAttribute("email_password");
			String emailSubject = getAttribute("email_subject");
			String emailMessageBody = getAttribute("email_messagebody");
			String emailRcpt = getAttribute("email_rcpt");
			String emailHostname = getAttribute("email_hostname");
			String emailPortnumber = getAttribute("email_portnumber");

			emailSubject = emailSubject+" || Environment: "+System.getProperty("config")+" || Time: "+Test_Cases.getDate();
			//Function call to send email report
			lifeCycle(LifeCycleHandler::beforeSendEmail);
			EmailReportUtils.sendEmailReport(emailUsername, emailPassword, emailHostname, emailPortnumber, emailSubject, emailMessageBody,reportPath, emailRcpt);
			lifeCycle(LifeCycleHandler::afterSendEmail);

		}


	}

	/**
	 * Calls a hook of the extensions that the master of this run loaded.
	 */
	private void lifeCycle(Consumer<LifeCycleHandler> hook) {
		// When master or its loader is null, the hook is skipped without any message.
		if (master != null && master.getLoader() != null)
			master.getLoader().lifeCycle(hook);
	}

	/**
	 * These setters record where a script is running; logFail puts the row, file, sheet and
	 * iteration into its failure messages.
	 */
	public static void setRowNumber(int value){
		row=value;
	}
	public static void setFileName(String value){
		fileName=value;

	}
	public static void setSheetName(String sheet){
		sheetName=sheet;
	}
	public static void setIterator(int iter){
		iterator=iter;
	}
	
/**
 * Runs after each test method. The labeled block lets the "Execute flag set to No" case leave
 * early, and any exception is logged as a warning; both paths still reach the flag reset at the
 * end, which prepares the shared state for the next method.
 */
@AfterMethod(alwaysRun=true)
public void logFail(ITestResult result) {

	statusUpdate:
	try{
		if(bDoNotUpdateStatusFile){
			String strResultExceptionMsg = "";
	String mode = System.getProperty("mode");
	try{
		// A null throwable makes toString throw, and the catch records "empty"; later checks read
		// "empty" as "failed without an exception".
		strResultExceptionMsg = result.getThrowable().toString();
	}catch(Exception e){
		strResultExceptionMsg = "empty";
	}
// A failure flagged by Executor forces FAILURE and writes a Fail entry at once. If the result also
// carries an exception, the branch below writes a second Fail entry for the same file.
if(!Executor.bTcExecutionStatus){
	
	
		result.setStatus(ITestResult.FAILURE);
		try{
			BufferedWriter bwout = new BufferedWriter(new FileWriter(failedScriptsFile,true));

			bwout.write(fileName+">Fail:");
			failedIndex.add(Test_Cases.scriptIndex);
			bwout.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	

}
String browser= getAttribute("browser");
	// When mode is set and the script flag is false, parallel mode only marks the method SKIP and
	// any other mode value does nothing; all reporting is in the else branch.
	if(mode!=null && !Executor.bScriptExecutionFlag)
	{
		if(mode.equalsIgnoreCase("parallel")){
			result.setStatus(ITestResult.SKIP);
		}
	} else{

		if(result.getStatus()==ITestResult.FAILURE || result.getStatus()==ITestResult.SKIP){
			// For a method skipped by its Execute flag, the report is closed and mailed only when
			// executeForReports is "yes"; the break then skips all status writing.
			if(master.strTcExecutionStatusMsg.contains("as Execute flag set to No")){
				String x =Test_Cases.getexecuteForReports();
				if(x.equalsIgnoreCase("yes")){
				Report.getReport().closeSingleReport();
				
				if("true".equalsIgnoreCase(getAttribute("email_sendemail"))){

					sendEmailReports();
					}
				}
				

				break statusUpdate;
			}
		}

	// A failure without an exception gets an INFO note and is mailed. Its Fail entry was already written above.
	if(result.getStatus()==ITestResult.FAILURE  && !Executor.bTcExecutionStatus && strResultExceptionMsg.equalsIgnoreCase("empty")){

			Report.getReport().getLog().log(LogStatus.INFO,"!!! This execution report contains failed test steps");	
			Report.getReport().closeSingleReport();
			sendEmailReports();
		
		}else if(!result.isSuccess()){

			Report.getReport().getLog().log(LogStatus.FAIL, result.getThrowable().getMessage());	
			result.setStatus(ITestResult.FAILURE);
			// mark the script as failed in failedScriptsFile
			
			try{
				BufferedWriter bwout = new BufferedWriter(new FileWriter(failedScriptsFile,true));

				bwout.write(fileName+">Fail:");
				failedIndex.add(Test_Cases.scriptIndex);
				bwout.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}

		
if(iterator==-1){
	Report.getReport().getLog().log(LogStatus.FAIL, "Failure in "+fileName +" ( sheet : "+sheetName+ " ) on line no: "+(row+2));
	Logs.getLog().startLog().error(result.getThrowable().getMessage());
	Logs.getLog().startLog().error("!!!Failure in "+fileName +" ( sheet : "+sheetName+ " ) on line no: "+(row+2));
	
}else {
				if(Executor.forLoopIsCatched == 0){
					
					Logs.getLog().startLog().warn("Error in for loop: "+ result.getThrowable().getMessage());
					Report.getReport().logFail("Error in for loop: "+ result.getThrowable().getMessage());
					Report.getReport().getLog().log(LogStatus.FAIL, "Failure in "+fileName +" ( sheet : "+sheetName+ " ) (Iteration : "+iterator+" ) on line no: "+(row+2+1));
					Logs.getLog().startLog().error("!!!Failure in "+fileName +" ( sheet : "+sheetName+ " ) (Iteration : "+iterator+" ) on line no: "+(row+2+1));
				}else{
				Report.getReport().getLog().log(LogStatus.FAIL, "Failure in "+fileName +" ( sheet : "+sheetName+ " )( Iteration : "+iterator+" ) on line no: "+(row+2));
				Logs.getLog().startLog().error(result.getThrowable().getMessage());
				Logs.getLog().startLog().error("!!!Failure in "+fileName +" ( sheet : "+sheetName+ " )( Iteration : "+iterator+" ) on line no: "+(row+2));
				iterator=-1;
				
				}

	}

			Report.getReport().closeSingleReport();

				// The screenshot is attached only for browsers other than htmlunit, and
				// ScreenshotListener.destFile must be set by then. The email step is the same in
				// both branches.
				if((browser!= null) && (!browser.equalsIgnoreCase("htmlunit"))){
					Report.getReport().getLog().log(LogStatus.FAIL,Report.getReport().getLog().addScreenCapture(ScreenshotListener.destFile.getAbsolutePath()));
				Report.getReport().closeSingleReport();
				
				if("true".equalsIgnoreCase(getAttribute("email_sendemail"))){

				sendEmailReports();
				}
			
				}  else{
					if("true".equalsIgnoreCase(getAttribute("email_sendemail"))){

					sendEmailReports();
					}
				}

			Logs.getLog().startLog().error("ERROR : "+result.getThrowable().getMessage());

		}else{
			// Passing path: the report is closed when executeForReports is "yes", and a Pass entry
			// is always appended.
			String x =Test_Cases.getexecuteForReports();
			if(x.equalsIgnoreCase("yes")){			
				Report.getReport().closeSingleReport();
				
				if("true".equalsIgnoreCase(getAttribute("email_sendemail"))){

					sendEmailReports();
					}
			}
				try{
					BufferedWriter bwout = new BufferedWriter(new FileWriter(failedScriptsFile,true));
					
					bwout.write(fileName+">Pass:");
					
					bwout.close();
				}
				catch(IOException e){
					e.printStackTrace();
				}

		}
	}
	}
	}catch(Exception e){

		Logs.getLog().startLog().warn(e.getMessage());
	}



	// These resets run after every method, even when the block above failed, so one method's
	// status does not carry into the next.
	Executor.bTcExecutionStatus=true;	
	master.strTcExecutionStatusMsg = "";
	Executor.bScriptExecutionFlag=false;
	bMethodNameFlag=true;
	
}

/**
 * A missing key makes parseInt(null) throw NumberFormatException, and so does a non-numeric value.
 */
public int getAttributeInt(String ConfigObject){

return Integer.parseInt(getAttribute(ConfigObject));
}

/**
 * Reads Configuration.xml from the working directory and expects ScriptDir, DataDir, ConfigDir and
 * FileUploadDir elements under the tag named orgName. Most failures end the JVM with exit code 1;
 * a ParserConfigurationException is only logged.
 */
public void readConfiguration(String orgName) {
// orgName is the environment tag to read from Configuration.xml
try {
	// Initialize XML Object
	File file = new File("Configuration.xml");
	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	Document doc = docBuilder.parse(file);
	doc.getDocumentElement().normalize();

	// Read each environment under orgname
	NodeList nodeList = doc.getElementsByTagName(orgName);
	// An absent tag makes item(0) null and hasChildNodes throws; an empty tag throws explicitly; a
	// missing child such as DataDir fails in getTextContent. All three reach the
	// NullPointerException handler and its "environment is not set" message.
	Element check = (Element) nodeList.item(0);
	if(!(check.hasChildNodes())){
		throw new NullPointerException();
	}
	// Every matching element is processed, and later ones overwrite the directory fields, so the
	// last match wins.
	for (int itr = 0; itr < nodeList.getLength(); itr++) {
		Node node = nodeList.item(itr);
		System.out.println("\nEnvironment Name: "
				+ node.getNodeName());

		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element eElement = (Element) node;
			Logs.getLog().startLog().info("ScriptDir: "
					+ eElement
					.getElementsByTagName("ScriptDir")
					.item(0)
					.getTextContent());
			Logs.getLog().startLog().info("DataDir: "
					+ eElement
					.getElementsByTagName("DataDir")
					.item(0)
					.getTextContent());
			Logs.getLog().startLog().info("ConfigDir: "
					+ eElement
					.getElementsByTagName("ConfigDir")
					.item(0)
					.getTextContent());
			
			Logs.getLog().startLog().info("FileUploadDir: "
					+ eElement
					.getElementsByTagName("FileUploadDir")
					.item(0)
					.getTextContent());

			SCRIPT_DIR = eElement
					.getElementsByTagName("ScriptDir")
					.item(0)
					.getTextContent();
			File f = new File(SCRIPT_DIR);
			if(!(f.exists() && f.isDirectory())) { 
				throw new IOException("Script Directory specified in <ScriptDir> does not exist");
			}

			DATA_DIR = eElement
					.getElementsByTagName("DataDir")
					.item(0)
					.getTextContent();
			f = new File(DATA_DIR);
			if(!(f.exists() && f.isDirectory())) { 
				throw new IOException("Data Directory specified in <DataDir> does not exist");
			}

			CONFIG_DIR = eElement
					.getElementsByTagName("ConfigDir")
					.item(0)
					.getTextContent();
			f = new File(CONFIG_DIR);
			if(!(f.exists() && f.isDirectory())) { 
				throw new IOException("Config Directory specified in <ConfigDir> does not exist");
			}
			
			FILE_UPLOAD_DIR = eElement
					.getElementsByTagName("FileUploadDir")
					.item(0)
					.getTextContent();
			// An empty FileUploadDir only logs a warning, while the other three directories must
			// exist as folders.
			if(FILE_UPLOAD_DIR.equals("")){
				Logs.getLog().startLog().warn("No Directory path entered");
			}else{
			f = new File(FILE_UPLOAD_DIR);
			if(!(f.exists() && f.isDirectory())){ 
				throw new IOException("File Upload Directory specified in <FileUploadDir> does not exist");
			}
			}
		}
	}
} catch (FileNotFoundException e) {
	Logs.getLog().startLog().warn("Configuration.xml does not exist");
	System.exit(1);
} catch (NullPointerException e) {
	Logs.getLog().startLog().warn("<"+ orgName +"> environment is not set in Configuration.xml");
	System.exit(1);
} catch (ParserConfigurationException e) {
	Logs.getLog().startLog().warn(e.getMessage());
} catch (SAXException e) {
	Logs.getLog().startLog().warn(e.getMessage());
	System.exit(1);
} catch (IOException e) {
	Logs.getLog().startLog().warn(e.getMessage());
	System.exit(1);
}
}

/**
 * Runs the onCompleteRun hook and rewrites testng-results.xml from the status entries. It may
 * delete the consolidated report and renames the DOM capture file. Extension termination sits
 * outside the try, so it runs even when an earlier step throws.
 */
@AfterSuite
public void endOfExecution() {	
	try{

		String mode = System.getProperty("mode");

		Logs.getLog().startLog().info("End of execution");
		lifeCycle(LifeCycleHandler::onCompleteRun);
		
		if(System.getProperty("os.name").toLowerCase().contains("win")){
		}

		// update testng results with the failed and passed scripts
		String failedStr = null;

		try {
			
			if(failedScriptsFile.exists()) {
		BufferedReader bwin = new BufferedReader(new FileReader(failedScriptsFile));
		List<String> failedScriptsList = null;
		// Only the last line's entries are kept; since entries are appended without newlines, a
		// run normally leaves a single line.
		while((failedStr = bwin.readLine()) != null)
		{
			String[] failedSplit = failedStr.trim().split(":");
			failedScriptsList = Arrays.asList(failedSplit);
			System.out.println(failedScriptsList);

		}
		Update(failedScriptsList);
		bwin.close();
			}
		} catch (IOException e) {
		e.printStackTrace();
		}

		// The report is deleted unless at least one row of Test_Cases.getMasterScriptName() has
		// "yes" in its second column and "no" in its third, compared without case.
		if(REPORT_TYPE.equals("consolidated") && (mode == null || mode.contains("$")) && !Test_Cases.strParallelModeInfo.equalsIgnoreCase("ParallelModeActivated")) {
			Logs.getLog().startLog().info("inside final report type ");
			Boolean delete = true;
			for(String[] str : Test_Cases.getMasterScriptName())
			{
				if(str[1].equalsIgnoreCase("yes") && str[2].equalsIgnoreCase("no"))
				{
					delete = false;
					break;
				}

			}
			if(delete) {
				String consolidated_file = Report.getReportPath();
				File file = new File(consolidated_file); 
				file.delete();
			}
		}
		Logs.getLog().startLog().info("This is the end of test case execution");


		//Code for updating the time stamp to DOM file at the end of execution.

		String strCreatedFile = getAttribute("reportdir")+File.separator+"CaptureDOM_"+Test_Cases.strScriptNameCaptureDOM+"_"+".txt";
		File file = new File(strCreatedFile); 
		if(file.exists()){
			Logs.getLog().startLog().info("CaptureDOm file is exist");
			DateFormat dateFormat  = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
			Date date = new Date();
			String strNewFileName=strCreatedFile.replace(".txt", dateFormat.format(date));
			strNewFileName=strNewFileName+".txt";
			Logs.getLog().startLog().info("New file name will be "+strNewFileName);
			File newName= new File(strNewFileName); 
			boolean value = file.renameTo(newName); 
			if(value){
				Logs.getLog().startLog().info("The name of the file is changed.");
			}
			else{
				Logs.getLog().startLog().info("The name cannot be changed."); 
			}
		}

	}catch(Exception e){
		Logs.getLog().startLog().warn(e.getMessage());
	}
	// The extensions' cleanup and onTerminate come last, after onCompleteRun.
	if (master != null && master.getLoader() != null)
		master.getLoader().terminate();
}

/**
 * Copies the unchanged results file into testngreport; Update writes that same destination, so
 * whichever runs later decides its content. Files.copy does not create the parent folder, so a
 * missing one ends in the logged exception.
 */
public static void copyXMLResultFile() {
	try {
	String userDir = System.getProperty("user.dir");


	Path source;
	Path destination;
	if(System.getProperty("os.name").toLowerCase().contains("win")){
	source = new File(userDir+"\\target\\surefire-reports\\testng-results.xml").toPath();
	destination = new File(userDir+"\\target\\surefire-reports\\testngreport\\testng-results.xml").toPath();
	}
	else {
	source = new File(userDir+"/target/surefire-reports/testng-results.xml").toPath();
	destination = new File(userDir+"/target/surefire-reports/testngreport/testng-results.xml").toPath();	
	}
	Files.copy(source, destination, StandardCopyOption.REPLACE_EXISTING);

	} catch (Exception e) {
		Logs.getLog().startLog().warn(e.getStackTrace());
	}

}
// Updates the status of the test methods in testng-results.xml for the passed and failed scripts
// and writes the result to the testngreport folder
public static void Update(List<String> list) {

	DocumentBuilderFactory docBuilderFactory  = null;
	DocumentBuilder docBuilder = null;
	Document doc = null;
	Transformer transformer = null;
	StreamResult result = null;
	TransformerFactory tFactory = null;
	DOMSource source = null;
	String xmlOutput = null;
	BufferedWriter output = null;
	NodeList ndListFirstFile = null;

	try {
	  String userDirectory = System.getProperty("user.dir");
	  docBuilderFactory = DocumentBuilderFactory.newInstance();
	  docBuilder = docBuilderFactory.newDocumentBuilder();
	  if(System.getProperty("os.name").toLowerCase().contains("win")){
	  doc = docBuilder.parse(new File(userDirectory+"\\target\\surefire-reports\\testng-results.xml"));
	  }
	  else {
	  doc = docBuilder.parse(new File(userDirectory+"/target/surefire-reports/testng-results.xml"));    

	  }
	  ndListFirstFile = doc.getElementsByTagName("testng-results");

	  for (int i = 0; i <ndListFirstFile.getLength(); i++)
      {
      Node nNode = ndListFirstFile.item(i);
      Element eElement=(Element)nNode;

   // getElementsByTagName searches all descendants and is evaluated again on each pass; this loop
   // only changes attributes and adds or removes no elements.
   for (int x = 0; x < eElement.getElementsByTagName("test-method").getLength(); x++) {    
      Element cElement=(Element)eElement.getElementsByTagName("test-method").item(x);

      for (int k = 0; k < cElement.getElementsByTagName("value").getLength(); k++) {
      Element kElement=(Element)cElement.getElementsByTagName("value").item(k);
      NodeList klist = kElement.getChildNodes();
      for (int index =0; index < klist.getLength(); index++) {
      if (klist.item(index) instanceof CharacterData) {

          CharacterData child = ((CharacterData) klist.item(index));
           String data = child.getData();

           if (data != null && data.trim().length() > 0) {

            for (int j = 0; j < list.size(); j++) {
            String[] strCompleteFile = list.get(j).trim().split(">");
            if (child.getData().equalsIgnoreCase(strCompleteFile[0])){
            cElement.setAttribute("status",strCompleteFile[1]);
            cElement.setAttribute("name",strCompleteFile[0]);
                  }
              }
            }
          }
        }

      }        

	  }       
      }
	    tFactory = TransformerFactory.newInstance();
	    transformer = tFactory.newTransformer();
	    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	    source = new DOMSource(doc);
	    // The document is serialized, indented, into a StringWriter first and then written out in
	    // one call.
	    result = new StreamResult(new StringWriter());
	    transformer.transform(source, result);
	    if(System.getProperty("os.name").toLowerCase().contains("win")){
	    // FileWriter does not create the testngreport folder, so a missing folder ends in a
	    // printed IOException and no output.
	    output = new BufferedWriter(new FileWriter(userDirectory+"\\target\\surefire-reports\\testngreport\\testng-results.xml")); 
	    }
	    else {
	    output = new BufferedWriter(new FileWriter(userDirectory+"/target/surefire-reports/testngreport/testng-results.xml")); 

	    }
	    xmlOutput = result.getWriter().toString(); 
	    output.write(xmlOutput); 
	    output.close();
	 
	} catch (ParserConfigurationException e) {
	  e.printStackTrace();
	} catch (SAXException e) {
	  e.printStackTrace();
	} catch (IOException e) {
	  e.printStackTrace();
	} catch (TransformerException e) {
	  e.printStackTrace();
	}
	}


}
