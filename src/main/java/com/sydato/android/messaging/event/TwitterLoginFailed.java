package com.sydato.android.messaging.event;

/**
 * Posted when the twitter login fails
 */
public class TwitterLoginFailed extends Event {}
