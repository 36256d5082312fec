/*
 * Declares the control point's operations: start and stop, registering and unregistering
 * listeners, device search and listing by type, pushing local or online media to a render, and
 * reading or setting its playback, seek position, volume and mute state. Every method returns an
 * int, and methods aimed at a render name it by its UDN string.
 */
package com.zalmevik.multiscreen.dlna;

import android.content.Context;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;

import java.util.List;

/**
 * DLNA control point: finds devices on the local network and drives a render.
 * Implemented by {@link com.zalmevik.multiscreen.dlna.impl.IDLNA}.
 */
public interface DLNA {

    /**
     * Takes the context and an IP string.
     */
    int start(Context context, String ip);

    int stop();

    int registerDeviceListener(DeviceListener l);

    int unregisterDeviceListener();

    int registerRenderEventListener(RenderEventListener l);

    int unregisterRenderEventListener();

    int searchDevices();

    int searchDevice(String ip);

    List<DLNADevice> getDeviceList(DLNADeviceType type);

    int isSupportPushResourceList(String deviceUdn);

    int pushLocalResource(String deviceUdn, DLNALocalMediaItem mediaItem);

    int pushOnlineResource(String deviceUdn, DLNAOnlineMediaItem mediaItem);

    int pushOnlineResourceList(String deviceUdn, List<DLNAOnlineMediaItem> mediaItemList, int contentType);

    /**
     * monitorRenderEvent and unmonitorRenderEvent form a pair for the same device UDN.
     */
    int monitorRenderEvent(String deviceUdn);

    int unmonitorRenderEvent(String deviceUdn);

    int setRenderPlayStatus(String deviceUdn, DLNAPlayState playState);

    int setRenderSeekPos(String deviceUdn, int pos);

    int setRenderVolume(String deviceUdn, int volume);

    int setRenderMuteState(String deviceUdn, boolean mute);

    int getRenderCurrentPos(String deviceUdn);

    int getRenderCurrentDuration(String deviceUdn);

    int getRenderVolume(String deviceUdn);

    int getRenderMuteState(String deviceUdn);
}
