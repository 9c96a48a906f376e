/*
 * Routes the WriteKey, ReadKey and DeleteFile actions to a dynamic proxy of SeleniumUtilIntf whose
 * calls go to a MapCreation built on the run's Executor. init must run before handle, because it
 * stores the executor and builds the proxy. handle checks for missing data, passes the action's
 * values to the matching proxy method and reports whether it took the action.
 */
package com.telnevan.daisy.ext.fileio;

import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.CustomException;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.ICommandHandler;
import com.telnevan.daisy.core.LifeCycleHandler;
import com.telnevan.daisy.core.browser.SeleniumUtilIntf;
import com.telnevan.daisy.core.seleniumcommands.MapCreation;
import com.telnevan.daisy.core.seleniumcommands.Resource;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.WebDriver;

public class CommandHandler implements ICommandHandler {
	
	Executor exec = null;
	WebDriver webDriver = null;
	ClassLoader classLoader = CommandHandler.class.getClassLoader();
	MapCreation mapCreatorAdvice;
	SeleniumUtilIntf seleniumUtilInterfaceProxyInstance;
	Map<String,Object> argumentValues = new HashMap<String,Object>();
	
	
	
	/*
	 * (non-Javadoc)
	 * @see com.telnevan.daisy.core.ICommandHandler#init(com.telnevan.daisy.core.Executor, org.openqa.selenium.WebDriver)
	 */
	@Override
	public LifeCycleHandler init(Executor exec, WebDriver webDriver) {
		this.webDriver = webDriver;
		this.exec = exec;
		mapCreatorAdvice = new MapCreation(this.exec);
		// Every method called on this proxy is dispatched to mapCreatorAdvice's invoke, so the
		// SeleniumUtilIntf calls in handle need no concrete implementation here.
		seleniumUtilInterfaceProxyInstance = (SeleniumUtilIntf)Proxy.newProxyInstance(classLoader,
				new Class[] { SeleniumUtilIntf.class }, mapCreatorAdvice);
		return new FileIOLifeCycleHandler();
	}
	
	/*
	 * Calculate the index of nth occurrence of substring in a string
	 */
	public static int ordinalIndexOf(String string, String substr, int n) {
	    int pos = string.indexOf(substr);
	    while (--n > 0 && pos != -1)
	        pos = string.indexOf(substr, pos + 1);
	    return pos;
	    
	}
	
	public boolean handle(ActionData actionData) throws CustomException {
		boolean isHandled = false;
		// Runs on every call, before the action type is checked, even for types that end up
		// unhandled.
		Resource.readResourceXML("fileio",classLoader);
		
		switch (actionData.getActionType()) {
		
		  case "WriteKey":
			 exec.isDataMissing(actionData, "WriteKey");
			 exec.waitForPageLoaded();
			 
			// Only the first locator type is used; with none, null is passed.
			if (actionData.getLocatorTypeData() != null
					&& !actionData.getLocatorTypeData().isEmpty()) {
				seleniumUtilInterfaceProxyInstance.writeKey(
						actionData.getData(), actionData.getLocatorValueData(),
						actionData.getLocatorTypeData().get(0));
			} else {
				seleniumUtilInterfaceProxyInstance.writeKey(actionData.getData(),
						actionData.getLocatorValueData(), null);
			}
			isHandled = true;
			break;
			
		  case "ReadKey":
			  exec.isDataMissing(actionData, "ReadKey");
			  exec.waitForPageLoaded();

			  if (actionData.getLocatorTypeData() != null
						&& !actionData.getLocatorTypeData().isEmpty()) {
					// ReadKey passes no locator value, only the data and the first locator type.
					seleniumUtilInterfaceProxyInstance.readKey(actionData.getData(), actionData.getLocatorTypeData().get(0));
				} else {
					seleniumUtilInterfaceProxyInstance.readKey(actionData.getData(), null);
				}
			  isHandled = true;
			  break;
		  
		  case "DeleteFile":
			  exec.isDataMissing(actionData,"DeleteFile");
			  // Unlike the other two actions, this one has no page-load wait and passes no locator
			  // type.
			  seleniumUtilInterfaceProxyInstance.deleteFile(actionData.getData(), actionData.getLocatorValueData());
			  isHandled = true;
			  break;
		  }
		
		// Stays false for any action type outside the three cases, signalling that this handler
		// did not take it.
		return isHandled;
		
		  
		}
		
	public boolean cleanup() {
		return false;
	}
	
	public String getName() {
		return "FileIOHandler";
	}
	
	public Double getVersion() {
		return 1.0;
	}
	
	
	/**
	 * Lists the same three action names that the switch in handle accepts.
	 */
	public String[] commands = new String[] {"WriteKey","ReadKey","DeleteFile"};

}
