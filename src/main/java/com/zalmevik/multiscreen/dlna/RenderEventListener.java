/*
 * Callback interface: each event arrives as the render's UDN, an event type and its value as a
 * string.
 */
package com.zalmevik.multiscreen.dlna;

import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;

/**
 * Told of a render's events (volume, mute, transport state, play list index).
 */
public interface RenderEventListener {

    int onEvent(String deviceUdn, DLNARenderEventType eventType, String eventValue);
}
