/*
 * Delivers named events between parts of the app as sticky broadcasts, wrapping each listener in
 * its own receiver per event. A nested map from listener to event name to receiver lets the same
 * receiver be found again and unregistered.
 */
package com.sydato.android.core.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public class BroadcastMessageManager implements MessageManager {

	private final Context context;
	/**
	 * Keyed by listener (through its equals and hashCode), then by event name, with at most one
	 * receiver for each pair.
	 */
	private final Map<MessageListener, Map<String, BroadcastReceiver>> receivers = new HashMap<MessageListener, Map<String, BroadcastReceiver>>();

	public BroadcastMessageManager(final Context context) {
		// Holding the application context keeps registrations from being tied to the lifetime of
		// the component that built the manager.
		this.context = context.getApplicationContext();
	}

	public void sendMessage(final String event) {
		final Intent intent = new Intent(event);
		// Because the broadcast is sticky, the last one for an event is also delivered to
		// receivers that register afterwards.
		context.sendStickyBroadcast(intent);
	}

	public void registerListener(final String event, final MessageListener listener) {
		final Map<String, BroadcastReceiver> broadcastReceivers = getBroadcastReceivers(listener);
		// Registering the same listener for the same event again does nothing.
		if (!broadcastReceivers.containsKey(event)) {
			final BroadcastReceiver receiver = new MessageReceiver(listener);
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			intentFilter.addAction(event);
			this.context.registerReceiver(receiver, intentFilter);
			broadcastReceivers.put(event, receiver);
		}
	}

	public void unregisterListener(final String event, final MessageListener listener) {
		final Map<String, BroadcastReceiver> broadcastReceivers = getBroadcastReceivers(listener);
		if (broadcastReceivers.containsKey(event)) {
			final BroadcastReceiver receiver = broadcastReceivers.remove(event);
			if (receiver != null) {
				this.context.unregisterReceiver(receiver);
			}
		}
	}

	private Map<String, BroadcastReceiver> getBroadcastReceivers(final MessageListener listener) {
		if (!this.receivers.containsKey(listener)) {
			this.receivers.put(listener, new HashMap<String, BroadcastReceiver>());
		}
		return this.receivers.get(listener);
	}

	private static class MessageReceiver extends BroadcastReceiver {

		private final MessageListener listener;

		@Override
		public void onReceive(final Context context, final Intent intent) {
			listener.onMessage();
		}

		private MessageReceiver(final MessageListener listener) {
			this.listener = listener;
		}

	}

}
