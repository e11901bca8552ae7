package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetails;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.controller.sync.TodoListResourceAsyncEdge;
import com.sydato.android.controller.sync.TodoVersionManager;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class TodoUtil {
    public static final String TAG = "TodoUtil";

    public static String getPoiUrl(long guideId, long poiId) {
        return getPoiUrl((int)guideId, poiId);
    }

    public static String getPoiUrl(int guideId, long poiId) {
        return getPoiUrl(String.valueOf(guideId), String.valueOf(poiId));
    }

    public static String getPoiUrl(String guideId, String poiId) {
        return String.format("guidebook://guide/%s/poi/?id=%s",
                URLEncoder.encode(guideId),
                URLEncoder.encode(poiId));
    }

    public static boolean matchPoiUrl(String url, String guideId, String poiId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(guideId) || TextUtils.isEmpty(poiId)) {
            return false;
        }

        String match = String.format("guidebook://guide/%s/poi/",
                URLEncoder.encode(guideId));

        return url.contains(match) && poiId.equals(TodoUtil.getValueFromUrl(url, "id"));
    }

    /**
     * Returns the value of the first query parameter named key, decoded as UTF-8, or null when no
     * parameter matches or the string is not a valid URI.
     */
    public static String getValueFromUrl(String url, String key) {
        try {
            List<NameValuePair> params = URLEncodedUtils.parse(new URI(url), "UTF-8");

            for (NameValuePair param : params) {
                if (param.getName().equals(key)) {
                    return param.getValue();
                }
            }

        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Starts from 0, so an empty active list, or ranks that are all 0 or below, yield 0; items
     * whose rank object is null are skipped by the caught NullPointerException.
     */
    public static int getMaxRank(TodoList todoList) {
        int maxRank = 0;
        List<TodoItem> todoItems = todoList.getActiveTodoItemList();
        for (TodoItem todoItem : todoItems) {
            try {
                int rank = todoItem.getTodoItemRank().getRank();
                if (rank > maxRank) {
                    maxRank = rank;
                }
            }
            catch (NullPointerException ignored) { }
        }

        return maxRank;
    }

    /**
     * Deletes every row from the five to-do tables (lists, list details, items, item contents,
     * item ranks) through a fresh session; nothing is synced afterwards.
     */
    public static void clearTodoDb(final Context context) {
        final DaoSession daoSession = new GuidebookDatabase(context).newAppSession();

        daoSession.getTodoListDao().deleteAll();
        daoSession.getTodoListDetailsDao().deleteAll();
        daoSession.getTodoItemDao().deleteAll();
        daoSession.getTodoItemContentDao().deleteAll();
        daoSession.getTodoItemRankDao().deleteAll();
    }

    public static long getNextVersion(final Context context) {
        return new TodoVersionManager().getNextVersion(context);
    }

    /**
     * Does nothing for a logged-out user; otherwise hands the upload to the application-scoped
     * sync edge.
     */
    public static void syncUp(final Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            TodoListResourceAsyncEdge.getInstance(context.getApplicationContext()).syncUp();
        }
    }

    public static void syncDown(final Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            TodoListResourceAsyncEdge.getInstance(context.getApplicationContext()).syncDown();
        }
    }

    public static void createTodoListIfNull(final Context context, final boolean syncUp) {
        final DaoSession daoSession = new GuidebookDatabase(context).newAppSession();
        TodoListDao todoListDao = daoSession.getTodoListDao();

        // Lists are keyed by the guide id as a string, so a guide that already has a list is left
        // untouched, and running this twice creates no duplicates.
        for (Guide guide : GuideSet.get()) {
            TodoList todoList = todoListDao.load(String.valueOf(guide.getGuideId()));
            if (todoList == null) {
                createTodoList(context, daoSession, guide.getGuideId(), guide.getName());
            }
        }

        // Sync runs once, after all missing lists are inserted, not once per list.
        if (syncUp) {
            syncUp(context);
        }
    }

    /**
     * Inserts the details row first, then a visible list that points to it; both rows share the
     * id, the edited time and the received version.
     */
    private static TodoList createTodoList(Context context, DaoSession daoSession, int id, String title) {
        long now = new SystemTimestampProvider().getTimestamp();
        long received = getNextVersion(context);

        TodoListDetails details = new TodoListDetails();
        details.setId(String.valueOf(id));
        details.setTitle(title);
        details.setEdited(now);
        details.setReceived(received);

        daoSession.getTodoListDetailsDao().insert(details);

        TodoList todoList = new TodoList();
        todoList.setId(String.valueOf(id));
        todoList.setHidden(false);
        todoList.setEdited(now);
        todoList.setReceived(received);
        todoList.setTodoListDetails(details);

        daoSession.getTodoListDao().insert(todoList);

        return todoList;
    }
}
