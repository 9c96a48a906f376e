/*
 * Defines the lifecycle handler that the api command handler's init returns, overriding the
 * LifeCycleHandler callbacks for master init, test-case outcomes, email sending, run completion
 * and termination.
 */
package com.telnevan.daisy.ext.api;

import com.telnevan.daisy.core.LifeCycleHandler;

public class APILifeCycleHandler extends LifeCycleHandler {

	public APILifeCycleHandler() {

	}
	public void onInitMaster() {
	}

	public void onTestCaseSuccess(String testCaseName, String testCaseInfo) {
	}

	public void onTestCaseError(String testCaseName, String testCaseInfo) {
	}

	public void beforeSendEmail() {
	}

	public void afterSendEmail() {
	}

	public void onCompleteRun() {
	}

	public void onTerminate() {
	}

}
