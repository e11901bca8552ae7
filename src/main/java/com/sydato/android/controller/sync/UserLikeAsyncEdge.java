/*
 * Holds a shared async sync edge for user likes, created on the first getInstance(Context) call.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.UserLike;
import com.sydato.android.core.sync.Edge;

import java.util.List;

public class UserLikeAsyncEdge extends AsyncEdge<UserLike, Edge<List<UserLike>>> {

    private static UserLikeAsyncEdge ourInstance = null;

    public static UserLikeAsyncEdge getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new UserLikeAsyncEdge(context, Edges.get(context).buildUserLikeEdge());
        }
        return ourInstance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static UserLikeAsyncEdge getInstance() {
        return ourInstance;
    }

    /**
     * Public, unlike the other async edges here, so instances apart from the shared one can be
     * built with any edge.
     */
    public UserLikeAsyncEdge(Context context, Edge<List<UserLike>> edge) {
        super(context, edge);
    }
}
