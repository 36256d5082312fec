/*
 * Immutable event: both fields are public and final and are set once by the constructor.
 */
package com.zalmevik.service.push.bean;

/**
 * Event passed to the message service: serviceState says what happened, message carries its
 * text or payload (null where there is none).
 */
public class MessageEvent {

	public final int serviceState;
	public final String message;

	public MessageEvent(int serviceState, String message) {
		this.serviceState = serviceState;
		this.message = message;
	}

}
