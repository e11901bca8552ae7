/*
 * Drives the app's push handling against the stub server. Each test first clears the singletons
 * that carry state from test to test and installs the sample guide. It then feeds a message in one
 * of three ways: a GCM receive broadcast, a Parse receive broadcast through parsePush, or straight
 * into PushMessage through push. Checks read the notifications kept by the shadow
 * NotificationManager, the activity each one opens, or the state the message refreshed. Background
 * work is awaited by calling settle in loops of at most 100 rounds until the expected state shows
 * up, so a test fails only after that budget is spent.
 */
package com.sydato.android.controller;

import static com.sydato.android.app.activity.ScheduleActivityTest.installSampleGuide;
import static com.sydato.android.app.activity.ScheduleActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.parse.ParseInstallation;
import com.sydato.android.app.activity.ConnectionsActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.sync.Constants;
import com.sydato.android.controller.sync.Edges;
import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.controller.sync.TodoListResourceAsyncEdge;
import com.sydato.android.controller.sync.UserLikeAsyncEdge;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ExternalSyncTimeout;
import com.sydato.android.network.MyScheduleItemSyncApi;
import com.sydato.android.network.TodoListResourceSyncApi;
import com.sydato.android.network.UserLikeSyncApi;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.PushPreferences;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GuideSet;
import com.sydato.stubserver.StubServer;
import com.sydato.stubserver.StubServerRule;

import de.greenrobot.event.EventBus;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit.RestAdapter;
import retrofit.mime.TypedString;

/**
 * Push: registering at start (GCM with Play Services, else Parse), the channels the server holds,
 * and each message type as the receivers hand it to PushMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * heldChannels and the other-device RestAdapter reach this server directly on localhost at
     * StubServer.HTTP_PORT.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Written as the device's ANDROID_ID in the Play Services test and sent as the device_token
     * query by heldChannels, so the registration is read back under the same token it was made
     * with.
     */
    private static final String DEVICE = "push-test-device";
    private final Application app = RuntimeEnvironment.getApplication();

    /** These singletons keep the state (and database) of the test that made them, and stay on the EventBus. */
    @Before
    public void freshState() throws Exception {
        // reset nulls each class's static field of its own type and first unregisters the old
        // instance from the default EventBus, so no earlier instance keeps reacting to events from
        // this test.
        reset(Push.class, SessionState.class, CurrentUserState.class, ConnectionState.class, Edges.class,
                TodoListResourceAsyncEdge.class, MyScheduleItemAsyncEdge.class, UserLikeAsyncEdge.class);
        installSampleGuide(app);
    }

    @Test
    public void withPlayServicesTheStartRegistersAndTheServerHoldsTheChannelsTheGuideToggleChanges() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // A package named com.google.android.gms makes Play Services look installed, so the start
        // below is expected to choose GCM over Parse.
        shadowOf(app.getPackageManager()).installPackage(playServices);
        // The @Before reset ran before the package was installed, so Push is cleared again and the
        // app start creates it with the package present.
        reset(Push.class);
        try {
            // Calling onCreate by hand replays the app start, which registers the device; channel
            // a1 alone is held right after.
            app.onCreate();
            assertEquals(Push.GOOGLE_CLOUD_MESSAGING, Push.getPushImplementation());
            // heldChannels polls until the server's set equals the one passed in. On timeout it
            // returns the last set read, or null if no read succeeded, and the assertion then
            // fails showing that value.
            assertEquals(channels("a1"), heldChannels(channels("a1")));

            // Initializing GuideSet adds g101 for the downloaded guide; turning push off for guide
            // 101 removes it again while a1 stays.
            GuideSet.initialize(app);
            assertEquals(channels("a1", "g101"), heldChannels(channels("a1", "g101")));
            new PushPreferences(app).setPushEnabled(false, 101);
            assertEquals(channels("a1"), heldChannels(channels("a1")));

            // The GCM receive action, the app's package as category and the app's C2D_MESSAGE
            // permission let the app's GCM receiver take it; the msg extra holds JSON whose m
            // field is the text to show.
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                    .putExtra("msg", "{\"m\":\"Doors open at nine\"}"), app.getPackageName() + ".permission.C2D_MESSAGE");
            settle();
            // On this path m is the title and the app name the text; the Parse test below instead
            // expects the guide name as text because its link names guide 101.
            Notification notification = notifications().get(0);
            assertEquals("Doors open at nine", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            // Runs even on failure, so the Push made under Play Services does not carry into later
            // tests.
            reset(Push.class);
        }
    }

    @Test
    public void aParseMessageOnASubscribedChannelFetchesItsInboxAndNotifiesWithItsLink() throws Exception {
        // The action names the app's PushReceiver action, which Parse's receiver hands the data
        // to; u links to a message in guide 101.
        String data = "{\"action\":\"com.sydato.android.app.receiver.PushReceiver.PUSH\",\"m\":\"Keynote moved\","
                + "\"u\":\"gb://guide/101/messages/1?i=1\"}";
        // g999 is not a held channel, so nothing is shown; a1 is held once the @Before setup has
        // run.
        parsePush("g999", data);
        assertTrue(notifications().isEmpty());

        parsePush("a1", data);
        Notification notification = notifications().get(0);
        assertEquals("Keynote moved", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(GuideSet.get().getDownloadedWithId(101).getName(), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(InboxActivity.class.getName(), opens(notification).getComponent().getClassName());
        // The inbox fetch runs in the background, so this waits until the message table has a row
        // and then expects the two rows the stub server returns.
        for (int i = 0; i < 100 && Persistence.APP_SESSION.get().getMessageDao().count() == 0; i++) {
            settle();
        }
        assertEquals(2, Persistence.APP_SESSION.get().getMessageDao().count());
    }

    @Test
    public void aPushWithAnUnknownLinkOrBeforeAnyChannelIsHeldNotifiesNothing() throws Exception {
        // No handler takes the nolauncher scheme, so the link is rejected with a "Bad Uri" toast
        // instead of a notification.
        push("{\"m\":\"Keynote moved\",\"u\":\"nolauncher://guide/101\"}");
        assertEquals("Bad Uri", ShadowToast.getTextOfLatestToast());

        // With no channels left on the current Parse installation, even a message on a1 must be
        // dropped.
        ParseInstallation.getCurrentInstallation().remove("channels");
        parsePush("a1", "{\"action\":\"com.sydato.android.app.receiver.PushReceiver.PUSH\",\"m\":\"Keynote moved\"}");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void connectionMessagesForTheSignedInUserRefreshConnectionsAndNotifyRequestsAndAcceptances() throws Exception {
        // Two accounts are made on the stub server; ben creates a card and asks ada to connect
        // with it in guide 101, and only ada is then signed in on this device.
        AccountApi api = ApiUtil.newApi(app);
        UserSignInResponse.Data ada = signUp(api, "ada@push.example");
        UserSignInResponse.Data ben = signUp(api, "ben@push.example");
        String card = api.createOrUpdateCard(ben.getGbst(), System.currentTimeMillis(), new TypedString(""),
                new TypedString("Designer"), new TypedString(""), new TypedString("{}")).getData().getId();
        api.createConnection(ben.getGbst(), System.currentTimeMillis(), new TypedString(ada.getUser().getId()),
                new TypedString(card), 101, new TypedString("Hello"));
        AccountUtil.setUserSignedIn(ada, app);
        try {
            String adaId = ada.getUser().getId();
            // Type 3 addressed to the signed-in user refreshes connections; the loop waits until
            // ben's connection has been stored locally.
            push("{\"t\":3,\"r\":\"" + adaId + "\"}");
            for (int i = 0; i < 100 && ConnectionState.getInstance(app).getConnection(ben.getUser().getId()) == null; i++) {
                settle();
            }
            assertNotNull(ConnectionState.getInstance(app).getConnection(ben.getUser().getId()));
            // r names another user, so this type 1 message is dropped without a notification.
            push("{\"t\":1,\"r\":\"someone-else\",\"m\":\"Not for Ada\"}");
            assertTrue(notifications().isEmpty());

            // Type 1 is a request and type 2 an acceptance. Both notify and open
            // ConnectionsActivity, the request with filterIndex 1 and the acceptance with
            // filterIndex 0, in that posting order.
            push("{\"t\":1,\"r\":\"" + adaId + "\",\"m\":\"Ben wants to connect\"}");
            push("{\"t\":2,\"r\":\"" + adaId + "\",\"m\":\"Ben accepted\"}");
            List<Notification> shown = notifications();
            assertEquals(2, shown.size());
            assertEquals(1, opens(shown.get(0)).getIntExtra("filterIndex", -1));
            assertEquals(0, opens(shown.get(1)).getIntExtra("filterIndex", -1));
            assertEquals(ConnectionsActivity.class.getName(), opens(shown.get(1)).getComponent().getClassName());
        } finally {
            // Signs ada out even on failure so the next test starts signed out.
            AccountUtil.setUserSignedOut(app);
        }
    }

    @Test
    public void syncMessagesSyncToDosMyScheduleAndLikesDownFromTheServer() throws Exception {
        // The new account's session token goes into SessionState so the app's sync calls run as
        // that user.
        String gbst = signUp(ApiUtil.newApi(app), "cy@push.example").getGbst();
        SessionState.getInstance(app).setData(gbst);
        // A to-do list, a My Schedule item and a like from another device, so the server has a change of each to send down.
        RestAdapter otherDevice = new RestAdapter.Builder().setServer("http://localhost:" + StubServer.HTTP_PORT).build();
        // otherDevice is a separate client with none of the app's state, so these changes exist
        // only on the server until the app syncs them down.
        otherDevice.create(TodoListResourceSyncApi.class).update(gbst, objects("{\"todo_list_id\":\"push-list\",\"edited\":1,"
                + "\"detail\":{\"id\":\"push-list\",\"edited\":1,\"title\":\"Packing\"},\"todos\":[]}"));
        otherDevice.create(MyScheduleItemSyncApi.class).update(gbst, objects("{\"id\":1,\"guide_id\":101,\"edited\":1}"));
        otherDevice.create(UserLikeSyncApi.class).update(gbst, objects("{\"object_id\":1,\"content_type_name\":\"photo\"}"));
        try {
            // Between them, types 4, 7 and 5 start the down syncs; the type 5 message with disp 1
            // also posts a notification with its m text.
            push("{\"t\":4}");
            push("{\"t\":7}");
            push("{\"t\":5,\"disp\":1,\"m\":\"Your schedule changed\",\"u\":\"gb://guide/101\"}");
            SharedPreferences edges = app.getSharedPreferences(Edges.PREFERENCE_FILE, Context.MODE_PRIVATE);
            for (String resource : Arrays.asList(Constants.TODO_LIST_RESOURCE, Constants.USER_LIKE, Constants.MY_SCHEDULE_ITEM)) {
                // Each resource's down edge is stored in the Edges preference file as
                // down:<resource> and stays 0 until a down sync has finished, so the loop waits
                // for all three in turn.
                for (int i = 0; i < 100 && edges.getLong("down:" + resource, 0) == 0; i++) {
                    settle();
                }
                assertTrue(resource, edges.getLong("down:" + resource, 0) > 0);
            }
            Notification notification = notifications().get(0);
            // Here the guide name is the title and m the text, the reverse of the GCM case above.
            assertEquals(GuideSet.get().getDownloadedWithId(101).getName(), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Your schedule changed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            // Clears the session token even on failure so later tests start signed out of sync.
            SessionState.getInstance(app).clearData();
        }
    }

    @Test
    public void outsidePlannerSyncDoneCompletesTheSetupAndCancelsItsTimeout() throws Exception {
        // Puts guide 101's outside-planner setup into SYNCING with its timeout running, as it
        // would be while waiting for the outside sync.
        MysSessionState state = new MysSessionState(app);
        state.setSetupState(MysSessionState.SYNCING);
        ExternalSyncTimeout.start(101, app);
        // For type 6, m is itself a JSON string naming the guide whose setup finished.
        push("{\"t\":6,\"m\":\"{\\\"guide_id\\\":101}\"}");
        assertEquals(MysSessionState.SETUP_COMPLETE, state.getSetupState());
        // Registering a null receiver returns the current sticky Intent for the filter, so a
        // non-null result shows a sticky change broadcast was sent for guide 101.
        assertTrue(app.registerReceiver(null, new IntentFilter(MysSessionState.makeChangeEventKey(101))) != null);

        // Back in SYNCING, seven minutes of main-looper time pass; the state staying SYNCING is
        // how the test shows that the timeout was cancelled.
        state.setSetupState(MysSessionState.SYNCING);
        ShadowLooper.idleMainLooper(7, TimeUnit.MINUTES);
        assertEquals(MysSessionState.SYNCING, state.getSetupState());
    }

    /**
     * Skips the receivers and channel checks and hands the JSON straight to PushMessage, then lets
     * the work it posted run.
     */
    private void push(String json) throws Exception {
        PushMessage.fromJson(new JSONObject(json), app).handlePush();
        settle();
    }

    /** What Parse's own receiver gets from its push service; it hands the data on to its action. */
    private void parsePush(String channel, String data) throws Exception {
        // setPackage limits the broadcast to this app's receivers; the extras carry the channel
        // and data Parse's receiver reads.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Channel", channel).putExtra("com.parse.Data", data));
        settle();
    }

    private List<Notification> notifications() {
        // The shadow keeps every notification posted in this test, so get(0) is the first one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // The Intent saved in the notification's PendingIntent is the one that would start when
        // tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Each call makes a new stub-server account with email credentials; only the email has to
     * differ between calls.
     */
    private UserSignInResponse.Data signUp(AccountApi api, String email) {
        return api.createUser(null, null, new TypedString("Ada"), new TypedString("Byrne"), new TypedString("female"),
                new TypedString("guidebook"), new TypedString(app.getPackageName()),
                new TypedString(new GuidebookCredentials(email, "secret12").toQuery())).getData();
    }

    private static JsonObject objects(String object) {
        // Wraps one object in an objects array, the body shape the sync update calls take.
        return new JsonParser().parse("{\"objects\":[" + object + "]}").getAsJsonObject();
    }

    private static Set<String> channels(String... channels) {
        return new HashSet<>(Arrays.asList(channels));
    }

    /** The channels the server holds for this device, once they are the expected ones or time is up. */
    private static Set<String> heldChannels(Set<String> expected) throws Exception {
        // Stays null until a read succeeds, which also keeps the loop running, since expected
        // never equals null.
        Set<String> held = null;
        for (int i = 0; i < 100 && !expected.equals(held); i++) {
            settle();
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + StubServer.HTTP_PORT
                    + "/service/v2/pushSubscription/?device_token=" + DEVICE).openConnection();
            // A non-200 reply leaves held as it was and the loop tries again after the next
            // settle.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                held = new HashSet<>();
                for (JsonElement channel : new JsonParser().parse(new InputStreamReader(connection.getInputStream()))
                        .getAsJsonObject().getAsJsonArray("channels")) {
                    held.add(channel.getAsString());
                }
            }
        }
        return held;
    }

    private static void reset(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields typed as the class itself are cleared, which for these
                // classes is the field holding their single instance.
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.get(null) != null) {
                        EventBus.getDefault().unregister(field.get(null));
                    }
                    field.set(null, null);
                }
            }
        }
    }
}
