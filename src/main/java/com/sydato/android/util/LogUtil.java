/*
 * Thin wrapper over Android logging that drops empty messages. Non-empty error messages are always
 * logged, while debug output and notices about empty or null input appear only when the debug flag
 * is set.
 */
package com.sydato.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.model.ErrorResponse;

public class LogUtil {
    private static final String TAG = "LogUtil";

    /**
     * Gates every debug log and every empty-input notice; while it is false, d logs nothing.
     */
    private static boolean debug = false;

    public static void e(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.e(tag, message);
        } else if (debug) {
            Log.e(TAG, "empty message from: " +tag);
        }
    }

    public static void d(String tag, String message) {
        d(tag, message, "");
    }

    public static void d(String tag, Object object, String name) {
        if (debug) {
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                // The name is used as a prefix, so d(tag, 5, "count=") logs "count=5".
                Log.d(tag, name + object.toString());
            } else {
                Log.d(TAG, "empty message from: " + tag);
            }
        }
    }

    public static void e(String tag, ErrorResponse error) {
        e(tag, error, "");
    }

    public static void e(String tag, ErrorResponse error, String name) {
        if (error != null) {
            // Goes through e(String, String), so an error whose message is empty is dropped like
            // any other empty message.
            e(tag, name + error.getMessage());
        } else if (debug) {
            Log.e(TAG, "null error from: " + tag);
        }
    }
}
