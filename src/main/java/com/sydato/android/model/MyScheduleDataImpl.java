/*
 * Serves schedule rows by position from two sources. Alarm state lives in the ScheduleRowData
 * list. Event id, title and start date are read through a GuideEventCursor built over the shared
 * cursor at that position. The same position indexes both sources, so it must be valid in each.
 */
package com.sydato.android.model;

import android.database.Cursor;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MyScheduleDataImpl implements MyScheduleData {

    /**
     * getPositions returns this same list object, so changes the caller makes to it show up here.
     */
    private final List<Integer> checkedPositions;
    private final Cursor cursor;
    private final List<ScheduleRowData> rowDataList;
    private final TimeZone timeZone;

    public MyScheduleDataImpl(List<Integer> checkedPositions, Cursor cursor,
                              List<ScheduleRowData> rowDataList, TimeZone timeZone) {
        this.checkedPositions = checkedPositions;
        this.cursor = cursor;
        this.rowDataList = rowDataList;
        this.timeZone = timeZone;
    }

    @Override
    public List<Integer> getPositions() {
        return checkedPositions;
    }

    @Override
    public boolean hasAlarm(int position) {
        return rowDataList.get(position).hasAlarm();
    }

    @Override
    public void addAlarmString(int position, String alarmString) {
        // Writes into the shared row object itself, so anyone holding rowDataList sees the new
        // alarm text.
        rowDataList.get(position).alarmString = alarmString;
    }

    @Override
    public void removeAlarmString(int position) {
        // Clearing sets the text to null rather than removing the row, so positions stay aligned
        // with the cursor.
        rowDataList.get(position).alarmString = null;
    }

    @Override
    public long getEventId(int position) {
        // A fresh GuideEventCursor is built for the given position on each call, and the title and
        // date getters do the same.
        GuideEventCursor eventCursor = new GuideEventCursor(cursor, position);
        return eventCursor.getId();
    }

    @Override
    public String getEventTitle(int position) {
        GuideEventCursor eventCursor = new GuideEventCursor(cursor, position);
        return eventCursor.getName();
    }

    @Override
    public Date getStartDate(int position) {
        GuideEventCursor eventCursor = new GuideEventCursor(cursor, position);
        // The stored time zone is passed through, so the date is read in that zone.
        return eventCursor.getStartDate(timeZone);
    }
}
