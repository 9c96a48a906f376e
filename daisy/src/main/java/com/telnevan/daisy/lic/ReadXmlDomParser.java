/*
 * Reads a customer XML file of the shape CustomerDetails.readCustomerData writes, stores each
 * Project record in the database and issues a licence file holding its certificate. For each
 * Project element, readxmldom copies six child values into a new CustomerDetails and passes it
 * with the key to DatabaseUtils.insertCustomerData. It writes the returned hash to Daisy_ plus the
 * machine name plus .lic in the working directory. The input file is deleted afterwards whether or
 * not parsing succeeded, and the method returns the last record built, or null if none was built.
 */
package com.telnevan.daisy.lic;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;

import javax.crypto.SecretKey;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ReadXmlDomParser {

	public static CustomerDetails readxmldom(SecretKey secret, String xmlFilePath) throws SQLException, ClassNotFoundException {

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		CustomerDetails cd = null;
		try {
			// Secure processing asks the parser to enforce its processing limits while reading the
			// file.
			docBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new File(xmlFilePath));

			// normalize text representation
			doc.getDocumentElement().normalize();
			System.out.println("Root Element :" + doc.getDocumentElement().getNodeName());
			System.out.println("---------------------------------------------------------");

			NodeList list = doc.getElementsByTagName("Project");

			for (int temp = 0; temp < list.getLength(); temp++) {

				Node node = list.item(temp);

				if (node.getNodeType() == Node.ELEMENT_NODE) {
					
					// A fresh object is made per Project, so cd ends up holding only the last
					// record.
					cd = new CustomerDetails();

					Element element = (Element) node;

					// Each of these six child tags must be present. item(0) is null for a missing
					// tag, and the resulting NullPointerException leaves the method, though the
					// finally block still deletes the file.
					String projectname = element.getElementsByTagName("ProjectsName").item(0).getTextContent();
					String cperson = element.getElementsByTagName("ContPersonName").item(0).getTextContent();
					String emailId = element.getElementsByTagName("EmailId").item(0).getTextContent();
					String macAddress = element.getElementsByTagName("MacAddress").item(0).getTextContent();
					String machinename = element.getElementsByTagName("MachiNename").item(0).getTextContent();
					String toDate = element.getElementsByTagName("CurrentDate").item(0).getTextContent();

					System.out.println("Current Element :" + node.getNodeName());
					System.out.println("ProjectsName : " + projectname);
					System.out.println("ContPersonName : " + cperson);
					System.out.println("EmailId : " + emailId);
					System.out.println("MacAddress : " + macAddress);
					System.out.println("MachiNename : " + machinename);
					System.out.println("CurrentDate : " + toDate);
					
					cd.setContPersonName(cperson);
					cd.setProjectName(projectname);
					cd.setEmailId(emailId);
					// CurrentDate becomes the start date; the end date stays unset because
					// DatabaseUtils takes it from configuration.
					cd.setStartDate(toDate);
					cd.setMacAddress(macAddress);
					cd.setMachiNename(machinename);

					String certificate = DatabaseUtils.insertCustomerData(cd, secret);
					
					if (certificate!=null && certificate!="")
					 	{
						 try {
						File licfile = new File("Daisy_"+machinename+".lic");
					      File licDir = new File("").getCanonicalFile();
					      // Comparing the canonical parent with the working directory keeps the
					      // licence in that directory. A machine name such as ../x or a/b resolves
					      // to another parent and is refused.
					      File licParent = licfile.getCanonicalFile().getParentFile();
					      if (licParent == null || !licParent.equals(licDir)) {
					        System.out.println("Invalid machine name: " + machinename);
					      } else if (licfile.createNewFile()) {
					        System.out.println("File created: " + licfile.getName());
					        FileWriter myWriter = new FileWriter(licfile);
					        myWriter.write(certificate);
					        myWriter.close();
					      } else {
					        System.out.println("File already exists.");
					      }
					    } catch (IOException e) {
					      System.out.println("An error occurred.");
					      e.printStackTrace();
					    }
					}
					else
					{
						System.out.println("Certificate is Not Generated");
					}
					
				
				}
			}

		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException saxException) {
			saxException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		finally {
			// This runs even after a failure, so the XML must be produced again before retrying.
			File file = new File(xmlFilePath); 
			   if(file.exists()){
				   file.delete();
			   }
		}
		return cd;
	}

}
