/*
 * Drives the real screens under Robolectric while every request goes through the account API to
 * the stub server rule. Other users are made and checked through a second, direct API client, and
 * the app itself is signed in through AccountUtil. Setup wipes the process-wide singletons and
 * reloads the sample guide before each test. open and start build activities from intents. Results
 * between screens are handed back by hand with receiveResult. settle alternates idling the main
 * looper with short sleeps, so network work on other threads can finish. Users must be signed up
 * before signIn, card or request can use them.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.app.activity.ScheduleActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.Card;
import com.sydato.android.Connection;
import com.sydato.android.SharedCard;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Push;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionRequestDataImpl;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.Error;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.RequestInfo;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.CardRequest;
import com.sydato.android.network.CardRequestRestorer;
import com.sydato.android.network.ConnectionApiImpl;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.network.PublicGuideDownloadBuilder;
import com.sydato.android.network.RefreshAttendees;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.AttendeesState;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CreateConnectionPersistenceImpl;
import com.sydato.android.persistence.CurrentUserAccountsState;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.adapter.ChooseFieldAdapter;
import com.sydato.android.ui.adapter.ConnectionFilterAdapter;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GuideSet;
import com.sydato.stubserver.StubServerRule;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit.mime.TypedString;

/**
 * Attendees, connections and business cards between users of the replacement server, who take
 * turns on this app (each test uses its own emails, as the server keeps its users for the run).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The sample guide used by open, the request infos and the per-test reload.
     */
    private static final int GUIDE_ID = 101;
    /**
     * Every user shares this password, so signIn needs only the email.
     */
    private static final String PASSWORD = "secret12";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A client separate from the app's session, used to set up users who are not signed in and to
     * check what the server stored.
     */
    private final AccountApi api = ApiUtil.newApi(context);

    /**
     * The account state is kept in process-wide singletons and the app database outlives a test;
     * each test starts signed out with no connections, once the last test's background work is over.
     */
    @Before
    public void signedOutWithTheSampleGuide() throws Exception {
        // Settling first lets requests still running from the previous test land before their
        // state is wiped, instead of writing into the fresh state.
        settle();
        GuidebookDatabase.resetDb();
        context.deleteDatabase("data");
        Persistence.APP_SESSION.clear();
        Persistence.USER_PERSISTENCE.clear();
        // The Push of an earlier test keeps its context and its place on the EventBus.
        for (Class<?> state : new Class<?>[] {Push.class, SessionState.class, CurrentUserState.class, CurrentUserAccountsState.class,
                ConnectionState.class, CurrentUserAttendingEvents.class}) {
            // Each listed class keeps its singleton in a static ourInstance field. The old
            // instance is unregistered from the EventBus so it stops getting the next test's
            // events, and the field is then set to null so the next getInstance builds a new one.
            Field instance = state.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                EventBus.getDefault().unregister(instance.get(null));
            }
            instance.set(null, null);
        }
        for (Class<?> stateClass : new Class<?>[] {CurrentUserCardsState.class, AttendeesState.class}) {
            // These classes keep one state per key in a static STATES map; clearing the map drops
            // them all.
            Field field = stateClass.getDeclaredField("STATES");
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        // Clears the static flag, so a refresh that is still marked as running does not carry over
        // into this test.
        RefreshAttendees.executing = false;
        // The guide's stored data is cleared before the sample guide is downloaded and saved
        // again, then the guide set is read anew, so each test opens the same guide.
        Persistence.clearGuideScope(GUIDE_ID);
        new GuideSaver(new PublicGuideDownloadBuilder(GUIDE_ID, context).build()).save(context);
        GuideSet.initialize(context);
    }

    @Test
    public void checkedInAttendeesSeeEachOtherAndConnectWithACardAndAGreeting() {
        // The app is signed in as only one user at a time, so Ada and Ben take turns: each signs
        // up, signs in, adds a card and taps attend.
        signUp("ada@connect.example", "Ada", "Byrne");
        signIn("ada@connect.example");
        addCard("Engineer", "Harbour Works");
        PreviewActivity preview = open(PreviewActivity.class, null);
        click(preview.findViewById(R.id.attendButton));
        assertEquals(context.getString(R.string.ATTENDING), text(preview.getWindow().getDecorView(), R.id.attendButton));

        signUp("ben@connect.example", "Ben", "Cole");
        signIn("ben@connect.example");
        addCard("Designer", "Cole Studio");
        preview = open(PreviewActivity.class, null);
        click(preview.findViewById(R.id.attendButton));
        ViewGroup others = (ViewGroup) preview.findViewById(R.id.other);
        // Ben's own row is marked as "you", while Ada's row has the action that starts a
        // connection.
        assertEquals(context.getString(R.string.YOU), text(row(others, "Ben Cole"), R.id.actionText));

        // A new request asks for a greeting, so sendCard checks that the greeting field is shown
        // and fills it in.
        click(row(others, "Ada Byrne").findViewById(R.id.action));
        sendCard(preview, "Hello from the harbour");
        assertEquals(context.getString(R.string.AWAITING_RESPONSE), text(row(preview.findViewById(R.id.connected), "Ada Byrne"), R.id.info));

        signIn("ada@connect.example");
        preview = open(PreviewActivity.class, null);
        View ben = row(preview.findViewById(R.id.connected), "Ben Cole");
        assertEquals(context.getString(R.string.WANTS_TO_CONNECT), text(ben, R.id.info));
        click(ben.findViewById(R.id.action));
        // The tap on a pending request opens a popup with two choices; position 0 leads to sending
        // a card back, with no greeting field shown.
        ListView actions = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals(2, actions.getAdapter().getCount());
        actions.performItemClick(null, 0, 0);
        sendCard(preview, null);
        // Once both sides have shared cards, the row shows the other user's card as "title,
        // company".
        assertEquals("Designer, Cole Studio", text(row(preview.findViewById(R.id.connected), "Ben Cole"), R.id.info));

        signIn("ben@connect.example");
        preview = open(PreviewActivity.class, null);
        // Ben, signed in again, sees Ada's card, which shows that the acceptance reached the
        // server.
        assertEquals("Engineer, Harbour Works", text(row(preview.findViewById(R.id.connected), "Ada Byrne"), R.id.info));
    }

    @Test
    public void aConnectionsPrivateNoteIsSavedAndDeletingItRemovesItForBoth() {
        // The connection is made and accepted through the direct API alone; the app only signs in
        // afterwards and reads it from the server.
        UserSignInResponse.Data ada = signUp("ada@note.example", "Ada", "Byrne");
        UserSignInResponse.Data ben = signUp("ben@note.example", "Ben", "Cole");
        String adaCard = card(ada, "Engineer");
        long now = System.currentTimeMillis();
        api.createConnection(ben.getGbst(), now, new TypedString(ada.getUser().getId()), new TypedString(card(ben, "Designer")),
                GUIDE_ID, new TypedString("Hello"));
        api.acceptConnection(ada.getGbst(), now, new TypedString(ben.getUser().getId()), new TypedString(adaCard));

        signIn("ada@note.example");
        ConnectionsActivity connections = open(ConnectionsActivity.class, null);
        ListView list = (ListView) connections.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The row tap starts the profile screen, which start then builds from the intent that was
        // started.
        clickRow(list, 0);
        ConnectionProfileActivity profile = start(ConnectionProfileActivity.class, connections);
        assertEquals("Ben Cole", text(profile.getWindow().getDecorView(), R.id.name));
        assertEquals("Designer", text(profile.getWindow().getDecorView(), R.id.titlePrimary));

        click(profile.findViewById(R.id.notes_button));
        EditNoteActivity note = start(EditNoteActivity.class, profile);
        ((TextView) note.findViewById(R.id.editText)).setText("Met at the harbour");
        // Leaving the note editor with back sets its result; the profile only sees it once it is
        // handed over, and settle lets the update reach the server.
        note.onBackPressed();
        shadowOf(profile).receiveResult(note.getIntent(), shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        settle();
        assertEquals("Met at the harbour", text(profile.getWindow().getDecorView(), R.id.note));
        // The note is also read back from the server copy of the connection.
        assertEquals("Met at the harbour", api.getConnections(SessionState.getInstance(context).getData(), 0)
                .getConnections().get(0).getConnection().getNote());

        // Menu item 1 deletes the connection; the profile closes, and the list on the still-open
        // connections screen is hidden because it is now empty.
        shadowOf(profile).clickMenuItem(1);
        settle();
        assertTrue(profile.isFinishing());
        assertEquals(View.GONE, list.getVisibility());
        signIn("ben@note.example");
        // Signing in as Ben syncs his connections: nothing is kept locally for Ada, and the server
        // marks his copy as deleted.
        assertNull(ConnectionState.getInstance(context).getConnection(ada.getUser().getId()));
        assertTrue(api.getConnections(ben.getGbst(), 0).getConnections().get(0).isDeleted());
    }

    @Test
    public void cardsAreAddedWithChosenFieldsEditedAndDeleted() {
        signUp("cy@cards.example", "Cy", "Fox");
        signIn("cy@cards.example");
        ManageCardsActivity cards = open(ManageCardsActivity.class, null);
        click(cards.findViewById(R.id.add));
        EditCardActivity edit = start(EditCardActivity.class, cards);
        ((TextView) edit.findViewById(R.id.titlePrimary)).setText("Engineer");
        ((TextView) edit.findViewById(R.id.titleSecondary)).setText("Fox Works");
        click(edit.findViewById(R.id.addFieldButton));
        ChooseFieldActivity choose = start(ChooseFieldActivity.class, edit);
        ListView fields = find(choose.getWindow().getDecorView(), ListView.class);
        // Three field kinds are offered. The loop picks "email" by its name, so the order of the
        // list does not matter.
        assertEquals(3, fields.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            if (((ChooseFieldAdapter) fields.getAdapter()).getItem(i).name.equals("email")) {
                fields.performItemClick(null, i, i);
            }
        }
        assertTrue(choose.isFinishing());
        // The chooser closes after the pick, and its result must reach the editor before the new
        // email field exists.
        shadowOf(edit).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Fills the first EditText in the fields container, which is the email field just added.
        find(edit.findViewById(R.id.fieldsContainer), EditText.class).setText("cy@fox.example");
        // Menu item 1 saves; the server then holds exactly one card with the email in its details.
        shadowOf(edit).clickMenuItem(1);
        settle();
        assertTrue(edit.isFinishing());
        GridView grid = (GridView) cards.findViewById(R.id.gridView);
        assertEquals("Engineer", text(grid.getAdapter().getView(0, null, grid), R.id.titlePrimary));
        List<Card> stored = api.getMyProfile(SessionState.getInstance(context).getData()).getData().getCards();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getDetails(), stored.get(0).getDetails().contains("cy@fox.example"));

        // Tapping the card reopens it in the editor: first a title change is saved with item 1,
        // then the card is deleted with item 2.
        grid.performItemClick(null, 0, 0);
        edit = start(EditCardActivity.class, cards);
        ((TextView) edit.findViewById(R.id.titlePrimary)).setText("Chief engineer");
        shadowOf(edit).clickMenuItem(1);
        settle();
        assertEquals("Chief engineer", api.getMyProfile(SessionState.getInstance(context).getData()).getData().getCards().get(0).getTitlePrimary());

        grid.performItemClick(null, 0, 0);
        edit = start(EditCardActivity.class, cards);
        shadowOf(edit).clickMenuItem(2);
        settle();
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(api.getMyProfile(SessionState.getInstance(context).getData()).getData().getCards().isEmpty());
    }

    /** outbound → (again: the server's copy) → inbound accepted → active; nothing to accept fails. */
    @Test
    public void connectionStatesFollowRequestsAndAnswers() {
        // Three users whose cards and connections are made on the server only; ConnectionApiImpl
        // is called directly, without any screen.
        UserSignInResponse.Data ada = signUp("ada@states.example", "Ada", "Byrne");
        UserSignInResponse.Data ben = signUp("ben@states.example", "Ben", "Cole");
        UserSignInResponse.Data cy = signUp("cy@states.example", "Cy", "Fox");
        String adaCard = card(ada, "Engineer");
        String benCard = card(ben, "Designer");
        String cyCard = card(cy, "Writer");
        ConnectionSync sent = new ConnectionApiImpl(api, ada.getGbst()).createConnection(request(ben.getUser().getId(), adaCard, GUIDE_ID));
        assertEquals("outbound", sent.getConnection().getState());
        // Repeating the request throws AlreadyExists, which carries the server's existing
        // connection, still outbound.
        try {
            new ConnectionApiImpl(api, ada.getGbst()).createConnection(request(ben.getUser().getId(), adaCard, GUIDE_ID));
            fail("a second request is made");
        } catch (Error.AlreadyExists e) {
            assertEquals("outbound", e.getSync().getConnection().getState());
        }
        // The receiver sees the same connection as inbound, with the sender's card attached.
        ConnectionSync received = api.getConnections(ben.getGbst(), 0).getConnections().get(0);
        assertEquals("inbound", received.getConnection().getState());
        assertEquals("Engineer", received.getCards().get(0).getTitlePrimary());

        // An answer is sent with no guide id; after it, both sides are active.
        ConnectionSync accepted = new ConnectionApiImpl(api, ben.getGbst()).acceptConnection(request(ada.getUser().getId(), benCard, null));
        assertEquals("active", accepted.getConnection().getState());
        assertEquals("active", api.getConnections(ada.getGbst(), 0).getConnections().get(0).getConnection().getState());
        try {
            // Cy answers a request Ada never sent him. It fails as unrecoverable, not as an
            // authorization failure.
            new ConnectionApiImpl(api, cy.getGbst()).acceptConnection(request(ada.getUser().getId(), cyCard, null));
            fail("a request that was never made is accepted");
        } catch (Error.Unrecoverable e) {
            assertFalse(e.isNotAuthorizedError());
        }
    }

    @Test
    public void aFailedRequestIsSentAgainByATapAndAPendingCardWhenTheAppStarts() {
        UserSignInResponse.Data ben = signUp("ben@retry.example", "Ben", "Cole");
        card(ben, "Designer");
        signUp("ada@retry.example", "Ada", "Byrne");
        signIn("ada@retry.example");
        addCard("Engineer", "Harbour Works");
        Card card = CurrentUserCardsState.getInstance(context).loadUserCards().get(0);
        // Ada's request to Ben is stored as failed through the persistence error path, sharing her
        // card, as if sending it had failed.
        Connection failed = new Connection(ben.getUser().getId(), "Ben", "Cole", null, null, null, "outbound", null,
                info(GUIDE_ID), System.currentTimeMillis(), null);
        new CreateConnectionPersistenceImpl(ConnectionState.getInstance(context), new GuidebookDatabase(context))
                .error(failed, Collections.singletonList(SharedCard.create(card, failed, -1)));

        // The connections screen is opened with the outbound filter instead of the guide extras.
        ConnectionsActivity connections = open(ConnectionsActivity.class,
                ConnectionsActivity.getIntent(ConnectionFilterAdapter.FILTER.OUTBOUND, context));
        ListView list = (ListView) connections.findViewById(R.id.list);
        assertEquals(context.getString(R.string.FAILED_TAP), text(list.getAdapter().getView(0, null, list), R.id.info));
        // Tapping a failed row sends it again; afterwards it waits for a response, and Ben has it
        // as inbound.
        clickRow(list, 0);
        assertEquals(context.getString(R.string.AWAITING_RESPONSE), text(list.getAdapter().getView(0, null, list), R.id.info));
        assertEquals("inbound", api.getConnections(ben.getGbst(), 0).getConnections().get(0).getConnection().getState());

        Card pending = new Card(UUID.randomUUID().toString(), CurrentUserState.getUserId(context), "Speaker", "Harbour Summit",
                "{\"phone\":\"555 0101\"}", null, null, null, null);
        // The card is stored only locally and not queued. restoreRequests finds it and sends it as
        // at app start, so the server ends with two cards and the local card is marked created.
        CurrentUserCardsState.getInstance(context).createCard(pending);
        CardRequestRestorer.restoreRequests(context);
        settle();
        assertEquals(2, api.getMyProfile(SessionState.getInstance(context).getData()).getData().getCards().size());
        assertTrue(CurrentUserCardsState.getInstance(context).getCard(pending.getId()).isCreated());
    }

    @Test
    public void theFullListOfOtherAttendeesStopsFollowingChangesOnceClosed() throws Exception {
        Intent intent = new Intent(context, OtherListActivity.class);
        new GuideParams(GUIDE_ID).setAsExtras(intent);
        // The list of other attendees is opened with the guide's extras, then finished and taken
        // through pause, stop and destroy. The listeners field of AttendeesState, read by
        // reflection, must then be empty.
        ActivityController<OtherListActivity> others = Robolectric.buildActivity(OtherListActivity.class, intent).setup();
        settle();
        others.get().finish();
        others.pause().stop().destroy();
        Field listeners = AttendeesState.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertTrue(((List<?>) listeners.get(AttendeesState.getInstance(GUIDE_ID, context))).isEmpty());
    }

    /** Picks the first card, confirms it (typing the greeting when one is asked for) and hands the results back. */
    private void sendCard(Activity from, String greeting) {
        // The screens are walked in order: card picker, then confirmation. The greeting field is
        // expected to show only when a greeting is passed.
        SelectCardActivity select = start(SelectCardActivity.class, from);
        ((AdapterView<?>) select.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        ConfirmCardActivity confirm = start(ConfirmCardActivity.class, select);
        TextView greetingField = (TextView) confirm.findViewById(R.id.greeting);
        assertEquals(greeting == null ? View.GONE : View.VISIBLE, greetingField.getVisibility());
        if (greeting != null) {
            greetingField.setText(greeting);
        }
        // The card is confirmed by dragging it up, not with a button.
        slideUp(confirm.findViewById(R.id.card));
        assertTrue(confirm.isFinishing());
        // Results go back one step at a time: confirmation to picker, then picker to the calling
        // screen; each must be finishing first.
        shadowOf(select).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(select.isFinishing());
        shadowOf(from).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
    }

    /** Drags the card to the top of the confirm screen and lets it settle there. */
    private static void slideUp(View card) {
        // The touches go to the card's parent, which handles the drag.
        ViewGroup toggle = (ViewGroup) card.getParent();
        // The drag starts 10 pixels inside the card's top-left corner.
        float x = card.getLeft() + 10;
        float y = card.getTop() + 10;
        long time = SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move first goes 10 pixels up, then a batched point at y 20 near the top; with a card
        // top of 400, the drag goes 410, 400, 20.
        MotionEvent move = MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y - 10, 0);
        move.addBatch(time + 20, x, 20, 1, 1, 0);
        toggle.dispatchTouchEvent(move);
        // The release at y 20 ends the drag near the top, and idling two seconds of main-looper
        // time lets the card's motion finish.
        toggle.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private UserSignInResponse.Data signUp(String email, String firstName, String lastName) {
        // Makes the user on the server from the email and the shared password. The returned data
        // gives the user id and the getGbst value that the direct API calls pass.
        return api.createUser(null, null, new TypedString(firstName), new TypedString(lastName), new TypedString("female"),
                new TypedString("guidebook"), new TypedString(context.getPackageName()),
                new TypedString(new GuidebookCredentials(email, PASSWORD).toQuery())).getData();
    }

    /** Signs the app in as the sign-in screen does, after signing out whoever was in. */
    private void signIn(String email) {
        // The previous user is signed out first, so their session is cleared before the next
        // sign-in.
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            AccountUtil.setUserSignedOut(context);
        }
        AccountUtil.setUserSignedIn(api.loginIn(new TypedString("guidebook"), new TypedString(context.getPackageName()),
                new TypedString(new GuidebookCredentials(email, PASSWORD).toQuery())).getData(), context);
        settle();
    }

    /** A card of the signed-in user, made as the card editor makes it. */
    private void addCard(String title, String company) {
        Card card = new Card(UUID.randomUUID().toString(), CurrentUserState.getUserId(context), title, company,
                "{\"email\":\"" + title.toLowerCase() + "@example.org\"}", null, null, null, null);
        RequestQueue.getInstance().queue(new CardRequest.Create(context, card));
        settle();
    }

    /** A card made on the server for a user who is not signed in to the app; returns its id. */
    private String card(UserSignInResponse.Data user, String title) {
        // Only the primary title is set; the other text fields are empty and the details are "{}".
        return api.createOrUpdateCard(user.getGbst(), System.currentTimeMillis(), new TypedString(""), new TypedString(title),
                new TypedString(""), new TypedString("{}")).getData().getId();
    }

    /** What ConnectionCreator sends: a request in a guide, or (no guide) an answer to one. */
    private static CreateConnectionRequestDataImpl request(String userId, String cardId, Integer guideId) {
        // The request info is of type PUT and carries the guide id, or null when the request
        // answers one.
        Connection connection = new Connection(userId);
        connection.setTimestamp(System.currentTimeMillis());
        connection.setRequestInfo(info(guideId));
        return new CreateConnectionRequestDataImpl(connection, Collections.singletonList(new SharedCard(null, cardId, userId, 0)));
    }

    private static String info(Integer guideId) {
        RequestInfo info = new RequestInfo();
        info.setType(RequestInfo.TYPE.PUT);
        info.setGuideId(guideId);
        return info.toString();
    }

    /** Opens the screen as the guide's drawer or a link would (the sample guide's id in the extras). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // With no intent given, the screen gets the sample guide's extras; callers pass their own
        // intent to open it another way, as with the outbound filter.
        if (intent == null) {
            intent = new Intent(context, type);
            new GuideParams(GUIDE_ID).setAsExtras(intent);
        }
        // setup takes the activity through create, start and resume and makes it visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity the given one started last of this type, as Android would start it. */
    private static <T extends Activity> T start(Class<T> type, Activity from) {
        // getNextStartedActivity hands out started intents oldest first, so this takes the oldest
        // one of the type and drops those before it. With no match, it returns null and the test
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The row of a preview section (title, rows, "more", empty text) that shows this name. */
    private static View row(View section, String name) {
        ViewGroup rows = (ViewGroup) section;
        // Index 0 (the title) and the last two children ("more" and the empty text) are skipped; a
        // section of 5 children checks indexes 1 and 2.
        for (int i = 1; i < rows.getChildCount() - 2; i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.name))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void clickRow(ListView list, int position) {
        // The adapter's row view is passed in, so the item click listener receives a real row
        // view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets requests reach the replacement server and their answers come back to the main thread. */
    private static void settle() {
        // Thirty rounds of idle then a 50 ms sleep give about 1.5 seconds, in which background
        // requests finish and post answers that the next idle runs. Anything slower is not waited
        // for.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
