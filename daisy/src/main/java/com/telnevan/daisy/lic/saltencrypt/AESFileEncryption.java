/*
 * Derives a 256-bit AES key from a password with PBKDF2 (HMAC-SHA1, 65536 iterations), encrypts
 * Cust_Data.xml from the working directory with AES in CBC mode and PKCS5 padding, and writes the
 * result to Cust_Data.enc. fixKeyLength runs first, so a JDK whose policy caps AES below 256 bits
 * stops with a clear message instead of failing at cipher init.
 */
package com.telnevan.daisy.lic.saltencrypt;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts Cust_Data.xml into Cust_Data.enc, the form AESFileDecryption reads back.
 */
public class AESFileEncryption {

	public static void encrypt() throws Exception {
		fixKeyLength();
		byte[] salt = new byte[8];
		byte[] iv = new byte[16];
		String password = "<PASSWORD_PLACEHOLDER>";
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
		SecretKey secret = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(Files.readAllBytes(Paths.get("Cust_Data.xml")));
		// The file holds the ciphertext Base64-encoded twice: first into text, then that text's
		// UTF-8 bytes encoded again, so a reader must strip both layers before decrypting.
		String inner = Base64.getEncoder().encodeToString(encrypted);
		Files.write(Paths.get("Cust_Data.enc"), Base64.getEncoder().encode(inner.getBytes("UTF-8")));
		System.out.println("File Encrypted.");
	}

	/**
	 * Makes sure 256-bit AES keys are allowed. Current JDKs allow them without a policy change.
	 */
	public static void fixKeyLength() throws Exception {
		if (Cipher.getMaxAllowedKeyLength("AES") < 256) {
			throw new IllegalStateException("256-bit AES is not allowed by this JDK's crypto policy");
		}
	}
}
