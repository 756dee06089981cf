/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * null if the algorithm or encoding is unavailable.
 */
package com.mirario.institute.cas.site.common.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	
	public static String md5(String s) {  
		try {
            // Create MD5 Hash  
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");  
            digest.update(s.getBytes("UTF-8")); 
            byte messageDigest[] = digest.digest();  
 
            // Create Hex String  
            String md5Str = new BigInteger(1, messageDigest).toString(16);
            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a gives 31
            // hex characters, and one "0" is prepended here.
            for(int i=md5Str.length();i<32;++i) {
            	md5Str = "0" + md5Str;
            }
            return md5Str;  
              
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();
        } catch(UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        return null;  
	}  
}
