/*
 * Connects to a MySQL database whose settings come from application.properties on the class path,
 * and records a customer's licence request in daisy_customerdetails. insertCustomerData reloads
 * the properties to get the end date, opens a connection through getConnection and derives a
 * certificate by MD5-hashing the MAC address, machine name and key. It then stores the customer
 * fields together with that hash in one insert. md5Java turns any string into a lowercase hex
 * digest. The properties object is static and shared, so each load merges keys over the earlier
 * ones.
 */
package com.telnevan.daisy.lic;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;

public class DatabaseUtils {

	/**
	 * Resolved once, when the class loads; it is null if the resource is not on the system class
	 * path.
	 */
	private static URL url = ClassLoader.getSystemResource("application.properties");
	
	private static Properties properties = new Properties();
	
	/**
	 * 
	 * This method will return the database connection
	 * @return Connection
	 * @throws SQLException 
	 */
	public static Connection getConnection() throws SQLException{
		// Any exception, from reading the properties to connecting, is printed and leaves this
		// null, so callers get null rather than a thrown SQLException.
		Connection objConnection = null;				
		try {

			/*
			 * load properties file
			 */
			properties.load(url.openStream());
		
			String databaseName;
			String port;
			String host;
			String databaseUser;
			String databasePwd;
			String driver;
			// This local string is declared after the properties load, so the load above still
			// reads from the static URL field.
			String url;
		
			databaseName = properties.getProperty("daisy.database.name");
			port =  properties.getProperty("daisy.database.port");
			host =  properties.getProperty("daisy.database.host");
			databaseUser =  properties.getProperty("daisy.database.username");
			databasePwd =  properties.getProperty("daisy.database.password");
			// The driver defaults to the MySQL Connector/J class when the key is absent, but the
			// URL below is always built for MySQL, whatever driver is named.
			driver = properties.getProperty("daisy.database.driver", "com.mysql.cj.jdbc.Driver");

			url = "jdbc:mysql://"+host+":"+port+"/"+databaseName;
			
			try {
				// A missing driver class is only printed, and the connection is still attempted.
				Class.forName(driver);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			objConnection = DriverManager.getConnection(url, databaseUser, databasePwd);
	
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return objConnection;
	}

	/**
	 * 
	 * This method will insert into customer details into database
	 * @param customerDetails customer details
	 * @return the MD5 certificate, or null if it could not be stored
	 */
	public static String insertCustomerData(CustomerDetails customerDetails,SecretKey secret){
		String certificate=null,ResponseCode = null;
		try {
			
			/*
			 * load properties file
			 */
			try {
				properties.load(url.openStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The end date comes from configuration, not from customerDetails, so every stored row
			// gets the same configured value.
			String endtdate =  properties.getProperty("daisy.enddate");
			
			Connection connection = DatabaseUtils.getConnection();

			// the mysql insert statement
			String query = "insert into daisy_customerdetails(Project_Name,Contact_PersonName,Email_Id,MacAddress,Machine_Name,Start_Date,"+ "End_Date,Response_Code)"
			        + "  values(?,?,?,?,?,?,?,?)";
			
			PreparedStatement preparedStmt = connection.prepareStatement(query);
			 
			// Example: MAC 00-1A-2B-3C-4D-5E and host build1 give 00-1A-2B-3C-4D-5E/build1/
			// followed by the key object's string form. The hex digest of that whole string is the
			// certificate.
			ResponseCode=customerDetails.getMacAddress()+"/"+customerDetails.getMachiNename()+"/" +secret;
			certificate=md5Java(ResponseCode);
			// MD5 will be stored in the database
		    System.out.println("MD5 Hash ="+certificate);
		    preparedStmt.setString (1, customerDetails.getProjectName());
		    preparedStmt.setString (2, customerDetails.getContPersonName());
		    preparedStmt.setString(3, customerDetails.getEmailId());
		    preparedStmt.setString(4, customerDetails.getMacAddress());
		    preparedStmt.setString(5, customerDetails.getMachiNename());
		    preparedStmt.setString(6, customerDetails.getStartDate());
		    preparedStmt.setString(7, endtdate);

		    // MD5 will store in database
		    
		    preparedStmt.setString(8, certificate);		    
		    // execute the preparedstatement
		    preparedStmt.execute();
		    System.out.println("-----------------------------------------------");
		    System.out.println("Values Stored in the database");
		} 
		catch (SQLException sqlException) {
			// The hash is already computed at this point, so a failed insert still returns it to
			// the caller.
			System.out.println("Unable to execute sql query, kindly check your database connection details in DaisyConfig.properties file in daisybin/config or whether database exists by name daisy_customerdetails");
			sqlException.printStackTrace();
		}
		return certificate;
		
	}
	
	
	// Method for md5 conversion
	public static String md5Java(String message){
		String digest = null;
	    try {
	        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	        byte[] hash = messageDigest.digest(message.getBytes("UTF-8"));

	        //converting byte array to Hexadecimal
	        StringBuilder done = new StringBuilder(2 * hash.length);

	        for (byte b : hash) {
	            // Masking with 0xff turns a signed byte into 0 to 255, so -1 prints as ff, and
	            // %02x pads small values, so 10 prints as 0a. The 16 MD5 bytes give 32 hex
	            // characters.
	            done.append(String.format("%02x", b & 0xff));
	        }

	        digest = done.toString();
	    } catch (UnsupportedEncodingException ex) {
	        Logger.getLogger(StringReader.class.getName()).log(Level.SEVERE, null, ex);
	    } catch (NoSuchAlgorithmException ex) {
	        Logger.getLogger(StringReader.class.getName()).log(Level.SEVERE, null, ex);
	    }

	    // Null when either caught exception occurred.
	    return digest;
	}

}
