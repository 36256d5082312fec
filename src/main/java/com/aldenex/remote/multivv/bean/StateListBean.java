/*
 * Models a response with a status string, a message, an md5 string and a list of area entries,
 * each a PayloadBean. The sample above shows the shape it mirrors: payload is a JSON array of
 * objects. Each object carries an area's codes, names in two languages, ISO 3166-1 alpha-2 and
 * alpha-3 codes, phone country code, default language, flag URL, update time, remarks and a
 * numeric flag. Fields have no defaults, so any key the source lacks stays null, or 0 for ints.
 */
package com.aldenex.remote.multivv.bean;

import java.util.List;

public class StateListBean {

    /**
     * status : success
     * msg : operation successful.
     * payload : [{"id":5,"areaCode":"NA","otherAreaName":"NA","regionCode":"国内","regionName":"国内","iso31661Alpha2":"CN","iso31661Alpha3":"CHN","phoneCountryCode":"86","areaNameCh":"中国","areaNameEn":"China","defaultLangCode":"zh","vidaaAccountArea":"NA","areaFlagUrl":"NA","updateTime":"2017-03-24 10:30:09","remarks":"NA","provideCcFlag":1}]
     * md5 : 44c79d6a8e16917528a94bff0fdf18ae
     */

    private String status;
    private String msg;
    /**
     * Kept as the text that came with the response; nothing here computes it or checks it against
     * the payload.
     */
    private String md5;
    /**
     * Null until setPayload is called, not an empty list, so code that iterates it has to check
     * for null first.
     */
    private List<PayloadBean> payload;

    public String getMd5() {
        return md5;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<PayloadBean> getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayload(List<PayloadBean> payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static, so an entry can be created without any enclosing StateListBean instance.
     */
    public static class PayloadBean {
        /**
         * id : 5
         * areaCode : NA
         * otherAreaName : NA
         * regionCode : 国内
         * regionName : 国内
         * iso31661Alpha2 : CN
         * iso31661Alpha3 : CHN
         * phoneCountryCode : 86
         * areaNameCh : 中国
         * areaNameEn : China
         * defaultLangCode : zh
         * vidaaAccountArea : NA
         * areaFlagUrl : NA
         * updateTime : 2017-03-24 10:30:09
         * remarks : NA
         * provideCcFlag : 1
         */

        private int id;
        /**
         * Like otherAreaName, vidaaAccountArea and remarks, holds NA in the sample, so a
         * placeholder text rather than null can arrive here.
         */
        private String areaCode;
        private String otherAreaName;
        private String regionCode;
        private String regionName;
        /**
         * The two-letter code, such as CN in the sample; iso31661Alpha3 holds the three-letter
         * form, such as CHN.
         */
        private String iso31661Alpha2;
        private String iso31661Alpha3;
        /**
         * Held as a String, so a code like 86 stays text and would keep any leading zero.
         */
        private String phoneCountryCode;
        /**
         * areaNameCh and areaNameEn hold the same area's name in two languages, as the sample
         * pairs a Chinese name with China.
         */
        private String areaNameCh;
        private String areaNameEn;
        private String defaultLangCode;
        private String vidaaAccountArea;
        private String areaFlagUrl;
        /**
         * A date and time kept as text in year-month-day hour:minute:second form; nothing here
         * parses it.
         */
        private String updateTime;
        private String remarks;
        /**
         * The only int besides id; if the source lacks this key, it stays 0.
         */
        private int provideCcFlag;


        /**
         * Returns 0 for an entry whose source had no id, since int has no null.
         */
        public int getId() {
            return id;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaFlagUrl() {
            return areaFlagUrl;
        }

        public String getAreaNameCh() {
            return areaNameCh;
        }

        public String getAreaNameEn() {
            return areaNameEn;
        }

        public String getDefaultLangCode() {
            return defaultLangCode;
        }


        public String getIso31661Alpha2() {
            return iso31661Alpha2;
        }

        public String getIso31661Alpha3() {
            return iso31661Alpha3;
        }

        public String getOtherAreaName() {
            return otherAreaName;
        }

        public String getPhoneCountryCode() {
            return phoneCountryCode;
        }

        public int getProvideCcFlag() {
            return provideCcFlag;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getVidaaAccountArea() {
            return vidaaAccountArea;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setAreaFlagUrl(String areaFlagUrl) {
            this.areaFlagUrl = areaFlagUrl;
        }

        public void setAreaNameCh(String areaNameCh) {
            this.areaNameCh = areaNameCh;
        }

        public void setAreaNameEn(String areaNameEn) {
            this.areaNameEn = areaNameEn;
        }

        public void setDefaultLangCode(String defaultLangCode) {
            this.defaultLangCode = defaultLangCode;
        }

        public void setIso31661Alpha2(String iso31661Alpha2) {
            this.iso31661Alpha2 = iso31661Alpha2;
        }

        public void setIso31661Alpha3(String iso31661Alpha3) {
            this.iso31661Alpha3 = iso31661Alpha3;
        }

        public void setOtherAreaName(String otherAreaName) {
            this.otherAreaName = otherAreaName;
        }

        public void setPhoneCountryCode(String phoneCountryCode) {
            this.phoneCountryCode = phoneCountryCode;
        }

        public void setProvideCcFlag(int provideCcFlag) {
            this.provideCcFlag = provideCcFlag;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setVidaaAccountArea(String vidaaAccountArea) {
            this.vidaaAccountArea = vidaaAccountArea;
        }
    }
}
