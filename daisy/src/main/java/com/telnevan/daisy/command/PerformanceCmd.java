/*
 * Loads a URL and checks three timings of the loaded page against limits. Before loading, any
 * "performance" property name found in the URL is replaced with its value. Performance then reads
 * the first byte response, server response and page load times from the driver. Each time is
 * compared with an integer limit from the same property set. A time above its limit is logged as a
 * fail to the report and the log, otherwise as a pass, and each check runs whether or not the
 * others fail.
 */
package com.telnevan.daisy.command;

import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Performance;
import com.telnevan.daisy.base.PropertyFile;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.browser.SeleniumUtils;

import java.text.DecimalFormat;
import java.util.Set;

import org.openqa.selenium.WebDriver;

public class PerformanceCmd {
	SeleniumUtils selUtility;
	WebDriver driver;

	public PerformanceCmd(SeleniumUtils su, WebDriver sDriver) {
		this.driver = sDriver;
		this.selUtility = su;
	}

	/***
	 * 
	 * This is to check performance of the url mentioned. This is checking First
	 * Byte Response Time(ms), Server Response Time(ms), Page load time(ms).
	 * 
	 * @param data
	 */
	public void checkPerformance(String data) {
		// Keys are applied in the order the set yields them, and every occurrence of a key in data
		// is replaced, so a value that itself contains another key may or may not be replaced
		// again.
		Set<String> keys = PropertyFile.getAllPropertyNames("performance");
		for (String key : keys) {
			if (data.contains(key)) {
				data = data.replace(key, PropertyFile.getPropertyStringValue("performance", key));
			}
		}
		
		// The three timings below are read from selUtility.driver only after this navigation, so
		// they describe this load of the substituted URL.
		selUtility.getUrl(data);

		Long first_bype_response = new Performance().getFirstByteResponse(selUtility.driver);

		Long server_response_time = new Performance().getServerResponseTime(selUtility.driver);

		Long page_load_time = new Performance().getPageLoadTime(selUtility.driver);
		
		// The default pattern groups digits by locale, so 12345 prints as "12,345" in an English
		// locale.
		DecimalFormat decimalFormat = new DecimalFormat();

		int firstByteResponseTime = PropertyFile.getPropertyIntValue("performance", "firstByteResponseTime");
		int serverResponseTime = PropertyFile.getPropertyIntValue("performance", "serverResponseTime");
		int pageLoadTime = PropertyFile.getPropertyIntValue("performance", "pageLoadTime");

		// The comparison is strict, so a time equal to its limit passes: with a limit of 500, an
		// actual 500 ms logs a pass and 501 ms logs a fail.
		if(first_bype_response > firstByteResponseTime){
			Report.getReport().logFail("First Byte Response Time expected: "+firstByteResponseTime+
					" ms , actual: "+decimalFormat.format(first_bype_response)+" ms , for URL : "+data);
			Logs.getLog().startLog().info("First Byte Response Time expected: "+firstByteResponseTime+
	    			" ms , actual: "+decimalFormat.format(first_bype_response)+" ms , for URL : "+data);
		}else{
    		Report.getReport().logPass("First Byte Response Time : "+decimalFormat.format(first_bype_response)+
    				" ms for URL : "+data);
    		Logs.getLog().startLog().info("First Byte Response Time : "+decimalFormat.format(first_bype_response)
    				+" ms for URL : "+data);
			
		}
		
    	if(server_response_time > serverResponseTime){
			Report.getReport().logFail("Server Response Time expected: "+serverResponseTime+
					" ms , actual: "+decimalFormat.format(server_response_time)+" ms , for URL : "+data);
			Logs.getLog().startLog().info("Server Response Time expected: "+serverResponseTime+
	    			" ms , actual: "+decimalFormat.format(server_response_time)+" ms , for URL : "+data);
		}else{
    		Report.getReport().logPass("Server Response Time : "+decimalFormat.format(server_response_time)
    				+" ms for URL : "+data);
    		Logs.getLog().startLog().info("Server Response Time : "+decimalFormat.format(server_response_time)
    				+" ms for URL : "+data);
		}
    	
    	if(page_load_time > pageLoadTime){
			Report.getReport().logFail("Page load time expected: "+pageLoadTime+
					" ms , actual: "+decimalFormat.format(page_load_time)+" ms , for URL : "+data);
			Logs.getLog().startLog().info("Page load time expected: "+pageLoadTime+
	    			" ms , actual: "+decimalFormat.format(page_load_time)+" ms , for URL : "+data);
		}else{
    		Report.getReport().logPass("Page load time : "+decimalFormat.format(page_load_time)+
    				" ms for URL : "+data);
    		Logs.getLog().startLog().info("Page load time : "+decimalFormat.format(page_load_time)+
    				" ms for URL : "+data);
		}
		
		
	}

}
