/*
 * Provides the lifecycle object returned by CommandHandler.init. Every hook has an empty body, so
 * this extension does nothing at any stage of the run.
 */
package com.telnevan.daisy.ext.fileio;

import com.telnevan.daisy.core.LifeCycleHandler;

public class FileIOLifeCycleHandler extends LifeCycleHandler {
	

	@Override
	public void onInitMaster() {
		
		
		
	}

	@Override
	public void onTestCaseSuccess() {
	
		
	}

	@Override
	public void onTestCaseError() {
		
		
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
