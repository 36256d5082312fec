/*
 * Adds one profile list to the shared BaseBean result fields. The list is package-visible and
 * exposed only through its getter.
 */
package com.aldenex.remote.multivv.bean.account;

import java.util.List;

/**
 * Profile picture list response. profile is null until the response carries it.
 */
public class HeaderIconBean extends BaseBean {
    List<ProfileBean> profile;

    public List<ProfileBean> getProfile() {
        return this.profile;
    }
}
