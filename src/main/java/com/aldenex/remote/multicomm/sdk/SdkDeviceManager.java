/*
 * Wraps a DLNA library singleton for device discovery, media pushing and playback control. initSDK
 * checks the calling package name and sets two static values, a brand code and a success flag.
 * Every other public method checks that flag first and returns -1 or false until initialization
 * has succeeded. startDev registers the inner DeviceListener and starts the library, which then
 * reports devices through onStatus. onStatus parses each device's description text into a
 * DeviceBean and forwards online and offline events to the one SdkDeviceListener set by the
 * caller, and the push and playback calls address a device by its uuid.
 */
package com.aldenex.remote.multicomm.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.ixsavo.baselibrary.util.Logger;

public class SdkDeviceManager {

    /**
     * Brand code chosen by initSDK from the package name, and -1 until then. It is static, so all
     * instances share it, and a later failed initSDK leaves it unchanged.
     */
    private static int BRAND = -1;


    /**
     * Set only by initSDK, and it gates every public operation and the device callback. Being
     * static, a later failed initSDK switches off an instance that had already succeeded.
     */
    private static boolean SUCCESS = false;
    private final String TAG = SdkDeviceManager.class.getSimpleName();
    public static SdkDeviceManager instance;

    /**
     * The only receiver of online and offline events; while it is null, events are logged and
     * dropped. Setting a new one replaces the old one.
     */
    private SdkDeviceListener sdkDeviceListener;


    public SdkDeviceListener getSdkDeviceListener() {
        return sdkDeviceListener;
    }

    /**
     * The return value is 0 once an event has been handled, whether forwarded or filtered, and -1
     * when initSDK has not succeeded.
     */
    private DeviceListener listener = new DeviceListener() {
        @Override
        public int onStatus(DLNADevice device, DLNADeviceStatus deviceStatus) {
            if (!SUCCESS) {
                Logger.logErrorTag(TAG, "onStatus SUCCESS:" + SUCCESS);
                return -1;
            }


            // A fresh bean is built on every callback, so listeners get a new object even for a
            // device they were already told about.
            DeviceBean deviceBean = getDevice(device.getUri(), device.getModelDescription(), device.getUdn(), device.getFriendlyName());


            if (null != sdkDeviceListener) {
                if (deviceBean != null) {
                    //BRAND 为 7001 时只上报对应品牌的设备
                    if (BRAND == 7001) {
                        // The brand comes from the description's brand= key and falls back to a
                        // fixed default string when the key is absent. A device without the key is
                        // therefore dropped here, and only an exact, case-sensitive match is
                        // passed on.
                        String brand = deviceBean.getBrand();
                        Logger.logErrorTag(TAG, "onStatus brand:" + brand);
                        if (!TextUtils.isEmpty(brand)) {
                            if (brand.equals("loewe")) {
                                // Statuses other than ONLINE and OFFLINE match neither branch and
                                // are not forwarded.
                                if (deviceStatus.equals(DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE)) {
                                    sdkDeviceListener.onLine(deviceBean);
                                } else if (deviceStatus.equals(DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE)) {
                                    sdkDeviceListener.offLine(deviceBean);
                                }
                            }
                        }

                    } else {
                        // Any other BRAND value, including 1001, forwards every device whatever
                        // its brand.
                        if (deviceStatus.equals(DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE)) {
                            sdkDeviceListener.onLine(deviceBean);
                        } else if (deviceStatus.equals(DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE)) {
                            sdkDeviceListener.offLine(deviceBean);
                        }
                    }


                } else {
                    Logger.logErrorTag(TAG, "onStatus 不支持vidaa");
                }
            } else {
                Logger.logErrorTag(TAG, "onStatus sdkListener == null");
            }


            return 0;
        }
    };

    public DeviceListener getListener() {
        return listener;
    }

    /**
     * Accepts exactly three package names: two map BRAND to 1001 and one maps it to 7001. Any
     * other package, or a null context, sets SUCCESS to false. It must run before startDev and the
     * other calls, which all return early until it has succeeded.
     */
    public boolean initSDK(Context context) {

        if (null != context) {
            String packageName = context.getPackageName();
            Logger.logErrorTag(TAG, "initSDK packageName:" + packageName);
            if ("com.aldenex.remote.multi".equals(packageName) || "com.aldenex.remote.multivv".equals(packageName)) {
                BRAND = 1001;
                SUCCESS = true;
            } else if ("com.aldenex.remote.multiloewe".equals(packageName)) {
                BRAND = 7001;
                SUCCESS = true;
            } else {
                SUCCESS = false;
            }

        } else {
            Logger.logErrorTag(TAG, "initSDK context == null");
            SUCCESS = false;
        }

        Logger.logErrorTag(TAG, "initSDK SUCCESS:" + SUCCESS);
        return SUCCESS;

    }

    public static SdkDeviceManager getInstance() {
        // Creation happens under the class lock, so two threads calling at the same moment share
        // one instance.
        synchronized (SdkDeviceManager.class) {
            if (instance == null)
                instance = new SdkDeviceManager();
        }
        return instance;
    }


    /**
     * Returns the library's own result code unchanged. Devices that are found arrive later through
     * onStatus, which depends on startDev having registered the listener.
     */
    public int searchDev() {
        if (!SUCCESS) {
            Logger.logErrorTag(TAG, "searchDev SUCCESS:" + SUCCESS);
            return -1;
        }

        int result = IDLNA.getInstance().searchDevices();

        Logger.logErrorTag(TAG, "searchDev result:" + result);
        return result;
    }


    public int startDev(Context context, String ip) {

        if (!SUCCESS) {
            Logger.logErrorTag(TAG, "startDev SUCCESS:" + SUCCESS);
            return -1;
        }

        if (null == context) {
            Logger.logErrorTag(TAG, "startDev context == null");
            return -1;
        }
        // The listener is registered before start, so it is in place by the time the library runs;
        // each call registers it again.
        IDLNA.getInstance().registerDeviceListener(listener);
        int result = IDLNA.getInstance().start(context, ip);

        Logger.logErrorTag(TAG, "startDev ip:" + ip);
        Logger.logErrorTag(TAG, "startDev result:" + result);
        return result;
    }


    public int stopDev() {
        if (!SUCCESS) {
            Logger.logErrorTag(TAG, "stopDev SUCCESS:" + SUCCESS);
            return -1;
        }
        int result = IDLNA.getInstance().stop();
        Logger.logErrorTag(TAG, "stopDev result:" + result);
        return result;
    }


    public void setSdkDeviceListener(SdkDeviceListener listener) {
        this.sdkDeviceListener = listener;
    }


    /**
     * The IP comes from the URI, and the name and uuid are used as given. Every other field is
     * read from key=value lines in modelDescription, with an empty string when a key is missing,
     * except language and brand, which have their own defaults.
     */
    private DeviceBean getDevice(String uri, String modelDescription, String udn, String friendlyName) {
        DeviceBean deviceBean = new DeviceBean();

        deviceBean.setWlan0(getValueString(modelDescription, "macWifi", ""));
        deviceBean.setEth0(getValueString(modelDescription, "macEthernet", ""));
        deviceBean.setIp(getHostIp(uri));

        deviceBean.setTv_name(friendlyName);

        deviceBean.setCountry(getValueString(modelDescription, "country", ""));
        deviceBean.setRegion(getValueString(modelDescription, "region", ""));
        deviceBean.setVidaa_support(getValueString(modelDescription, "vidaa_support", ""));
        deviceBean.setVoice(getValueString(modelDescription, "voice", ""));
        deviceBean.setMqttport(getValueString(modelDescription, "mqttport", ""));
        deviceBean.setUuid(udn);
        deviceBean.setPlatform(getValueString(modelDescription, "platform", ""));
        deviceBean.setLanguage(getValueString(modelDescription, "language", "eng"));
        deviceBean.setModel_name(getValueString(modelDescription, "model_name", ""));
        deviceBean.setTransport_protocol(getValueString(modelDescription, "transport_protocol", ""));
        deviceBean.setTv_version(getValueString(modelDescription, "tv_version", ""));
        deviceBean.setBrand(getValueString(modelDescription, "brand", "hisense"));
        return deviceBean;
    }


    private String getHostIp(String host) {
        String hostIp = "";
        if (!TextUtils.isEmpty(host)) {
            String[] infos = host.split(":");
            String sub = infos[1];
            int start = sub.indexOf("//");
            hostIp = sub.substring(start + 2);
        }
        return hostIp;
    }


    /**
     * Returns the value of the first tag= entry in newline-separated text, or the default when the
     * text is empty or has no such entry. Example: for "region=EU\ncountry=DE\nvoice=1" and tag
     * country, the text is cut to start at "country=". The first newline is then at index 10, so
     * the value is characters 8 to 10, "DE".
     */
    private String getValueString(String text, String tag, String deaultValue) {
        if (TextUtils.isEmpty(text)) {
            return deaultValue;
        }
        String re = deaultValue;
        if (text.contains(tag + "=")) {
            try {
                text = text.substring(text.indexOf(tag + "="));
                String start = tag + "=";
                // A key on the last line without a trailing newline reads to the end of the text.
                int end = text.indexOf("\n");
                re = text.substring(text.indexOf(start) + start.length(), end == -1 ? text.length() : end);
            } catch (StringIndexOutOfBoundsException e) {
                Logger.logDebug("StringIndexOutOfBoundsException tag:" + tag);
            }
        }

        return re;
    }


    /**
     * push照片或者视频
     * @param path 文件地址
     * @return 照片状态
     * */
    public boolean pushLocalResource(DeviceBean deviceBean, String path) {

        // This method and the four playback methods apply the same three guards: initialized,
        // non-null bean and non-null uuid, and each failure returns false.
        if (!SUCCESS) {
            Logger.logErrorTag(TAG, "pushLocalResource SUCCESS:" + SUCCESS);
            return false;
        }

        if (null == deviceBean) {
            Logger.logErrorTag(TAG, "pushLocalResource null == deviceBean");
            return false;
        }

        if (null == deviceBean.getUuid()) {
            Logger.logErrorTag(TAG, "pushLocalResource uuid == null");
            return false;
        }
        Logger.logErrorTag(TAG, "pushLocalResource uuid:" + deviceBean.getUuid());

        // The path goes to the library as given inside a local media item. A library result of 0
        // maps to true, and any other code maps to false.
        DLNALocalMediaItem localItem = new DLNALocalMediaItem();
        localItem.setPath(path);
        int result = IDLNA.getInstance().pushLocalResource(deviceBean.getUuid(), localItem);


        return result == 0 ? true : false;

    }


    /**
     * 设置播放状态 设备继续播放
     *
     * @param deviceBean 选中的设备
     * @return 状态
     */
    public boolean setRenderPlayStatus(DeviceBean deviceBean) {

        if (!SUCCESS) {
            Logger.logErrorTag(TAG, "setRenderPlayStatus SUCCESS:" + SUCCESS);
            return false;
        }

        if (null == deviceBean) {
            Logger.logErrorTag(TAG, "setRenderPlayStatus null == deviceBean");
            return false;
        }

        if (null == deviceBean.getUuid()) {
            Logger.logErrorTag(TAG, "setRenderPlayStatus uuid == null");
            return false;
        }
        Logger.logErrorTag(TAG, "setRenderPlayStatus uuid:" + deviceBean.getUuid());
        // Play, pause and stop all go through the library's single setRenderPlayStatus call and
        // differ only in the state they pass.
        int result = IDLNA.getInstance().setRenderPlayStatus(deviceBean.getUuid(), DLNAPlayState.DLNA_PLAY_STATE_PLAY);


        return result == 0 ? true : false;

    }


    /**
     * 设置播放状态 设备暂停播放
     *
     * @param deviceBean 选中的设备
     * @return 状态
     */
    public boolean setRenderPauseStatus(DeviceBean deviceBean) {

        if (!SUCCESS) {
            Logger.logErrorTag(TAG, "setRenderPauseStatus SUCCESS:" + SUCCESS);
            return false;
        }

        if (null == deviceBean) {
            Logger.logErrorTag(TAG, "setRenderPauseStatus null == deviceBean");
            return false;
        }

        if (null == deviceBean.getUuid()) {
            Logger.logErrorTag(TAG, "setRenderPauseStatus uuid == null");
            return false;
        }
        Logger.logErrorTag(TAG, "setRenderPauseStatus uuid:" + deviceBean.getUuid());
        int result = IDLNA.getInstance().setRenderPlayStatus(deviceBean.getUuid(), DLNAPlayState.DLNA_PLAY_STATE_PAUSE);


        return result == 0 ? true : false;
    }


    /**
     * 设置播放状态 设备停止播放
     *
     * @param deviceBean 选中的设备
     * @return 状态
     */
    public boolean setRenderStopStatus(DeviceBean deviceBean) {
        if (!SUCCESS) {
            Logger.logErrorTag(TAG, "setRenderStopStatus SUCCESS:" + SUCCESS);
            return false;
        }

        if (null == deviceBean) {
            Logger.logErrorTag(TAG, "setRenderStopStatus null == deviceBean");
            return false;
        }

        if (null == deviceBean.getUuid()) {
            Logger.logErrorTag(TAG, "setRenderStopStatus uuid == null");
            return false;
        }
        Logger.logErrorTag(TAG, "setRenderStopStatus uuid:" + deviceBean.getUuid());
        int result = IDLNA.getInstance().setRenderPlayStatus(deviceBean.getUuid(), DLNAPlayState.DLNA_PLAY_STATE_STOP);


        return result == 0 ? true : false;
    }


    /**
     * 设置秒数
     *
     * @param deviceBean 选中的设备
     * @param progress   秒数
     * @return 状态
     */
    public boolean setRenderSeekPos(DeviceBean deviceBean, int progress) {

        if (!SUCCESS) {
            Logger.logErrorTag(TAG, "setRenderSeekPos SUCCESS:" + SUCCESS);
            return false;
        }

        if (null == deviceBean) {
            Logger.logErrorTag(TAG, "setRenderSeekPos null == deviceBean");
            return false;
        }
        if (null == deviceBean.getUuid()) {
            Logger.logErrorTag(TAG, "setRenderSeekPos uuid == null");
            return false;
        }
        Logger.logErrorTag(TAG, "setRenderSeekPos uuid:" + deviceBean.getUuid() + " progress:" + progress);
        // progress is passed on unchanged, with no range check.
        int result = IDLNA.getInstance().setRenderSeekPos(deviceBean.getUuid(), progress);


        return result == 0 ? true : false;
    }

}
