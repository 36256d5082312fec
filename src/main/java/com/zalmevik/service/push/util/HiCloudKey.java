/*
 * Static helpers for the back end's signatures. encypt builds the request sign from a parameter
 * string through encyptStringMD5, while verifySignature and verifySignatureJson pull the server's
 * signature out of a response and hand the rest to JsonSignature, turning any SignatureException
 * into null.
 */
package com.zalmevik.service.push.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Signs requests to and checks responses from the message back end with its RSA public key.
 * Requests carry sign = Base64(RSA(MD5 hex of the sorted parameters)). A response carries the
 * server's signature (RSA with its private key over the MD5 of the rest) in a last
 * <code>"signature"</code> member (JSON) or a <code>&lt;signature&gt;</code> element (XML); the
 * check returns the response without it, or null.
 */
public class HiCloudKey {

	/** The public key of the back end stand-in in stubs/; a real back end's key replaces it. */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1tST8a4AozdDVQqSwc4W0glNQjSX20Gs1qlA0yhu/NXRdHExh7m85/Be5axDQEX9ShFEUxAVF6Zx2fMKhmfRVVL3FnBLS2AjpfTnmDO5snD2aqook0petuXeKg2Hk1O75J0i7e0Ad+hEUM6HTo1HN4cYTeIbTqLSLL/GBqhZNYQIDAQAB";

	/**
	 * The reluctant group takes the first element's text; without DOTALL, a value that spans lines
	 * is not matched.
	 */
	private static final Pattern XML_SIGNATURE = Pattern.compile("<signature>(.*?)</signature>");

	public static String getPublicKey() {
		return PUBLIC_KEY;
	}

	/**
	 * Decodes the Base64 X.509 key, encrypts the 32 hex characters of the MD5 with PKCS#1 v1.5
	 * padding and returns Base64 without line breaks; the padding is random, so two calls on the
	 * same data give different output.
	 */
	public static String encypt(String data, String publicKey) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(encyptStringMD5(data).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	/** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
	public static String encyptStringMD5(String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff with %02x gives two digits per byte: -1 becomes "ff" and 5 becomes "05",
				// so the result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on the Java platform.
			throw new IllegalStateException(e);
		}
	}

	public static String verifySignature(String xml, String publicKey) {
		if (xml == null) {
			return null;
		}
		Matcher m = XML_SIGNATURE.matcher(xml);
		// A response with no signature element is rejected with null.
		if (!m.find()) {
			return null;
		}
		String signature = m.group(1);
		try {
			// replaceAll removes every signature element, not just the first, before the rest is
			// checked against the first element's value.
			return new JsonSignature(publicKey, "signature", 0, 0).verifySigner(m.replaceAll(""), signature);
		} catch (SignatureException e) {
			return null;
		}
	}

	public static String verifySignatureJson(String json, String publicKey) {
		if (json == null) {
			return null;
		}
		try {
			return new JsonSignature(publicKey, "signature", 0, 0).verifySigner(json);
		} catch (SignatureException e) {
			return null;
		}
	}
}
