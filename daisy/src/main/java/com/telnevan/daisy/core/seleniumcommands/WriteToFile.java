/*
 * Turns recorded Selenium calls into Java test source. WriteSelenimCall rewrites each call line
 * with its argument values and appends it to a per-script text file under tempExtractedCode, while
 * Header.xml supplies the fixed class bodies. setSeleniumFileName must run before
 * WriteSelenimCall, because CreateFileForSeleniumCall derives the temp file from seleniumFileName
 * and a new test-method header is printed whenever that name changes. Static fields hold the state
 * shared across calls: the file names seen, a per-file record of assigned variables and their
 * distinct right-hand sides, and the indexed variable name the following line should use.
 * createBasicJavaFiles writes the fixed support classes, and createScriptsJavaFile writes one
 * class per script plus testng.xml.
 */
package com.telnevan.daisy.core.seleniumcommands;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.core.Test_Cases;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.json.simple.JSONObject;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WriteToFile {
    /**
     * Read once when the class loads from the "mode" system property; it is null when the property
     * is not set.
     */
    public static String mode=System.getProperty("mode");

    /**
     * Set by setSeleniumFileName and used as the suffix of the generated method name, testMethodN.
     */
    public static int paralleldataindex;
    /**
     * Outer key is a selenium file name. Inner key is the declared type text joined to the
     * variable name, and its list holds each distinct right-hand side assigned to that variable; a
     * right-hand side's position in the list becomes the variable's numeric suffix.
     */
    public static Map<String, LinkedHashMap<String, ArrayList<String>>> mapvariable = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>();
    /**
     * Indexed name, such as el0, given to the variable in the last assignment line; the next line
     * that uses the bare name is rewritten to it.
     */
    public static String nextLineVar;
    /**
     * Bare variable name taken from the last assignment line, e.g. el.
     */
    public static String left1="";
    /**
     * True after an assignment line until a later line containing left1 has been written; it stays
     * true across lines that do not mention left1.
     */
    public static boolean check;
    /**
     * Suffix for HardcodedValues property keys of the form fileName:variableN; it only advances
     * when a property match replaces a literal.
     */
    public static int k=0;
    /**
     * Once set by getCharacterDataFromElement it stays true until WriteSelenimCall prints a new
     * test-method header.
     */
    public static boolean isPlaceholder;

    public static boolean isToSwitch() {
        return toSwitch;
    }

    public static void setToSwitch(boolean toSwitch) {
        WriteToFile.toSwitch = toSwitch;
    }

    /**
     * These instance accessors read and write static fields, so every WriteToFile instance sees
     * the same values.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        WriteToFile.check = check;
    }

    public String getLeft1() {
        return left1;
    }

    public void setLeft1(String left1) {
        WriteToFile.left1 = left1;
    }

    public String getNextLineVar() {
        return nextLineVar;
    }

    public void setNextLineVar(String nextLineVar) {
        WriteToFile.nextLineVar = nextLineVar;
    }

    /**
     * Every selenium file name seen, in order of first use; a name is added together with its
     * empty entry in mapvariable.
     */
    public static List<String> fileNames=new ArrayList<String>();
    /**
     * Text substituted for the [#${}#] marker in Header.xml content.
     */
    public static String AllFileNames="";
    public static boolean run1=true;
    /**
     * True when the target temp file has just changed; WriteSelenimCall then prints a test-method
     * header and clears it.
     */
    public static boolean toSwitch=false;
    /**
     * Name with .txt of the temp file currently written to.
     */
    public static String existingFileName;

    /**
     * Opened anew in each WriteSelenimCall call and closed in its finally block;
     * checkIfExistsAndDisplay prints through out, so it works only while these are open.
     */
    FileWriter fileWriter = null;
    BufferedWriter bufferedWriter = null;
    PrintWriter out = null;

    public static String getSeleniumFileName() {
        return seleniumFileName;
    }

    public static void setSeleniumFileName(String seleniumFileName, int paralleldataindex)
    {
        // Each non-word character becomes an underscore. Example: scriptIndex 2, name "Login
        // page", index 1 gives Script2_Login_page_1.
        WriteToFile.seleniumFileName = "Script"+Test_Cases.scriptIndex+"_" + seleniumFileName.replaceAll("\\W", "_")+"_" +paralleldataindex;
        WriteToFile.paralleldataindex=paralleldataindex;
    }

    public static String seleniumFileName;

    /**
     * This method will be responsible to return the content of element specified.
     * @param doc
     * @param tagName
     * @return String
     * @throws IOException
     */
    public static String getElementContent(Document doc, String tagName) throws IOException {
        // Returns the text of the first element with this tag, or "" when the tag is absent.
        String FetchedXML = null;
        NodeList nodes = doc.getElementsByTagName(tagName);

        // only the first matching element is used
        if (nodes.getLength() > 0) {
            Element element = (Element) nodes.item(0);
            FetchedXML = getCharacterDataFromElement(element);
            return FetchedXML;
        }

        return "";
    }

    /**
     * This method will be used to get the specific content of DaisyUtility class
     * @param doc
     * @param tagName
     * @param printWriterOut
     * @throws IOException
     */
    public static void getContentDaisyUtility(Document doc, String tagName, PrintWriter printWriterOut) throws IOException {
        // Prints character data found exactly two levels below each matching element, e.g. the
        // CDATA inside <DaisyUtility><method>...</method></DaisyUtility>; text directly under the
        // tag itself is not printed.
        NodeList daisyUtility = doc.getElementsByTagName(tagName);

        for(int i=0;i<daisyUtility.getLength(); i++)
        {
            NodeList node = daisyUtility.item(i).getChildNodes();
            for (int j=0; j < node.getLength(); j++) {
                NodeList nodelist = node.item(j).getChildNodes();
                for (int k = 0; k < nodelist.getLength(); k++) {
                    // CharacterData also covers comment nodes, so an XML comment at this depth is
                    // printed too; blank nodes are skipped.
                    if (nodelist.item(k) instanceof CharacterData) {
                        CharacterData charData = (CharacterData) nodelist.item(k);
                        String content = charData.getData();

                        if (content != null && content.trim().length() > 0) {
                            printWriterOut.println(content);
                        }
                    }
                }
            }
        }
    }

    /**
     * This method will be used to get the specific content of an element.
     * @param element
     * @return String
     * @throws IOException
     */
    public static String getCharacterDataFromElement(Element element) throws IOException {
        // Returns the first non-blank character data child, with the marker replaced, or "" if
        // there is none; later children are ignored.
        NodeList child = element.getChildNodes();

        for (int i = 0; i < child.getLength(); i++) {
            if (child.item(i) instanceof CharacterData) {
                CharacterData cd = (CharacterData) child.item(i);
                String content= cd.getData();
                if(content.trim().contains("[#${}#]")) {
                    isPlaceholder=true;
                }
                if (content != null && content.trim().length() > 0) {
                    if(isPlaceholder) {
                        // isPlaceholder can still be true from an earlier call, in which case this
                        // replace runs on text without the marker and leaves it unchanged.
                        content= content.replace("[#${}#]",AllFileNames);
                    }
                    return content;
                }
            }
        }

        return "";
    }

    /**
     * This method will be used to create the temporary code file for the current selenium file name.
     * @return File
     * @throws IOException
     */
    public File CreateFileForSeleniumCall() throws IOException {
        File log = null;
        String newFile=getSeleniumFileName();
        // WriteSelenimCall reads mapvariable.get(getSeleniumFileName()) without a null check, so
        // the inner map must be registered here first.
        if(!fileNames.contains(newFile))
        {
            fileNames.add(newFile);
            mapvariable.put(newFile, new LinkedHashMap<String, ArrayList<String>>());
        }
        // The comparison ignores case. Switching from file A to B and back to A sets toSwitch each
        // time, so A's file gets a second method header.
        if(existingFileName==null || !existingFileName.equalsIgnoreCase(newFile+".txt"))
        {
            existingFileName=newFile+".txt";
            setToSwitch(true);
        }

        String logPath = Configurations.SELENIUM_EXTRPATH + File.separator + "tempExtractedCode"+ File.separator + existingFileName;
        log = new File(logPath);
        System.out.println("System Log path given is : " + logPath);

        try {
            // createNewFile leaves an existing file untouched, so later writes append to it; if
            // the tempExtractedCode folder is missing it throws, the trace is printed and null is
            // returned.
            log.createNewFile();
        } catch (Exception objExe) {
            objExe.printStackTrace();
            System.out.println("Log file not created");
            return null;
        }
        return log;
    }

    /**
     * This method will be used to write the selenium calls in the files created for the current selenium file name.
     */
    public void WriteSelenimCall(String line, Map<String, Object> variableReplacementMap) {
        try {
            File log=CreateFileForSeleniumCall();

            if(log!=null) {
                // Append mode, so each call adds one translated line after the earlier ones.
                fileWriter = new FileWriter(log, true);
                bufferedWriter = new BufferedWriter(fileWriter);
                out = new PrintWriter(bufferedWriter);

                // Only the method signature, its local variables and the opening of its try block
                // are written here.
                if(isToSwitch()) {

                    isPlaceholder = false;
                        try {
                            out.println("@Test(dataProvider = \"getDrivers\")");
                            out.println("public void testMethod" + paralleldataindex + "(SeleniumUtils utils) {");
                            out.println("\tWrap wrap = new Wrap(utils);");
                            out.println("\tWebDriver driver = utils.getDriver();");
                            out.println("\tWebDriverWait wait = utils.getWait();");
                            out.println("\tActions actions = new Actions(driver);");
                            out.println("\tJavascriptExecutor jsExecutor = (JavascriptExecutor) driver;");
                            out.println("\n\ttry {");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        setToSwitch(false);
                }
                /***** Selenium Code Replacement *****/
                for (Map.Entry<String, Object> entry : variableReplacementMap.entrySet()) {
                    String check = entry.getKey();
                    // Keys starting with "..." mark varargs; the prefix is stripped so the line is
                    // searched for the bare name.
                    if (check.startsWith("...")){
                        check = check.substring(3);
                    }
                    // This is a substring test, so a key that appears inside a longer word also
                    // matches.
                    if (line.contains(check)) {
                        if(entry.getValue() == null) {// null
                            line = line.replace(entry.getKey(), "null");
                        }else if(ClassUtils.isPrimitiveOrWrapper(entry.getValue().getClass())) {// for primitives
                            line = line.replace(entry.getKey(), entry.getValue().toString());

                        }else if(entry.getKey().startsWith("...")){// for varargs
                            String replacement = "";
                            // Example: {Keys.ENTER, "a\"b"} builds Keys.valueOf("ENTER"), "a\"b",
                            // with the trailing ", " cut at the substring below.
                            for(Object obj : (Object[]) entry.getValue()) {// for each object loop.
                                if(obj instanceof Keys) {
                                    replacement = replacement + "Keys.valueOf(\""+((Keys) obj).name() + "\"), ";
                                }else {// other objects
                                    String value = StringEscapeUtils.escapeJava(obj.toString());
                                    replacement =replacement + "\"" +  value + "\", ";
                                }
                            }
                            if(replacement.trim().equals("")) {// remove the placeholder if the varargs array is empty
                                // check is used as a regular expression here. Example: click(x,
                                // args) becomes click(x), and a lone click(args) becomes click().
                                line = line.replaceAll("(,\\s*" + check+ ")|(" + check + ")", "");
                            }else {
                                replacement = replacement.substring(0, replacement.length()-2);
                                line = line.replace(check, replacement);
                            }

                        }else if(entry.getValue() instanceof Keys) {// for keys
                            // Example: Keys.TAB becomes Keys.valueOf("TAB").
                            line = line.replace(entry.getKey(), "Keys.valueOf(\""+ ((Keys) entry.getValue()).name() + "\")");

                        }else if(entry.getValue() instanceof JSONObject) { // for JSONObject string replacement
                            // Only double quotes are escaped. Example: {"a":1} becomes
                            // "{\"a\":1}".
                            line = line.replace(entry.getKey(), "\"" + entry.getValue().toString().replaceAll("\"", "\\\\\"") + "\"");

                        }else if(entry.getValue() instanceof By) {// for locators without string escape sequence
                            // Selenium prints a locator as "By.id: login". Splitting at the first
                            // colon only keeps colons in the locator text, and inner double quotes
                            // become single quotes, so By.xpath: //a[@x="1"] becomes
                            // By.xpath("//a[@x='1']").
                            String[] split = entry.getValue().toString().split(":", 2);
                            String newValue = split[0].trim() + "(\"" +  split[1].trim().replaceAll("\"", "'") + "\")";
                            line = line.replace(entry.getKey(), newValue);

                        }else  {// everything else other than those matching above objects

                            // Any other value is Java-escaped and quoted.
                            String value = StringEscapeUtils.escapeJava(entry.getValue().toString());
                            line = line.replace(entry.getKey(), "\"" + value + "\"");
                        }

                        // Only for key "txt". The quoted literal is swapped for a ResourceManager
                        // lookup when property fileName:variableK holds the same value. Example:
                        // in Script1_x_0 with k=0 the key is Script1_x_0:variable0. When the
                        // property is missing or differs, k stays and the next txt value checks
                        // the same key.
                        if(entry.getKey().equals("txt")) {
                            /*** Code to Fetch data from HardcodedValues.properties file ***/
                            final String PROPERTIES_PATH = Configurations.SELENIUM_EXTRPATH + File.separator + "config"
                                    + File.separator + "HardcodedValues.properties";
                            Properties prop = new Properties();
                            // The properties file is read again for each txt entry; a read failure
                            // is printed and the literal stays in the line.
                            try (FileInputStream fileInputStream = new FileInputStream(PROPERTIES_PATH)) {
                                prop.load(fileInputStream);

                                String propertyKey = getSeleniumFileName() + ":" + "variable" + k;

                                if(prop.containsKey(propertyKey)) {
                                    if(prop.getProperty(propertyKey).equals(entry.getValue())) {
                                        String resourceExpression = "ResourceManager.getValue(\"" + propertyKey + "\")";
                                        String quotedValue= "\""+(String)entry.getValue()+"\"";
                                        line = line.replace(quotedValue,resourceExpression);
                                        k++;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        System.out.println("Entry Key***" + entry.getKey() + " Entry Value***" + entry.getValue());

                    }
                }

                // Two tabs, the trimmed line and a newline; println adds another newline, so a
                // blank line follows each statement.
                String format=String.format("%s", "\t\t"+line.trim()+"\n");
                // Assignment lines are split at the first "=". Example: WebElement el =
                // driver.findElement(x); gives left = ["\t\tWebElement", "el"] and array[1] = "
                // driver.findElement(x);\n". A left side of one word has no left[1], so it throws,
                // the catch below prints the trace and the line is not written.
                if(format.contains(" = ")) {

                    setCheck(true);

                    String[] array=format.split("=", 2);
                    String[] left = array[0].split(" ");
                    setLeft1(left[1]);
                    if(mapvariable.get(getSeleniumFileName()).containsKey(left[0]+left[1])) {
                        checkIfExistsAndDisplay(mapvariable.get(getSeleniumFileName()).get(left[0]+left[1]), left, array);
                    }
                    else {
                        mapvariable.get(getSeleniumFileName()).put(left[0]+left[1], new ArrayList<String>());
                        checkIfExistsAndDisplay(mapvariable.get(getSeleniumFileName()).get(left[0]+left[1]), left, array);
                    }
                }
                else if(format.contains(getLeft1()) && isCheck()) {

                    if(format.contains("("+getLeft1()+")"))
                        out.println(format.replace("("+getLeft1()+")", "("+getNextLineVar()+")"));
                    else if(format.contains(getLeft1()+"."))
                        out.println(format.replace(getLeft1()+".", getNextLineVar()+"."));
                    else
                        out.println(format);
                    setCheck(false);
                }
                else {
                    if(format.contains("!")) {

                        // The text between the second "(" and the last ")", minus the character
                        // before that ")", is written as a bare statement. Example:
                        // if(!(el.isDisplayed())) becomes el.isDisplayed();.
                        int secondInstance=format.indexOf("(", format.indexOf("(") + 1);
                        int lastInstance=format.lastIndexOf(")");
                        String subString=format.substring(secondInstance+1, lastInstance-1);
                        subString=String.format("%s", "\t\t"+subString+";\n");
                        out.println(subString);

                    }
                    else if(format.contains("return") && format.substring(0, format.indexOf((byte) ' ')).equals("\t\treturn")) {
                        // Reached only when the first space-delimited token after the two tabs is
                        // exactly return; the byte cast still searches for the space character.
                        // Example: return el.getText(); is written as el.getText();.
                        String subString=format.substring(format.indexOf(" ")+1);
                        subString=String.format("%s", "\t\t"+subString);
                        out.println(subString);
                    }
                    else  {
                        // Any other line is written as formatted.
                        out.println(format);
                    }
                }

                System.out.println("Data is inserted into file..");
                System.out.println("line----------->"+line);

            }
        }catch(IOException e) {
            // Failures are printed and the call returns without writing its line; the caller is
            // not told.
            e.printStackTrace();
        }  catch (Exception e) {
            e.printStackTrace();
        }finally {
            // nothing was opened when the first file could not be created
            if (out != null) {
                // Closing out closes the wrapped writers as well; closing them again has no
                // further effect.
                out.close();
                try {
                    bufferedWriter.close();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes an assignment under an indexed name. Example: el = A, then el = B, then el = A print
     * WebElement el0 = A, WebElement el1 = B and el0 = A; nextLineVar becomes el0, el1, then el0.
     */
    public void checkIfExistsAndDisplay(ArrayList<String>rightSideArray, String left[], String[] array) {

        // array[1] keeps its leading space and trailing newline, so only exactly identical
        // right-hand text counts as a repeat.
        if (rightSideArray.contains(array[1])) {
            out.println("\t\t"+left[1] + rightSideArray.indexOf(array[1])+" ="+array[1]);
            setNextLineVar(left[1]+rightSideArray.indexOf(array[1]));
        }
        else {
            rightSideArray.add(array[1]);
            out.println((left[0]+" "+left[1] + rightSideArray.indexOf(array[1])+" ="+array[1]));
            setNextLineVar(left[1]+rightSideArray.indexOf(array[1]));

        }
    }

    /**
     * Finds the resource whose method name and argument types match the given call.
     * @param resourceList
     * @param methodName
     * @param argumentValues
     * @return the matching resource, or null if none matches
     */
    public Resource ResolveMethodCall (List<Resource> resourceList, String methodName,Map<String, Object>argumentValues) {

        // Collects the keys of the Pair list stored under "arguments", in order, and returns the
        // first resource whose method name matches ignoring case and whose getTypeMethodArgument
        // list equals those keys; null if none does.
        System.out.println("Inside ResolveMethodCall***********"+methodName);
        System.out.println();

        List<String> typeArgsFromMap = new ArrayList<>();
        List<String> typeargs = new ArrayList<>();

        ((ArrayList<Pair>)argumentValues.get("arguments")).forEach(x->((List)typeArgsFromMap).add(x.getKey()));
            typeArgsFromMap.forEach(x -> { System.out.println("list of type from map : "+  x );});

               for (Resource resource : resourceList){
                if( resource.getMethodName().equalsIgnoreCase(methodName)){
                    System.out.println("same method found"+methodName);

                    typeargs = resource.getTypeMethodArgument();
                    // List equality requires the same length and the same order.
                    if(typeargs.equals(typeArgsFromMap)){
                        System.out.println("same type also found :");
                        return resource;
                    }else {
                        System.out.println("type are not same go for another :");
                    }
                }
            }

        System.out.println("End of ResolveMethodCall");

        return  null;
    }

    /**
     * This method will be responsible to create basic java files and write the contents i.e., need not to be changed.
     */
    public static void createBasicJavaFiles() {
        // Writes five support classes into the gen package folder from sections of Header.xml;
        // existing files are overwritten.
        String commonPath = Configurations.SELENIUM_EXTRPATH + File.separator;
        String srcPath = commonPath + "src" + File.separator + "main" + File.separator + "java" + File.separator
                + "com" + File.separator + "persistent" + File.separator + "daisy" + File.separator + "gen";

        File srcPathFolder = new File(srcPath);

        // Creates the gen folder and any missing parents.
        if(!srcPathFolder.exists()) {
            srcPathFolder.mkdirs();
        }

        BufferedWriter entryBuffer = null;
        PrintWriter entryOut = null;

        BufferedWriter resourceManagerBuffer = null;
        PrintWriter resourceManagerOut = null;

        BufferedWriter daisyUtilityBuffer = null;
        PrintWriter daisyUtilityOut = null;

        BufferedWriter wrapBuffer = null;
        PrintWriter wrapOut = null;

        BufferedWriter testUtilityBuffer= null;
        PrintWriter testUtilityOut = null;

        File entryFile = null,resourceManagerFile=null,daisyUtilityFile=null,wrapFile=null,testUtilityFile = null;

        String entryPath = srcPath + File.separator + "DaisyEntry.java";
        entryFile = new File(entryPath);

        String resourceManagerPath = srcPath + File.separator + "ResourceManager.java";
        resourceManagerFile = new File(resourceManagerPath);

        String daisyUtilityPath = srcPath + File.separator + "DaisyUtility.java";
        daisyUtilityFile = new File(daisyUtilityPath);

        String wrapPath = srcPath + File.separator + "Wrap.java";
        wrapFile = new File(wrapPath);

        String testUtilityPath = srcPath + File.separator + "TestUtility.java";
        testUtilityFile = new File(testUtilityPath);

        File headerFile = new File(commonPath + "Header.xml");
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try {
            // External entities and XInclude are disabled, so parsing Header.xml reads no other
            // file it refers to.
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setXIncludeAware(false);
            docBuilderFactory.setExpandEntityReferences(false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
            // A parse failure prints the trace and returns before any class file is written.
            doc = docBuilder.parse(headerFile);
        } catch (ParserConfigurationException | SAXException | IOException e1) {
            e1.printStackTrace();
            return;
        }

        // Merges adjacent text nodes, so getCharacterDataFromElement sees a tag's text as one
        // node.
        doc.getDocumentElement().normalize();
        String tagName,fromXml;

        try {
            /*********** DaisyEntry ***********/
            entryBuffer = new BufferedWriter(new FileWriter(entryFile));
            // DaisyEntry is built from the Import, Setup, TestSuite and Main sections, in that
            // order.
            entryOut = new PrintWriter(entryBuffer);

            tagName = "Import";
            fromXml = getElementContent(doc, tagName);
            entryOut.println(fromXml);

            tagName = "Setup";
            fromXml = getElementContent(doc, tagName);
            entryOut.println(fromXml);

            tagName = "TestSuite";
            fromXml = getElementContent(doc, tagName);
            entryOut.println(fromXml);

            tagName = "Main";
            fromXml = getElementContent(doc, tagName);
            entryOut.println(fromXml);

            /*********** ResourceManager ***********/
            resourceManagerBuffer = new BufferedWriter(new FileWriter(resourceManagerFile));
            resourceManagerOut = new PrintWriter(resourceManagerBuffer);

            tagName = "ResourceManager";
            fromXml = getElementContent(doc, tagName);
            resourceManagerOut.println(fromXml);

            /*********** DaisyUtility ***********/
            daisyUtilityBuffer= new BufferedWriter(new FileWriter(daisyUtilityFile));
            daisyUtilityOut = new PrintWriter(daisyUtilityBuffer);

            // DaisyUtilityMain opens the class, the DaisyUtility entries form its body, and the
            // brace below closes it.
            tagName = "DaisyUtilityMain";
            fromXml = getElementContent(doc, tagName);
            daisyUtilityOut.println(fromXml);

            tagName = "DaisyUtility";
            getContentDaisyUtility(doc, tagName, daisyUtilityOut);
            daisyUtilityOut.println("}");

            /*********** Wrap ***********/
            wrapBuffer= new BufferedWriter(new FileWriter(wrapFile));
            wrapOut = new PrintWriter(wrapBuffer);

            // The tag name is matched exactly as spelled, wrapp.
            tagName = "wrapp";
            fromXml = getElementContent(doc, tagName);
            wrapOut.println(fromXml);

            /*********** TestUtility ***********/
            testUtilityBuffer= new BufferedWriter(new FileWriter(testUtilityFile));
            testUtilityOut = new PrintWriter(testUtilityBuffer);

            tagName = "TestUtility";
            fromXml = getElementContent(doc, tagName);
            testUtilityOut.println(fromXml);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            entryOut.close();
            resourceManagerOut.close();
            daisyUtilityOut.close();
            wrapOut.close();
            testUtilityOut.close();
            try {
                entryBuffer.close();
                resourceManagerBuffer.close();
                daisyUtilityBuffer.close();
                wrapBuffer.close();
                testUtilityBuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method will be used to create scripts files and to write the contents into it.
     * @param scriptContents
     */
    public static void createScriptsJavaFile(Map<String, StringBuilder> scriptContents) {
        // Writes files into the gen folder, which createBasicJavaFiles creates; FileWriter fails
        // when that folder is absent.
        String commonPath = Configurations.SELENIUM_EXTRPATH + File.separator;
        String srcFolderPath = commonPath + "src" + File.separator + "main" + File.separator + "java" + File.separator
                + "com" + File.separator + "persistent" + File.separator + "daisy" + File.separator + "gen" + File.separator;

        /*********** Import from Header.xml ***********/
        File headerFile = new File(commonPath + "Header.xml");

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;

        try {
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setXIncludeAware(false);
            docBuilderFactory.setExpandEntityReferences(false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return;
        }

        Document doc = null;

        try {
            // A parse failure prints the trace and returns before any script or testng.xml is
            // written.
            doc = docBuilder.parse(headerFile);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return;
        }

        doc.getDocumentElement().normalize();

        // Collects one TestNG class element per script, in the map's iteration order.
        StringBuilder classList = new StringBuilder();

        try {
            /*********** Action Content ***********/
            String fromXml;
            // The same Import text heads every generated script class.
            fromXml = getElementContent(doc, "Import");

            // Each key is both the class name and the file name, and the class extends the
            // generated TestUtility.
            for(Map.Entry<String, StringBuilder> entry : scriptContents.entrySet()) {
                /*********** TestNG ***********/
                classList.append("\n\t\t\t<class name=\"com.persistent.daisy.gen." + entry.getKey() + "\" />");

                /*********** Action File ***********/
                try (PrintWriter scriptOut = new PrintWriter(new BufferedWriter(new FileWriter(
                                new File(srcFolderPath + entry.getKey() + ".java"))))) {
                    scriptOut.println(fromXml);
                    scriptOut.println("public class "+entry.getKey()+" extends TestUtility {");
                    scriptOut.println(entry.getValue());
                    scriptOut.println("}");
                }
            }
        } catch (IOException e) {
            // An IOException stops the loop, but testng.xml is still written below with the
            // classes appended so far, including the one that failed.
            e.printStackTrace();
        }

        try {
            /*********** TestNG ***********/
            String fromXml = getElementContent(doc, "TestNg");
            // With scripts A and B, ${classes} becomes two indented class elements for
            // com.persistent.daisy.gen.A and B, followed by a newline and two tabs.
            fromXml = fromXml.replace("${thread-count}", String.valueOf(Configurations.THREAD_POOL_SIZE));
            fromXml = fromXml.replace("${classes}", classList.append("\n\t\t"));

            // testng.xml sits at the root of the extraction path and is overwritten each time.
            try (PrintWriter testngOut = new PrintWriter(new BufferedWriter(new FileWriter(new File(commonPath + "testng.xml"))))) {
                testngOut.println(fromXml);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
