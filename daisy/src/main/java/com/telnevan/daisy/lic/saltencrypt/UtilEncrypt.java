/*
 * Command-line entry point that calls CustomerDetails.readCustomerData, then
 * AESFileEncryption.encrypt.
 */
package com.telnevan.daisy.lic.saltencrypt;

import com.telnevan.daisy.lic.CustomerDetails;

public class UtilEncrypt {
    public static void main(String[] args) throws Exception {

    CustomerDetails.readCustomerData();

    AESFileEncryption.encrypt();
    }
}
