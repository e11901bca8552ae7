/*
 * Marker event with no data, posted when a Twitter request fails.
 */
package com.sydato.android.messaging.event;

public class TwitterRequestFailed extends Event {}
