/*
 * An extension that takes no step and records each life-cycle hook it receives as a string in the
 * static CALLS list, which LifeCycleTest reads after the run. Hooks given a name and info add the
 * hook name followed by the info; the others add the bare name, and cleanup adds "cleanup".
 */
package com.telnevan.daisy.ext.recording;

import com.telnevan.daisy.core.ActionData;
import com.telnevan.daisy.core.Executor;
import com.telnevan.daisy.core.ICommandHandler;
import com.telnevan.daisy.core.LifeCycleHandler;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.WebDriver;

/**
 * A test extension that records the life-cycle hooks the run calls, in order.
 */
public class CommandHandler implements ICommandHandler {

	/**
	 * Static and shared by every handler instance; nothing here clears it, so a reader must clear
	 * it before a run.
	 */
	public static final List<String> CALLS = new ArrayList<String>();

	@Override
	public String getName() {
		return "Recording";
	}

	@Override
	public Double getVersion() {
		return 1.0;
	}

	@Override
	public LifeCycleHandler init(Executor exec, WebDriver webDriver) {
		return new LifeCycleHandler() {
			public void onInitMaster() {
				CALLS.add("onInitMaster");
			}

			// The name argument is ignored in every hook; only info reaches the list.
			public void onTestCaseStart(String name, String info) {
				CALLS.add("onTestCaseStart " + info);
			}

			public void onTestCaseSuccess(String name, String info) {
				CALLS.add("onTestCaseSuccess " + info);
			}

			public void onTestCaseSuccess() {
				CALLS.add("onTestCaseSuccess");
			}

			public void onTestCaseError(String name, String info) {
				CALLS.add("onTestCaseError " + info);
			}

			public void onTestCaseError() {
				CALLS.add("onTestCaseError");
			}

			public void beforeSendEmail() {
				CALLS.add("beforeSendEmail");
			}

			public void afterSendEmail() {
				CALLS.add("afterSendEmail");
			}

			public void onCompleteRun() {
				CALLS.add("onCompleteRun");
			}

			public void onTerminate() {
				CALLS.add("onTerminate");
			}
		};
	}

	@Override
	public boolean handle(ActionData actionData) {
		// Returning false declines every step, so this extension changes no step's outcome.
		return false;
	}

	@Override
	public boolean cleanup() {
		// ArrayList.add always returns true, so cleanup always reports true.
		return CALLS.add("cleanup");
	}
}
