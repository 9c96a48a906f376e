/*
 * Runs a method chosen by name on a new object of a class chosen by name. The object comes from
 * the class's no-argument constructor, and its public fields driver, variableMap and locators are
 * set before the public no-argument method is called.
 */
package com.telnevan.daisy.command;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

public class RunJavaCmd {
	/**
	 * This method execute a custom java method 
	 * @param className
	 * @param methodName
	 * @param driver
	 * @param data
	 * @param locators 
	 * @throws Exception
	 */
	public void executeJava(String className, String methodName, WebDriver driver, Map<String, String> data, ArrayList<By> locators) throws Exception 
	{
    	Class<?> javaClass = Class.forName(className);
    	Object obj = javaClass.newInstance();
    	// The method is looked up before any field is set, so a missing method fails before any
    	// field is written.
    	Method method = javaClass.getMethod(methodName);
        this.setFieldValue(javaClass, obj, "driver", driver);
        this.setFieldValue(javaClass, obj, "variableMap", data);
        this.setFieldValue(javaClass, obj, "locators", locators);
        method.invoke(obj);
	}


    private void setFieldValue(Class<?> javaClass, Object obj,
			String fieldName, Object value) throws Exception {

		// getField finds only public fields, inherited ones included; a missing field throws
		// NoSuchFieldException and the method is never invoked.
		Field field = javaClass.getField(fieldName);  
        field.set(obj, value);
		}

}
