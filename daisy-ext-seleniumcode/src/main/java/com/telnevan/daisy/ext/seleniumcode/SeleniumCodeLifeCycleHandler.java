package com.telnevan.daisy.ext.seleniumcode;

import com.telnevan.daisy.core.LifeCycleHandler;

/**
 * Every hook is left empty, so this handler adds no work at any stage; a new instance is returned
 * by each CommandHandler.init call.
 */
public class SeleniumCodeLifeCycleHandler extends LifeCycleHandler{

	public SeleniumCodeLifeCycleHandler() {
		
	}
	/** Overridden methods */
	@Override
	public void onInitMaster() {
		//Extensions can override this function if anything has to be performed at master level
		
	}
	
	@Override
	public void onTestCaseSuccess() {
		//Actions to do on test case success
		
	}
	
	@Override
	public void onTestCaseError() {
		//Actions to do on test case error
		
	}
		
	@Override
	public void beforeSendEmail() {
		//Actions to do before sending an email
		
	}
	
	@Override
	public void afterSendEmail() {
		//Actions to do after sending an email
		
	}
	
	@Override
	public void onCompleteRun() {
		//Code to be executed at the end of a run
		
	}

	@Override
	public void onTerminate() {
		
		
	}
}
