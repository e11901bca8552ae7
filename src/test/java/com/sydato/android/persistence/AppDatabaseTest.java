package com.sydato.android.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.Card;
import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.Note;
import com.sydato.android.SharedCard;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;
import com.sydato.android.appcore.R;
import com.sydato.android.util.TodoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app database as GuidebookDatabase opens it, written and read through the persistence classes. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private Context context;
    private GuidebookDatabase db;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        GuidebookDatabase.resetDb();
        db = new GuidebookDatabase(context);
    }

    @Test
    public void schemaMigrationsRunOnceAndRowsSurviveReopening() {
        NotesHelper notes = new NotesHelper(context);
        Note note = notes.createNote(1, "42", 7);
        note.setContent("bring slides");
        notes.update(note);

        GuidebookDatabase.resetDb();
        GuidebookDatabase reopened = new GuidebookDatabase(context);

        // The expected version is the length of the migrations_app resource array.
        assertEquals(context.getResources().getStringArray(R.array.migrations_app).length,
                reopened.getDatabase().getVersion());
        assertEquals("bring slides", new NotesHelper(context).getNote(1, "42").getContent());
    }

    @Test
    public void notesAreStoredFoundAndDeleted() {
        NotesHelper notes = new NotesHelper(context);
        assertNull(notes.getNote(2, "5"));
        Note note = notes.createNote(2, "5", 7);
        notes.update(note);
        note.setContent("second");
        notes.update(note);

        Note stored = notes.getNote(2, "5");
        assertEquals("second", stored.getContent());
        // The note created for the string key "5" is stored with id 5.
        assertEquals(Long.valueOf(5), stored.getId());
        notes.delete(stored);
        assertNull(notes.getNote(2, "5"));
    }

    @Test
    public void connectionsKeepTheirCardsAndNewerData() {
        DatabaseHelper helper = new DatabaseHelper(db);
        Connection connection = new Connection("u1");
        connection.setState("inbound");
        connection.setTimestamp(5L);
        helper.insert(connection);
        Card card = new Card("c1");
        card.setUserId("u1");
        helper.insert(card);
        helper.insert(SharedCard.create(card, connection, 0));

        // A second insert for u1 with an older timestamp (4 against 5) does not overwrite the
        // stored row, which stays inbound.
        Connection older = new Connection("u1");
        older.setState("deleted");
        older.setTimestamp(4L);
        helper.insert(older);

        DaoSession session = db.newAppSession();
        Connection stored = session.getConnectionDao().load("u1");
        assertEquals("inbound", stored.getState());
        assertEquals("c1", stored.getCardList().get(0).getId());
        // UserPersistence counts one current connection. The raw query, which skips the deleted
        // state and orders by last then first name, also finds one row.
        assertEquals(1, new UserPersistence(session).getCurrentConnectionCount());
        assertEquals(1, session.getConnectionDao().queryRaw("where T.state!='deleted' "
                + "order by T.last_name, T.first_name").size());

        // Deleting the connection through the helper also removes its shared-card rows.
        helper.delete(stored);
        assertEquals(0, session.getConnectionDao().count());
        assertEquals(0, session.getSharedCardDao().count());
    }

    @Test
    public void todoItemsAreBuiltFoundByPoiAndHidden() {
        DaoSession session = db.newAppSession();
        TodoList list = new TodoList("7", false, 1L, 1L);
        session.getTodoListDao().insert(list);
        list = session.getTodoListDao().load("7");

        TodoItemBuilder builder = new TodoItemBuilder().setTodoList(list).setTitle("Visit booth")
                .setAttachmentUrl(TodoUtil.getPoiUrl("7", "99"));
        builder.setReceived(2L);
        TodoItem item = builder.build(context, session);

        assertEquals(1, list.getActiveTodoItemList().size());
        assertEquals(1, TodoUtil.getMaxRank(list));
        // The list starts with received 1, the item is built with received 2, and afterwards the
        // stored list reads 3.
        assertEquals(Long.valueOf(3), session.getTodoListDao().load("7").getReceived());
        TodoItemWrapper wrapper = TodoItemWrapper.getTodoItemWrapper(context, list, "99");
        assertEquals("Visit booth", wrapper.getTitle());
        assertFalse(wrapper.isCompleted());

        // Hiding without sync drops the item from the active list and from POI lookup, yet its row
        // still loads by id.
        wrapper.setHiddenNoSync(true);
        assertTrue(list.getActiveTodoItemList().isEmpty());
        assertNull(TodoItemWrapper.getTodoItemWrapper(context, list, "99"));
        assertNotNull(session.getTodoItemDao().load(item.getId()));
    }
}
