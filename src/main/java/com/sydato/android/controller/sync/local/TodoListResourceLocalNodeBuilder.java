package com.sydato.android.controller.sync.local;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemContentDao;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoItemRankDao;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetails;
import com.sydato.android.TodoListDetailsDao;
import com.sydato.android.controller.sync.local.map.MapDataStore;
import com.sydato.android.controller.sync.local.map.TodoItemContentDistiller;
import com.sydato.android.controller.sync.local.map.TodoItemDistiller;
import com.sydato.android.controller.sync.local.map.TodoItemRankDistiller;
import com.sydato.android.controller.sync.local.map.TodoItemResourceDistiller;
import com.sydato.android.controller.sync.local.map.TodoListDetailsDistiller;
import com.sydato.android.controller.sync.local.map.TodoListDistiller;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.DataStore;
import com.sydato.android.core.sync.Node;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.List;

public class TodoListResourceLocalNodeBuilder {

    /**
     * These builders are static and shared by all instances. Each build() sets the dao, key and
     * message manager again before building, so no value from an earlier call carries over.
     */
    private static final GreenDaoDataStoreBuilder<TodoList, String> LIST_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<TodoList, String>();
    private static final GreenDaoDataStoreBuilder<TodoListDetails, String> DETAILS_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<TodoListDetails, String>();
    private static final GreenDaoDataStoreBuilder<TodoItem, String> ITEM_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<TodoItem, String>();
    private static final GreenDaoDataStoreBuilder<TodoItemContent, String> ITEM_CONTENT_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<TodoItemContent, String>();
    private static final GreenDaoDataStoreBuilder<TodoItemRank, String> ITEM_RANK_DATA_STORE_BUILDER = new GreenDaoDataStoreBuilder<TodoItemRank, String>();

    private SQLiteDatabase db;
    private SharedPreferences sharedPreferences;
    private MessageManager messageManager;

    public TodoListResourceLocalNodeBuilder setDb(SQLiteDatabase db) {
        this.db = db;
        return this;
    }

    public TodoListResourceLocalNodeBuilder setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        return this;
    }

    public TodoListResourceLocalNodeBuilder setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
        return this;
    }

    /**
     * Fails with IllegalStateException if the database, message manager or shared preferences are
     * unset, before any session opens.
     */
    public Node<List<TodoListResource>> build() {

        if (db == null) {
            throw new IllegalStateException("Missing database.");
        }

        if (messageManager == null) {
            throw new IllegalStateException("Missing message manager");
        }

        if (sharedPreferences == null) {
            throw new IllegalStateException("Missing shared preferences.");
        }

        // With no identity scope, each load creates fresh entity objects instead of reusing cached
        // ones, so rows loaded by the matchers are separate objects from the incoming copies.
        DaoSession session = new DaoMaster(db).newSession(IdentityScopeType.None);

        TodoListDao listDao = session.getTodoListDao();
        TodoListDetailsDao detailsDao = session.getTodoListDetailsDao();
        TodoItemDao itemDao = session.getTodoItemDao();
        TodoItemContentDao contentDao = session.getTodoItemContentDao();
        TodoItemRankDao rankDao = session.getTodoItemRankDao();

        // Each table's key (ITEM, CONTENT, RANK, LIST, DETAILS) becomes the message sent after
        // that table's rows are stored.
        DataStore<List<TodoItem>> itemDataStore = ITEM_DATA_STORE_BUILDER
                .setDao(itemDao)
                .setKey("ITEM")
                .setMessageManager(messageManager)
                .build();

        DataStore<List<TodoItemContent>> contentDataStore = ITEM_CONTENT_DATA_STORE_BUILDER
                .setDao(contentDao)
                .setKey("CONTENT")
                .setMessageManager(messageManager)
                .build();

        DataStore<List<TodoItemRank>> rankDataStore = ITEM_RANK_DATA_STORE_BUILDER
                .setDao(rankDao)
                .setKey("RANK")
                .setMessageManager(messageManager)
                .build();

        DataStore<List<TodoList>> listDataStore = LIST_DATA_STORE_BUILDER
                .setDao(listDao)
                .setKey("LIST")
                .setMessageManager(messageManager)
                .build();

        DataStore<List<TodoListDetails>> detailsDataStore = DETAILS_DATA_STORE_BUILDER
                .setDao(detailsDao)
                .setKey("DETAILS")
                .setMessageManager(messageManager)
                .build();

        // The item resource store is itself a data store, so it can sit inside the list store
        // below, giving two levels of nesting.
        MapDataStore<TodoItemResource> itemResourceDataStore = new MapDataStore<TodoItemResource>();
        itemResourceDataStore.put(itemDataStore, new TodoItemDistiller());
        itemResourceDataStore.put(contentDataStore, new TodoItemContentDistiller());
        itemResourceDataStore.put(rankDataStore, new TodoItemRankDistiller());

        // This top-level store is handed to the node; it combines list rows, details rows and the
        // nested item resources.
        MapDataStore<TodoListResource> dataStore = new MapDataStore<TodoListResource>();
        dataStore.put(listDataStore, new TodoListDistiller());
        dataStore.put(detailsDataStore, new TodoListDetailsDistiller());
        dataStore.put(itemResourceDataStore, new TodoItemResourceDistiller());

        // Reads changes only through the list and item tables; details, content and rank are
        // reached through those rows.
        TodoListResourceUpdateGenerator updateGenerator = new TodoListResourceUpdateGenerator(listDao, itemDao);

        return new Node<List<TodoListResource>>(dataStore, updateGenerator);
    }
}
