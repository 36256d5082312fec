/*
 * Encrypts byte arrays with a key and an IV taken from the UTF-8 bytes of two strings. A fresh
 * Cipher on every call means no cipher state is shared between calls or threads.
 */
package com.ju.lib.datareport;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the given key and initial vector.
 */
class AesCipher {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    AesCipher(String key, String iv) {
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        // AES accepts only 16, 24 or 32 key bytes, and CBC needs a 16-byte IV. Other lengths fail
        // in init and reach the caller as IllegalStateException.
        this.iv = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
    }

    byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes give 32 output bytes and
            // 16 input bytes also give 32.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
