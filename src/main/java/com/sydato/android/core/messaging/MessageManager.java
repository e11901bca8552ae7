package com.sydato.android.core.messaging;

/**
 * Publish and subscribe by event name with no payload.
 */
public interface MessageManager {

	void sendMessage(String event);

	void registerListener(String event, MessageListener listener);

	void unregisterListener(String event, MessageListener listener);
}
