/*
 * Downloads attendee changes for one guide since the last recorded server time and applies them to
 * the local attendee table. execute returns without queuing while the static executing flag is
 * set; otherwise it sets the flag and queues an Execute task. The task fetches the response into a
 * file and streams its JSON. It applies the "data" array through InsertAttendees, inside a
 * transaction on a database attached at the guide's app database path. It also keeps
 * "server_time", which onPostExecute stores as the next since value before clearing the flag.
 */
package com.sydato.android.network;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.sydato.android.appguidedatabase.AttendeeDao;
import com.sydato.android.appguidedatabase.DaoSession;
import com.sydato.android.model.AttendeeSync;
import com.sydato.android.persistence.AttendeesState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.Guide;
import com.sydato.android.util.JsonArrayWrapper;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class RefreshAttendees {

    private final Guide guide;
    private final AttendeeDao dao;
    private final GuidebookDatabase db;
    private final DaoSession session;
    private final String gbst;
    private final AttendeesState state;
    private final Context context;

    private class Execute extends Task<Boolean> {

        private final AccountApi api;
        /**
         * Stays -1 until a "server_time" value is read, and onPostExecute records only positive
         * values, so a response without one leaves the stored since unchanged.
         */
        private long since = -1;
        private long start;

        private Execute(AccountApi api) {
            this.api = api;
        }

        @Override
        protected void onPreExecute() {
            start = System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean execute() throws Task.Cancelled {
            // Passing the stored since limits the response to attendee changes after the last
            // recorded sync.
            ApiResponse<File> response = new GetAttendeesRequest(guide.getGuideId(), gbst, state.getSince(), context).execute(api);

            if (!response.successful())
                return false;

            try {
                File tmp = response.getResponse();
                // The downloaded file is read as a JSON stream rather than parsed into one object
                // tree.
                JsonReader reader = new JsonReader(new FileReader(tmp));
                readResponse(reader);
                // deleteQuietly ignores a failed deletion instead of throwing.
                FileUtils.deleteQuietly(tmp);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading or writing turns the result into false.
                return false;
            }

            return true;
        }

        private void readResponse(JsonReader reader) throws IOException {
            reader.beginObject();

            // Keys are matched by name, so "data" and "server_time" may arrive in either order;
            // unknown keys are skipped.
            while (reader.hasNext()) {

                String name = reader.nextName();

                if ("data".equals(name)) {
                    // The reader is handed over positioned at the array value, and the loop
                    // continues with the next name afterwards, so the array must be fully consumed
                    // inside the runnable.
                    db.runWithAttachedDb(new InsertAttendeesSqlRunnable(reader), guide.getAppDatabasePath());
                }
                else if ("server_time".equals(name)) {
                    since = reader.nextLong();
                }
                else
                    reader.skipValue();

            }

            reader.endObject();
            reader.close();
        }


        /**
         * Runs the attendee transaction while the guide's app database is attached.
         */
        private class InsertAttendeesSqlRunnable implements GuidebookDatabase.SqlRunnable<Void> {

            private final JsonReader reader;

            private InsertAttendeesSqlRunnable(JsonReader reader) {
                this.reader = reader;
            }

            @Override
            public Void run() {
                session.runInTx(new InsertAttendees(reader));
                return null;
            }

        }

        @Override
        protected void onPostExecute() {
            long time = System.currentTimeMillis();

            // Only record the sync time once the server reported one
            if (since > 0)
                state.updated(since);

            executing = false;
        }


    }



    /**
     * Applies each sync entry in array order: attending entries are inserted or replace the
     * existing row, others delete the row whose Id equals the entry's user id, so a later entry
     * for the same id wins.
     */
    private class InsertAttendees implements Runnable {

        private final JsonArrayWrapper<AttendeeSync> wrapper;

        @Override
        public void run() {

            for(AttendeeSync sync : wrapper) {
                if (sync.isAttending())
                    dao.insertOrReplace(sync.getAttendee());
                else
                    dao.queryBuilder().where(AttendeeDao.Properties.Id.eq(sync.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }

            wrapper.end();
        }


        private InsertAttendees(JsonReader reader) {
            this.wrapper = new JsonArrayWrapper<AttendeeSync>(reader, ApiUtil.GSON, AttendeeSync.class);
        }

    }


    public RefreshAttendees(Guide guide, Context context) {
        this.guide = guide;
        this.db = new GuidebookDatabase(context);
        this.session = db.newGuideSession();
        this.gbst = SessionState.getInstance(context).getData();
        this.dao = session.getAttendeeDao();
        this.state = AttendeesState.getInstance(guide.getGuideId(), context);
        this.context = context.getApplicationContext();
    }


    /**
     * Static, so it is shared by every RefreshAttendees instance.
     */
    public static boolean executing = false;

    public static void queue(Guide guide, Context context) {
        AccountApi api = ApiUtil.newApi(context);
        new RefreshAttendees(guide, context).execute(api);
    }

    public void execute(AccountApi api) {
        if (executing)
            return;

        executing = true;

        new Execute(api).queue();
    }

}
