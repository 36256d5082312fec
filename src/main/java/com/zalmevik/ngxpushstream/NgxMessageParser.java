/*
 * Callback interface through which a client hands over each raw received payload.
 */
package com.zalmevik.ngxpushstream;

/**
 * Takes the raw text that a push-stream connection delivers.
 */
public interface NgxMessageParser {
	public void onTextMessage(String msg);
}
