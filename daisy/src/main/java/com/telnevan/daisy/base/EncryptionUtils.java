package com.telnevan.daisy.base;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This is a Encryption class for encrypting password values.
 */

@SuppressWarnings("restriction")
public class EncryptionUtils {

	/**
	 * Constant for encryption key
	 */
	private static final String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

	/**
	 * Constant for Initial Vector (must be at least 17 bytes, the IV is
	 * taken from offset 1)
	 */
	private static final String ENCRYPTION_IV = "IV_PLACEHOLDER_0123456";

	/*
	 * This Method will take plain password as string and return encrypted
	 * string
	 */
	public static String encrypt(String inputpassword)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		String encryptedPassword = "";
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, generateKey(), generateIV());
		encryptedPassword = Base64.getEncoder().encodeToString(
				cipher.doFinal(inputpassword.getBytes()));
		return encryptedPassword;
	}

	/*
	 * This method will take encrypted password and converts it into plain
	 * password
	 */
	public static String decrypt(String encryptedPassword)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		String decryptedPassword = "";
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, generateKey(), generateIV());
		decryptedPassword = new String(cipher.doFinal(Base64.getDecoder()
				.decode(encryptedPassword)));
		return decryptedPassword;
	}

	/*
	 * This method builds the fixed IV from the constant ENCRYPTION_IV
	 */
	private static AlgorithmParameterSpec generateIV()
			throws UnsupportedEncodingException {
		byte[] hexIV = ENCRYPTION_IV.getBytes("UTF-8");
		IvParameterSpec ivParam = new IvParameterSpec(hexIV, 1, 16);
		return ivParam;
	}

	/*
	 * This method derives the AES key from the MD5 digest of the constant
	 * ENCRYPTION_KEY
	 */
	private static Key generateKey() throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest objMEssageDigest = MessageDigest.getInstance("MD5");
		byte[] key = objMEssageDigest.digest(ENCRYPTION_KEY
				.getBytes("UTF-8"));
		return new SecretKeySpec(key, "AES");
	}
}
