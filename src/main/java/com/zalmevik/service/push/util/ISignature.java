/*
 * Two signature checks: one takes a whole signed response, the other a trimmed body and its
 * separate signature.
 */
package com.zalmevik.service.push.util;

/**
 * Checks the signature of a signed response and returns the response without it.
 */
public interface ISignature {
    String verifySigner(String json) throws SignatureException;

    String verifySigner(String jsonTrim, String signature) throws SignatureException;
}
