/*
 * Names of the kinds of synced data. Edges and SyncableVersionManager prefix these names with
 * "up:" or "down:" to form the keys under which sync timestamps are kept in the edge preference
 * file.
 */
package com.sydato.android.controller.sync;

/**
 * Constants to use for edge preferences
 */
public class Constants {

    public static final String ITEM = "ITEM";
    public static final String LIST = "LIST";
    public static final String DETAILS = "DETAILS";
    public static final String CONTENT = "CONTENT";
    public static final String RANK = "RANK";
    public static final String PHOTO = "PHOTO";
    public static final String MY_SCHEDULE_ITEM = "MY_SCHEDULE_ITEM";
    public static final String TODO_LIST_RESOURCE = "TODO_LIST_RESOURCE";
    public static final String USER_LIKE = "USER_LIKE";
    public static final String USER_LIKE_LOCAL = "USER_LIKE_LOCAL";
}
