/*
 * Models a nested response: a result code plus a page-parameters object that holds a list of
 * version-check entries, each pairing a version string with three Md5 strings. The nested classes
 * are static, so each can be created without an outer instance. Nothing has an initializer, so an
 * absent section reads back as null and an unset resultCode as 0.
 */
package com.aldenex.remote.multivv.bean;

import java.util.List;

public class VerifyBean {
    private PageParamsFVBean pageParamsFV;
    /**
     * This defaults to 0, unlike BaseBean's resultCode, which starts at -1.
     */
    private int resultCode;

    public PageParamsFVBean getPageParamsFV() {
        return pageParamsFV;
    }

    public void setPageParamsFV(PageParamsFVBean pageParamsFV) {
        this.pageParamsFV = pageParamsFV;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public static class PageParamsFVBean {
        /**
         * The setter stores and the getter returns the same list reference, so later changes to
         * that list show through this bean.
         */
        private List<AppVersionCheckBean> appVersionCheck;

        public List<AppVersionCheckBean> getAppVersionCheck() {
            return appVersionCheck;
        }

        public void setAppVersionCheck(List<AppVersionCheckBean> appVersionCheck) {
            this.appVersionCheck = appVersionCheck;
        }

        /**
         * Each entry keeps its three Md5 strings separately, so a caller picks the value for a
         * platform by calling the matching getter.
         */
        public static class AppVersionCheckBean {
            private String appleMd5;
            private String googleMd5;
            private String hisenseMd5;
            private String version;

            public String getAppleMd5() {
                return appleMd5;
            }

            public void setAppleMd5(String appleMd5) {
                this.appleMd5 = appleMd5;
            }

            public String getGoogleMd5() {
                return googleMd5;
            }

            public void setGoogleMd5(String googleMd5) {
                this.googleMd5 = googleMd5;
            }

            public String getHisenseMd5() {
                return hisenseMd5;
            }

            public void setHisenseMd5(String hisenseMd5) {
                this.hisenseMd5 = hisenseMd5;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }
    }
}
