/*
 * Subclasses LifeCycleHandler with hooks for master init, test-case results, email sending, run
 * completion and termination, each with an empty body.
 */
package com.telnevan.daisy.ext.system;

import com.telnevan.daisy.core.LifeCycleHandler;

public class SystemLifeCycleHandler extends LifeCycleHandler{
    
    public void onInitMaster(){};

    /**
     * The test-case name and info arguments are ignored here and in onTestCaseError.
     */
    public void onTestCaseSuccess(String testCaseName, String testCaseInfo){};
    
    public void onTestCaseError(String testCaseName, String testCaseInfo){};
    
    public void beforeSendEmail(){};
    
    public void afterSendEmail(){};
    
    public void onCompleteRun(){};
    
    public void onTerminate(){
    };
}
