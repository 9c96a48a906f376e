package com.telnevan.daisy.base;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * 
 * <p>
 * Class Description :- The purpose of this class is used to set the log file name dynamically.
 * </p>
 *
 */
public class Logs {

	/**
	 * If the log facility is being used for the first time the value of
	 * intInitial suppose to be 1, but the initial configuration of the log
	 * suppose to be done only once, after that the value of the intInitial
	 * turns to be 0, so when the next time the log called, it does not
	 * re-configure it. Note: If the value of intInitial is 1 it will do the
	 * initial setup, if the value is 0 it will not do the setup again.
	 */
	private static int intInitial = 1;

	/**
	 *  This variable is used to get the object of the Logs class
	 */
	private static Logs log = null;
	/**
	 *  This variable is used to get the object of the Logger class
	 */
	private static Logger logger = LogManager.getLogger(Logs.class.getName());
	
	/**
	 *  This variable is used to get the  value of thread id.
	 */
	private long threadId;

	/**
	 * This variable is used to get the name of the script
	 */
	private String sequentialScriptName = null;
	/**
	 * This variable is used to get the name of the temp script
	 */
	static String tempScript = null;

	/**
	 * 
	 * <p>
	 * Method Description :- Default Constructor.
	 * </p>
	 */
	private Logs() {
	}

	/**
	 * 
	 * <p>
	 * Method Description :- This method is to get the information about the
	 * log.
	 * </p>
	 */
	public static Logs getLog() {

		if (log == null) {
			log = new Logs();
		}
		return log;
	}

	/*
	 * The purpose of this method is to return the log instance (<b>Logger</b>)
	 * after setting the filename dynamically using Log4j2 configuration.
	 */
	/**
	 * 
	 * <p>
	 * Method Description :- This method is used to set the log file name
	 * dynamically.
	 * </p>
	 */
	public Logger startLog() {

		String mode = System.getProperty("mode");
		threadId = Thread.currentThread().getId();

		if (tempScript == null) {
			tempScript = this.sequentialScriptName;
		}

		if (mode == null || mode.contains("$")) {


			if (tempScript != null && tempScript.equals(this.sequentialScriptName)) {

				if (intInitial != 0) {
					System.setProperty("scriptfilename",
							Configurations.getInstance().getAttribute("config")
									+ " " + this.sequentialScriptName + " - " + getCurrentTime()+" - "+threadId);

					LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
					ctx.reconfigure();

					intInitial = 0;
				}
			} else if (tempScript != null && !tempScript.equals(this.sequentialScriptName)) {
				tempScript = this.sequentialScriptName;
				intInitial = 1;
				startLog();
			}
		}
		return logger;
	}

	/**
	 * 
	 * <p>
	 * Method Description :- This method is used to set the name of the script.
	 * </p>
	 * @param sequentialScriptName - name of the script
	 */
	public void setScriptName(String sequentialScriptName) {
		this.sequentialScriptName = sequentialScriptName;
	}

	/**
	 * 
	 * <p>
	 * Method Description :- This method will return the current time.
	 * </p>
	 * @return the current time formatted as yyyy_MM_dd_HH_mm_ss
	 */
	private String getCurrentTime() {
		// get Current Time and Date
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(new Date());

	}

}
