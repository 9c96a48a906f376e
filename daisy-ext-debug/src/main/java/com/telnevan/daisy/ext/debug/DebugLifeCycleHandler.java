/*
 * Lifecycle handler returned by CommandHandler.init whose seven overridden hooks all have empty
 * bodies, so no lifecycle event triggers any action from the debug extension.
 */
package com.telnevan.daisy.ext.debug;

import com.telnevan.daisy.core.LifeCycleHandler;

public class DebugLifeCycleHandler extends LifeCycleHandler {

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
