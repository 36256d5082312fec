/*
 * Request body with seven private String fields, the same as RequestDeleteCardDTO without
 * creditCardId, set once in the constructor. It has no getters and no toString.
 */
package com.aldenex.remote.multivv.bean.payment;

public class RequestEmailDTO {
    private String authKey;
    private String requestUUID;
    private String apiVersion;
    private String sourceType;
    private String languageCode;
    private String locationCode;
    private String token;

    /**
     * Assigns the seven parameters in order; they are all Strings, so the compiler cannot detect a
     * mix-up.
     */
    public RequestEmailDTO(String authKey, String requestUUID, String apiVersion, String sourceType, String languageCode, String locationCode, String token) {
        this.authKey = authKey;
        this.requestUUID = requestUUID;
        this.apiVersion = apiVersion;
        this.sourceType = sourceType;
        this.languageCode = languageCode;
        this.locationCode = locationCode;
        this.token = token;
    }
}
