/*
 * Builds XPath locators for form controls placed next to visible label text or next to a label
 * with a given for attribute. Each call resets the shared xpath field and returns null when the
 * action name matches no case.
 */
package com.telnevan.daisy.base;

public class DynamicGenericXpath {
	
	String xpath= null;
	
	public String getXpathbyLabelName(String text, String action) {
		
		xpath = null;
		switch(action) {
		
		case "Textbox":
			
			xpath = "//*[(text()='"+text+"')]/following::input[1]";
			break;

		case "Radio":
			
			// Radio buttons and checkboxes take the nearest input before the label, while text
			// boxes take the nearest one after it.
			xpath = "//*[(text()='"+text+"')]/preceding::input[1]";
			
			break;

		case "Checkbox":
			
			xpath ="//*[(text()='"+text+"')]/preceding::input[1]";
	
		System.out.println("Dynamic Xpath is......"+xpath);
			
			break;

		case "Textarea":
			
			xpath = "//*[(text()='"+text+"')]/following::textarea[1]";
			
			break;
			
		case "Link":
			
			xpath = "//*[(text()='"+text+"')]/following::a[1]";
		}
		
		return xpath;
	}
	
	
	public String getXpathByAttributeFOR(String text, String action) {
		String input = null;
		// A value containing a colon gets ;a appended before it goes into the for attribute test,
		// e.g. form:name becomes form:name;a.
		if(text.contains(":")) {
			String attr = ";a";
			input = text+attr;
		}
		else {
			input = text;
		}
		xpath = null;
		switch(action) {
		
		case "Textbox":
			
			xpath = "//label[@for='"+input+"']//following::input[1]";
			break;

		case "Textarea":
			
			xpath = "//label[@for='"+input+"']/following::textarea[1]";
			
			break;
			
		case "Radio":
			
			xpath = "//label[@for='"+input+"']/preceding::input[1]";
			
			break;

		case "Checkbox":
			
			xpath ="//label[@for='"+input+"']/preceding::input[1]";
			
			break;	
			
		case "Link":
			
			xpath = "//label[@for='"+input+"']/following::a[1]";
			break;
		}
		return xpath;
	}

}
