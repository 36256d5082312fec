/*
 * Request body for removing a PIN: like RequestPINDTO, but with one pin field in place of oldPin
 * and newPin, all set by one constructor.
 */
package com.aldenex.remote.multivv.bean.payment;

public class RequestPINDeleteDTO {
    public String accessToken;
    public String pinType;
    public String pin;
    public String version;
    public String sign;
    public String timeStamp;
    public String sourceType;
    public String randStr;
    public String brandCode;
    public String accCategory;
    public String devSerial;
    public String isoLanguageCode;

    /**
     * Twelve String parameters, with sign last as in RequestPINDTO, so positional mistakes compile
     * silently.
     */
    public RequestPINDeleteDTO(String accessToken, String pinType, String pin, String version, String timeStamp, String sourceType, String randStr, String brandCode, String accCategory, String devSerial, String isoLanguageCode, String sign) {
        this.accessToken = accessToken;
        this.pinType = pinType;
        this.pin = pin;
        this.version = version;
        this.sign = sign;
        this.timeStamp = timeStamp;
        this.sourceType = sourceType;
        this.randStr = randStr;
        this.brandCode = brandCode;
        this.accCategory = accCategory;
        this.devSerial = devSerial;
        this.isoLanguageCode = isoLanguageCode;
    }
}
