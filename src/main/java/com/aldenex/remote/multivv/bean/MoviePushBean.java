/*
 * Describes a video to push: display name, app id, stream URL, provider, media id, type and
 * product codes, video name, episode id and an original flag. Each setter returns this, so calls
 * chain, as in new MoviePushBean().setName(n).setMediaId(m), which yields a filled bean in one
 * expression. Most fields are public and have defaults, and a field that is never set keeps its
 * default when read or printed.
 */
package com.aldenex.remote.multivv.bean;

public class MoviePushBean {
    /**
     * name : 'aaa'
     * appId : 1
     * streamUrl : 'aaa'
     * provider : 'hulu'
     * mediaId : 'video1'
     * typeCode : '20000100'
     * productCode : '300'
     * videoName : 'xxxx'
     */

    public String url = "";
    public String name = "";
    /**
     * An int that starts at -1, unlike the String ids around it, so an app id that was never set
     * reads back as -1.
     */
    public int appId = -1;
    public String streamUrl = "";
    public String provider = "";
    public String mediaId = "";
    public String typeCode = "";
    /**
     * Defaults to "600" rather than empty, so a bean whose product code is never set still carries
     * that value.
     */
    public String productCode = "600";
    public String videoName = "";
    /**
     * The only String field with no default, so it stays null until setEpisodeId is called, and
     * toString then prints 'null'.
     */
    public String episodeId;
    /**
     * Private and defaulting to "0", so it is reached only through getOriginal and the chaining
     * setOriginal.
     */
    private String original = "0";
    /**
     * Read and written only through the field itself; starts at 1.
     */
    public int type = 1;


    public int getAppId() {
        return appId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public String getOriginal() {
        return original;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProvider() {
        return provider;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoName() {
        return videoName;
    }

    public MoviePushBean setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public MoviePushBean setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
        return this;
    }

    public MoviePushBean setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public MoviePushBean setName(String name) {
        this.name = name;
        return this;
    }

    public MoviePushBean setOriginal(String original) {
        this.original = original;
        return this;
    }

    public MoviePushBean setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public MoviePushBean setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public MoviePushBean setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
        return this;
    }

    public MoviePushBean setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        return this;
    }

    public MoviePushBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public MoviePushBean setVideoName(String videoName) {
        this.videoName = videoName;
        return this;
    }

    /**
     * Prints all twelve fields including type, with string values in single quotes.
     */
    @Override
    public String toString() {
        return "MoviePushBean{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", appId=" + appId +
                ", streamUrl='" + streamUrl + '\'' +
                ", provider='" + provider + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", productCode='" + productCode + '\'' +
                ", videoName='" + videoName + '\'' +
                ", episodeId='" + episodeId + '\'' +
                ", original='" + original + '\'' +
                ", type=" + type +
                '}';
    }
}
