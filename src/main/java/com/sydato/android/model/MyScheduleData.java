/*
 * Declares access to schedule rows by list position: which positions are chosen, the alarm text on
 * a row, and each event's id, title and start date.
 */
package com.sydato.android.model;

import java.util.Date;
import java.util.List;

public interface MyScheduleData {
    List<Integer> getPositions();

    boolean hasAlarm(int position);

    void addAlarmString(int position, String alarmString);

    void removeAlarmString(int position);

    long getEventId(int position);

    String getEventTitle(int position);

    Date getStartDate(int position);
}
