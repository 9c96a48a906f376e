/*
 * Extends LifeCycleHandler and overrides each of its hooks shown here with an empty body, so these
 * lifecycle events trigger no action from this handler.
 */
package com.telnevan.daisy.ext.uielement;

import com.telnevan.daisy.core.LifeCycleHandler;

public class UIElementLifeCycleHandler extends LifeCycleHandler{

	
	
	/**
	 * Only delegates to the parent constructor and adds no state of its own.
	 */
	public UIElementLifeCycleHandler() {
		super();
	}

	@Override
	public void onInitMaster() {
	}

	@Override
	public void onTestCaseSuccess(String testCaseName, String testCaseInfo) {
	}

	@Override
	public void onTestCaseError(String testCaseName, String testCaseInfo) {
	}


	@Override
	public void beforeSendEmail() {
	}



	@Override
	public void afterSendEmail() {
	}

	@Override
	public void onCompleteRun() {
	}


	@Override
	public void onTerminate() {
	}

	
}
