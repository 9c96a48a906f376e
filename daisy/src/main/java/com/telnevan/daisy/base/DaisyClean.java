/*
 * Deletes old generated files from four fixed folders: ProgramData under the script directory of a
 * named environment, and Report, API/json2excel and logs under the working directory. main passes
 * the age in days and the environment name. CleanupFolders first resolves SCRIPT_DIR from
 * Configuration.xml through readConfiguration, then walks each folder recursively with
 * deleteFilesBeforeDays. Folders left empty are removed, and any folder named suite is skipped
 * along with its contents.
 */
package com.telnevan.daisy.base;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DaisyClean {
	
	/**
	 * Shared with readConfiguration, which must set it before the folder list is built.
	 */
	public static String SCRIPT_DIR = "";

	public static void main(String[] args) {

		// The first argument must parse as an integer number of days; the second names the
		// environment element in Configuration.xml.
		CleanupFolders(Integer.parseInt(args[0]), args[1]);
	}
	
	public static void CleanupFolders(int days, String env) {
		System.out.println("Cleaning Daisy (Deleting files generated before " +days + " days.)");
		String userDir = System.getProperty("user.dir");
		
		readConfiguration(env);
		System.out.println("Configurations.SCRIPT_DIR: "+SCRIPT_DIR);
		
		//Directories whose generated files are to be deleted
		String[] directoryPaths = {
			SCRIPT_DIR + File.separator + "ProgramData",
			userDir + File.separator + "Report",
			userDir + File.separator + "API" + File.separator + "json2excel",
			userDir + File.separator + "logs"
		};
		
		// A failure in one folder is printed and the remaining folders are still processed.
		for (int j = 0; j < directoryPaths.length; j++) {
			try {
				deleteFilesBeforeDays(directoryPaths[j], days);
			} catch (IOException | ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void deleteFilesBeforeDays(String directoryPath, int days) throws IOException, ParseException {
		
		File directory = new File(directoryPath);
		
		System.out.println("Directory: "+directory.getName());

		if (directory.isDirectory()) {
			// A folder named suite at any depth, including a top-level one, is left untouched
			// together with everything below it.
			if ((directory.isDirectory()) && (directory.getName().equals("suite"))) {
				return;
			} else {
				File[] flist = directory.listFiles();
				for (int i = 0; i != flist.length; i++) {
					String fName = flist[i].getName();
					
					String path = directoryPath + File.separator + fName;
					
					File newFile = new File(path);
					
					if(newFile.isDirectory()) {
						deleteFilesBeforeDays(newFile.getAbsolutePath(), days);
					} else if (newFile.isFile() && newFile.exists()) {
						Path file = Paths.get(path);
						BasicFileAttributes attr = Files.readAttributes(file, BasicFileAttributes.class);
						
						LocalDate lastModifiedDate = formatDateTime(attr.lastModifiedTime());
						// Zero days deletes every file. Otherwise the cutoff is today minus
						// days-1, and a file goes only when its date is strictly earlier: with
						// days 3 and today as day 10 the cutoff is day 8, so files from day 7 or
						// earlier are deleted and days 8 to 10 stay.
						if (days == 0) {
							deleteSingleFile(newFile, lastModifiedDate);
						} else {
							LocalDate currentDate = LocalDate.now();
							LocalDate beforeDate = currentDate.minusDays(days - 1);
							if (lastModifiedDate.isBefore(beforeDate)) {
								deleteSingleFile(newFile, lastModifiedDate);
							}
						}
					} else {
						System.out.println(newFile + " File does not exist");
					}
				}
				// Runs after the children are handled, so a folder emptied by this pass, including
				// one of the top-level folders, is itself removed.
				if(directory.listFiles().length == 0) {
					directory.delete();
					System.out.println("Folder deleted: " + directory.getName());
				}
			}
		} else {
			System.out.println(directory.getName() +" Directory does not exist");
		}		
	}

	/**
	 * Uses the system default time zone, so the calendar day a file counts toward depends on the
	 * machine's zone setting.
	 */
	private static LocalDate formatDateTime(FileTime fileTime) {
		LocalDate localDate = fileTime.toInstant()
				.atZone(ZoneId.systemDefault())
				.toLocalDate();
		return localDate;
	}
	
	private static void deleteSingleFile(File newFile, LocalDate lastModifiedDate) {
		if (newFile.delete()) {
			System.out.println("File deleted: " + newFile.getName() + ";  Date modified: " + lastModifiedDate);
		} else {
			System.out.println(""+newFile.getName()+" File not deleted");
		}
	}
	
	/**
	 * Parses Configuration.xml from the working directory with external entities disabled and
	 * takes the text of the first ScriptDir under each element named env; with several such
	 * elements the last one wins. A missing element, one without children, or a ScriptDir that is
	 * not an existing directory all end in IllegalStateException.
	 */
	public static void readConfiguration(String env) {

		try {

			File file = new File("Configuration.xml");
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setXIncludeAware(false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(file);
			doc.getDocumentElement().normalize();

			NodeList nodeList = doc.getElementsByTagName(env);

			// If no element matches, check is null, and the resulting NullPointerException is
			// caught below and rethrown as IllegalStateException.
			Element check = (Element) nodeList.item(0);

			if (check.hasChildNodes() == false) {
				throw new NullPointerException();
			}
			// Read the script directory from each matching environment element
			for (int itr = 0; itr < nodeList.getLength(); itr++) {
				Node node = nodeList.item(itr);
				System.out.println("\nEnvironment Name: " + node.getNodeName());
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;

					SCRIPT_DIR = eElement.getElementsByTagName("ScriptDir").item(0).getTextContent();
					
					File scriptFileDir = new File(SCRIPT_DIR);
					if (!scriptFileDir.exists() || !scriptFileDir.isDirectory()) {
						throw new IOException("[log] Script Directory specified in <ScriptDir> does not exist");
					}

				}
			}
		} catch (Exception e) {
			// without a script directory the cleanup would start at the root's ProgramData
			throw new IllegalStateException("No ScriptDir for " + env + " in Configuration.xml", e);
		}
	}
}
