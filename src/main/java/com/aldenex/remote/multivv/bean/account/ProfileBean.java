/*
 * Holds a profile id, sha and URL as three independent strings. It does not extend BaseBean, so it
 * carries no error or result code.
 */
package com.aldenex.remote.multivv.bean.account;

public class ProfileBean {
    private String profileId;

    public String getProfileId() {
        return profileId;
    }

    public String getProfileSha() {
        return profileSha;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileSha(String profileSha) {
        this.profileSha = profileSha;
    }


    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    private String profileSha;
    private String profileUrl;

    /**
     * Sets only the URL; the id and sha stay null until their setters run.
     */
    public ProfileBean(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public ProfileBean() {
    }

}
