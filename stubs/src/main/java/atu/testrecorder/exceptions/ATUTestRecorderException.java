/*
 * Stand-in for the ATU Test Recorder library, which no registry serves (see README, "Stand-ins").
 * Only the members that Daisy calls are here.
 */
package atu.testrecorder.exceptions;

public class ATUTestRecorderException extends Exception {

	private static final long serialVersionUID = 1L;

	public ATUTestRecorderException(String message, Throwable cause) {
		super(message, cause);
	}
}
