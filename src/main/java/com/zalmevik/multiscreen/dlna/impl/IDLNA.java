package com.zalmevik.multiscreen.dlna.impl;

import android.content.Context;

import com.zalmevik.multiscreen.dlna.DLNA;
import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.RenderEventListener;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;
import com.zalmevik.multiscreen.dlna.util.FileUtil;
import com.zalmevik.multiscreen.dlna.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * implementation of DLNA interface
 */
public class IDLNA implements DLNA{

    private static final String TAG = "IDLNA";

    /** 栈已经非法启动*/
    public static final int DLNA_CODE_LIFECYCLE_ERR = -2;
    /** 错误代码：参数错误 */
    public static final int DLNA_CODE_ERROR_ARGS = -40000;
    /** 错误代码：错误的action */
    public static final int DLNA_CODE_NO_SUCH_ACTION = -40001;
    /** 错误代码：错误的Service */
    public static final int DLNA_CODE_NO_SUCH_SERVICE = -40002;
    /** 错误代码：错误的Device */
    public static final int DLNA_CODE_NO_SUCH_DEVICE = -40003;
    /** 错误代码：网络投送失败 */
    public static final int DLNA_CODE_NETPOST_FAIL = -40004;

    /** 单例 */
    private static volatile IDLNA singleton = null;

    /** RenderEventListener */
    private RenderEventListener registerRenderEventListener = null;

    /** DeviceListener */
    private DeviceListener registerDeviceListener = null;

    /** 设备列表 */
    private List<DLNADevice> deviceList = new LinkedList<DLNADevice>();
    private Object listLock = new Object();

    /** 栈生命周期锁 */
    private Object dlnaStackLifeCycleLock = new Object();

    /** 栈是否正在进行生命周期变更 */
    private boolean isDoingLifeCycleChange = false;

    /**
     * 构造函数
     */
    private IDLNA(){

    }

    /**
     * 获取对象句柄
     * @return 对象句柄
     */
    public static DLNA getInstance(){
        // Double-checked locking. The volatile field makes sure other threads never see a partly
        // built instance, and the lock is taken only on the first calls.
        if(null == singleton){
            synchronized(IDLNA.class){
                if(null == singleton){
                    singleton = new IDLNA();
                    Log.i(TAG, "IDLNA created!");
                }
            }
        }
        return singleton;
    }

    /**
     * 判断是否合法IP
     * @param ip    待判断的IP
     * @return  true合法IP，false非法IP
     */
    private static boolean isIpLegal(String ip){
        // Null or empty input is rejected before the regex runs, so start() treats it as "use the
        // default host".
        if((null == ip) || ("".equals(ip))){
            return false;
        }

        String regex =
            "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        if(ip.matches(regex)){
            return true;
        }
        return false;
    }

    /**
     * Get the cache list of the device. Device is divided by type.
     * @param type the device type to filter by.
     * @return List of the cached devices.
     */
    @Override
    public List<DLNADevice> getDeviceList(DLNADeviceType type) {
        Log.i(TAG, "getDeviceList: type{" + type + "}");

        // 返回向量
        List<DLNADevice> retList = new ArrayList<DLNADevice>();

        // 加锁，保护设备列表
        synchronized(listLock){
            // DLNA_DEV_TYPE_NONE always yields an empty list. DLNA_DEV_TYPE_ALL returns every
            // cached device, and any other type keeps only the devices whose type matches.
            if(DLNADeviceType.DLNA_DEV_TYPE_NONE == type){
                // do nothing
            }else if(DLNADeviceType.DLNA_DEV_TYPE_ALL == type){
                // all
                for(DLNADevice dev : deviceList){
                    retList.add(dev.copy());
                }
            }else{
                // the specificed
                for(DLNADevice dev : deviceList){
                    if(type == dev.getType()){
                        retList.add(dev.copy());
                    }
                }
            }
        }

        // 打印返回值
        for(DLNADevice dev : retList){
            Log.i(TAG, "getDeviceList retult: dev{" + dev + "}");
        }

        // 返回
        return retList;
    }

    /**
     * Get the current file duration of the dlna render.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return Current file duration of the dlna render.
     */
    @Override
    public int getRenderCurrentDuration(String deviceUdn) {
        Log.i(TAG, "getRenderCurrentDuration: deviceUdn{" + deviceUdn + "}");
        // The value returned by the native stack is passed back unchanged.
        int retCode = DLNAJNI.getRenderCurrentDuration(deviceUdn);
        Log.i(TAG, "getRenderCurrentDuration ret: " + retCode);
        return retCode;
    }

    /**
     * Get the current playing position of the dlna render.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return Current playing position of the dlna render.
     */
    @Override
    public int getRenderCurrentPos(String deviceUdn) {
        Log.i(TAG, "getRenderCurrentPos: deviceUdn{" + deviceUdn + "}");
        int retCode = DLNAJNI.getRenderCurrentPos(deviceUdn);
        Log.i(TAG, "getRenderCurrentPos ret: " + retCode);
        return retCode;
    }

    /**
     * Get the mute state of the dlna render.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return the mute state value of the dlna render.
     */
    @Override
    public int getRenderMuteState(String deviceUdn) {
        Log.i(TAG, "getRenderMuteState: deviceUdn{" + deviceUdn + "}");
        int retCode = DLNAJNI.getRenderMuteState(deviceUdn);
        Log.i(TAG, "getRenderMuteState ret: " + retCode);
        return retCode;
    }

    /**
     * Get the volume of the dlna render.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return The volume value.
     */
    @Override
    public int getRenderVolume(String deviceUdn) {
        Log.i(TAG, "getRenderVolume: deviceUdn{" + deviceUdn + "}");
        int retCode = DLNAJNI.getRenderVolume(deviceUdn);
        Log.i(TAG, "getRenderVolume ret: " + retCode);
        return retCode;
    }

    /**
     * Judge whether the dlna device support to push resources list.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return the support state reported by the native stack.
     */
    @Override
    public int isSupportPushResourceList(String deviceUdn) {
        Log.i(TAG, "isSupportPushResourceList: deviceUdn{" + deviceUdn + "}");
        int retCode = DLNAJNI.isSupportPushResourceList(deviceUdn);
        Log.i(TAG, "isSupportPushResourceList ret: " + retCode);
        return retCode;
    }

    /**
     * To monitor the dlna render event.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return 0 for success, others for failed.
     */
    @Override
    public int monitorRenderEvent(String deviceUdn) {
        Log.i(TAG, "monitorRenderEvent: deviceUdn{" + deviceUdn + "}");
        int retCode = DLNAJNI.monitorRenderEvent(deviceUdn);
        Log.i(TAG, "monitorRenderEvent ret: " + retCode);
        return retCode;
    }

    /**
     * Send the information of a local resource to a device.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return 0 for success, others for failed.
     */
    @Override
    public int pushLocalResource(String deviceUdn, DLNALocalMediaItem mediaItem) {
        // mediaItem must not be null, because it is dereferenced for the log before the native
        // call.
        Log.i(TAG, "pushLocalResource: deviceUdn{" + deviceUdn + "} mediaItem{" + mediaItem.toString() + "}");
        int retCode = DLNAJNI.pushLocalResource(deviceUdn, mediaItem.getPath(), mediaItem.getResolution());
        Log.i(TAG, "pushLocalResource ret: " + retCode);
        return retCode;
    }

    /**
     * Send the information of an online resource to a device.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return 0 for success, others for failed.
     */
    @Override
    public int pushOnlineResource(String deviceUdn, DLNAOnlineMediaItem mediaItem) {
        Log.i(TAG, "pushOnlineResource: deviceUdn{" + deviceUdn + "} mediaItem{" + mediaItem.toString() + "}");
        int retCode = DLNAJNI.pushOnlineResource(deviceUdn, mediaItem.getUri(), mediaItem.getTitle());
        Log.i(TAG, "pushOnlineResource ret: " + retCode);
        return retCode;
    }

    /**
     * Send the information of an array of online resources to a device.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @param mediaItemList
     *            the list of online media items
     * @return 0 for success, others for failed.
     */
    @Override
    public int pushOnlineResourceList(String deviceUdn,
            List<DLNAOnlineMediaItem> mediaItemList, int contentType) {
        Log.i(TAG, "pushOnlineResourceList: deviceUdn{" + deviceUdn + "} index{" + contentType + "}");

        // mediaItemList must not be null, because it is iterated for logging before it is handed
        // to the native stack unchanged.
        for(DLNAOnlineMediaItem item : mediaItemList){
            Log.i(TAG, "pushOnlineResourceList: item{" + item.toString() + "}");
        }

        int retCode = DLNAJNI.pushOnlineResourceList(deviceUdn, mediaItemList, contentType);
        Log.i(TAG, "pushOnlineResourceList ret: " + retCode);
        return retCode;
    }

    /**
     * Register a listener for device.
     * @param l
     *            This the listener implemented by user to response the event
     *            come from device.
     * @return 0 for OK and other for error.
     */
    @Override
    public int registerDeviceListener(DeviceListener l) {
        Log.i(TAG, "registerDeviceListener: " + l);
        // 注册
        registerDeviceListener = l;
        return 0;
    }

    /**
     * Register a event listener for render.
     * @param l
     *            This the listener implemented by user to response the event
     *            come from render.
     * @return 0 for OK and other for error.
     */
    @Override
    public int registerRenderEventListener(RenderEventListener l) {
        Log.i(TAG, "registerRenderEventListener: " + l);
        // 注册
        registerRenderEventListener = l;
        return 0;
    }

    /**
     * Search the device in the local network at the certain ip.
     * @param ip the ip address of the device to search.
     * @return 0 for sucess, other for fail.
     */
    @Override
    public int searchDevice(String ip) {
        Log.i(TAG, "searchDevice ip: " + ip);
        // The address is passed through without the isIpLegal check that start() applies.
        int retCode = DLNAJNI.search(ip);
        Log.i(TAG, "searchDevice ret: " + retCode);
        return retCode;
    }

    /**
     * Search multicast device in the local network.
     * @return 0 for sucess, other for fail.
     */
    @Override
    public int searchDevices() {
        Log.i(TAG, "searchDevices");

        // 清空列表
        synchronized(listLock){
            deviceList.clear();
        }

        // 调用搜索
        int retCode = DLNAJNI.search(null);
        Log.i(TAG, "searchDevices ret: " + retCode);
        return retCode;
    }

    /**
     * Set the mute state of the dlna render.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @param mute
     *            A boolean value indicates the mute state. true for muted,
     *            flase for unmuted.
     * @return 0 for OK and other for error.
     */
    @Override
    public int setRenderMuteState(String deviceUdn, boolean mute) {
        Log.i(TAG, "setRenderMuteState: deviceUdn{" + deviceUdn + "} mute{" + mute +"}");
        int retCode = DLNAJNI.setRenderMuteState(deviceUdn, mute);
        Log.i(TAG, "setRenderMuteState ret: " + retCode);
        return retCode;
    }

    /**
     * Set the play state of the dlna render.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @param playState
     *            the play state of the dlna render.
     * @return 0 for OK and other for error.
     */
    @Override
    public int setRenderPlayStatus(String deviceUdn, DLNAPlayState playState) {
        Log.i(TAG, "setRenderPlayStatus: deviceUdn{" + deviceUdn + "} state{" + playState + "}");
        int retCode = DLNAJNI.setRenderPlayStatus(deviceUdn, playState);
        Log.i(TAG, "setRenderPlayStatus ret: " + retCode);
        return retCode;
    }

    /**
     * Set the seek position of the dlna render.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @param pos the new seek position of the dlna render.
     * @return 0 for OK and other for error.
     */
    @Override
    public int setRenderSeekPos(String deviceUdn, int pos) {
        Log.i(TAG, "setRenderSeekPos: deviceUdn{" + deviceUdn + "} pos{" + pos + "}");
        int retCode = DLNAJNI.setRenderSeekPos(deviceUdn, pos);
        Log.i(TAG, "setRenderSeekPos ret: " + retCode);
        return retCode;
    }

    /**
     * Set the volume of the dlna render.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @param volume
     *            the volume of the dlna render, clamped to 0..100.
     * @return 0 for OK and other for error.
     */
    @Override
    public int setRenderVolume(String deviceUdn, int volume) {
        Log.i(TAG, "setRenderVolume: deviceUdn{" + deviceUdn + "} vol{" + volume + "}");
        // Out-of-range values are clamped rather than rejected. For example, -5 becomes 0 and 150
        // becomes 100, and either way the call still reaches the native stack.
        if(volume < 0){
            volume = 0;
        }else if(volume > 100){
            volume = 100;
        }

        int retCode = DLNAJNI.setRenderVolume(deviceUdn, volume);
        Log.i(TAG, "setRenderVolume ret: " + retCode);
        return retCode;
    }

    /**
     * To start dlna service. The Context param serves for acquiring the
     * package name and preparing the media server files.
     * @param context
     *            The current android activity context
     * @param ip
     *            This is optional, which decided if to set host name to a
     *            certain ip address.
     * @return 0 for success, others for failed.
     */
    @Override
    public int start(Context context, String ip) {
        Log.i(TAG, "start ip: " + ip);

        // check dlna stack life cycle error
        synchronized(dlnaStackLifeCycleLock){
            // Only one start or stop may run at a time. A second call made while one is in
            // progress gets DLNA_CODE_LIFECYCLE_ERR (-2) at once and does not wait.
            if(isDoingLifeCycleChange){
                Log.e(TAG, "life cycle error when start");
                return DLNA_CODE_LIFECYCLE_ERR;
            }
            isDoingLifeCycleChange = true;
        }

        // 不合法IP使用默认IP
        if(!isIpLegal(ip)){
            ip = null;  // be default
        }

        // 准备配置文件路径
        String packageName = context.getPackageName();
        // The native stack reads its configuration from the app's private data directory, and the
        // media server files live in its MediaServer subfolder.
        String cfgPath = context.getApplicationInfo().dataDir;

        // 准备文件路径
        String strFileServerHome = cfgPath + "/MediaServer/";
        Log.d(TAG, "FileInitPath is------- :" + strFileServerHome);

        // The media server files must exist before the native stack starts. A result of -1 aborts
        // the start, and the busy flag is cleared first so a later start or stop is not refused.
        int FileRet = FileUtil.Fileinit(context, strFileServerHome);
        if (FileRet == -1) {
            isDoingLifeCycleChange = false;
            return -1;
        }

        // 进行启动动作
        int retCode = DLNAJNI.startDLNA(cfgPath, ip, mRenderEventListener, mDeviceListener);
        Log.i(TAG, "start ret: " + retCode);

        // 生命周期变更完成
        isDoingLifeCycleChange = false;

        // 返回
        return retCode;
    }

    /**
     * Stop dlna service.
     * @return 0 for success, others for failed.
     */
    @Override
    public int stop() {
        Log.i(TAG, "stop");

        // check dlna stack life cycle error
        synchronized(dlnaStackLifeCycleLock){
            if(isDoingLifeCycleChange){
                Log.e(TAG, "life cycle error when stop");
                return DLNA_CODE_LIFECYCLE_ERR;
            }
            isDoingLifeCycleChange = true;
        }

        // 进行停止动作
        int retCode = DLNAJNI.stopDLNA();
        Log.i(TAG, "stop ret: " + retCode);

        // 生命周期变更完成
        isDoingLifeCycleChange = false;

        // 返回
        return retCode;
    }

    /**
     * To stop monitor the dlna render event.
     * @param deviceUdn
     *            The UDN of the dlna render, gotten from {@link DLNADevice}
     *            class.
     * @return 0 for success, others for failed.
     */
    @Override
    public int unmonitorRenderEvent(String deviceUdn) {
        Log.i(TAG, "unmonitorRenderEvent: deviceUdn{" + deviceUdn + "}");
        int retCode = DLNAJNI.unmonitorRenderEvent(deviceUdn);
        Log.i(TAG, "unmonitorRenderEvent ret: " + retCode);
        return retCode;
    }

    /**
     * Unregister a listener for device.
     * @return 0 for OK and other for error.
     */
    @Override
    public int unregisterDeviceListener() {
        Log.i(TAG, "unregisterDeviceListener");
        // 置空
        registerDeviceListener = null;
        return 0;
    }

    /**
     * Unregister a listener for render event.
     * @return 0 for OK and other for error.
     */
    @Override
    public int unregisterRenderEventListener() {
        Log.i(TAG, "unregisterRenderEventListener");
        // 置空
        registerRenderEventListener = null;
        return 0;
    }

    /** RenderEventListener实现 */
    private RenderEventListener mRenderEventListener = new RenderEventListener() {
        // 渲染器事件
        @Override
        public int onEvent(String deviceUdn, DLNARenderEventType eventType, String eventValue) {

            Log.i(TAG, "onRenderEvent: dev{" + deviceUdn + "} type{" + eventType + "} val{" + eventValue + "}");

            // 如果未注册，则忽略
            RenderEventListener renderListener = registerRenderEventListener;
            if(null == renderListener){
                Log.e(TAG, "registerRenderEventListener null!");
                return 0;
            }

            // 分发
            return renderListener.onEvent(deviceUdn, eventType, eventValue);
        }
    };

    /** DeviceListener实现 */
    private DeviceListener mDeviceListener = new DeviceListener() {

        @Override
        public int onStatus(DLNADevice dev, DLNADeviceStatus status) {

            Log.i(TAG, "onDeviceStatus: status{" + status + "} dev{" + dev.toString() + "}");

            // 根据status管理device列表
            synchronized(listLock){
                String devUdn = dev.getUdn();
                // A device without a UDN cannot be tracked. It is neither stored nor forwarded to
                // the registered listener.
                if(null == devUdn){
                    Log.w(TAG, "udn null! dev: {" + dev.toString() + "}");
                    return 0;
                }
                // 遍历
                DLNADevice devObj = null;
                for(DLNADevice deviceObjInList : deviceList){
                    if(devUdn.equals(deviceObjInList.getUdn())){
                        devObj = deviceObjInList;
                    }
                }

                Log.i(TAG, "onDeviceStatus list check: dev{" + dev.getUdn() + "} status{" + status + "}"
                        + ((null == devObj) ? " not found" : " found"));

                // A device is added only when its UDN is absent, so the list holds at most one
                // entry per UDN. An ONLINE report for a known device keeps the stored entry, and
                // an OFFLINE report for an unknown device changes nothing.
                if(null == devObj){
                    // 当前不在列表，且上线
                    if(status == DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE){
                        // The callback's own object is stored, while the registered listener below
                        // receives a copy. Changes the listener makes therefore never reach the
                        // cached entry.
                        deviceList.add(dev);
                    }
                }else{
                    // 当前在列表，且下线
                    if(status == DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE){
                        deviceList.remove(devObj);
                    }
                }
            }

            // 如果未注册，则忽略
            DeviceListener deviceListener = registerDeviceListener;
            if(null == deviceListener){
                Log.e(TAG, "registerDeviceListener null!");
                return 0;
            }

            // 分发设备副本
            return deviceListener.onStatus(dev.copy(), status);
        }

    };
}
