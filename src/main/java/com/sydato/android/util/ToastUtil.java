/*
 * Shows Android toasts at the top, center or bottom of the screen, from a string resource id or a
 * string. Each int overload resolves the resource and hands it to its string overload. The string
 * overload drops empty messages, picks the duration from the text length and sets the gravity
 * before showing the toast.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Distance from the top edge for top toasts, in dp; showToastTop passes it through
     * DisplayUtil.dpToPx before using it as the y offset.
     */
    private static final int TOAST_MARGIN = 60;

    public static void showToastTop(Context context, int resId) {
        showToastTop(context, context.getString(resId));
    }

    public static void showToastTop(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            final Toast toast = Toast.makeText(context, msg, getDuration(msg));
            int verticalMargin = DisplayUtil.dpToPx(context, TOAST_MARGIN);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, verticalMargin);
            showToast(toast, msg);
        }
    }

    public static void showToastCenter(Context context, int resId) {
        showToastCenter(context, context.getString(resId));
    }

    public static void showToastCenter(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            final Toast toast = Toast.makeText(context, msg, getDuration(msg));
            toast.setGravity(Gravity.CENTER, 0, 0);
            showToast(toast, msg);
        }
    }

    public static void showToastBottom(Context context, int resId) {
        showToastBottom(context, context.getString(resId));
    }

    /**
     * Sets no gravity, so the toast keeps the platform's default position near the bottom of the
     * screen.
     */
    public static void showToastBottom(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            final Toast toast = Toast.makeText(context, msg, getDuration(msg));
            showToast(toast, msg);
        }
    }

    private static void showToast(Toast toast, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast.show();
        }
    }

    /**
     * Messages over 10 characters stay up longer: "Saved" (5) gets LENGTH_SHORT, "Download
     * complete" (17) gets LENGTH_LONG.
     */
    private static int getDuration(String msg) {
        return msg.length() > 10 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
