/*
 * Reports facts about the local host for the customer record. These are the MAC address of the
 * interface bound to the local host address, the host name, and today's date as text.
 */
package com.telnevan.daisy.lic;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Systemdetails {
	
	 public static String getMACAddress() throws SocketException, UnknownHostException{
	    	InetAddress address=InetAddress.getLocalHost();
		    NetworkInterface iface = NetworkInterface.getByInetAddress(address);
	        byte[] macDetails = iface.getHardwareAddress(); 
	        StringBuilder stringBuilder = new StringBuilder();
	 
	        for (int i = 0; i < macDetails.length; i++) {
	            // %02X gives two uppercase hex digits per byte, with a hyphen between bytes but
	            // none after the last. For example, bytes 0, 26 and -1 give 00-1A-FF.
	            stringBuilder.append(String.format("%02X%s", macDetails[i], (i < macDetails.length - 1) ? "-" : ""));
	        }
	         return stringBuilder.toString();
	    }
	    public static String getMachineName() throws UnknownHostException {
	    	InetAddress address=InetAddress.getLocalHost();
	        String hostName=address.getHostName();
	        return hostName;
	 
	    }
	    
	    public static String Current_date(){
	         
	        //Date format used for the current date
	    	DateFormat simpledateformat = new SimpleDateFormat("dd/MM/yy");
	        //Create an instance of Calendar
	        Calendar obj = Calendar.getInstance();
	         
	        //format the current date
	        String str = simpledateformat.format(obj.getTime());
	         return str;
	         
	    }

}
