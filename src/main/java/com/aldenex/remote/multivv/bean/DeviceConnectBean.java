/*
 * Saves the access and refresh tokens of one device, keyed by its mac string, through LitePal.
 * With each token it keeps a lifetime in whole days and a time value. No method here compares
 * these or works out expiry, so every number comes back exactly as it was set.
 */
package com.aldenex.remote.multivv.bean;

import org.litepal.crud.LitePalSupport;

public class DeviceConnectBean extends LitePalSupport {
    private String mac;
    private String accessToken;
    private String refreshToken;
    /**
     * Durations are whole days held as int, while the matching _Time fields are long.
     */
    private int accessToken_duration_day;
    private int refreshToken_duration_day;
    /**
     * A long, wide enough for a millisecond epoch value that would overflow an int; this class
     * does not fix the unit.
     */
    private long accessToken_Time;
    private long refreshToken_Time;

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessToken_Time() {
        return accessToken_Time;
    }

    public int getAccessToken_duration_day() {
        return accessToken_duration_day;
    }

    public String getMac() {
        return mac;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getRefreshToken_Time() {
        return refreshToken_Time;
    }

    public int getRefreshToken_duration_day() {
        return refreshToken_duration_day;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessToken_Time(long accessToken_Time) {
        this.accessToken_Time = accessToken_Time;
    }

    public void setAccessToken_duration_day(int accessToken_duration_day) {
        this.accessToken_duration_day = accessToken_duration_day;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRefreshToken_Time(long refreshToken_Time) {
        this.refreshToken_Time = refreshToken_Time;
    }

    public void setRefreshToken_duration_day(int refreshToken_duration_day) {
        this.refreshToken_duration_day = refreshToken_duration_day;
    }
}
