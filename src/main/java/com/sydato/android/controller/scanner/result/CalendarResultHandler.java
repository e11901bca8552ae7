package com.sydato.android.controller.scanner.result;

import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * A calendar event: opens a new event in the calendar, filled in from it.
 */
final class CalendarResultHandler extends ResultHandler {

    CalendarResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        CalendarParsedResult event = (CalendarParsedResult) result;
        // ACTION_INSERT on the events URI opens the calendar's edit screen with the fields filled
        // in, not a saved event.
        Intent intent = new Intent(Intent.ACTION_INSERT, Events.CONTENT_URI);
        // Times are passed as milliseconds since the epoch, the unit the calendar extras take.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStart().getTime());
        // an event without an end is left to the calendar to end
        if (event.getEnd() != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEnd().getTime());
        }
        // Only the start's all-day flag is passed, and it marks the whole event.
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isStartAllDay());
        intent.putExtra(Events.TITLE, event.getSummary());
        intent.putExtra(Events.EVENT_LOCATION, event.getLocation());
        intent.putExtra(Events.DESCRIPTION, event.getDescription());
        launchIntent(intent);
    }
}
