/*
 * Decrypts Cust_Data.enc into Cust_Data_Decrypt.xml with an AES key derived from a fixed password.
 * It then passes that key and the XML file to ReadXmlDomParser.readxmldom, and returns whether
 * customer details came back. AESFileEncryption.fixKeyLength runs before any key or cipher is
 * built.
 */
package com.telnevan.daisy.lic.saltencrypt;

import com.telnevan.daisy.lic.CustomerDetails;
import com.telnevan.daisy.lic.ReadXmlDomParser;

import java.io.FileOutputStream;
import java.io.IOException;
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

public class AESFileDecryption {

    public static boolean decrypt() throws Exception {

        AESFileEncryption.fixKeyLength();

        boolean isValid = true;
        byte[] salt = new byte[8];
        byte[] iv = new byte[16];
        String encFile = "Cust_Data.enc";
        String decFile = "Cust_Data_Decrypt.xml";


    try {

            String password = "<PASSWORD_PLACEHOLDER>";
             SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
             // PBKDF2 with 65536 iterations yields a 256-bit key, so decryption succeeds only if
             // the password, salt and these settings equal those used to encrypt.
             KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
             SecretKey tmp = factory.generateSecret(keySpec);
            SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");

                // Init the cipher
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(iv));

                // Decrypt
                try {

                    FileOutputStream  fos = new FileOutputStream(decFile);


                    //Reading the encoded data file into a string
                    final String strToDecrypt =  new String (Files.readAllBytes(Paths.get(encFile)));
                     final Base64.Decoder decoder = Base64.getMimeDecoder();
                     // The file holds MIME Base64 text. Its decoded bytes are read as UTF-8 text
                     // holding a second, plain Base64 layer, and only that inner layer is the AES
                     // ciphertext.
                     final byte[] decodedData = decoder.decode(strToDecrypt);

                    String decodedEmailString = new String(decodedData, "UTF-8");

                    // A wrong key or damaged data makes doFinal throw, and the outer catch turns
                    // that into a false result.
                    final String decodedString = new String(cipher.doFinal(Base64.getDecoder().decode(decodedEmailString)));
                    fos.write(decodedString.getBytes());


                    fos.flush();
                    fos.close();

                } catch (IOException ioException) {
                    // A missing or unreadable file is only reported here, and control still goes
                    // on to the parse below.
                    System.out.println("Encrypted file is needed for decryption");
                }

                System.out.println("File Decrypted.");
         CustomerDetails customerDetails =   ReadXmlDomParser.readxmldom(secret,decFile);
         // A null from the parser marks the data as not valid.
         if(null == customerDetails) isValid = false;

            } catch(Exception exception){
             isValid = false;
            }
            return  isValid;




    }
}
