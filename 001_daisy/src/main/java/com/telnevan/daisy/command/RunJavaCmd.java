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
    	// className must be fully qualified and have a public no-argument constructor. methodName
    	// must name a public method that takes no parameters.
    	Class<?> classList = Class.forName(className);
    	Object obj = classList.newInstance();
    	Method method = classList.getMethod(methodName, null);
        // Fields are set before invoke so the method can use them. driver, variableMap and
        // locators must each be public fields, or getField throws.
        this.setFieldValue(classList, obj, "driver", driver);
        this.setFieldValue(classList, obj, "variableMap", data);
        this.setFieldValue(classList, obj, "locators", locators);
        method.invoke(obj, null);
	}


    private void setFieldValue(Class<?> classList, Object obj,
			String string, Object value) throws Exception {

		Field field = classList.getField(string);  
        field.set(obj, value);
		}

}
