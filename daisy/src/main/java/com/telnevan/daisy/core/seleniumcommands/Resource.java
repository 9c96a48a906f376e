/*
 * Holds one method description read from ResourceFile.xml, and keeps the parsed list in static
 * state shared by every caller. readResourceXML fills that list in one of three ways. When the
 * generate flag is false it sets the list to null. When extName was parsed before, it reuses the
 * cached list. Otherwise it parses each Method element into a Resource and caches the result under
 * extName. CodeGeneration reads the list through getResourceList, so the flag must be set and
 * readResourceXML called before that.
 */
package com.telnevan.daisy.core.seleniumcommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Resource {
	private String MethodName; // For Storing MethodName in List
	/**
	 * Holds the argument types of the last MethodArguments group only. Map-typed arguments are
	 * left out, so its positions line up with ValueMethodArgument.
	 */
	private List<String> TypeMethodArgument; // For Storing List of arguments
															// of EACH Method
	private List<String> ValueMethodArgument; // For Storing Values of arguments
														// of EACH Method
	private String MethodSignature; // For Storing Method Signature in List
	private String MethodBody; // For Storing Method body in List
	/**
	 * Starts as false, so until it is set, readResourceXML leaves the resource list null.
	 */
	private static boolean flagForGenerateSelenium=false;
	
	private static List<Resource> resourceList;
	
	/**
	 * The cache is keyed by extName, and entries are never removed. Whatever the key, the file
	 * parsed is ResourceFile.xml from the given class loader, so the key only decides whether a
	 * new parse happens.
	 */
	private static Map<String,List<Resource>> cacheForResourceList=new HashMap<>();
	
	

	public static List<Resource> getResourceList() {
		return resourceList;
	}

	public static void setResourceList(List<Resource> resourceList) {
		Resource.resourceList = resourceList;
	}

	public static boolean getFlagForGenerateSelenium() {
		return flagForGenerateSelenium;
	}

	public static void setFlagForGenerateSelenium(boolean flag) {
		Resource.flagForGenerateSelenium = flag;
	}

	public String getMethodName() {
		return MethodName;
	}

	public void setMethodName(String methodName) {
		this.MethodName = methodName;
	}

	public String getMethodSignature() {
		return MethodSignature;
	}

	public void setMethodSignature(String methodSignature) {
		this.MethodSignature = methodSignature;
	}

	public String getMethodBody() {
		return MethodBody;
	}

	public void setMethodBody(String methodBody) {
		this.MethodBody = methodBody;
	}

	public List<String> getTypeMethodArgument() {
		return TypeMethodArgument;
	}

	public void setTypeMethodArgument(List<String> methodArgument) {
		this.TypeMethodArgument = methodArgument;
	}

	public List<String> getValueMethodArgument() {
		return ValueMethodArgument;
	}

	public void setValueMethodArgument(List<String> valueMethodArgument) {
		this.ValueMethodArgument = valueMethodArgument;
	}

	
	
	@Override
	public String toString() {
		return "Resource [MethodName=" +MethodName + ", TypeMethodArgument=" + TypeMethodArgument
				+ ", ValueMethodArgument=" +ValueMethodArgument + ", MethodSignature=" +MethodSignature
				+ ", MethodBody=" +MethodBody +"]";
				
	}


	// For Reading Resource File

	public static void readResourceXML(String extName,ClassLoader classloader) {

		if (!getFlagForGenerateSelenium()) {
			setResourceList(null);
			
			return;
		}
		if (cacheForResourceList.containsKey(extName)) {
			setResourceList(cacheForResourceList.get(extName));
			
			return;
		}
		try {

			List<Resource> resourceList = new ArrayList<Resource>();
			DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuildFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
			// getResourceAsStream returns null when the file is absent. parse then throws, and the
			// catch prints the trace, leaving the previous list in place and nothing cached.
			Document doc = docBuilder.parse(classloader.getResourceAsStream("ResourceFile.xml"));
			doc.getDocumentElement().normalize();
			NodeList methodNode = doc.getElementsByTagName("Method");
				for (int i = 0; i < methodNode.getLength(); i++) {
					Node node = methodNode.item(i);
					Resource resource = new Resource();
					Element eElement = (Element) node;
					// MethodName, MethodSignature and Methodbody (lower-case b) must each appear
					// in every Method element. A missing one throws, which aborts the whole parse,
					// so nothing is set or cached.
					resource.setMethodName(eElement.getElementsByTagName("MethodName").item(0).getTextContent());
					NodeList methodArgumentsNode = ((Element) methodNode.item(i)).getElementsByTagName("MethodArguments");
					// Each MethodArguments group creates new lists and overwrites the earlier
					// ones, so only the last group survives. With no group at all, both lists stay
					// null.
					for (int j = 0; j < methodArgumentsNode.getLength(); j++) {
						List<String> argumentsType=new ArrayList<String>();
						List<String> argumentsValue=new ArrayList<String>();
						NodeList methodArgumentNode = ((Element) methodArgumentsNode.item(j))
								.getElementsByTagName("MethodArgument");
						for (int k = 0; k < methodArgumentNode.getLength(); k++) {
							NodeList methodArgumentChildNode = methodArgumentNode.item(k).getChildNodes();
							String type="";
							String value="";
							for (int l = 0; l < methodArgumentChildNode.getLength(); l++) {
								Node current =methodArgumentChildNode.item(l);
								// Only element children are read, which skips whitespace text
								// nodes. Type and Value match in any letter case and are trimmed,
								// and a missing child leaves an empty string.
								if (current.getNodeType() == Node.ELEMENT_NODE) {
									if ("Type".equalsIgnoreCase(current.getNodeName())) {
										type = methodArgumentChildNode.item(l).getTextContent().trim();
									}
									if ("Value".equalsIgnoreCase(current.getNodeName())) {
										value = methodArgumentChildNode.item(l).getTextContent().trim();
									}
								}
							}
							// Map-typed arguments are dropped from both lists, just as MapCreation
							// takes a Map argument as the call record rather than as a plain
							// argument.
							if(!type.contains("Map")) {
							argumentsType.add(type);
							argumentsValue.add(value);
							}
						}
						resource.setTypeMethodArgument(argumentsType);
						resource.setValueMethodArgument(argumentsValue);
					}
					resource.setMethodSignature(eElement.getElementsByTagName("MethodSignature").item(0).getTextContent());
					resource.setMethodBody(eElement.getElementsByTagName("Methodbody").item(0).getTextContent());
					resourceList.add(resource);
				}
				setResourceList(resourceList);
				// The same list object is both set as current and cached, so changes made through
				// getResourceList also change the cached entry.
				cacheForResourceList.put(extName,resourceList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
