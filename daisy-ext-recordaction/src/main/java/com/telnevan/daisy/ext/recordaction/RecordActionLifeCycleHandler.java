/*
 * Lifecycle callbacks that CommandHandler.init returns; every hook has an empty body, so this
 * extension does nothing at any stage of a run.
 */
package com.telnevan.daisy.ext.recordaction;

import com.telnevan.daisy.core.LifeCycleHandler;

public class RecordActionLifeCycleHandler extends LifeCycleHandler {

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
