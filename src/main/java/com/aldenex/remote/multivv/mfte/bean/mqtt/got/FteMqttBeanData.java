/*
 * Holds the payload of an incoming message as one flat set of optional fields, so a single type
 * can carry whatever a given page and action supply. Fields a message does not fill keep their
 * defaults: lists and nested objects stay null, most strings stay empty, and the int fields stay
 * -1. Getters hand back the stored objects themselves, so a list obtained here and then changed is
 * changed in this object too.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.got;

import com.aldenex.remote.multivv.mfte.bean.ImportBackupBean;

import java.util.ArrayList;

public class FteMqttBeanData{
    /**
     * Lists and single FteMqttBase entries have no default, so a reader must check for null before
     * iterating or dereferencing them.
     */
    private ArrayList<FteMqttBase> actionList;
    /**
     * Unlike the other strings in this class, adsDetail and checkAds start as null rather than
     * empty.
     */
    private String adsDetail;
    private ArrayList<ImportBackupBean> backup;
    private FteMqttBase notice;
    private FteMqttBase skip;
    private FteMqttBase illegal;
    private String checkAds;
    private String zipCode = "";
    private String content = "";
    /**
     * The nested country and zone objects start null here, even though each creates its own empty
     * list once it is constructed.
     */
    private FteMqttBeanDataCountry country;
    private FteMqttBeanDataZone zone;
    private ArrayList<FteMqttBase> eulaList;
    private ArrayList<FteMqttBase> nameList;
    private ArrayList<FteMqttBase> voiceList;

    /**
     * -1 lies outside every list position, so it cannot be mistaken for the first entry at 0;
     * comparing against -1 tells an unset index from a real one.
     */
    private int countryIndex = -1;
    private int zoneIndex = -1;
    /**
     * loginStatus and resultCode also start at -1, so 0 in either one only appears after a value
     * has been set.
     */
    private int loginStatus = -1;
    private int index = -1;

    private String title= "";
    private String confirm= "";
    private String cancel= "";
    private String id= "";
    private String detail= "";
    private String name= "";

    private int resultCode = -1;
    /**
     * signatureServer and resultCode have the same names and types as the two fields of
     * FteSendAccountBeanData.
     */
    private String signatureServer="";

    public ArrayList<FteMqttBase> getActionList() {
        return actionList;
    }

    public String getAdsDetail() {
        return adsDetail;
    }

    public ArrayList<ImportBackupBean> getBackup() {
        return backup;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCheckAds() {
        return checkAds;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getContent() {
        return content;
    }

    public FteMqttBeanDataCountry getCountry() {
        return country;
    }

    public int getCountryIndex() {
        return countryIndex;
    }

    public String getDetail() {
        return detail;
    }

    public ArrayList<FteMqttBase> getEulaList() {
        return eulaList;
    }

    public String getId() {
        return id;
    }

    public FteMqttBase getIllegal() {
        return illegal;
    }

    public int getIndex() {
        return index;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FteMqttBase> getNameList() {
        return nameList;
    }

    public FteMqttBase getNotice() {
        return notice;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getSignatureServer() {
        return signatureServer;
    }

    public FteMqttBase getSkip() {
        return skip;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<FteMqttBase> getVoiceList() {
        return voiceList;
    }

    public String getZipCode() {
        return zipCode;
    }

    public FteMqttBeanDataZone getZone() {
        return zone;
    }

    public int getZoneIndex() {
        return zoneIndex;
    }

    /**
     * Stores the caller's list by reference with no check, so passing null returns the field to
     * its unset state.
     */
    public void setActionList(ArrayList<FteMqttBase> actionList) {
        this.actionList = actionList;
    }

    public void setAdsDetail(String adsDetail) {
        this.adsDetail = adsDetail;
    }

    public void setBackup(ArrayList<ImportBackupBean> backup) {
        this.backup = backup;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setCheckAds(String checkAds) {
        this.checkAds = checkAds;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Replaces the nested country object as a whole, so its index and list are then whatever the
     * passed object holds.
     */
    public void setCountry(FteMqttBeanDataCountry country) {
        this.country = country;
    }

    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEulaList(ArrayList<FteMqttBase> eulaList) {
        this.eulaList = eulaList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIllegal(FteMqttBase illegal) {
        this.illegal = illegal;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameList(ArrayList<FteMqttBase> nameList) {
        this.nameList = nameList;
    }

    public void setNotice(FteMqttBase notice) {
        this.notice = notice;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }

    public void setSkip(FteMqttBase skip) {
        this.skip = skip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoiceList(ArrayList<FteMqttBase> voiceList) {
        this.voiceList = voiceList;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZone(FteMqttBeanDataZone zone) {
        this.zone = zone;
    }

    public void setZoneIndex(int zoneIndex) {
        this.zoneIndex = zoneIndex;
    }
}
