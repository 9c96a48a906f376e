package com.telnevan.daisy.core;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an XML file, such as lib/System_Commands.xml.
 */
public class XmlRead {

	private Document doc;

	public XmlRead(String path) throws ParserConfigurationException, SAXException, IOException {
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		doc.getDocumentElement().normalize();
	}

	/**
	 * @return every element of the given tag, in document order
	 */
	public NodeList getElements(String tag) {
		return doc.getElementsByTagName(tag);
	}
}
