/*
 * Drives the attending-events state through one sequence of calls and checks the observer
 * contract. An observer is handed the current data as soon as it is added, and then each change. A
 * removed observer hears nothing more, and clearing the data notifies the remaining observers with
 * null.
 */
package com.sydato.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** An observable state notifies on every change, hands a new observer its current data, and clears to null. */
@RunWith(RobolectricTestRunner.class)
public class SmartObservableTest {

    /**
     * Stores each update as String.valueOf(data), so a null update is recorded as the text null
     * and a JSONObject as its compact JSON, and whole histories compare as one string.
     */
    private static class Recorder implements SmartObserver<JSONObject> {
        final List<String> seen = new ArrayList<>();

        @Override
        public void update(JSONObject data) {
            seen.add(String.valueOf(data));
        }
    }

    @Test
    public void notifiesOnChangeAndReplaysToNewObservers() {
        CurrentUserAttendingEvents attending = CurrentUserAttendingEvents.getInstance(RuntimeEnvironment.getApplication());
        Recorder early = new Recorder();
        attending.addObserver(early);
        attending.setAttendance(101, true);
        // The first entry is the empty state handed over on registration; the second comes from
        // the change.
        assertEquals("[null, {\"101\":true}]", early.seen.toString());

        Recorder late = new Recorder();
        attending.addObserver(late);
        assertEquals("[{\"101\":true}]", late.seen.toString());

        attending.deleteObserver(early);
        attending.clearData();
        assertNull(attending.getData());
        assertFalse(attending.getAttendance(101));
        // Still two entries, so clearData did not reach the removed observer.
        assertEquals(2, early.seen.size());
        assertEquals("[{\"101\":true}, null]", late.seen.toString());
    }
}
