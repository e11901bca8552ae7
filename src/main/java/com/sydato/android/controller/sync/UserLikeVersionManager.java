/*
 * Reports the newest received stamp among stored user likes, for sync version tracking under the
 * USER_LIKE key.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.UserLike;
import com.sydato.android.UserLikeDao;
import com.sydato.android.persistence.GuidebookDatabase;

public class UserLikeVersionManager extends SyncableVersionManager{

    public UserLikeVersionManager() {
        super("USER_LIKE");
    }

    @Override
    public long getLastReceived(Context context) {
        UserLikeDao dao = new GuidebookDatabase(context).newAppSession().getUserLikeDao();
        UserLike lastReceivedLike = dao.queryBuilder().orderDesc(UserLikeDao.Properties.Received).limit(1).unique();
        // Returns 0 when no like is stored or the newest one has no received stamp; unique() gives
        // null for an empty result.
        return lastReceivedLike != null && lastReceivedLike.getReceived() != null ? lastReceivedLike.getReceived() : 0;
    }

}
