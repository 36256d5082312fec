/*
 * Request body for deleting a card: eight private String fields set once in the constructor and
 * never changed, with no getters. Besides the constructor, toString is the only member here that
 * reads them.
 */
package com.aldenex.remote.multivv.bean.payment;

public class RequestDeleteCardDTO {
    private String authKey;
    private String requestUUID;
    private String apiVersion;
    private String sourceType;
    private String languageCode;
    private String locationCode;
    private String token;
    private String creditCardId;

    /**
     * Takes eight Strings in declaration order, with creditCardId last; swapping any two compiles
     * without error.
     */
    public RequestDeleteCardDTO(String authKey, String requestUUID, String apiVersion, String sourceType, String languageCode, String locationCode, String token, String creditCardId) {
        this.authKey = authKey;
        this.requestUUID = requestUUID;
        this.apiVersion = apiVersion;
        this.sourceType = sourceType;
        this.languageCode = languageCode;
        this.locationCode = locationCode;
        this.token = token;
        this.creditCardId = creditCardId;
    }

    @Override
    public String toString() {
        // Prints all eight fields in declaration order, each quoted.
        return "RequestDeleteCardDTO{" +
                "authKey='" + authKey + '\'' +
                ", requestUUID='" + requestUUID + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", locationCode='" + locationCode + '\'' +
                ", token='" + token + '\'' +
                ", creditCardId='" + creditCardId + '\'' +
                '}';
    }
}
