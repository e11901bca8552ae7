package com.sydato.android.persistence;

import android.content.Context;
import android.os.AsyncTask;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoList;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.util.Guide;
import com.sydato.android.util.TodoUtil;

import java.util.List;

public class TodoAsync {

    public static class Add extends AsyncTask<Void, Void, Void> {

        Context context;
        List<Long> poiIdsToAdd;
        DaoSession daoSession;
        Guide guide;

        public Add(Context context, List<Long> poiIdsToAdd, DaoSession daoSession, Guide guide) {
            this.context = context;
            this.poiIdsToAdd = poiIdsToAdd;
            this.daoSession = daoSession;
            this.guide = guide;
        }

        @Override
        protected Void doInBackground(Void... params) {

            TodoList todoList = new TodoListGetter(context, daoSession, guide.getGuideId()).get();

            final GuidePoiDao dao = guide.getDatabase(context).getSession().getGuidePoiDao();

            // Ids with no matching POI are skipped silently.
            for (Long poiId : poiIdsToAdd) {
                GuidePoi poi = dao.load(poiId);
                if (poi != null) {

                    // generate the new TodoItem title
                    String title = context.getString(R.string.TASK_VISIT, poi.getName());

                    // create the todoItem
                    new TodoItemBuilder()
                            .setTodoList(todoList)
                            .setTitle(title)
                            .setAttachmentName(poi.getName())
                            .setAttachmentUrl(TodoUtil.getPoiUrl(guide.getGuideId(), poiId.longValue()))
                            .build(context, daoSession);

                }
            }

            TodoUtil.syncUp(context);
            return null;
        }

    }

    public static class Remove extends AsyncTask<Void, Void, Void> {

        Context context;
        List<Long> poiIdsToRemove;
        DaoSession daoSession;
        int guideId;

        public Remove(Context context, List<Long> poiIdsToRemove, DaoSession daoSession, int guideId) {
            this.context = context;
            this.poiIdsToRemove = poiIdsToRemove;
            this.daoSession = daoSession;
            this.guideId = guideId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            TodoList todoList = new TodoListGetter(context, daoSession, guideId).get();

            for (Long poiId : poiIdsToRemove) {
                // The POI id is passed as a string. A null wrapper, caused by a missing list or no
                // matching item, means there is nothing to hide.
                TodoItemWrapper todoItemWrapper = TodoItemWrapper.getTodoItemWrapper(context, todoList, String.valueOf(poiId));
                if (todoItemWrapper != null) {
                    // Hiding without syncing each item keeps the batch to the single syncUp below.
                    // Items stay in the database and are only flagged hidden.
                    todoItemWrapper.setHiddenNoSync(true);
                }
            }

            TodoUtil.syncUp(context);
            return null;
        }

    }

}
