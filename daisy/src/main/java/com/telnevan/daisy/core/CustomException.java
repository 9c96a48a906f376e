package com.telnevan.daisy.core;

/**
 * Checked failure of a step, raised by the framework and the extensions.
 */
public class CustomException extends Exception {

	private static final long serialVersionUID = 1L;

	public CustomException(String message) {
		super(message);
	}
}
