/*
 * Holds UI-side capability values for a device: feature flags as ints, and version or identity
 * data as strings. Fields are declared in scattered places and mix public and private access. The
 * six private ones, such as baseUIVersion and tvBrowser, can be read or written only through their
 * getters and setters. The constructor sets only some fields, so the rest start as null or 0 until
 * a setter runs, and toString prints all twenty-five values.
 */
package com.aldenex.remote.multivv.bean.capability;

public class UICapability {

  /**
   * Four int flags on one line. The constructor sets each to 0, and nothing in this class limits
   * them to 0 or 1.
   */
  public int pvr, reminder, searchnow, emanual;
  /**
   * Private and not set by the constructor, so getBaseUIVersion returns null until
   * setBaseUIVersion is called.
   */
  private String baseUIVersion;

  public int getPvr() {
    return pvr;
  }

  public int getReminder() {
    return reminder;
  }

  public int getSearchnow() {
    return searchnow;
  }

  public int getEmanual() {
    return emanual;
  }

  /**
   * This getter and several below read fields declared later in the class; Java allows a method to
   * use a field declared after it.
   */
  public String getBoardVersion() {
    return boardVersion;
  }

  public String getProduceDate() {
    return produceDate;
  }

  public String getUniqueDeviceId() {
    return uniqueDeviceId;
  }

  public String getSoftwareVersion() {
    return softwareVersion;
  }

  public String getVendorBrand() {
    return vendorBrand;
  }

  public String getChipplatform() {
    return chipplatform;
  }

  public String getDevicemsg() {
    return devicemsg;
  }

  public int getZone() {
    return zone;
  }

  public int getMute() {
    return mute;
  }

  public int getPq_settings() {
    return pq_settings;
  }

  public int getHome() {
    return home;
  }

  public int getRename() {
    return rename;
  }

  public String getPlayerFamilyName() {
    return playerFamilyName;
  }

  public String getPlayerFamilyVersion() {
    return playerFamilyVersion;
  }

  public int getApp_edit() {
    return app_edit;
  }

  public String getBaseUIVersion() {
    return baseUIVersion;
  }

  public String getTvBrowser() {
    return tvBrowser;
  }

  public int getDeviceType() {
    return deviceType;
  }

  public String getLauncherVersion() {
    return launcherVersion;
  }

  public String getVidaaappVersion() {
    return vidaaappVersion;
  }

  public String getSportappVersion() {
    return sportappVersion;
  }

  /**
   * Private like baseUIVersion, and left null by the constructor.
   */
  private String tvBrowser;


  /**
   * Initialises the four flags, the seven identity strings from boardVersion to devicemsg, and the
   * six ints zone, mute, pq_settings, home, rename and app_edit. playerFamilyName,
   * playerFamilyVersion and the six private fields are skipped and keep their defaults: null, or 0
   * for deviceType.
   */
  public UICapability() {
    pvr = 0;
    reminder = 0;
    searchnow = 0;
    emanual = 0;
    boardVersion = "";

    produceDate = "";
    uniqueDeviceId = "";
    softwareVersion = "";
    vendorBrand = "";
    chipplatform = "";
    devicemsg = "";

    zone = 0;
    mute = 0;
    pq_settings = 0;
    home = 0;
    rename = 0;
    app_edit = 0;
  }

  /**
   * The constructor sets these public strings to empty strings, so on a fresh instance they read
   * as "" rather than null.
   */
  public String boardVersion;
  public String produceDate;
  public String uniqueDeviceId;
  public String softwareVersion;
  public String vendorBrand;

  public String chipplatform;

  public String devicemsg;

  /**
   * Five int flags declared together; the constructor sets them to 0 along with app_edit below.
   */
  public int zone, mute, pq_settings, home, rename;

  /**
   * Unlike the strings above, these two public fields are not set by the constructor, so they
   * start as null.
   */
  public String playerFamilyName;
  public String playerFamilyVersion;

  public int app_edit;

  public void setPvr(int pvr) {
    this.pvr = pvr;
  }

  public void setReminder(int reminder) {
    this.reminder = reminder;
  }

  public void setSearchnow(int searchnow) {
    this.searchnow = searchnow;
  }

  public void setEmanual(int emanual) {
    this.emanual = emanual;
  }

  public void setBoardVersion(String boardVersion) {
    this.boardVersion = boardVersion;
  }

  public void setProduceDate(String produceDate) {
    this.produceDate = produceDate;
  }

  public void setUniqueDeviceId(String uniqueDeviceId) {
    this.uniqueDeviceId = uniqueDeviceId;
  }

  public void setSoftwareVersion(String softwareVersion) {
    this.softwareVersion = softwareVersion;
  }

  public void setVendorBrand(String vendorBrand) {
    this.vendorBrand = vendorBrand;
  }

  public void setChipplatform(String chipplatform) {
    this.chipplatform = chipplatform;
  }

  public void setDevicemsg(String devicemsg) {
    this.devicemsg = devicemsg;
  }

  public void setZone(int zone) {
    this.zone = zone;
  }

  public void setMute(int mute) {
    this.mute = mute;
  }

  public void setPq_settings(int pq_settings) {
    this.pq_settings = pq_settings;
  }

  public void setHome(int home) {
    this.home = home;
  }

  public void setRename(int rename) {
    this.rename = rename;
  }

  public void setPlayerFamilyName(String playerFamilyName) {
    this.playerFamilyName = playerFamilyName;
  }

  public void setPlayerFamilyVersion(String playerFamilyVersion) {
    this.playerFamilyVersion = playerFamilyVersion;
  }

  public void setApp_edit(int app_edit) {
    this.app_edit = app_edit;
  }

  public void setBaseUIVersion(String baseUIVersion) {
    this.baseUIVersion = baseUIVersion;
  }

  public void setTvBrowser(String tvBrowser) {
    this.tvBrowser = tvBrowser;
  }

  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  /**
   * A primitive int, so it reads 0 before setDeviceType is called; an unset value cannot be told
   * apart from a real 0.
   */
  private int deviceType;

  public void setLauncherVersion(String launcherVersion) {
    this.launcherVersion = launcherVersion;
  }

  public void setVidaaappVersion(String vidaaappVersion) {
    this.vidaaappVersion = vidaaappVersion;
  }

  public void setSportappVersion(String sportappVersion) {
    this.sportappVersion = sportappVersion;
  }

  /**
   * All three stay null until their setters run.
   */
  private String launcherVersion;
  private String vidaaappVersion;
  private String sportappVersion;

  @Override
  public String toString() {
    // Prints every field, including the private ones. Null strings appear as 'null' inside quotes,
    // e.g. tvBrowser='null' on a fresh instance.
    return "UICapability{" +
            "pvr=" + pvr +
            ", reminder=" + reminder +
            ", searchnow=" + searchnow +
            ", emanual=" + emanual +
            ", boardVersion='" + boardVersion + '\'' +
            ", produceDate='" + produceDate + '\'' +
            ", uniqueDeviceId='" + uniqueDeviceId + '\'' +
            ", softwareVersion='" + softwareVersion + '\'' +
            ", vendorBrand='" + vendorBrand + '\'' +
            ", chipplatform='" + chipplatform + '\'' +
            ", devicemsg='" + devicemsg + '\'' +
            ", zone=" + zone +
            ", mute=" + mute +
            ", pq_settings=" + pq_settings +
            ", home=" + home +
            ", rename=" + rename +
            ", playerFamilyName='" + playerFamilyName + '\'' +
            ", playerFamilyVersion='" + playerFamilyVersion + '\'' +
            ", app_edit=" + app_edit +
            ", baseUIVersion='" + baseUIVersion + '\'' +
            ", tvBrowser='" + tvBrowser + '\'' +
            ", deviceType=" + deviceType +
            ", launcherVersion='" + launcherVersion + '\'' +
            ", vidaaappVersion='" + vidaaappVersion + '\'' +
            ", sportappVersion='" + sportappVersion + '\'' +
            '}';
  }
}
