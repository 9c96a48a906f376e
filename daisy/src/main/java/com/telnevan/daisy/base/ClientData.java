/*
 * Decides whether this machine holds a valid licence by rebuilding an expected code and comparing
 * it with the last line of a .lic file. Both checks derive a 256-bit key with PBKDF2-HMAC-SHA1
 * over 65536 iterations from a fixed passphrase. They join the MAC address, host name and the
 * key's string form with slashes, and take the lowercase MD5 hex of that text.
 * vaildDaisyLicenceKey searches the working tree for any .lic file and uses a freshly created
 * eight-byte array as salt. Cdatamain takes its file name from DaisyConfig.properties and its salt
 * from clientdata, while getMachineName, getMACAddress and md5Java supply the pieces to both.
 */
package com.telnevan.daisy.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.AllPermission;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

public class ClientData {

	/**
	 * Returns true only when a .lic file is found and its last line equals the computed
	 * certificate; with no file it prints a notice and returns false. Any change to the key
	 * inputs, the separator or the hash changes the certificate, so existing licence files stop
	 * matching.
	 */
	public static boolean vaildDaisyLicenceKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException{
		boolean valid=false;
		String machiNename=getMachineName();
		String macAddress=getMACAddress();
		String password = "daisy_super_secret_key";
		File filePath=getLicenceKeyFile();
		byte[] salt = new byte[8];
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
		SecretKey tmp = factory.generateSecret(keySpec);
		SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
		// Concatenating the SecretKey uses its toString form, not its encoded bytes, so the
		// certificate depends on that form.
		String responseCode = macAddress + "/" + machiNename + "/" + secret;
		String certificate=md5Java(responseCode);
		if(filePath!=null)
		{
			Scanner scanner = new Scanner(filePath);
			String line = "";
			// Only the last line survives the loop, so earlier lines are ignored; an empty file
			// leaves line empty and the comparison fails.
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
			}
			scanner.close();
			if (certificate.equals(line)) {
				valid=true;
			} else {
				valid=false;
			}
		}else{
			System.out.println("lic file is not exists");	
		}
		return valid;
	}
	
	/**
	 * Searches the working directory and all its subdirectories for files ending in .lic and
	 * returns whichever one the listing yields first, or null when there is none.
	 */
	private static File getLicenceKeyFile() throws IOException {
	

		File dir = new File(".");
		String[] extensions = new String[] { "lic" };
		System.out.println("Getting all .lic  files in " + dir.getCanonicalPath()
		+ " including those in subdirectories");

		List<File> files = (List<File>) FileUtils.listFiles(dir, extensions, true);
		if(files!=null && files.size()>0)
		{
			return files.get(0);
		}
		return null;
	}

	/**
	 * Checks the clientdata folder and then compares the licence named by daisy.Licfile with a
	 * certificate built from the salt in salt.enc. Paths are joined with backslashes, matching a
	 * Windows layout. Each failed check prints a message and sleeps ten seconds, but none of them
	 * ends the method, which still goes on to open the licence file.
	 */
	public boolean Cdatamain() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException,InterruptedException {
		String daisyPropertiesPath=System.getProperty("user.dir")+"\\config\\DaisyConfig.properties";		
		Properties prop=new Properties();	
		// load a DaisyConfig property file	
		FileInputStream inputstream = new FileInputStream(daisyPropertiesPath);	
		prop.load(inputstream);
		String Licfile = null;
		try {			
			Licfile  = (String) prop.get("daisy.Licfile");
		}
		catch (Exception e) {
			System.out.println("Daisy.licFile is missing in DaisyConfig.properties file ");
		}
		String dirPath = System.getProperty("user.dir")+"\\clientdata";
		// The licence path is clientdata plus the daisy.Licfile value as given, e.g. Daisy_PC7.lic
		// yields clientdata\Daisy_PC7.lic under the working directory.
		String filePath = System.getProperty("user.dir")+"\\clientdata\\"+Licfile+"";
		String saltpath = System.getProperty("user.dir")+"\\clientdata\\salt.enc"; 
		String ivpath = System.getProperty("user.dir")+"\\clientdata\\iv.enc"; 
		String machName=getMachineName();
		String macAddress=getMACAddress();

		String passphrase = "daisy_super_secret_key";
		File saltfile=new File(saltpath);
		File ivfile=new File(ivpath);
		File licFileName = new File(filePath);
		File dir = new File(dirPath);
		
		// Up to eight bytes are read from salt.enc; if the file is missing the array keeps the
		// values it was created with and only a message is printed.
		byte[] salt = new byte[8];
		try{
		FileInputStream saltFis = new FileInputStream(saltpath);
		saltFis.read(salt);
		saltFis.close();
		}catch (IOException e) {
			System.out.println("Salt File is missing in clientdata folder");
		}
		
		byte[] iv = new byte[16];
		try{
		FileInputStream ivFis = new FileInputStream(ivpath);
		ivFis.read(iv);
		ivFis.close();
		}catch (IOException e) {
			System.out.println("iv.enc File is missing in clientdata folder ");
		}
		//ValidatingFile
		
		File licfile=new File("Daisy_"+machName+".lic");
		
		// The configured name must equal Daisy_ followed by the local host name and .lic, e.g.
		// host PC7 expects Daisy_PC7.lic.
		if(!Licfile.equals(licfile.getName())){
			System.out.println("Please Enter valid name in daisy.Licfile in DaisyConfig.properties file");
			Thread.sleep(10000);

		}
		if (!dir.isDirectory()) {
			System.out.println("ClientData Directory doesn't exist!! in //DaisyBin//ClientData");
			Thread.sleep(10000);
		}
		else{
			System.out.println("");
		}
		// These checks overlap: with all three files missing, this block, the pair check below and
		// the single-file check each pause, so the waits add up to thirty seconds.
		if((!saltfile.exists()) && (!ivfile.exists()) && (!licFileName.exists())) {
			System.out.println("Please Check Clientdata Folder, The Folder Is Empty ");
			Thread.sleep(10000);
		}

		if(!licFileName.exists() && !saltfile.exists()){
			System.out.println(""+Licfile+"  file and Saltfile doesnot exits in clientdata folder!!!Please place the file in clientdata folder ");
			Thread.sleep(10000);
		}else if(!licFileName.exists() && !ivfile.exists()){
			System.out.println(""+Licfile+"  file and IVfile doesnot exits in clientdata folder!!!Please place the file in clientdata folder ");
			Thread.sleep(10000);
		}else if(!saltfile.exists() && !ivfile.exists()){
			System.out.println("Saltfile and IVfile does not exits in clientdata folder !!! Please place the file in clientdata folder ");
			Thread.sleep(10000);
		}
		// A missing salt file only pauses, with no message, and this else-if chain reports at most
		// one missing file.
		if (!saltfile.exists()) {
			Thread.sleep(10000);
		} else if (!ivfile.exists()) {
			System.out.println(" Please place the file in clientdata folder ");
			Thread.sleep(10000);
		} else if (!licFileName.exists()) {			
			System.out.println(""+Licfile+"file does not exits in clientdata folder !!!Please place the file in clientdata folder  ");
			Thread.sleep(10000);
		}
		//Done with validation
		
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		KeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), salt, 65536, 256);
		SecretKey tmp = factory.generateSecret(keySpec);
		SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
		System.out.println("---------------------------------------------------------");
		// Built as in vaildDaisyLicenceKey except that the salt comes from salt.enc.
		String responseCode = macAddress + "/" + machName + "/" + secret;
		String certificate=md5Java(responseCode);
		File file = new File(filePath);
		Scanner scanner = new Scanner(file);
		String line = "";
		while (scanner.hasNextLine()) {
			line = scanner.nextLine();
		}
		scanner.close();
		if (certificate.equals(line)) {
			return true;
		} else {
			return false;
		}
		

	}



	private static void forbidSystemExitCall() {
		final SecurityManager securityManager = new SecurityManager() {
			public void checkPermission(AllPermission permission) {
				if (permission.getName().startsWith("exitVM")) {
					throw new RuntimeException("Something called exit ");
				}
			}
		};
		System.setSecurityManager(securityManager);
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, masking each byte
	 * with 0xff so a byte of -1 becomes ff; if either caught exception occurs it is logged and
	 * null is returned.
	 */
	public static String md5Java(String message) {
		String digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] hash = md.digest(message.getBytes("UTF-8"));

			// converting byte array to Hexadecimal String
			StringBuilder sb = new StringBuilder(2 * hash.length);
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}

			digest = sb.toString();
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(StringReader.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NoSuchAlgorithmException ex) {
			Logger.getLogger(StringReader.class.getName()).log(Level.SEVERE, null, ex);
		}
		return digest;
	}

	
	/**
	 * Finds the interface bound to the local host address and formats its hardware address as
	 * uppercase hex pairs joined by dashes, e.g. bytes 0x0A and 0x1B give 0A-1B.
	 */
	private static String getMACAddress()
			throws SocketException, UnknownHostException {

		InetAddress ip = InetAddress.getLocalHost();
		NetworkInterface network = NetworkInterface.getByInetAddress(ip);

		byte[] mac = network.getHardwareAddress();

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
		}
		return sb.toString();
	}

	/**
	 * Returns the host name of the local host address, which also forms part of the expected
	 * licence file name.
	 */
	private static String getMachineName()
			throws UnknownHostException {

		InetAddress ip = InetAddress.getLocalHost();
		String machineName = ip.getHostName();
		return machineName;
	}




}
