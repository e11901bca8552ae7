package com.sydato.android.persistence.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.Alert;
import com.sydato.android.AlertDao;
import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.Task;
import com.sydato.android.TaskDao;
import com.sydato.android.TodoItemContentDao;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoItemRankDao;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetailsDao;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.ScheduleUtil;
import com.sydato.android.util.TodoUtil;

import java.util.List;

public class SyncDbMigrator {

    private final SQLiteDatabase database;
    private final Context context;
    private final DaoSession daoSession;
    private final GuideSetProvider guideSetProvider;
    private final GuideEventProvider guideEventProvider;
    private final TimestampProvider timestampProvider;
    private final GUIDGenerator guidGenerator;

    public SyncDbMigrator(Context context, SQLiteDatabase database, GuideSetProvider guideSetProvider, TimestampProvider timestampProvider, GUIDGenerator guidGenerator, GuideEventProvider guideEventProvider ) {
        this.context = context;
        this.database = database;
        // The session is built on the same database object, so DAO writes in migrateTaskTable join
        // the transaction begun on it.
        this.daoSession = new DaoMaster(database).newSession();
        this.guideSetProvider = guideSetProvider;
        this.timestampProvider = timestampProvider;
        this.guidGenerator = guidGenerator;
        this.guideEventProvider = guideEventProvider;
    }

    public void migrateToSyncDb() {
        if (Utils.tableExists(database, "tasks")) {
            migrateTaskTable();
        }
        if (Utils.tableExists(database, "myalerts")) {
            migrateAlertTable();
        }
        sync();
    }

    private void migrateTaskTable() {
        TaskDao taskDao = daoSession.getTaskDao();
        TodoListDao todoListDao = daoSession.getTodoListDao();
        TodoListDetailsDao todoListDetailsDao = daoSession.getTodoListDetailsDao();
        TodoItemDao todoItemDao = daoSession.getTodoItemDao();
        TodoItemContentDao todoItemContentDao = daoSession.getTodoItemContentDao();
        TodoItemRankDao todoItemRank = daoSession.getTodoItemRankDao();
        // Every migrated row is stamped with received = 1.
        long received = 1;

        database.beginTransaction();
        try {
            // Rank follows the load order of all tasks, across every guide (0, 1, 2 ...), and is
            // not reset per guide.
            int rank = 0;
            List<Task> tasks = taskDao.loadAll();
            for (Task task :
                tasks) {
                GuideProvider guideProvider = new GuideGuideProvider(guideSetProvider.get(task.getProductIdentifier()));
                TaskMigration migration = new TaskMigration(task, guideProvider, this.timestampProvider, this.guidGenerator,  rank, received);
                // Tasks of the same guide share one guide id, so their list and details rows
                // overwrite each other and leave one list per guide, while each task's item rows
                // get their own GUID.
                todoListDao.insertOrReplace(migration.toTodoList());
                todoListDetailsDao.insertOrReplace(migration.toTodoListDetails());
                todoItemDao.insertOrReplace(migration.toTodoItem());
                todoItemContentDao.insertOrReplace(migration.toTodoItemContent());
                todoItemRank.insertOrReplace(migration.toTodoItemRank());
                rank++;
            }
            // Dropping the table inside the transaction means that a failure anywhere above rolls
            // back both the copies and the drop, and the legacy table survives for another
            // attempt.
            TaskDao.dropTable(database, true);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise all the writes above
            // are discarded.
            database.endTransaction();
        }
    }

    private void migrateAlertTable() {
        AlertDao alertDao = daoSession.getAlertDao();
        MyScheduleItemDao myScheduleItemDao = daoSession.getMyScheduleItemDao();
        // lastProductIdentifier and guideProvider cache the guide across consecutive alerts of one
        // product. Resetting to null on a missing guide makes the next alert of that product look
        // it up again and be skipped as well.
        String lastProductIdentifier = null;
        long received = 1;

        GuideProvider guideProvider = null;

        try {
            List<Alert> alerts = alertDao.loadAll();
            for (Alert alert :
                alerts) {
                if (!alert.getProductIdentifier().equals(lastProductIdentifier)) {
                    guideProvider = new GuideGuideProvider(guideSetProvider.get(alert.getProductIdentifier()));
                    if (!guideProvider.exists()) {
                        lastProductIdentifier = null;
                        continue;
                    }
                    lastProductIdentifier = alert.getProductIdentifier();
                }

                // The event id is stored as text and parsed here. Non-numeric text throws and ends
                // the loop in the catch before the table is dropped. Alerts whose event is not
                // found are skipped without a schedule item.
                GuideEvent guideEvent = guideEventProvider.getGuideEvent(guideProvider, Long.valueOf(alert.getEventIdString()));
                if (guideEvent != null) {
                    MyScheduleItem myScheduleItem = new MyScheduleItemCreator(alert.getAlertTime().intValue(), guideEvent, guideProvider, timestampProvider, received).toMyScheduleItem();
                    myScheduleItemDao.insertOrReplace(myScheduleItem);
                    // The old alarm is always cancelled, but a new one is created only if the
                    // reminder time is still ahead. Past events keep their schedule item but get
                    // no alarm.
                    ScheduleUtil.cancelOldEventAlertAlarm(context, alert);
                    if(ScheduleUtil.isReminderInFuture(guideEvent, guideProvider.getDateTimeZone(), myScheduleItem.getPrior())) {
                        ScheduleUtil.createEventAlertAlarm(context, alert, guideProvider.getDateTimeZone().toTimeZone());
                    }
                }
            }
            // Without a transaction, items already inserted stay in place if a later alert throws,
            // and the legacy table is kept.
            AlertDao.dropTable(database, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after both migrations, whether they succeeded or not.
     */
    private void sync() {
        TodoUtil.syncUp(context);
        ScheduleUtil.syncUp(context);
    }
}
