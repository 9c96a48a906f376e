/*
 * Holds one customer's licence request fields as plain strings, and builds a Project XML document
 * from the console. readCustomerData asks the user for a project name, contact person and email,
 * then adds this machine's MAC address, host name and date from Systemdetails. It saves the
 * document to Cust_Data.xml and echoes it to standard output. ReadXmlDomParser later reads the
 * same element names back into a CustomerDetails. readInputValues is the shared prompt loop that
 * refuses empty lines.
 */
package com.telnevan.daisy.lic;

import java.io.File;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomerDetails {
	private String projectName;
	private String contPersonName;
	private String emailId;
	private String macAddress;
	private String machiNename;
	/**
	 * Filled by ReadXmlDomParser from the CurrentDate element, so it carries the two-digit
	 * day/month/year text from Systemdetails.Current_date.
	 */
	private String startDate;
	private String endDate;	

	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getContPersonName() {
		return contPersonName;
	}
	public void setContPersonName(String contPersonName) {
		this.contPersonName = contPersonName;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getMachiNename() {
		return machiNename;
	}
	public void setMachiNename(String machiNename) {
		this.machiNename = machiNename;
	}
	
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * Any exception, such as a failure to read the network interface or write the file, is printed
	 * and ends the run. The file is written before the console echo, so a console failure still
	 * leaves the file behind.
	 */
	public static void readCustomerData(){
		Scanner sc=new Scanner(System.in); 
		try {
			
			// Build Document Object Model (DOM)
			DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docfactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();// Creating root TAG Name
			Element rootElement = doc.createElement("Project");
			doc.appendChild(rootElement);
			// Creating element Project Name 
			Element projNameele = doc.createElement("ProjectsName");
			System.out.print("Project Name:");
			String pname=sc.nextLine();
			// nextLine returns an empty string when the user just presses Enter; readInputValues
			// then keeps asking until the text is non-empty.
			pname=readInputValues(pname,"Project Name",sc);
			projNameele.setTextContent(pname);

			// Creating element contperson Name
			Element contperele = doc.createElement("ContPersonName");
			System.out.print("Contact Person Name:");
			String cname=sc.nextLine();
			cname=readInputValues(cname,"Contact Person Name",sc);
			contperele.setTextContent(cname);
			
			// Creating element Email ID
			Element emailid = doc.createElement("EmailId");
			System.out.print("Email ID:");
			String email=sc.nextLine();
			email=readInputValues(email,"Email ID",sc);
			// The pattern only needs at least one character on each side of an at sign, so a@b
			// passes while @b and a@ fail.
			String  regex = "^(.+)@(.+)$";	
			
	        Pattern pattern = Pattern.compile(regex);
	        
	        Matcher matcher = pattern.matcher(email);
	        // Trace for a first entry x and then a@b: x fails the match and a@b is read. The loop
	        // condition still tests the old failed matcher, so the loop runs again, rebuilds the
	        // matcher on a@b and exits. The empty check covers a blank line typed at the retry
	        // prompt.
	        do{
	        	if(email.isEmpty()){
		        	System.out.println("Email ID is required.");
			    	email=sc.nextLine();
			    }
		        matcher = pattern.matcher(email);
		        if (!matcher.matches()){
			        System.out.println(email +" is not a valid emaild.");
			        email=sc.nextLine();
			    }
			    
	        }while (!matcher.matches());
			emailid.setTextContent(email);
			
			// Creating element MAC Address
			Element macNameele = doc.createElement("MacAddress");
			String mcname=Systemdetails.getMACAddress();
			macNameele.setTextContent(mcname);
			
			// Creating element Machine Name
			Element maNameele = doc.createElement("MachiNename");
			String mname=Systemdetails.getMachineName();
			maNameele.setTextContent(mname);
			
			// Creating element Current Date
			Element date = doc.createElement("CurrentDate");
			String sdate=Systemdetails.Current_date();
			date.setTextContent(sdate);
			
			// Adding elements to root element	
			
			rootElement.appendChild(projNameele);
			rootElement.appendChild(contperele);
			rootElement.appendChild(emailid);
			rootElement.appendChild(macNameele);
			rootElement.appendChild(maNameele);
			rootElement.appendChild(date);

			// Creating file from document
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			// The path is relative, so the file lands in the working directory and replaces any
			// earlier one.
			String path = "Cust_Data.xml";
			StreamResult result = new StreamResult(new File(path));
			
			
			transformer.transform(source, result);
			
			StreamResult Consoleresult = new StreamResult(System.out);
			
			transformer.transform(source, Consoleresult);
			
		} catch (Exception e) {
			e.printStackTrace();

		}
		finally {
			// Closing the Scanner also closes System.in, so no later code in this process can read
			// the console.
			sc.close();
		}

	}
	/**
	 * Returns input unchanged when it is non-empty. Otherwise it prints the field label and reads
	 * lines until one is not empty; a line of only spaces counts as non-empty.
	 */
	private static String readInputValues(String input,String inputFor,Scanner sc){
		
	    do
	    {
		    	if(input.isEmpty() && inputFor.equalsIgnoreCase(inputFor)){
		    	System.out.println(inputFor+" is required.");
		    	input=sc.nextLine();
		    }
	    }while(input.isEmpty());
	    
		return input;
		
	}
	
}
