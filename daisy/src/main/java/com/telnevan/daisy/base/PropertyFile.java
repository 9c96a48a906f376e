/*
 * Reads settings from CONFIG_DIR/<set>.properties. Each call reads the file again.
 */
package com.telnevan.daisy.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

/**
 * Reads a set of settings, the file &lt;set&gt;.properties in the config directory.
 */
public class PropertyFile {

	private static Properties read(String set) {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(Configurations.CONFIG_DIR + "/" + set + ".properties")) {
			properties.load(in);
		} catch (IOException e) {
			Logs.getLog().startLog().warn("Cannot read " + set + ".properties: " + e.getMessage());
		}
		return properties;
	}

	public static Set<String> getAllPropertyNames(String set) {
		return read(set).stringPropertyNames();
	}

	public static String getPropertyStringValue(String set, String key) {
		return read(set).getProperty(key);
	}

	public static int getPropertyIntValue(String set, String key) {
		// Example: " 42 " becomes 42 after trim. A non-number throws NumberFormatException.
		return Integer.parseInt(read(set).getProperty(key).trim());
	}
}
