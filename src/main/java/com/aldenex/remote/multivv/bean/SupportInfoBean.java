/*
 * The icons sit two levels deep, so callers reach them through getPageParamsFV().getRoleIcon().
 * Either step is null when the response lacks it.
 */
package com.aldenex.remote.multivv.bean;

import java.util.List;

/**
 * Profile icon response. Shaped like VerifyBean, but pageParamsFV carries the icon list.
 */
public class SupportInfoBean {
    private PageParamsFVBean pageParamsFV;
    /**
     * No default is given, so resultCode reads 0 when absent.
     */
    private int resultCode;

    public PageParamsFVBean getPageParamsFV() {
        return pageParamsFV;
    }

    public int getResultCode() {
        return resultCode;
    }

    public static class PageParamsFVBean {
        private List<RoleIconBean> roleIcon;

        public List<RoleIconBean> getRoleIcon() {
            return roleIcon;
        }
    }
}
