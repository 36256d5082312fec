/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if the MD5
 * algorithm is unavailable.
 */
package com.aldenex.remote.multivv.account;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] chars = string.toCharArray();
        byte[] byteArray = new byte[chars.length];

        // Each char is cast to a byte, keeping only its low 8 bits, so the hash matches a UTF-8
        // MD5 only for characters up to U+007F.
        for (int i = 0; i < chars.length; i++) {
            byteArray[i] = (byte) chars[i];
        }

        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values, so 0x0a becomes "0a" instead of "a" and every byte takes
            // two characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
