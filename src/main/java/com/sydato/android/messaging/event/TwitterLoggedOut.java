package com.sydato.android.messaging.event;

/**
 * Posted when the twitter logout succeeds
 */
public class TwitterLoggedOut extends Event {}
