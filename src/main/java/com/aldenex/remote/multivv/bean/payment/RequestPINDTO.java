/*
 * Request body for changing a PIN, carrying the old and new PIN with token, device, language and
 * signing values as public Strings, all set by one constructor.
 */
package com.aldenex.remote.multivv.bean.payment;

public class RequestPINDTO {
    public String accessToken;
    public String pinType;
    public String oldPin;
    public String newPin;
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
     * sign is the last parameter even though the field is declared right after version, so callers
     * must follow this parameter order, not the field order; all thirteen are Strings.
     */
    public RequestPINDTO(String accessToken, String pinType, String oldPin, String newPin, String version, String timeStamp, String sourceType, String randStr, String brandCode, String accCategory, String devSerial, String isoLanguageCode, String sign) {
        this.accessToken = accessToken;
        this.pinType = pinType;
        this.oldPin = oldPin;
        this.newPin = newPin;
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
