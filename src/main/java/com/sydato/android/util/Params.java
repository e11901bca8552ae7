/*
 * Base for parameter objects that turn themselves into a Bundle and can be attached to an intent
 * as extras.
 */
package com.sydato.android.util;

import android.content.Intent;
import android.os.Bundle;

public abstract class Params {

    public abstract Bundle toBundle();

    public void setAsExtras(Intent intent) {
        intent.putExtras(toBundle());
    }

}
