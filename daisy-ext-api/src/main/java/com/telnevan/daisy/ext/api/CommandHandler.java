/*
 * Registers a command handler under the name "api" at version 1.0; init keeps the executor and
 * WebDriver in package-visible fields and returns a new APILifeCycleHandler on each call.
 */
package com.telnevan.daisy.ext.api;

import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.ICommandHandler;
import com.telnevan.daisy.core.LifeCycleHandler;

import org.openqa.selenium.WebDriver;

public class CommandHandler implements ICommandHandler {

	WebDriver webDriver = null;
	Executor exec = null;

	public String getName() {
		return "api";
	}

	public Double getVersion() {
		return 1.0;
	}

	public LifeCycleHandler init(Executor exec, WebDriver webDriver) {
		this.webDriver = webDriver;
		this.exec = exec;
		return new APILifeCycleHandler();
	}

	/**
	 * The boolean result reports whether this handler took the given action.
	 */
	public boolean handle(ActionData actionData) {
		boolean isHandled = false;
		
		// Implement here command specific code.

		return isHandled;
	}
	
	public boolean cleanup() {
		return false;
	}
}
