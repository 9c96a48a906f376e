package com.telnevan.daisy.core;

/**
 * Derive this abstract class and extend life-cycle hooks as required
 */
public abstract class LifeCycleHandler {
	/**
	 * Automation framework invokes this method right-after the framework environment is setup
	 */
	public void onInitMaster() {
	}
	/**
	 * Called right before execution of any test-case starts
	 * @param testCaseName
	 * @param testCaseInfo
	 */
	public void onTestCaseStart(String testCaseName, String testCaseInfo) {
	}
	/**
	 * Automation framework invokes this method right-after any test-case passes
	 * @param testCaseName
	 * @param testCaseInfo
	 */
	public void onTestCaseSuccess(String testCaseName, String testCaseInfo) {
	}
	/**
	 * Automation framework invokes this method right-after any test-case errors
	 * @param testCaseName
	 * @param testCaseInfo
	 */
	public void onTestCaseError(String testCaseName, String testCaseInfo) {
	}
	
	/**
	 * Automation framework invokes this method just before the e-mail is sent
	 */
	public void beforeSendEmail() {
	}
	
	/**
	 * Automation framework invokes this method just after the e-mail is sent
	 */
	public void afterSendEmail() {
	}

	/**
	 * Automation framework invokes this method when all tests are complete
	 */
	public void onCompleteRun() {
	}

	/**
	 * Automation framework invokes this method when all cleanup has been done and test-case executer is about to terminate completely
	 */
	public void onTerminate(){
	}
	
	/**
	 * No-argument form of onTestCaseSuccess. Like every hook here it does nothing unless a
	 * subclass overrides it, so a subclass can override either form.
	 */
	public void onTestCaseSuccess() {
	}

	/**
	 * No-argument form of onTestCaseError. It is empty by default and is overridden separately
	 * from the two-argument form.
	 */
	public void onTestCaseError() {
	}
}
