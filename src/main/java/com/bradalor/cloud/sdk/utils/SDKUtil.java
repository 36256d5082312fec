/*
 * Stateless static helpers. md5Encode uses byte2string for its hex output, while rc4_crypt returns
 * raw bytes that a caller may hex-encode with byte2string.
 */
package com.bradalor.cloud.sdk.utils;

import app.log.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Logging, text and digest helpers of the cloud SDK.
 */
public class SDKUtil {

    public static void LogD(String tag, String msg) {
        Logger.info(tag, msg);
    }

    /**
     * Re-encodes the text through UTF-8, so an unpaired surrogate becomes '?'.
     */
    public static String toUTF_8(String text) {
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String md5Encode(String text) {
        try {
            return byte2string(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * RC4 of the UTF-8 bytes of data under the UTF-8 bytes of key; the same call decrypts.
     */
    public static byte[] rc4_crypt(String data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key schedule: it permutes s using the key bytes cyclically. k[i % k.length] needs a
        // non-empty key; an empty one throws ArithmeticException here.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[in.length];
        // Keystream: each step swaps one pair in s and XORs the next keystream byte into the
        // input. The output has the same length as the UTF-8 input, for example 3 bytes for "abc".
        for (int n = 0, i = 0, j = 0; n < in.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (in[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /**
     * Lower-case hex of the bytes.
     */
    public static String byte2string(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // & 0xff maps a negative byte into 0..255, so -1 prints "ff" rather than a
            // sign-extended value. %02x keeps the leading zero, so each byte becomes exactly two
            // characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
