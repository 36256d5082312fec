/*
 * Bridges Java callers to the native mbldlna library. Each public static method logs its arguments
 * and makes sure the library is loaded. It then turns enums or booleans into the integer codes the
 * native calls take, and returns the native int or CONST_LOAD_JNILIB_FAIL. Going the other way,
 * two private bridge objects are handed to the native start call; their methods turn native
 * strings and ints into the public enum types and forward them to the listeners registered by
 * startDLNA. Those listeners are static fields shared across threads, each guarded by its own
 * lock, and are cleared by stopDLNA or a failed start.
 */
package com.zalmevik.multiscreen.dlna.impl;

import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.RenderEventListener;
import com.zalmevik.multiscreen.dlna.config.DLNAConfig;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;
import com.zalmevik.multiscreen.dlna.util.Log;

import java.util.List;

public class DLNAJNI {

	private static final String TAG = "DLNAJNI";
	
	/**
	 * Every public wrapper returns this, without any native call, when the library is still not
	 * loaded after a retry.
	 */
	private static final int CONST_LOAD_JNILIB_FAIL = -50000;
	
	/**
	 * Native device type codes read in DeviceListenerJNI.onStatus; only RENDER and SERVER are
	 * mapped, and every other value becomes DLNA_DEV_TYPE_NONE.
	 */
	private static final int CONST_DLNA_DEVICE_TYPE_NONE = 0;
	private static final int CONST_DLNA_DEVICE_TYPE_RENDER = 1;
	private static final int CONST_DLNA_DEVICE_TYPE_SERVER = 2;
	private static final int CONST_DLNA_DEVICE_TYPE_ALL = 3;
	
	/**
	 * Native presence codes; onStatus drops any status outside these two.
	 */
	private static final int CONST_DLNA_DEVICE_STATUS_OFFLINE = 0;
	private static final int CONST_DLNA_DEVICE_STATUS_ONLINE = 1;

	/**
	 * Integer play-state codes sent to setRenderPlayStateJNI; setRenderPlayStatus maps the three
	 * DLNAPlayState values to PLAY, PAUSE and STOP.
	 */
	private static final int CONST_DLNA_PLAY_STATE_PLAY = 0;
	private static final int CONST_DLNA_PLAY_STATE_PAUSE = 1;
	private static final int CONST_DLNA_PLAY_STATE_STOP = 2;
	private static final int CONST_DLNA_PLAY_STATE_PREVIOUS = 3;
	private static final int CONST_DLNA_PLAY_STATE_NEXT = 4;

	/**
	 * Mute codes sent to setRenderMuteStateJNI: false becomes 0 and true becomes 1.
	 */
	private static final int CONST_DLNA_MUTE_STATE_FALSE = 0;
	private static final int CONST_DLNA_MUTE_STATE_TRUE = 1;

	/**
	 * Created once and passed to startDLNAJNI on every start; their methods are not called from
	 * Java in this class.
	 */
	private static RenderEventListenerJNI eventListenerJNI = new RenderEventListenerJNI();

	private static DeviceListenerJNI deviceListenerJNI = new DeviceListenerJNI();
	
	/**
	 * Application listeners that the bridge objects forward to; they are written under their locks
	 * by startDLNA and stopDLNA, and while one is null its events are logged and dropped with a
	 * return of 0.
	 */
	private static RenderEventListener eventListener = null;

	private static DeviceListener deviceListener = null;
	
	/**
	 * Separate locks, so device and render listener updates do not block each other; each guards
	 * only the field it is named after.
	 */
	private static Object deviceListenerLock = new Object();

	private static Object renderEventListenerLock = new Object();

	/**
	* JNI接口是否载入成功
	*/
	private static boolean isJniLoaded = false;
			
	static {
		
		// Loads the library once at class initialization; an UnsatisfiedLinkError is logged and
		// swallowed, so the class still initializes and the public methods can retry through
		// loadNtiveLib.
		try {
			
			System.loadLibrary("mbldlna");
			
			Log.i(TAG, "load library success");
			
			isJniLoaded = true;
			
		} catch (UnsatisfiedLinkError e) {
			
			Log.e(TAG, "load library fail!", e);
			
			isJniLoaded = false;
			
		}		
	}
		
	/**
	 * 根据需要动态载入JNI库文件
	 * @return 库是否已载入
	 */
	private static boolean loadNtiveLib()	{
		
		// Retries only when the earlier attempt failed, so a successful load is never repeated;
		// another failure leaves the flag false, and the next call tries again.
		if (!isJniLoaded) {
			
			try {
				
				System.loadLibrary("mbldlna");
				
				Log.i(TAG, "load library success");
				
				isJniLoaded = true;
				
			} catch (UnsatisfiedLinkError e) {
				
				Log.e(TAG, "load library fail!", e);
				
				isJniLoaded = false;
				
			}	
			
		}	
		
		return isJniLoaded;
	}
	
	/**
	 * JNI渲染监听事件处理
	 */
	private static class RenderEventListenerJNI {
		
		/**
		 * Returns 0 without mapping when no listener is registered; otherwise returns whatever the
		 * application listener returns.
		 */
		public int onEvent(String dev, String type, String val) {
			
			Log.i(TAG, "onRenderEvent: dev{" + dev + "} type{" + type + "} val{" + val + "}");
			
			// The listener is copied under the lock and called after leaving it, so a concurrent
			// stopDLNA cannot null it between the check and the call, and the callback never runs
			// while the lock is held.
			RenderEventListener tmpListener = null;
			
			synchronized (renderEventListenerLock) {
				
				if (null == eventListener) {
					
					Log.w(TAG, "eventListener null!");
					
					return 0;
					
				}
				
				tmpListener = eventListener;
				
			}
			
			// Type strings are matched exactly and case-sensitively; any other type, null
			// included, stays DLNA_RENDER_UNKNOWN_EVENT and is still forwarded with its value
			// unchanged.
			DLNARenderEventType eventType = DLNARenderEventType.DLNA_RENDER_UNKNOWN_EVENT;
			if ("Mute".equals(type)) {
				
				eventType = DLNARenderEventType.DLNA_RENDER_MUTE_EVENT;
				
			}else if ("Volume".equals(type)) {
				
				eventType = DLNARenderEventType.DLNA_RENDER_VOLUME_EVENT;
				
			}else if ("TransportState".equals(type)) {
				
				eventType = DLNARenderEventType.DLNA_RENDER_TRANSPORTSTATE_EVENT;

			} else if ("AVTransportURIListIndex".equals(type)){
				// A playlist index of "-1" is reported as a separate not-playing event with an
				// empty value; any other index, e.g. "2", goes out as an index change with val
				// "2".
				if("-1".equals(val)){
					eventType = DLNARenderEventType.DLNA_RENDER_PLAYLIST_NOT_PLAYING_EVENT;
					val = "";
				}else{
					eventType = DLNARenderEventType.DLNA_RENDER_PLAYLIST_INDEX_CHANGE_EVENT;
				}
			}

			return tmpListener.onEvent(dev, eventType, val);
		}

	}	
	
	private static class DeviceListenerJNI {
		
		/**
		 * Returns 0 without notifying when no listener is registered or the status code is
		 * unknown; otherwise returns the listener's result.
		 */
		public int onStatus(String dev, String name, String uri, String modelName, String modelDescription, String manufacturer, int type, int status) {			
			
			Log.i(TAG, "onDeviceStatus: dev{" + dev + "} name{" + name + "} uri{" + uri + "} type{" + type + "} status{" + status + "}");
			
			Log.d(TAG, "modelName{" + modelName + "} manufacturer{" + manufacturer + "} modelDescription{" + modelDescription + "}");

			DeviceListener tmpListener = null;
			
			// Same copy-under-lock pattern as onEvent, so the listener runs outside
			// deviceListenerLock.
			synchronized (deviceListenerLock) {
				
				if (null == deviceListener) {
					
					Log.w(TAG, "deviceListener null!");
					
					return 0;
					
				}
				
				tmpListener = deviceListener;
			}
			
			DLNADeviceType deviceType = DLNADeviceType.DLNA_DEV_TYPE_NONE;
			// Example: type 1 gives DLNA_DEV_TYPE_RENDER and type 2 gives DLNA_DEV_TYPE_SERVER,
			// while 0, 3 or any other value falls to DLNA_DEV_TYPE_NONE.
			switch (type) {
			case CONST_DLNA_DEVICE_TYPE_RENDER:
				deviceType = DLNADeviceType.DLNA_DEV_TYPE_RENDER;
				break;

			case CONST_DLNA_DEVICE_TYPE_SERVER:
				deviceType = DLNADeviceType.DLNA_DEV_TYPE_SERVER;
				break;

			default:
				break;
			}
			
			DLNADeviceStatus deviceStatus = null;
			// Unlike type, an unrecognized status gets no default: the event is dropped and 0
			// returned, so the listener only sees ONLINE or OFFLINE.
			switch (status) {
			case CONST_DLNA_DEVICE_STATUS_OFFLINE:
				deviceStatus = DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE;
				break;

			case CONST_DLNA_DEVICE_STATUS_ONLINE:
				deviceStatus = DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE;
				break;			
			default:
				return 0;
			}
			
			// A new DLNADevice is built for every callback, with name as the first constructor
			// argument and the native dev string as the second.
			return tmpListener.onStatus(new DLNADevice(name, dev, uri, deviceType, modelName, modelDescription, manufacturer), deviceStatus);	
		}

	}
	
	/**
	 * Native entry points, each returning an int; the public wrappers below call them only after
	 * the library is confirmed loaded.
	 */
	private static native int startDLNAJNI(String path, String ip, RenderEventListenerJNI eventListenerJNI, DeviceListenerJNI deviceListenerJNI);	
	private static native int stopDLNAJNI();
	
	private static native int searchJNI(String devType);
	private static native int isSupportPushResourceListJNI(String dev);
	
	private static native int pushLocalResourceJNI(String dev, String filepath, String type);	
	private static native int pushOnlineResourceJNI(String dev, String uri, String info);	
	private static native int pushOnlineResourceListJNI(String dev, List<DLNAOnlineMediaItem> onlineMediaList, int index);	
	private static native int monitorRenderEventJNI(String dev);
	private static native int unmonitorRenderEventJNI(String dev);
	private static native int getRenderCurrentPosJNI(String dev);
	private static native int getRenderCurrentDurationJNI(String dev);
	private static native int setRenderVolumeJNI(String dev, int vol);
	private static native int getRenderVolumeJNI(String dev);
	private static native int getRenderMuteStateJNI(String dev);
	private static native int setRenderMuteStateJNI(String dev, int mute);
	private static native int setRenderPlayStateJNI(String dev, int state);
	private static native int setRenderSeekPosJNI(String dev, int curpos);
	
	/**
	 * Registers both listeners before the native start, so callbacks that arrive during startup
	 * already find them. Any non-zero result counts as failure: both listeners are cleared,
	 * stopDLNAJNI is called to undo a partial start, and the original native code is returned.
	 */
	public static int startDLNA(String path, String ip, RenderEventListener listener, DeviceListener deviceListener) {

		Log.i(TAG, "startDLNA: path{" + path + "} ip{"+ ip + "}, sdk version: " + DLNAConfig.DLNA_MOBILE_JAR_VERSION_STRING);
		
		// Short-circuit guard repeated in every public method: loadNtiveLib runs only while the
		// flag is false.
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		synchronized (renderEventListenerLock) {
			
			eventListener = listener;
			
		}
				
		synchronized (deviceListenerLock) {
			
			DLNAJNI.deviceListener = deviceListener;
		}
		
		int ret = startDLNAJNI(path, ip, eventListenerJNI, deviceListenerJNI);
		
		if (ret != 0) {
			
			Log.e(TAG, "startDLNA fail: " + ret + "!");
			
			synchronized (renderEventListenerLock) {
				
				eventListener = null;
				
			}
			
			synchronized (deviceListenerLock) {
				
				DLNAJNI.deviceListener = null;
			}
			
			stopDLNAJNI();						
		}		
			
		return ret;
	}
		
	/**
	 * Listeners are cleared before the native stop, so a callback that arrives during shutdown is
	 * logged and dropped rather than forwarded.
	 */
	public static int stopDLNA() {		
		
		Log.d(TAG, "stopDLNA");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		synchronized (renderEventListenerLock) {
			
			eventListener = null;
			
		}
		
		synchronized (deviceListenerLock) {
			
			deviceListener = null;
		}
		
		return stopDLNAJNI();
	}
		
	/**
	 * devType is passed straight through as a string; no DLNADeviceType mapping is done here.
	 */
	public static int search(String devType) {
		
		Log.d(TAG, "search: ip{" + devType + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return searchJNI(devType);
	}
	
	public static int isSupportPushResourceList(String dev) {
		
		Log.d(TAG, "isSupportPushResourceList: deviceUdn{" + dev + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return isSupportPushResourceListJNI(dev);
	}
	
	public static int pushLocalResource(String dev, String filepath, String type) {
		
		Log.d(TAG, "pushLocalResource: deviceUdn{" + dev + "} path{" + filepath + "} resolution{" + type + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return pushLocalResourceJNI(dev, filepath, type);
	}
	
	/**
	 * The name argument is passed as the native info parameter.
	 */
	public static int pushOnlineResource(String dev, String uri, String name) {
		
		Log.d(TAG, "pushOnlineResource: deviceUdn{" + dev + "} uri{" + uri + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return pushOnlineResourceJNI(dev, uri, name);
	}
	
	/**
	 * onlineMediaList must be non-null, because the logging loop dereferences it and each item
	 * before the native call; an empty list logs nothing and is still forwarded with startindex
	 * unchanged.
	 */
	public static int pushOnlineResourceList(String dev, List<DLNAOnlineMediaItem> onlineMediaList,
			int startindex) {
		
		Log.d(TAG, "pushOnlineResourceList: deviceUdn{" + dev + "} index{" + startindex + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}		
		
		for (DLNAOnlineMediaItem item : onlineMediaList) {
			
			Log.d(TAG, "pushOnlineResourceList item: title{" + item.getTitle() + "} uri{" + item.getUri() + "} info{" + item.getInfo() + "} type{"
							+ item.getType() + "}");				
						
		}
		
		return pushOnlineResourceListJNI(dev, onlineMediaList, startindex);
	}
	
	/**
	 * Render events delivered through RenderEventListenerJNI reach the application only while
	 * startDLNA has registered a listener.
	 */
	public static int monitorRenderEvent(String dev) {
		
		Log.d(TAG, "monitorRenderEvent: deviceUdn{" + dev + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return monitorRenderEventJNI(dev);
	}
	
	public static int unmonitorRenderEvent(String dev) {
		
		Log.d(TAG, "unmonitorRenderEvent: deviceUdn{" + dev + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return unmonitorRenderEventJNI(dev);		
	}
	
	/**
	 * Position and duration come back as the raw native int, so a load failure's
	 * CONST_LOAD_JNILIB_FAIL shares the channel with real values.
	 */
	public static int getRenderCurrentPos(String dev) {
		
		Log.d(TAG, "getRenderCurrentPos: deviceUdn{" + dev + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return getRenderCurrentPosJNI(dev);
	}
	
	public static int getRenderCurrentDuration(String dev) {
		
		Log.d(TAG, "getRenderCurrentDuration: deviceUdn{" + dev + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return getRenderCurrentDurationJNI(dev);
	}
	
	/**
	 * vol is forwarded without any range check here.
	 */
	public static int setRenderVolume(String dev, int vol) {
		
		Log.d(TAG, "setRenderVolume: deviceUdn{" + dev + "} vol{" + vol + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return setRenderVolumeJNI(dev, vol);
	}
	
	public static int getRenderVolume(String dev) {
		
		Log.d(TAG, "getRenderVolume: deviceUdn{" + dev + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return getRenderVolumeJNI(dev);		
	}
	
	public static int getRenderMuteState(String dev) {
		
		Log.d(TAG, "getRenderMuteState: deviceUdn{" + dev + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return getRenderMuteStateJNI(dev);		
	}
	
	/**
	 * The boolean becomes the integer mute code, e.g. true sends 1 and false sends 0.
	 */
	public static int setRenderMuteState(String dev, boolean mute) {
		
		Log.d(TAG, "setRenderMuteState: deviceUdn{" + dev + "} mute{" + mute + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		int state = CONST_DLNA_MUTE_STATE_FALSE;
		
		if (mute) {
			
			state = CONST_DLNA_MUTE_STATE_TRUE;			
		}
		
		return setRenderMuteStateJNI(dev, state);		
	}
	
	/**
	 * playState must be non-null, since switching on a null enum throws NullPointerException; the
	 * default branch returns -1 without a native call for any value not mapped above.
	 */
	public static int setRenderPlayStatus(String dev, DLNAPlayState playState) {
		
		Log.d(TAG, "setRenderPlayStatus: deviceUdn{" + dev + "} state{" + playState + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		int state = 0;
		
		switch (playState) {
		case DLNA_PLAY_STATE_PAUSE:
			
			state = CONST_DLNA_PLAY_STATE_PAUSE;
			break;

		case DLNA_PLAY_STATE_PLAY:
			state = CONST_DLNA_PLAY_STATE_PLAY;
			break;
		case DLNA_PLAY_STATE_STOP:
			state = CONST_DLNA_PLAY_STATE_STOP;
			break;
			
		default:		
				
			return -1;
			
		}
		
		return setRenderPlayStateJNI(dev, state);			
	}
	
	/**
	 * curpos is forwarded without checks, so negative or oversized values reach the native call as
	 * given.
	 */
	public static int setRenderSeekPos(String dev, int curpos) {
		
		Log.d(TAG, "setRenderSeekPos: deviceUdn{" + dev + "} pos{" + curpos + "}");
		
		if (!isJniLoaded && !loadNtiveLib()) {
			
			return CONST_LOAD_JNILIB_FAIL;
			
		}
		
		return setRenderSeekPosJNI(dev, curpos);			
	}
}
