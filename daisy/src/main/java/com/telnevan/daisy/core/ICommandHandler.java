package com.telnevan.daisy.core;

import org.openqa.selenium.WebDriver;

/**
 * Implemented by the CommandHandler of every extension jar. ExtLoader offers each step to the
 * handlers in turn until one of them takes it.
 */
public interface ICommandHandler {

	String getName();

	Double getVersion();

	/**
	 * Called once, when the extension is loaded.
	 * 
	 * @return the extension's life-cycle hooks
	 */
	LifeCycleHandler init(Executor exec, WebDriver webDriver);

	/**
	 * @return true when this handler took the step
	 */
	boolean handle(ActionData actionData) throws CustomException;

	boolean cleanup();
}
