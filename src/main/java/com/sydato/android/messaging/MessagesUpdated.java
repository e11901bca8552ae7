package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

/**
 * The messages list was updated
 */
public class MessagesUpdated extends Event {}
