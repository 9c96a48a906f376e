/*
 * Loads CustomConfig.properties from the configuration directory into a static map that any caller
 * can read by key. getCustomValue runs under TestNG before each test tag and replaces the map.
 * getAttribute on the shared instance therefore works only after that has run; before it the map
 * is null.
 */
package com.telnevan.daisy.base;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.testng.annotations.BeforeTest;

public class CustomConfigurations {	
	public static  String newPATH;
	/**
	 * Rebuilt on every getCustomValue call and null until the first one.
	 */
	public static HashMap<String, String> atr = null;
	public static com.telnevan.daisy.base.CustomConfigurations thisInstance = null;
	
	public static CustomConfigurations getInstance(){
		
		if (thisInstance == null) {
			thisInstance = new CustomConfigurations();
		}
		return thisInstance;
	}	
	
	public synchronized String getAttribute(String attrKey) {
		return atr.get(attrKey);
	}
	
	
	@BeforeTest(alwaysRun = true)
	protected void getCustomValue(){
		
			newPATH=System.getProperty("user.dir");
			String newpropFileName;
			// Chooses the separator from os.name: a name containing win gets a backslash, every
			// other name a forward slash.
			if(System.getProperty("os.name").toLowerCase().contains("win"))
			{
				newpropFileName=Configurations.CONFIG_DIR + "\\CustomConfig.properties";
			}
			
			else
			{
				newpropFileName=Configurations.CONFIG_DIR + "/CustomConfig.properties";
			}
			
			
			Logs.getLog().startLog().info("propFileName::: " +newpropFileName);
			Properties newprop = new Properties();
			InputStream inputStream = null;
			
			try {
				inputStream = new FileInputStream(newpropFileName);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				if (inputStream != null) {
					try {
						newprop.load(inputStream);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					throw new FileNotFoundException("property file '" + newpropFileName + "' not found in the classpath");
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			finally{
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			/*
			 * Updating new attributes to ALL attributes HashMap, which can be referred by any 
			 * class for their configurations purpose.
			 */
			atr = new HashMap<String, String>();
			for (Object key : newprop.keySet()) {
				atr.put(key.toString(), newprop.getProperty(key.toString()));
			}			
			newprop=null;
			inputStream=null;
		}
	}
