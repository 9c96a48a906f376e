/*
 * Holds the values for one action: the test case and step it belongs to, an action type, a field
 * name, input data, a list of Selenium locators with a locator value, and an untyped extra object.
 * The setters and the six-argument constructor trim every string except data.
 */
package com.telnevan.daisy.core;

import java.util.ArrayList;

import org.openqa.selenium.By;

public class ActionData {
	private String testCase;
	private String step;
	private String actionFieldName;
	private String actionType;
	private String data;
	/**
	 * Stored as passed, not copied, so later changes to the caller's list show up here.
	 */
	private ArrayList<By> locatorTypeData;
	private String locatorValueData;
	private Object reserved;

	public String getTestCase() {
		return testCase;
	}

	public void setTestCase(String testCase) {
		// Because of the trim, a null argument throws NullPointerException here and in the other
		// trimming setters; only setData and setReserved accept null.
		this.testCase = testCase.trim();
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step.trim();
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String type) {
		actionType = type.trim();
	}

	public ArrayList<By> getLocatorTypeData() {
		return locatorTypeData;
	}

	public void setLocatorTypeData(ArrayList<By> locator) {
		locatorTypeData = locator;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getActionFieldName() {
		return actionFieldName;
	}

	public void setActionFieldName(String field) {
		actionFieldName = field.trim();
	}

	public String getLocatorValueData() {
		return locatorValueData;
	}

	public void setLocatorValueData(String locator_value) {
		locatorValueData = locator_value.trim();
	}

	public Object getReserved() {
		return reserved;
	}

	public void setReserved(Object reserved) {
		this.reserved = reserved;
	}

	/**
	 * Leaves testCase and step null; only their setters fill them.
	 */
	public ActionData(String type, ArrayList<By> locator, String data, String field, String locator_value,
			Object reserved) {
		actionType = type.trim();
		locatorTypeData = locator;
		this.data = data;
		actionFieldName = field.trim();
		locatorValueData = locator_value.trim();
		this.reserved = reserved;
	}

	public ActionData(String type, ArrayList<By> locator, ActionData data2, String field, String locator_value,
			Object reserved2) {
	}
}
