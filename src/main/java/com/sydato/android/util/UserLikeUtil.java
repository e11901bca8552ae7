/*
 * Stores photo likes as UserLike rows keyed by caller identity, object id and content type, and
 * keeps them in step with the server through UserLikeAsyncEdge. The identity is the session's data
 * when present, otherwise the device UUID, so liking while logged out and while logged in writes
 * to different keys. Each write sets the hidden flag instead of deleting, refreshes the edited
 * time and takes a new version from UserLikeVersionManager. It then saves with insertOrReplace and
 * calls syncUp. Reads filter by the hidden flag and by whether the row was made under an account.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.UserLike;
import com.sydato.android.UserLikeDao;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.controller.sync.UserLikeAsyncEdge;
import com.sydato.android.controller.sync.UserLikeVersionManager;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserLikeUtil {

    /**
     * Content type name stored with photo likes and used as the last part of their composed id.
     */
    public static final String CONTENT_TYPE_PHOTO = "photo";

    /**
     * Unlike syncDown, this does not check login state; it always hands the upload to the sync
     * edge.
     */
    public static void syncUp(final Context context) {
        UserLikeAsyncEdge.getInstance(context.getApplicationContext()).syncUp();
    }

    public static void syncDown(final Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            UserLikeAsyncEdge.getInstance(context.getApplicationContext()).syncDown();
        }
    }

    /**
     * Uses the session's stored data when it is non-empty, otherwise falls back to
     * ApiUtils.getUUID.
     */
    public static String getGbstOrDeviceId(final Context context) {
        String gbst = SessionState.getInstance(context).getData();

        if (TextUtils.isEmpty(gbst)) {
            gbst = ApiUtils.getUUID(context);
        }

        return gbst;
    }

    private static long getTimestamp() {
        return new SystemTimestampProvider().getTimestamp();
    }

    /**
     * Returns the new like state. A missing record is created visible and reports true. An
     * existing record has its hidden flag flipped, so a hidden like returns true and a visible one
     * returns false.
     */
    public static boolean togglePhotoLike(final Context context, final GuidePhoto photo) {
        boolean isLiked = true;

        final UserLikeDao userLikeDao = new GuidebookDatabase(context).newAppSession().getUserLikeDao();

        String userLikeId = getComposedId(getGbstOrDeviceId(context), photo.getId(), CONTENT_TYPE_PHOTO);
        UserLike userLike = userLikeDao.load(userLikeId);

        if (userLike == null) {
            createLike(context, photo.getId(), false, CONTENT_TYPE_PHOTO, userLikeDao);
        } else {
            if (userLike.getHidden()) {
                userLike.setHidden(false);

                isLiked = true;
            } else {
                userLike.setHidden(true);

                isLiked = false;
            }

            // A fresh version and edit time mark the row as changed for the syncUp that follows.
            userLike.setReceived(getNextVersion(context));
            userLike.setEdited(getTimestamp());

            userLikeDao.insertOrReplace(userLike);
            syncUp(context);
        }

        return isLiked;
    }

    private static long getNextVersion(final Context context) {
        return new UserLikeVersionManager().getNextVersion(context);
    }

    public static void likePhoto(final Context context, final GuidePhoto photo) {
        final UserLikeDao userLikeDao = new GuidebookDatabase(context).newAppSession().getUserLikeDao();

        String id = getComposedId(getGbstOrDeviceId(context), photo.getId(), CONTENT_TYPE_PHOTO);
        UserLike userLike = userLikeDao.load(id);

        if (userLike == null) {
            createLike(context, photo.getId(), false, CONTENT_TYPE_PHOTO, userLikeDao);
        } else {
            userLike.setHidden(false);
            userLike.setReceived(getNextVersion(context));
            userLike.setEdited(getTimestamp());

            userLikeDao.insertOrReplace(userLike);
            syncUp(context);
        }
    }

    /**
     * Does nothing when no record exists; a missing like is never created just to hide it.
     */
    public static void unlikePhoto(final Context context, final GuidePhoto photo) {
        final UserLikeDao userLikeDao = new GuidebookDatabase(context).newAppSession().getUserLikeDao();

        String id = getComposedId(getGbstOrDeviceId(context), photo.getId(), CONTENT_TYPE_PHOTO);
        UserLike userLike = userLikeDao.load(id);

        if (userLike != null) {
            userLike.setHidden(true);
            userLike.setReceived(getNextVersion(context));
            userLike.setEdited(getTimestamp());

            userLikeDao.insertOrReplace(userLike);
            syncUp(context);
        }
    }

    private static void createLike(final Context context, final long objectId,
                                   final boolean hidden, final String type,
                                   final UserLikeDao userLikeDao) {
        UserLike userLike = new UserLike();
        userLike.setHidden(hidden);
        userLike.setObjectId(objectId);
        userLike.setContentTypeName(type);
        userLike.setEdited(getTimestamp());
        userLike.setReceived(getNextVersion(context));
        // Records whether a user was logged in at creation; getLikedObjectIds and
        // clearUserLikesByAccount filter on this flag.
        userLike.setCreatedByAccount(SessionState.getInstance(context).isUserLoggedIn());
        userLike.setDefaultId(getGbstOrDeviceId(context));

        userLikeDao.insertOrReplace(userLike);
        syncUp(context);
    }

    /**
     * Joins the parts with colons: identity "d1", object 42 and "photo" give "d1:42:photo".
     */
    public static String getComposedId(final String gbstOrDeviceId, final long objId,
                                       final String contentTypeName) {
        StringBuilder sb = new StringBuilder(gbstOrDeviceId);
        sb.append(":").append(objId).append(":").append(contentTypeName);

        return sb.toString();
    }

    public static Set<Long> getLikedPhotoIds(final Context context) {
        return getLikedObjectIds(context, CONTENT_TYPE_PHOTO);
    }

    /**
     * Keeps only visible likes of the given type that match the current login state: a logged-in
     * user sees only account-created likes, and a logged-out one only device-created likes.
     * Duplicate object ids collapse in the set.
     */
    public static Set<Long> getLikedObjectIds(final Context context, final String contentTypeName) {
        final UserLikeDao userLikeDao = new GuidebookDatabase(context).newAppSession().getUserLikeDao();

        List<UserLike> likes = userLikeDao.queryBuilder()
                .where(UserLikeDao.Properties.ContentTypeName.eq(contentTypeName))
                .list();

        final boolean isUserLoggedIn = SessionState.getInstance(context).isUserLoggedIn();
        Set<Long> ids = new HashSet<>();

        for (UserLike like : likes) {
            if (!like.getHidden()) {
                if (isUserLoggedIn && like.getCreatedByAccount()) {
                    ids.add(like.getObjectId());
                } else if (!isUserLoggedIn && !like.getCreatedByAccount()) {
                    ids.add(like.getObjectId());
                }
            }
        }

        return ids;
    }

    /**
     * Deletes every like created under an account and leaves device-created likes in place,
     * without detaching matching entities already cached in the session.
     */
    public static void clearUserLikesByAccount(final Context context) {
        final UserLikeDao userLikeDao = new GuidebookDatabase(context).newAppSession().getUserLikeDao();
        userLikeDao.queryBuilder()
                .where(UserLikeDao.Properties.CreatedByAccount.eq(true))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
