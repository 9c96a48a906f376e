package com.telnevan.daisy.command;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RandomStringUtils;
import org.testng.util.Strings;

public class StringCmd {

	/**
	 * This method returns a substring of the given String. An endIndex of -1
	 * means up to the end of the string. If data is null or endIndex is not
	 * greater than startIndex, an empty string is returned.
	 * 
	 * @param data
	 * @param startIndex
	 * @param endIndex
	 * @return - substring
	 */
	public String substring(String data, int startIndex, int endIndex) {
		String subString = null;
		// For example, ("abcdef", 2, 4) gives "cd" and ("abcdef", 2, -1) gives "cdef". A negative
		// or too-large startIndex still throws StringIndexOutOfBoundsException.
		if (Objects.nonNull(data) && (endIndex == -1 || endIndex > startIndex)) {
			if (endIndex == -1) 
				subString = data.substring(startIndex);
			else 
				subString = data.substring(startIndex, endIndex);
		}
		// return empty rather than null.
		if (subString == null) subString = "";
		return subString;
	}
	
	/**
	 * This method returns a substring of text. 'data' is a semi-colon separated
	 * string whose first two integers are the start and end index, like '5;10'.
	 * internally we call above method. Invalid data gives an empty string.
	 * @param text
	 * @param data
	 * @return - substring
	 */
	public String substring(String text, String data) {
		String subString = "";
		try {
			if(data != null) {
				// Fields after the first two are ignored. With text "abcdef", "2;4" gives "cd".
				// Non-numeric or out-of-range values end in the catch and give "".
				String[] dataArr = data.split(";");
				if (dataArr.length >= 2) {
					subString = substring(text, Integer.valueOf(dataArr[0]), Integer.valueOf(dataArr[1]));
				}			
			}
		} catch (Exception e) {
			// return empty
		}

		return subString;

	}
	
	/**
	 * This is a wrapper method for random string to support the string type.
	 * This method generates a random string based on size, letters and numbers.
	 * 
	 * @param size
	 * @param letters
	 * @param numbers
	 * @return random string
	 */
	public String random(int size, boolean letters, boolean numbers) {
		return RandomStringUtils.random(size, letters, numbers);
	}

	/**
	 * This method generates a random string based on size, letters and numbers.
	 * @param data - semi-colon seperated size, letters and numbers.
	 * @return random string
	 */
	public String random(String data) {
		try {
			if(data != null) {
				// The expected format is "size;letters;numbers", for example "8;true;false".
				// Boolean.valueOf treats anything but "true", in any case, as false.
				String[] dataArr = data.split(";");
				if (dataArr.length < 3) {
					return "";
				}
				Integer size = Integer.valueOf(dataArr[0]);
				boolean letters = Boolean.valueOf(dataArr[1]);
				boolean numbers = Boolean.valueOf(dataArr[2]);
				// A negative size makes RandomStringUtils throw, and the catch turns that into "".
				return random(size, letters, numbers);
			}			
		} catch (Exception e) {
			return "";
		}

		return "";

	}
	
	/**
	 * Tells whether the regex matches anywhere in the string; false if either is
	 * null or empty.
	 */
	public boolean stringContainsRegex(String actualString, String regex) {
		boolean result = false;
		if (Strings.isNotNullAndNotEmpty(actualString) && Strings.isNotNullAndNotEmpty(regex)) {
			// The regex is compiled on every call. Invalid syntax throws PatternSyntaxException to
			// the caller.
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(actualString);
			// find accepts a match anywhere in the string, not only a match of the whole string.
			result = matcher.find();
		}		
		return result;
	}
	
}
