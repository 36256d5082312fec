/*
 * Carries a sign-in response on top of BaseBean's error and result fields: customer and subscriber
 * ids, name and contact fields, an access token and a refresh token with their times, and a
 * profile reference. Every member is a plain getter and setter pair with no checks, so values are
 * stored exactly as supplied. Numeric fields start at 0 and strings at null; emailChecked is set
 * to 0 explicitly, which matches the implicit default.
 */
package com.aldenex.remote.multivv.bean.account;

public class SignInBean extends BaseBean {
    /**
     * customerId and subscriberId are ints, so a missing id reads as 0 and cannot be told apart
     * from a real id of 0.
     */
    private int customerId;
    private String email;
    /**
     * emailChecked is an int, not a boolean, and the class places no limit on which values it
     * holds.
     */
    private int emailChecked = 0;
    private String firstName;
    private String lastName;
    private String loginName;

    public int getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEmailChecked() {
        return this.emailChecked;
    }

    public void setEmailChecked(int emailChecked) {
        this.emailChecked = emailChecked;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobilePrefix() {
        return this.mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getMobileStateCode() {
        return this.mobileStateCode;
    }

    public void setMobileStateCode(String mobileStateCode) {
        this.mobileStateCode = mobileStateCode;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * refreshTokenExpiredTime is a String, while tokenCreateTime and tokenExpiredTime are longs,
     * so code that compares the two expiry values has to convert one side first.
     */
    public String getRefreshTokenExpiredTime() {
        return this.refreshTokenExpiredTime;
    }

    public void setRefreshTokenExpiredTime(String refreshTokenExpiredTime) {
        this.refreshTokenExpiredTime = refreshTokenExpiredTime;
    }

    public int getRegistType() {
        return this.registType;
    }

    public void setRegistType(int registType) {
        this.registType = registType;
    }

    public String getStateCode() {
        return this.stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public int getSubscriberId() {
        return this.subscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The token times are longs, so they hold values beyond int range; an unset time reads as 0.
     */
    public long getTokenCreateTime() {
        return this.tokenCreateTime;
    }

    public void setTokenCreateTime(long tokenCreateTime) {
        this.tokenCreateTime = tokenCreateTime;
    }

    public long getTokenExpiredTime() {
        return this.tokenExpiredTime;
    }

    public void setTokenExpiredTime(long tokenExpiredTime) {
        this.tokenExpiredTime = tokenExpiredTime;
    }

    /**
     * userProfileSha and userProfileUrl hold the same kind of data as ProfileBean's sha and URL,
     * but as separate strings; nothing in either class copies between them.
     */
    public String getUserProfileSha() {
        return this.userProfileSha;
    }

    public void setUserProfileSha(String userProfileSha) {
        this.userProfileSha = userProfileSha;
    }

    public String getUserProfileUrl() {
        return this.userProfileUrl;
    }

    public void setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl;
    }

    private String mobile;
    private String mobilePrefix;
    private String mobileStateCode;
    private String refreshToken;
    private String refreshTokenExpiredTime;
    private int registType;
    private String stateCode;
    private int subscriberId;
    private String token;
    private long tokenCreateTime;
    private long tokenExpiredTime;
    private String userProfileSha;
    private String userProfileUrl;
}
