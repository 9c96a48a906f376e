/*
 * Its three public fields are set by the RunJava keyword. greet puts "Hi from" and the text of the
 * first locator's element into variableMap under greeting.
 */
package com.telnevan.daisy;

import java.util.ArrayList;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

/**
 * A user's class that the RunJava keyword calls.
 */
public class Greeter {
	public WebDriver driver;
	public Map<String, String> variableMap;
	public ArrayList<By> locators;

	public void greet() {
		variableMap.put("greeting", "Hi from " + driver.findElement(locators.get(0)).getText());
	}
}
