package com.sydato.android.messaging.event;

/**
 * Can be posted to the default bus, to indicate that the listener wants to load more
 */
public class LoadMore extends Event {}
