package com.sydato.android.core.messaging;

/**
 * Callback receiving a message with no payload.
 */
public interface MessageListener {

	void onMessage();
}
