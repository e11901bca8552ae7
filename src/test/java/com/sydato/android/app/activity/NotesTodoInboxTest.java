package com.sydato.android.app.activity;

import static com.sydato.android.app.activity.ScheduleActivityTest.findText;
import static com.sydato.android.app.activity.ScheduleActivityTest.installSampleGuide;
import static com.sydato.android.app.activity.ScheduleActivityTest.open;
import static com.sydato.android.app.activity.ScheduleActivityTest.settle;
import static com.sydato.android.app.activity.ScheduleActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sydato.android.Note;
import com.sydato.android.app.activity.guide.details.poi.PoiActionView;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.sync.Constants;
import com.sydato.android.controller.sync.Edges;
import com.sydato.android.controller.sync.TodoListResourceAsyncEdge;
import com.sydato.android.controller.sync.UserLikeAsyncEdge;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.TodoListResourceSyncApi;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.NotesHelper;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.TodoUtil;
import com.sydato.stubserver.StubData;
import com.sydato.stubserver.StubServer;
import com.sydato.stubserver.StubServerRule;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import retrofit.RestAdapter;
import retrofit.mime.TypedString;

/** The sample guide's notes, to-do list (and its sync), inbox and outside app. */
@RunWith(RobolectricTestRunner.class)
public class NotesTodoInboxTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test begins with the sample guide installed, so guide 101 is known to every link
        // opened below.
        installSampleGuide(app);
    }

    @Test
    public void notesOnASessionAndAPlaceAreListedOpenAndShareAsOneText() throws Exception {
        NotesHelper helper = new NotesHelper(app);
        for (String[] written : new String[][] {{"1", "1", "Ask about the roadmap"}, {"2", "1", "Pick up a robot kit"}}) {
            // Each note is created first and then given its content, and only update saves the
            // content. The two are expected back titled "Opening Keynote" and "Acme Robotics".
            Note note = helper.createNote(Integer.parseInt(written[0]), written[1], 101);
            note.setContent(written[2]);
            helper.update(note);
        }
        FragmentActivity notes = (FragmentActivity) open("gb://guide/101/notes", app);
        ListView list = (ListView) notes.findViewById(R.id.listView);
        // The assertion compares sets, because the list order is not what is being tested.
        assertEquals(new HashSet<>(Arrays.asList("Opening Keynote", "Acme Robotics")), new HashSet<>(texts(list, R.id.title)));

        shadowOf(list).performItemClick(0);
        // Activities started from any screen are read off the application's shadow. The "type"
        // extra must equal the type of the clicked note.
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditDetailsNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(((Note) list.getAdapter().getItem(0)).getType().intValue(), edit.getIntExtra("type", 0));

        // The share item is sent straight to the content fragment. The resulting chooser carries
        // in EXTRA_INTENT the one text, in which each note is headed by "----- " and its title.
        content(notes).onOptionsItemSelected(new RoboMenuItem(R.id.share));
        String shared = ((Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("----- Opening Keynote, ") && shared.contains("Ask about the roadmap"));
        assertTrue(shared, shared.contains("----- Acme Robotics, ") && shared.contains("Pick up a robot kit"));
    }

    @Test
    public void aToDoAddedOnAPlaceIsListedAndCheckingItSticks() throws Exception {
        FragmentActivity place = (FragmentActivity) start(PoiActivity.getIntent(app, 101, 1, "1"));
        // Tapping the place's action view opens POI_DIALOG, and confirming it adds the to-do
        // "Visit Acme Robotics".
        ScheduleActivityTest.find(place.getWindow().getDecorView(), PoiActionView.class).performClick();
        confirm(place, "POI_DIALOG");

        ListView list = (ListView) open("gb://guide/101/task", app).findViewById(R.id.listView);
        assertEquals(Arrays.asList("Visit Acme Robotics"), texts(list, R.id.todoTitle));
        list.getAdapter().getView(0, null, list).findViewById(R.id.radioButtonOverlay).performClick();

        // Reopening the screen rebuilds the list from storage, so the checked state is seen only
        // if it was saved.
        list = (ListView) open("gb://guide/101/task", app).findViewById(R.id.listView);
        assertTrue(((TodoItemWrapper) list.getAdapter().getItem(0)).isCompleted());
    }

    @Test
    public void signedInAToDoReachesTheServerAndComesBackOnAnotherInstall() throws Exception {
        String gbst = signUp("ada@todo.example");
        // Nulls the sync singletons before the token is set, so that they are built anew against
        // this test's database.
        resetSync();
        SessionState.getInstance(app).setData(gbst);
        try {
            addToDo("101", "Buy a harbour map");

            SharedPreferences edges = app.getSharedPreferences(Edges.PREFERENCE_FILE, Context.MODE_PRIVATE);
            // Waits for the upload pass. Then the local to-dos and the edge times are wiped, so
            // the download starts from nothing and can only restore what the server holds.
            waitFor(edges, "up:" + Constants.TODO_LIST_RESOURCE);
            TodoUtil.clearTodoDb(app);
            edges.edit().clear().commit();
            TodoUtil.syncDown(app);
            waitFor(edges, "down:" + Constants.TODO_LIST_RESOURCE);

            ListView list = (ListView) open("gb://guide/101/task", app).findViewById(R.id.listView);
            assertEquals(Arrays.asList("Buy a harbour map"), texts(list, R.id.todoTitle));
        } finally {
            SessionState.getInstance(app).clearData();
            resetSync();
        }
    }

    @Test
    public void toDosOfTwoGuidesSyncedUpTogetherReachTheServerEachInItsOwnList() throws Exception {
        // Installs a second guide, 102, from its zip and reloads GuideSet so that its to-do screen
        // opens.
        GuideBundleFactory.createFromZipFile(new ByteArrayInputStream(
                new StubData(new File("stubs/data")).guides.get("riverside_fair").zip), "riverside_fair", app);
        GuideSet.initialize(app);
        // Both to-dos are added while signed out, so they reach the server only through the syncUp
        // call below.
        addToDo("101", "Buy a harbour map");
        addToDo("102", "Try the chowder");
        String gbst = signUp("ada@lists.example");
        resetSync();
        SessionState.getInstance(app).setData(gbst);
        try {
            TodoUtil.syncUp(app);
            waitFor(app.getSharedPreferences(Edges.PREFERENCE_FILE, Context.MODE_PRIVATE), "up:" + Constants.TODO_LIST_RESOURCE);
            // Queries the server directly with since 0, which returns every list the user has.
            JsonArray lists = new RestAdapter.Builder().setServer("http://localhost:" + StubServer.HTTP_PORT).build()
                    .create(TodoListResourceSyncApi.class).generateUpdate(gbst, 0).getAsJsonArray("objects");
            // Expects one list per guide, each with its single to-do, rather than both to-dos in
            // one list.
            assertEquals(2, lists.size());
            for (JsonElement list : lists) {
                assertEquals(list.toString(), 1, list.getAsJsonObject().getAsJsonArray("todos").size());
            }
        } finally {
            SessionState.getInstance(app).clearData();
            resetSync();
        }
    }

    @Test
    public void theInboxListsTheGuidesMessagesAndOneOpensAndIsRead() throws Exception {
        Activity inbox = open("gb://guide/101/inbox/1", app);
        AdapterView<?> grid = (AdapterView<?>) inbox.findViewById(R.id.message_grid);
        assertEquals(Arrays.asList("Keynote moved", "Welcome to Harbour Summit"), texts(grid, R.id.title));
        // The read marker is visible on the unread first row.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.read).getVisibility());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity message = start(shadowOf(app).getNextStartedActivity());
        assertEquals("Keynote moved", message.getTitle().toString());
        assertTrue(findText(message.getWindow().getDecorView(), "The Day Two Keynote starts at 9:30 in the Main Hall.") != null);

        // On reopening, the marker is invisible. Message id 2, the first row, is stored as read.
        grid = (AdapterView<?>) open("gb://guide/101/inbox/1", app).findViewById(R.id.message_grid);
        assertEquals(2, grid.getCount());
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.read).getVisibility());
        assertTrue(Persistence.APP_SESSION.get().getMessageDao().load(2L).getHasRead());
    }

    @Test
    public void theOutsideAppOpensWhenInstalledAndItsPageWhenNot() throws Exception {
        // With no launcher for the app installed, the screen finishes and opens the app's page URL
        // instead.
        assertTrue(open("gb://guide/101/externalApp/1", app).isFinishing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.example.org/companion", page.getDataString());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "org.example.companion";
        launcher.activityInfo.name = "org.example.companion.Main";
        // Registers a launcher activity for the package. The next opening then starts that class
        // directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.example.companion"), launcher);
        open("gb://guide/101/externalApp/1", app);
        assertEquals("org.example.companion.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs Ada up on the server under the email and returns her session token. */
    private String signUp(String email) throws Exception {
        return ApiUtil.newApi(app).createUser(null, null, new TypedString("Ada"), new TypedString("Byrne"),
                new TypedString("female"), new TypedString("guidebook"), new TypedString(app.getPackageName()),
                new TypedString(new GuidebookCredentials(email, "secret12").toQuery())).getData().getGbst();
    }

    /** Adds a to-do through the guide's to-do screen. */
    private void addToDo(String guideId, String text) throws Exception {
        FragmentActivity todo = (FragmentActivity) open("gb://guide/" + guideId + "/task", app);
        todo.findViewById(R.id.addTodoButton).performClick();
        // Settles so that the dialog fragment is committed before it is looked up by its tag.
        settle();
        DialogFragment dialog = (DialogFragment) todo.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG");
        ((EditText) dialog.getDialog().findViewById(R.id.todoEditText)).setText(text);
        confirm(todo, "TAG_DIALOG");
    }

    /** Taps the positive button of the to-do dialog shown under the tag. */
    private static void confirm(FragmentActivity activity, String tag) throws Exception {
        // Settles before looking the dialog up so that it is shown, and again after the click so
        // that its result has been applied.
        settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The sync singletons keep the database of the test that made them. */
    static void resetSync() throws Exception {
        for (Class<?> type : new Class<?>[] {Edges.class, TodoListResourceAsyncEdge.class, UserLikeAsyncEdge.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Nulls each static field typed as the class itself. set(null, null) works only on
                // static fields.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    static void waitFor(SharedPreferences edges, String key) throws Exception {
        // Polls up to 200 settles while the stored time is still the default 0. If it never
        // changes, this returns quietly, and the caller's assertions fail instead.
        for (int i = 0; i < 200 && edges.getLong(key, 0) == 0; i++) {
            settle();
        }
        // One more settle after the key appears, to let work queued after the sync run.
        settle();
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row fresh with getView(i, null, list), so all adapter rows are read, not
            // only those on screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
