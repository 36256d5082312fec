/*
 * Holds a set of TV-side capability values as public fields, each also reachable through a getter
 * and setter pair. The constructor gives every field a starting value, so a new instance has no
 * null strings. Most ints start at 0, while fake_sleep_state and audio_capture_version start at 1.
 * toString prints all ten fields in declaration order.
 */
package com.aldenex.remote.multivv.bean.capability;

public class TvInfoCapability {
  /**
   * The four string fields start as empty strings rather than null, though a setter may still
   * store null.
   */
  public String brand;
  public String featurecode;

  public String deviceid;
  public String capability;

  /**
   * The int fields are primitives, so a value that was never set reads as the constructor default,
   * with no separate marker for "missing".
   */
  public int tuner_num;

  public int fake_sleep;

  public int fake_sleep_state;

  public int audio_capture_supported;

  public int screen_capture_supported;

  public int audio_capture_version;

  /**
   * Two fields start at 1 instead of 0, so a fresh instance reports fake_sleep_state == 1 and
   * audio_capture_version == 1.
   */
  public TvInfoCapability () {
    brand = "";
    featurecode = "";
    deviceid = "";
    capability = "";
    tuner_num = 0;
    fake_sleep = 0;
    fake_sleep_state = 1;
    audio_capture_supported = 0;
    screen_capture_supported = 0;
    audio_capture_version = 1;
  }

  public int getAudio_capture_supported() {
    return audio_capture_supported;
  }

  public int getAudio_capture_version() {
    return audio_capture_version;
  }

  public String getBrand() {
    return brand;
  }

  public String getCapability() {
    return capability;
  }

  public String getDeviceid() {
    return deviceid;
  }



  public int getFake_sleep() {
    return fake_sleep;
  }

  public int getFake_sleep_state() {
    return fake_sleep_state;
  }

  public String getFeaturecode() {
    return featurecode;
  }

  public int getScreen_capture_supported() {
    return screen_capture_supported;
  }

  public int getTuner_num() {
    return tuner_num;
  }

  public void setAudio_capture_supported(int audio_capture_supported) {
    this.audio_capture_supported = audio_capture_supported;
  }

  public void setAudio_capture_version(int audio_capture_version) {
    this.audio_capture_version = audio_capture_version;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setCapability(String capability) {
    this.capability = capability;
  }

  public void setDeviceid(String deviceid) {
    this.deviceid = deviceid;
  }

  public void setFake_sleep(int fake_sleep) {
    this.fake_sleep = fake_sleep;
  }

  public void setFake_sleep_state(int fake_sleep_state) {
    this.fake_sleep_state = fake_sleep_state;
  }

  public void setFeaturecode(String featurecode) {
    this.featurecode = featurecode;
  }

  public void setScreen_capture_supported(int screen_capture_supported) {
    this.screen_capture_supported = screen_capture_supported;
  }

  public void setTuner_num(int tuner_num) {
    this.tuner_num = tuner_num;
  }

  @Override
  public String toString() {
    // Strings are wrapped in single quotes and ints are printed bare; a null string set later
    // prints as 'null' inside the quotes.
    return "TvInfoCapability{" +
            "brand='" + brand + '\'' +
            ", featurecode='" + featurecode + '\'' +
            ", deviceid='" + deviceid + '\'' +
            ", capability='" + capability + '\'' +
            ", tuner_num=" + tuner_num +
            ", fake_sleep=" + fake_sleep +
            ", fake_sleep_state=" + fake_sleep_state +
            ", audio_capture_supported=" + audio_capture_supported +
            ", screen_capture_supported=" + screen_capture_supported +
            ", audio_capture_version=" + audio_capture_version +
            '}';
  }
}
