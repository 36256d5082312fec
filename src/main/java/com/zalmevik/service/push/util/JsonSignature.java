/*
 * Verifies signed JSON payloads against an RSA public key that the constructor decodes from Base64
 * and keeps as bytes. The single-argument verifySigner finds the signature field with a regex,
 * removes it and checks the rest; the two-argument form takes payload and signature already
 * separated. verifyType 1 checks an MD5withRSA signature through doCheck, while any other value
 * decrypts the signature with the public key via decypt and compares it with the MD5 digest of the
 * payload, both rendered as text by getString. A success returns the verified payload and every
 * failure surfaces as a SignatureException.
 */
package com.zalmevik.service.push.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class JsonSignature implements ISignature {
    /**
     * Raw X.509 key bytes; the public key is rebuilt from them on every verifySigner call rather
     * than cached.
     */
    private final byte[] key;
    private final String mJsonKey;
    /**
     * 0 means the signature field is the last member of the JSON text, 1 the first; it selects
     * which regex verifySigner builds.
     */
    private int keyPos;
    /**
     * 1 selects the standard signature check, any other value the decrypt-and-compare-digest
     * check.
     */
    private int verifyType;
    public static final String SIGN_ALGORITHMS = "MD5withRSA";
   private static final String COMMON_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINsI4o5CEMCAwEAAQ==";
    //教育key
    private static final String EDUCATION_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84rAAUNyDJsGC4fP81oDLNnl0\n" +
                                                "AgKEGCc0YNj5b/F4yh/yFKDGpJggSiwRJaU04FvN99lb+J3LljqnjsCE+V3/s9af\n" +
                                                "6kqvDFm3rhNSxvtrzPkmtU6Vulvbw8VFkAyyZ7IFUTtNyePU4KMRWqR82nMuhr5b\n" +
                                                "isU0Hgx0yWqBd6/0kQIDAQAB";


    /**
     * 应用商店签名
     */
    public static final JsonSignature createAppStoreSignature () {
        // Same Base64 key text as COMMON_KEY; the three factory methods below share it and differ
        // only in field name, position and mode.
        String KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl" +
                "8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINs" +
                "I4o5CEMCAwEAAQ==";
        // Field named signature, placed first in the JSON, checked by decrypting and comparing
        // digests.
        return new JsonSignature(KEY, "signature", 1, 0);
    }


    public static final JsonSignature createGoSignature () {
        String KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl" +
                "8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINs" +
                "I4o5CEMCAwEAAQ==";
        // The only factory that selects mode 1, with the signatureServer field at the end of the
        // JSON.
        return new JsonSignature(KEY, "signatureServer", 0, 1);
    }

    public static final JsonSignature createJsonSignature () {
        String KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK26F0+yIWMxpW4WW7vsrwLl" +
                "8kp8isCarBGv54xOK468ZD6FbOMZAOSj8JBr0IpUzv5w+hURR6W4oINs" +
                "I4o5CEMCAwEAAQ==";

        return new JsonSignature(KEY, "signatureServer", 0, 0);
    }

    /**
     * 教育
     */
    public static final JsonSignature crerateEducationSignature(){
        return new JsonSignature(EDUCATION_KEY,"signature",0,0);
    }


    /**
     * @param jsonKey 指定json数据中的的签名字段名
     * @param pos 签名字段的位置,0:签名在json最后，1:签名在json最前
     * @param type 验签方式：0：私钥加密公钥解密;1:公钥验签
     */
    public JsonSignature(String key, String jsonKey, int pos, int type) {

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("SecretKey is empty! ");
        }

        if (TextUtils.isEmpty(jsonKey)) {
            throw new IllegalArgumentException("JsonKey is empty! ");
        }

        // Base64 decoding throws IllegalArgumentException on malformed text, so a bad key fails
        // here at construction rather than at verification.
        this.key = Base64.decode(key, Base64.DEFAULT);
        this.mJsonKey = jsonKey;
        keyPos = pos;
        verifyType = type;
    }

    private String decypt(String data, Key publicKey) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Decrypting with the public key recovers what was encrypted with the matching private
        // key; the result is compared only as the decimal text from getString, never as
        // characters.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return getString(cipher.doFinal(Base64
                .decode(data, Base64.DEFAULT)));
    }

    /**
     * Returns false rather than throwing for any failure, including a bad charset name or an
     * undecodable signature, so callers cannot tell a mismatch from an error.
     */
    public static boolean doCheck(String content, String sign, PublicKey publicKey,String charset) {
        try
        {
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

            signature.initVerify(publicKey);
            signature.update( content.getBytes(charset) );

            boolean bverify = signature.verify( Base64.decode(sign, Base64.DEFAULT) );
            Log.d("doCheck", "doCheck="+bverify);
            return bverify;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Appends each byte as its signed decimal value with no separator, so bytes {-1, 16} become
     * "-116"; both sides of the digest comparison go through this same conversion.
     */
    private String getString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
        }
        return sb.toString();
    }

    @Override
    public final String verifySigner(String json) throws SignatureException {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            if (publicKey == null) {
                throw new SignatureException("PublicKey is null! ");
            }

            String findSign = null;
            // With the field at the end, the leading comma is part of the match, so
            // {"a":1,"signature":"XYZ"} yields XYZ and leaves {"a":1}.
            String regex = ",\\s*\"" + mJsonKey + "\":\\s*\"(.*?)\"";

            if (keyPos == 1) { //签名在json串的最前面
                // With the field first, the trailing comma is consumed instead, so
                // {"signature":"XYZ","a":1} leaves {"a":1}; the lazy group stops at the first
                // quote, so the value cannot contain one.
                regex = "\\s*\"" + mJsonKey + "\":\\s*\"(.*?)\",";
            }
            Pattern p = Pattern.compile(regex);

            final Matcher m = p.matcher(json);
            // If the field occurs more than once, the value of the last match is kept.
            while (m.find()) {
                findSign = m.group(1);
            }
            if (TextUtils.isEmpty(findSign)) {
                throw new SignatureException("Signature verify error ! " + mJsonKey + " is null");
            }

            // replaceAll resets the matcher and removes every match, not only the one whose value
            // was kept, so the checked text contains no copy of the field.
            String jsonDetail = m.replaceAll("");

            if(verifyType == 1){
                if( doCheck(jsonDetail, findSign, publicKey,"utf-8" )){
                    return jsonDetail;
                }
            }
            else {
                // The decrypted signature must equal the decimal rendering of the MD5 digest of
                // the stripped text's UTF-8 bytes.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(jsonDetail.getBytes("UTF-8"));
                byte[] digest = md.digest();
                String strDigest = getString(digest);

                if (decypt(findSign, publicKey).equals(strDigest)) {
                        return jsonDetail;
                }
            }
            // Reached when the check returns false; any exception thrown while building the key,
            // matching or decrypting is wrapped into a SignatureException by the catch below.
            throw new SignatureException("Signature verify error! ");
        } catch (Exception e) {
            throw new SignatureException("Signature verify error! ", e);
        }
    }

    @Override
    public String verifySigner(String jsonTrim, String signature) throws SignatureException {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            if (publicKey == null) {
                throw new SignatureException("PublicKey is null! ");
            }

            if (TextUtils.isEmpty(signature)) {
                throw new SignatureException("Signature verify error ! sign is null");
            }
            if(verifyType == 1){
                if( doCheck(jsonTrim, signature, publicKey,"utf-8" )){
                    return jsonTrim;
                }
            }
            else {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(jsonTrim.getBytes("UTF-8"));
                byte[] digest = md.digest();
                String strDigest = getString(digest);

                if (decypt(signature, publicKey).equals(strDigest)) {
                        return jsonTrim;
                }
            }
            throw new SignatureException("Signature verify error! ");
        } catch (Exception e) {
            throw new SignatureException("Signature verify error! ", e);
        }
    }

}
