/*
 * Drives the account screens under Robolectric against the stub server, covering sign-up, sign-in,
 * password reset, email and password changes, an unknown session, profile editing, provider
 * linking and a session that can only be added after signing in. Every test begins in signedOut,
 * which resets the database and the persisted stores and uses reflection to null the singletons.
 * Screens come from open for a fresh start, or from start for the activity that an earlier screen
 * launched. Fields are filled with type and buttons pressed with click, which calls settle. Settle
 * lets worker-thread requests and their main-looper callbacks finish before the next assertion.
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
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.container.SignInView;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.app.activity.guide.details.session.action.SessionActionView;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Push;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuideParams;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.network.PublicGuideDownloadBuilder;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CurrentUserAccountsState;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.ProviderAccountsView;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;
import com.sydato.stubserver.StubServer;
import com.sydato.stubserver.StubServerRule;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

/**
 * Sign-up, sign-in and the account settings, through the app's screens against the replacement
 * server (each test uses its own email there, as the server keeps its accounts for the whole run).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * JUnit applies this rule around every test method, so each test runs with the stub server
     * answering the app's requests.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Id of the sample guide that downloadSampleGuide saves and that GuideParams puts into the
     * intents; the same id keys the guide's database in Persistence.GUIDE_SESSION.
     */
    private static final int GUIDE_ID = 101;
    /**
     * Robolectric's application, used as the context for the state singletons and for looking up
     * the expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The account state is kept in process-wide singletons; each test starts signed out. The Push of
     * an earlier test keeps that test's context (and database) and its place on the EventBus.
     */
    @Before
    public void signedOut() throws Exception {
        // The database is reset before the singletons that may refer to it are dropped below.
        GuidebookDatabase.resetDb();
        Persistence.APP_SESSION.clear();
        Persistence.USER_PERSISTENCE.clear();
        // Each of these classes keeps its instance in a static field named ourInstance; nulling it
        // drops what an earlier test left there.
        for (Class<?> state : new Class<?>[] {Push.class, SessionState.class, CurrentUserState.class,
                CurrentUserAccountsState.class, ConnectionState.class, CurrentUserAttendingEvents.class}) {
            // getDeclaredField throws NoSuchFieldException if any listed class lacks the field,
            // which fails every test at setup.
            Field instance = state.getDeclaredField("ourInstance");
            // The field is not public, so reflection must be allowed to read and write it.
            instance.setAccessible(true);
            // A null field is not an instance of Push, so a class that was never built in the run
            // is only nulled, and no unregister call is made on null.
            if (instance.get(null) instanceof Push) {
                EventBus.getDefault().unregister(instance.get(null));
            }
            instance.set(null, null);
        }
        // CurrentUserCardsState keeps its state in a static map named STATES rather than a single
        // instance, so the map is emptied in place instead of replaced.
        Field states = CurrentUserCardsState.class.getDeclaredField("STATES");
        states.setAccessible(true);
        ((Map<?, ?>) states.get(null)).clear();
    }

    /**
     * Starts from the guide's home screen, goes through its sign-in view and checks that the
     * finished sign-up updates the home screen that is still open.
     */
    @Test
    public void signingUpWithAnEmailShowsTheUserInTheDrawer() {
        // The guide must be saved before ContainerActivity is built with its id, or the home
        // screen has nothing to load.
        downloadSampleGuide();
        Intent intent = new Intent(context, ContainerActivity.class);
        new GuideParams(GUIDE_ID).setAsExtras(intent);
        // setup() runs the activity through create, start and resume; settle then lets the guide's
        // loading finish so the sign-in view is laid out.
        ContainerActivity home = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        settle();
        SignInView signIn = find(home.getWindow().getDecorView(), SignInView.class);
        assertEquals(View.VISIBLE, signIn.getVisibility());

        // Drops whatever the home screen started while loading, so the next started intent is the
        // one the click below produces.
        shadowOf(home).clearNextStartedActivities();
        signIn.performClick();
        SignInActivity screen = start(SignInActivity.class, home);
        signUp(screen, "ann@example.org", "secret12", "Ann", "Lee");

        // The result code is read from the shadow, because the result is never delivered to home
        // by hand here.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // The same SignInView instance turns GONE without home being rebuilt, so the signed-in
        // state reaches an already open screen.
        assertEquals(View.GONE, signIn.getVisibility());
        // The account row shows first and last name joined by one space.
        assertEquals("Ann Lee", text(home.findViewById(R.id.account), R.id.text));
    }

    /**
     * Signs up, signs out from settings, then checks a wrong password, a right one and a second
     * sign-up with the same email.
     */
    @Test
    public void signingOutAndBackInShowsWrongPasswordsAndExistingAccounts() {
        signUp(open(SignInActivity.class), "bo@example.org", "secret12", "Bo", "Ray");
        SettingsActivity settings = open(SettingsActivity.class);
        // Menu item index 2 is the entry the test expects to sign out: settings then finishes and
        // the current user's data is null.
        shadowOf(settings).clickMenuItem(2);
        settle();
        assertTrue(settings.isFinishing());
        assertNull(CurrentUserState.getInstance(context).getData());

        SignInActivity screen = open(SignInActivity.class);
        // A wrong password leaves the same screen open with a toast, so the second attempt below
        // reuses this activity.
        signIn(screen, "bo@example.org", "wrong123");
        assertEquals(context.getString(R.string.INCORRECT_CREDENTIALS), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        signIn(screen, "bo@example.org", "secret12");
        assertTrue(screen.isFinishing());
        assertEquals("Bo", CurrentUserState.getInstance(context).getData().getFirstName());

        // Signs out directly, without going through the settings screen.
        AccountUtil.setUserSignedOut(context);
        screen = open(SignInActivity.class);
        // Registering an email the server already holds shows the exists message, and the screen
        // stays open.
        signUp(screen, "bo@example.org", "secret12", "Bob", "Ray");
        assertEquals(context.getString(R.string.USERNAME_ALREADY_EXISTS), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * The email typed on the sign-in screen is carried into the reset screen, and both a known and
     * an unknown account are tried.
     */
    @Test
    public void forgottenPasswordSendsAReset() {
        signUp(open(SignInActivity.class), "cy@example.org", "secret12", "Cy", "Fox");
        AccountUtil.setUserSignedOut(context);
        SignInActivity signIn = open(SignInActivity.class);
        type(signIn, R.id.email_field, "cy@example.org");
        signIn.findViewById(R.id.forgot_password).performClick();
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, signIn);
        assertEquals("cy@example.org", text(reset.getWindow().getDecorView(), R.id.email_field));
        // A known account gets the sent toast and the reset screen finishes.
        click(reset, R.id.resetButton);
        assertEquals(context.getString(R.string.PASSWORD_RESET_SENT), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // A fresh reset screen is opened directly, because the earlier one has finished.
        reset = open(ResetPasswordActivity.class);
        type(reset, R.id.email_field, "nobody@example.org");
        click(reset, R.id.resetButton);
        // An unknown email shows the does-not-exist toast, and the screen stays open for another
        // try.
        assertEquals(context.getString(R.string.ACCOUNT_DOES_NOT_EXIST), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void settingsChangeTheEmailAndThePassword() {
        signUp(open(SignInActivity.class), "dee@example.org", "secret12", "Dee", "Hart");
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals("dee@example.org", text(settings.getWindow().getDecorView(), R.id.email));

        // The settings screen starts ChangeEmailActivity, which start picks from the intents the
        // settings screen launched.
        click(settings, R.id.changeEmailButton);
        ChangeEmailActivity email = start(ChangeEmailActivity.class, settings);
        type(email, R.id.newEmail, "dee@example.net");
        type(email, R.id.password, "wrong123");
        click(email, R.id.saveButton);
        // A wrong password keeps the screen open and the session intact; it is not treated like
        // the unknown session in the next test.
        assertFalse(email.isFinishing());
        assertTrue(SessionState.getInstance(context).isUserLoggedIn());
        type(email, R.id.password, "secret12");
        click(email, R.id.saveButton);
        assertTrue(email.isFinishing());
        // The settings screen, still open, shows the new email without being rebuilt.
        assertEquals("dee@example.net", text(settings.getWindow().getDecorView(), R.id.email));

        click(settings, R.id.changePasswordButton);
        ChangePasswordActivity password = start(ChangePasswordActivity.class, settings);
        type(password, R.id.password, "secret12");
        type(password, R.id.newPassword, "better34");
        type(password, R.id.confirmPassword, "better34");
        click(password, R.id.saveButton);
        // The latest toast is the failure message, so a failing run shows what the screen
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), password.isFinishing());

        AccountUtil.setUserSignedOut(context);
        SignInActivity screen = open(SignInActivity.class);
        // Signing in with both the new email and the new password proves that both changes reached
        // the server.
        signIn(screen, "dee@example.net", "better34");
        assertTrue(screen.isFinishing());
    }

    /**
     * A session token the server refuses signs the user out and closes the screen that made the
     * request.
     */
    @Test
    public void aSessionTheServerDoesNotKnowSignsTheUserOut() {
        signUp(open(SignInActivity.class), "fay@example.org", "secret12", "Fay", "Lin");
        // Replaces the stored session with a value the server did not issue, so the next
        // authorised request is refused.
        SessionState.getInstance(context).setData("expired");
        ChangePasswordActivity password = open(ChangePasswordActivity.class);
        type(password, R.id.password, "secret12");
        type(password, R.id.newPassword, "better34");
        type(password, R.id.confirmPassword, "better34");
        click(password, R.id.saveButton);
        assertEquals(context.getString(R.string.NOT_AUTHORIZED_SIGN_OUT), ShadowToast.getTextOfLatestToast());
        assertNull(CurrentUserState.getInstance(context).getData());
        assertTrue(password.isFinishing());
    }

    @Test
    public void editingTheProfileShowsTheNewNameAndAvatar() throws Exception {
        signUp(open(SignInActivity.class), "eve@example.org", "secret12", "Eve", "Moss");
        SettingsActivity settings = open(SettingsActivity.class);
        // Menu item index 1 on settings is the entry that starts EditProfileActivity; if it
        // started nothing, start would throw NullPointerException.
        shadowOf(settings).clickMenuItem(1);
        EditProfileActivity edit = start(EditProfileActivity.class, settings);
        type(edit, R.id.first_name, "Evelyn");
        // The avatar selector starts a picker, whose intent is kept so the picked image can be
        // answered to it.
        click(edit, R.id.avatar_selector);
        Intent picker = shadowOf(edit).getNextStartedActivity();
        // A real 8 by 8 PNG is written into the cache directory, so the file Uri handed back
        // points to a readable image.
        File photo = new File(context.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers the picker's result as Android would, with the file Uri as the returned data.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Menu item index 1 on the edit screen is the entry that saves; settle lets the upload and
        // the profile update come back.
        shadowOf(edit).clickMenuItem(1);
        settle();

        assertTrue(edit.isFinishing());
        assertEquals("Evelyn Moss", text(settings.getWindow().getDecorView(), R.id.first_name));
        String avatar = CurrentUserState.getInstance(context).getData().getAvatarUrl();
        // The saved avatar must be an address on the stub server's HTTPS port; the message shows
        // the actual value if it is not.
        assertTrue(avatar, avatar.startsWith("https://localhost:" + StubServer.HTTPS_PORT + "/ua/v1/files/"));
        // Tapping the avatar on settings starts AvatarViewActivity, with the same address in the
        // "url" extra.
        settings.findViewById(R.id.avatar).performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(AvatarViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(avatar, view.getStringExtra("url"));
    }

    /**
     * Links a Google account from settings, then unlinks it and checks with the server that its
     * token no longer signs in.
     */
    @Test
    public void settingsLinkAndUnlinkAnAccount() {
        signUp(open(SignInActivity.class), "gus@example.org", "secret12", "Gus", "Dale");
        SettingsActivity settings = open(SettingsActivity.class);
        click(settings, R.id.link);
        LinkAccountActivity link = start(LinkAccountActivity.class, settings);
        ViewGroup providers = (ViewGroup) link.findViewById(R.id.container);
        // Four providers are listed, and Google is the child at index 3.
        assertEquals(4, providers.getChildCount());

        // Google's sign-in needs Google Play Services, which this machine lacks; its token is
        // handed back as the sign-in screen would.
        View google = providers.getChildAt(3);
        assertEquals("Google", text(google, R.id.name));
        google.performClick();
        Intent signIn = shadowOf(link).getNextStartedActivity();
        // Building the Google sign-in screen here shows that it cancels with the missing-services
        // message in its result.
        GoogleSigninActivity playServices = Robolectric.buildActivity(GoogleSigninActivity.class, signIn).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(playServices).getResultCode());
        assertEquals(context.getString(R.string.GOOGLE_PLAY_SERVICES_MISSING),
                shadowOf(playServices).getResultIntent().getStringExtra("error_message"));
        // The token then goes back to the link screen as a successful result, keyed by the same
        // started intent.
        shadowOf(link).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "google-gus"));
        settle();
        assertTrue(link.isFinishing());
        ProviderAccountsView accounts = (ProviderAccountsView) settings.findViewById(R.id.account_container);
        // After linking, the accounts view holds two rows, and the linked one at index 1 shows the
        // user's full name.
        assertEquals(2, accounts.getChildCount());
        assertEquals("Gus Dale", text(accounts.getChildAt(1), R.id.name));

        // Tapping the linked row opens a confirmation dialog, and its positive button unlinks the
        // account.
        accounts.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, accounts.getChildCount());
        // fail() throws an AssertionError, which this catch for RetrofitError does not swallow, so
        // a login that still succeeds fails the test.
        try {
            ApiUtil.newApi(context).loginIn(new TypedString("google"), new TypedString(context.getPackageName()),
                    new TypedString(new AccessTokenCredentials("google-gus").toQuery()));
            fail("the unlinked Google account still signs in");
        } catch (RetrofitError e) {
            // The server's refusal must parse to DOES_NOT_EXIST_DATA, not to some other error
            // type.
            assertEquals(ErrorResponse.TYPE.DOES_NOT_EXIST_DATA, ApiUtil.parseError(e).getType());
        }
    }

    @Test
    public void aSessionThatNeedsSigningInIsAddedAfterSigningIn() {
        downloadSampleGuide();
        // Marks session 2 as needing a sign-in directly in the guide's database, so the add action
        // has to send the user to sign in.
        Persistence.GUIDE_SESSION.get((long) GUIDE_ID).getDatabase().execSQL(
                "UPDATE guidebook_event SET require_login = 1 WHERE id = 2");
        Intent intent = new Intent(context, EventActivity.class).putExtra("id", 2);
        new GuideParams(GUIDE_ID).setAsExtras(intent);
        EventActivity event = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        settle();

        find(event.getWindow().getDecorView(), SessionActionView.class).performClick();
        // Context menu item id 0 is the choice that leads to the sign-in screen, which start then
        // finds.
        event.onContextItemSelected(new RoboMenuItem(0));
        SignInActivity screen = start(SignInActivity.class, event);
        signUp(screen, "hal@example.org", "secret12", "Hal", "Ames");
        // screen.getIntent() is the intent that event started, which lets Robolectric find the
        // request code to deliver the sign-in's result to.
        shadowOf(event).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        settle();
        // Once the result arrives, the pending add completes, and session 2 is in My Schedule.
        assertTrue(ScheduleUtil.isAddedToMySchedule(context, 2));
    }

    private void downloadSampleGuide() {
        // Clears any earlier copy of this guide's data before it is saved again.
        Persistence.clearGuideScope(GUIDE_ID);
        // Downloads the public guide from the stub server and saves it with the app's own saver.
        new GuideSaver(new PublicGuideDownloadBuilder(GUIDE_ID, context).build()).save(context);
        // Reloads the app's set of guides, so screens opened afterwards see the saved guide.
        GuideSet.initialize(context);
    }

    /**
     * Register reveals the name fields on the same activity, so they are filled only after the
     * first click has settled.
     */
    private void signUp(SignInActivity screen, String email, String password, String firstName, String lastName) {
        type(screen, R.id.email_field, email);
        type(screen, R.id.password_field, password);
        click(screen, R.id.registerButton);
        type(screen, R.id.first_name, firstName);
        type(screen, R.id.last_name, lastName);
        click(screen, R.id.submit);
    }

    /**
     * Unlike signUp, it does not check the outcome; callers read the toast or whether the screen
     * is finishing.
     */
    private static void signIn(SignInActivity screen, String email, String password) {
        type(screen, R.id.email_field, email);
        type(screen, R.id.password_field, password);
        click(screen, R.id.signinButton);
    }

    /**
     * Builds the activity with a plain explicit intent and no extras, as if opened directly.
     */
    private <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
        settle();
        return activity;
    }

    /** The activity the last one started, as Android would start it. */
    private static <T extends Activity> T start(Class<T> type, Activity from) {
        // Skips other activities the screen started first; if none matches, getNextStartedActivity
        // returns null and the loop throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Sets the text directly, with no key events and no settle, so only listeners that setText
     * calls at once will react.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Settles after every click, because most buttons here start network work whose answer comes
     * back on the main looper.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Throws NullPointerException if the id is absent from the parent, and ClassCastException if
     * the view is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Lets requests reach the replacement server and their answers come back to the main thread:
     * runs the main looper until it and the worker pools (the app's and the server's) are quiet.
     */
    private static void settle() {
        // Ends after three passes in a row with nothing to do, or after 150 passes, which is about
        // 3 seconds of sleeps; a busy pass resets the count, so work seen at pass 5 followed by
        // quiet passes 6, 7 and 8 ends after pass 8.
        for (int i = 0, quiet = 0; i < 150 && quiet < 3; i++) {
            // Busy is read before idle(), so a pass that runs queued main-thread tasks still
            // counts as busy.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || working();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                // The pause gives worker threads time to finish and post their results to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean working() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only RUNNABLE threads count, so pool threads blocked waiting for work do not keep
            // settle looping; the calling thread is excluded.
            if (thread.getState() == Thread.State.RUNNABLE && thread != Thread.currentThread()
                    && (thread.getName().startsWith("pool-") || thread.getName().startsWith("AsyncTask"))) {
                return true;
            }
        }
        return false;
    }
}
