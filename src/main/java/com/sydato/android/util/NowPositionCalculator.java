/*
 * Finds the schedule row to show as "now" in a list of events. It walks the cursor rows in order,
 * collecting events under way at the current time, and stops at the first event that starts later.
 * It then picks the running event with the latest start, otherwise that later event, otherwise row
 * 0. Results are held in fields only during one calculate call and are cleared before it returns,
 * so an instance can be reused.
 */
package com.sydato.android.util;

import android.database.Cursor;

import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.ScheduleRowData;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NowPositionCalculator {

    private final Cursor cursor;
    /**
     * Row data parallel to the cursor: entry idx describes cursor row idx, so the list must hold
     * at least as many entries as the cursor has rows.
     */
    private final List<ScheduleRowData> items;
    private final DateTimeZone dateTimeZone;
    /**
     * Ordered by NowCandidate.compareTo, with the newest start first.
     */
    private final Set<NowCandidate> happeningNowPositions = new TreeSet<>();
    private Integer happeningLaterPosition;

    public NowPositionCalculator(Cursor cursor, List<ScheduleRowData> rowData, DateTimeZone dateTimeZone) {
        this.cursor = cursor;
        items = rowData;
        this.dateTimeZone = dateTimeZone;
    }

    public int calculate() {
        if (cursor.getCount() <= 0) {
            // -1 means there are no rows at all, as distinct from 0, which is the fallback for a
            // non-empty schedule.
            return -1;
        }

        doCalculation();
        return consumeNowPosition();
    }

    private void doCalculation() {
        DateTime now = DateTime.now();
        // Keeps the wall-clock fields and only relabels the zone, so 14:00 on the device becomes
        // 14:00 in the schedule's zone.
        now = now.withZoneRetainFields(dateTimeZone);
        for (int idx = 0; idx < cursor.getCount(); idx++) {
            // Rows whose headerId is -2 are never candidates.
            if (items.get(idx).headerId == -2) {
                continue;
            }
            GuideEventCursor event = new GuideEventCursor(cursor, idx);
            if (event.isHappeningNow(now, dateTimeZone)) {
                happeningNowPositions.add(new NowCandidate(idx, event.getInterval(dateTimeZone).getStart()));
            } else if (event.isHappeningLater(now, dateTimeZone)) {
                happeningLaterPosition = idx;
                // stop at the first event happening later
                return;
            }
        }
    }

    private int consumeNowPosition() {
        int position;
        if (happeningNowPositions.isEmpty()) {
            position = happeningLaterPosition == null ? 0 : happeningLaterPosition;
        } else {
            // Running events at rows 3 (start 13:00) and 5 (start 13:30) give row 5, the one that
            // started most recently.
            position = happeningNowPositions.iterator().next().position;
        }

        happeningNowPositions.clear();
        happeningLaterPosition = null;
        return position;
    }

    private static class NowCandidate implements Comparable<NowCandidate> {

        private final int position;
        private final DateTime startTime;

        private NowCandidate(int position, DateTime startTime) {
            this.position = position;
            this.startTime = startTime;
        }

        @Override
        public int compareTo(NowCandidate another) {
            // The arguments are reversed to sort by start in descending order. Two candidates with
            // the same start compare equal, so the TreeSet keeps only the first one added, which
            // is the lower row.
            return another.startTime.compareTo(this.startTime);
        }
    }
}
