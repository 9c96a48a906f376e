/*
 * Runs the file decryption from the command line, ignoring its result.
 */
package com.telnevan.daisy.lic.saltencrypt;

public class UtilDecrypt {
    public static void main(String[] args) throws Exception {

        AESFileDecryption.decrypt();

    }
}
