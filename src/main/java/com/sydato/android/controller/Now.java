package com.sydato.android.controller;

import android.content.Context;
import android.os.Handler;

import com.sydato.android.messaging.event.Event;

import org.joda.time.LocalDate;

/**
 * The schedule's "Now": jumps to today's page (explicitly from the Now button, or implicitly when a
 * schedule opens without a date to show), then to the current time on that page.
 */
public class Now {

    public static class ShowNowDateExplicit extends Event {
    }

    public static class ShowNowDateImplicit extends Event {
    }

    public static class ShowNowTime extends Event {
    }

    public static class BeforeEventException extends RuntimeException {
    }

    public static class AfterEventException extends RuntimeException {
    }

    /**
     * One shared Runnable, so removeCallbacks can find and drop a pending post.
     */
    private static final Runnable POST_IMPLICIT = new Runnable() {
        @Override
        public void run() {
            new ShowNowDateImplicit().post();
        }
    };

    /**
     * Created lazily on the main looper in clearShowNowDateImplicit; showNowDateImplicit relies on
     * that call coming first.
     */
    private static Handler handler;

    /**
     * The date whose page should scroll to now, or null. Only one at a time: a later showNowTime
     * replaces it.
     */
    private static LocalDate pendingDate;

    public static void showNowDate() {
        new ShowNowDateExplicit().post();
    }

    /**
     * Posted on the next pass of the main loop, so clearShowNowDateImplicit can still call it off.
     */
    public static void showNowDateImplicit(Context context) {
        // Creates the handler if needed and drops any pending post, so repeated calls post only
        // once.
        clearShowNowDateImplicit(context);
        handler.post(POST_IMPLICIT);
    }

    public static void clearShowNowDateImplicit(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        handler.removeCallbacks(POST_IMPLICIT);
    }

    /**
     * The page of this date scrolls to the current time once it can.
     */
    public static void showNowTime(LocalDate date) {
        pendingDate = date;
        new ShowNowTime().post();
    }

    public static boolean isNowTimePending(LocalDate date) {
        // A null date never matches, even when nothing is pending.
        return date != null && date.equals(pendingDate);
    }

    public static void onNowTimeShown() {
        pendingDate = null;
    }
}
