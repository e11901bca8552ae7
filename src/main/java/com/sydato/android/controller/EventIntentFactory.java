/*
 * Intent factory whose intents open EventActivity, through the NewIntentFactory base class.
 */
package com.sydato.android.controller;

import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.controller.urilauncher.NewIntentFactory;

public class EventIntentFactory extends NewIntentFactory {
    public EventIntentFactory() {
        super(EventActivity.class);
    }
}
