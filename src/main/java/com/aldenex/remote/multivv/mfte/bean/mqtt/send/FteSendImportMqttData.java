/*
 * Import payload holding a country, a zone, a voice string and a zip code.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendImportMqttData {

    /**
     * country and zone are long and start at 0, unlike the int indexes elsewhere that start at -1,
     * so an unset value here reads the same as 0. Voice and zip code start empty rather than null.
     */
    private long country;
    private long zone;
    private String voice = "";
    private String zipCode = "";

    public long getCountry() {
        return country;
    }

    public String getVoice() {
        return voice;
    }

    public String getZipCode() {
        return zipCode;
    }

    public long getZone() {
        return zone;
    }

    public void setCountry(long country) {
        this.country = country;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZone(long zone) {
        this.zone = zone;
    }
}
