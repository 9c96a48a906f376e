package com.telnevan.daisy.base;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Used to encrypt the string values
 */
public class Encryptor {
	/**
	 * This method will take user input as string and convert into encrypted
	 * string
	 */
	public static void main(String[] args) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		try {
			/*
			 * BufferReader to get user input and convert into string
			 */
			BufferedReader bufferReader = new BufferedReader(
					new InputStreamReader(System.in));
			System.out.println("Enter Your Password to encrypt: ");
			String input = bufferReader.readLine();
			input= input.trim();
			String encryptedPassword = EncryptionUtils.encrypt(input);
			System.out.println("Encrypted Password is: " + encryptedPassword);
			System.out.println("Enter your string to decrypt to verify");
			input=bufferReader.readLine().trim();
			String depass=EncryptionUtils.decrypt(input);
			System.out.println("Password after decryption is:"+depass);
			
		} catch (Exception e) {
			System.out.println("You Have Entered invalid Encrypted Value");
		}

	}
}
