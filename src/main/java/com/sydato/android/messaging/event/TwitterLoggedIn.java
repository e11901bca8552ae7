package com.sydato.android.messaging.event;

/**
 * Posted when the twitter login succeeds
 */
public class TwitterLoggedIn extends Event {}
