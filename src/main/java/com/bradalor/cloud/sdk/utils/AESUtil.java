/*
 * encrypt uses the class's fixed key and IV, while Encrypt takes them as arguments. Encrypt builds
 * a new Cipher on every call and reads no instance fields, so an instance carries no state between
 * calls.
 */
package com.bradalor.cloud.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 encryption of the secrets the SDK and the app send, Base64 without line
 * breaks. Key and IV are the UTF-8 bytes of the strings given, cut or zero-padded to 16 bytes.
 */
public class AESUtil {
    // placeholders, like the SDK's own keys
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16B_";

    public static String encrypt(String text) {
        // A new AESUtil is created per call, which is harmless because Encrypt touches no fields.
        return new AESUtil().Encrypt(text, KEY, IV);
    }

    /**
     * Returns null for a null text or when the cipher fails.
     */
    public String Encrypt(String text, String key, String iv) {
        if (text == null) {
            return null;
        }
        try {
            // PKCS5 padding always adds 1 to 16 bytes. A 5-byte text therefore gives one 16-byte
            // block (24 Base64 characters), and a 16-byte text gives two blocks (44 characters).
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
