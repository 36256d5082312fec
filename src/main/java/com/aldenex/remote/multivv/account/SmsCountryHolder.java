/*
 * Process-wide store for the SMS country list and the entry picked from it. The selected-entry
 * getters return an empty string while nothing is selected, and getSmsCount returns 0 for a null
 * or empty list.
 */
package com.aldenex.remote.multivv.account;

import com.ixsavo.baselibrary.util.CollectionUtils;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;

import java.util.List;

/**
 * 短信列表数据持有者
 */
public class SmsCountryHolder {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile SmsCountryHolder instance;
    // 短信列表
    public List<U6SmsBean.SmsListBean> smsList;
    /**
     * Set only through setSelectedSms or directly; nothing checks that it is an element of
     * smsList.
     */
    public U6SmsBean.SmsListBean selectedSms;

    public static SmsCountryHolder getInstance() {
        if (instance == null) {
            synchronized (SmsCountryHolder.class) {
                if (instance == null) {
                    instance = new SmsCountryHolder();
                }
            }
        }
        return instance;
    }

    public List<U6SmsBean.SmsListBean> getSmsList() {
        return smsList;
    }

    public int getSmsCount() {
        if (!CollectionUtils.isListEmpty(smsList)) {
            return smsList.size();
        } else {
            return 0;
        }
    }

    public String getSelectedPrefix() {
        if (selectedSms != null) {
            return selectedSms.getPrefix();
        } else {
            return "";
        }
    }

    public String getSelectedAreaFlagUrl() {
        if (selectedSms != null) {
            return selectedSms.getAreaFlagUrl();
        } else {
            return "";
        }
    }

    public String getSelectedStateCode() {
        if (selectedSms != null) {
            return selectedSms.getStateCode();
        } else {
            return "";
        }
    }

    /**
     * Passing null clears the selection, so the getters return empty strings.
     */
    public void setSelectedSms(U6SmsBean.SmsListBean selectedSms) {
        this.selectedSms = selectedSms;
    }

    /**
     * Stores the given list reference as is; later changes to that list show through getSmsList.
     */
    public void setSmsList(List<U6SmsBean.SmsListBean> smsList) {
        this.smsList = smsList;
    }
}
