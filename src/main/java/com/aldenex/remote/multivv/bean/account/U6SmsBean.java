/*
 * Models a response holding a result code, a server signature and a list of entries, each giving a
 * state code, state name, prefix and flag image URL. It does not extend BaseBean, so resultCode
 * here starts at 0 instead of -1.
 */
package com.aldenex.remote.multivv.bean.account;

import java.util.List;

public class U6SmsBean {
    private int resultCode;
    private String signatureServer;
    /**
     * smsList starts as null rather than an empty list, so a caller that iterates it must check
     * for null first.
     */
    private List<SmsListBean> smsList;

    public int getResultCode() {
        return resultCode;
    }

    public String getSignatureServer() {
        return signatureServer;
    }

    public List<SmsListBean> getSmsList() {
        return smsList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }

    public void setSmsList(List<SmsListBean> smsList) {
        this.smsList = smsList;
    }

    public static class SmsListBean {
        /**
         * Each entry's strings start as "" rather than null, so a field never set still returns ""
         * from its getter unless a setter has stored null.
         */
        private String stateCode = "";
        private String prefix = "";
        private String areaFlagUrl = "";
        private String stateName = "";

        public String getAreaFlagUrl() {
            return areaFlagUrl;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getStateCode() {
            return stateCode;
        }

        public String getStateName() {
            return stateName;
        }

        public void setAreaFlagUrl(String areaFlagUrl) {
            this.areaFlagUrl = areaFlagUrl;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setStateCode(String stateCode) {
            this.stateCode = stateCode;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }
    }
}
