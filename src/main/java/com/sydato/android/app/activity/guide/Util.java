/*
 * Shared helpers for the guide screens. They format a time of day in the device's short time
 * style, build a track with a random colour, and inflate one bound TrackView per track into a
 * container. They also read a numeric extra from an Intent or Bundle, falling back to 0 instead of
 * failing.
 */
package com.sydato.android.app.activity.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.details.session.TrackView;
import com.sydato.android.guide.GuideTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.LocalTime;

public class Util {

    public static String getTimeString(LocalTime localTime) {
        // The time is placed on today's date so DateUtils can format it as an abbreviated clock
        // time using the application context.
        long millis = localTime.toDateTimeToday().getMillis();
        return DateUtils.formatDateTime(GuidebookApplication.INSTANCE, millis, DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_ABBREV_TIME);
    }

    private static int randomColor() {
        // A new Random is created on each call. nextInt(256) yields 0–255, one colour channel.
        return new Random().nextInt(256);
    }

    public static GuideTrack testTrack(String name) {
        GuideTrack track = new GuideTrack();
        track.setName(name);
        // Color.rgb sets alpha to 0xFF, so the hex string always has eight digits with a leading
        // "ff". For example, channels 26, 43 and 60 give "#ff1a2b3c".
        String color = Integer.toHexString(Color.rgb(randomColor(), randomColor(), randomColor()));
        track.setHexValue("#" + color);
        return track;
    }

    public static List<TrackView> setTracks(LayoutInflater inflater, ViewGroup container, List<GuideTrack> tracks, int view) {
        // Existing children are removed first, so calling this again replaces the track views
        // rather than appending duplicates.
        container.removeAllViews();

        List<TrackView> results = new ArrayList<>();
        // With a null or empty list the container is hidden and an empty list is returned.
        if (tracks == null || tracks.size() == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            for (GuideTrack track : tracks) {
                // The layout root must be a TrackView or the cast fails. It is inflated unattached
                // and then added explicitly, so each view is both returned and shown.
                TrackView trackView = (TrackView) inflater.inflate(view, container, false);
                results.add(trackView);
                container.addView(trackView);
                trackView.bind(track);
            }
        }

        return results;
    }

    public static long getLong(Intent intent, String key) {
        if (intent == null) {
            // A null intent, like a missing extra, yields 0.
            return 0;
        } else {
            Bundle extras = intent.getExtras();

            return getLong(extras, key);
        }
    }

    public static long getLong(Bundle bundle, String key) {
        if (bundle == null) {
            return 0;
        } else {
            Object longObj = bundle.get(key);

            if (longObj == null) {
                return 0;
            }

            // The stored value is tried as a Long, then as an Integer, then parsed from a String.
            // For example, "42" gives 42, and "abc" or any other type gives 0.
            try {
                return (Long) longObj;
            } catch (ClassCastException ex) {
                // If it's an Integer then convert to long
                try {
                    return ((Integer) longObj).intValue();
                } catch (ClassCastException ex2) {
                    try {
                        return Long.parseLong((String) longObj);
                    } catch (ClassCastException | NumberFormatException ex3) {
                        return 0;
                    }
                }
            }
        }
    }
}
