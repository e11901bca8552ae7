package com.sydato.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.sydato.android.ConnectionDao;
import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;
import com.sydato.android.ProviderAccountDao;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Push;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.controller.sync.MyScheduleItemVersionManager;
import com.sydato.android.controller.sync.TodoVersionManager;
import com.sydato.android.controller.sync.UserLikeVersionManager;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserProfileResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.LogoutUser;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.network.RefreshConnections;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CurrentUserAccountsState;
import com.sydato.android.persistence.CurrentUserCardsState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.persistence.SessionState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AccountUtil {

    /**
     * Linear scan that returns the first account whose provider equals type, or null when none
     * matches or the list is empty.
     */
    public static ProviderAccount findProviderAccount(String type, List<ProviderAccount> providerAccounts) {
        ProviderAccount myAccount = null;

        for (ProviderAccount a : providerAccounts) {
            if (a.getProvider().equals(type)) {
                myAccount = a;
                break;
            }
        }

        return myAccount;
    }

    /**
     * True only when every requested type has an account. With no types passed the loop never runs
     * and the result is true. Each type rescans the whole list.
     */
    public static boolean hasAllAccountTypes(List<ProviderAccount> providerAccounts, String... accountTypes) {
        boolean hasAll = true;
        for (String t : accountTypes) {
            if (findProviderAccount(t, providerAccounts) == null) {
                hasAll = false;
                break;
            }
        }
        return hasAll;
    }

    // Creates a list of provider types for the authenticated user
    public static List<String> createCurrentAccountTypes(ProviderAccountDao providerAccountDao) {
        // Loads every stored provider account and maps each to its provider string in load order;
        // duplicate providers are kept.
        return createCurrentAccountTypes(providerAccountDao.loadAll());
    }

    private static List<String> createCurrentAccountTypes(List<ProviderAccount> accounts) {
        List<String> currentAccountTypes = new ArrayList<String>();
        for (ProviderAccount a : accounts) {
            currentAccountTypes.add(a.getProvider());
        }
        return currentAccountTypes;
    }

    public static long getInboundConnectionCount(ConnectionDao connectionDao) {
        // The three counters differ only in the state value matched: "inbound", "outbound" or
        // "active".
        return connectionDao.queryBuilder().where(ConnectionDao.Properties.State.eq("inbound")).count();
    }

    public static long getOutboundConnectionCount(ConnectionDao connectionDao) {
        return connectionDao.queryBuilder().where(ConnectionDao.Properties.State.eq("outbound")).count();
    }

    public static long getActiveConnectionCount(ConnectionDao connectionDao) {
        return connectionDao.queryBuilder().where(ConnectionDao.Properties.State.eq("active")).count();
    }

    public static void setUserSignedOut(Context appContext) {
        // Teardown runs in this order: queued requests, push subscription and logout first, then
        // the locally stored state.
        RequestQueue.getInstance().clear();
        Push.get(appContext).subscribeToUserChannel(appContext, false);
        LogoutUser.logout(appContext);
        // The id is read before CurrentUserState is cleared and is then used to find that user's
        // cards state.
        String userId = CurrentUserState.getUserId(appContext);
        SessionState.getInstance(appContext).clearData();
        CurrentUserState.getInstance(appContext).clearData();
        CurrentUserCardsState.getInstance(userId, appContext).clearData();
        CurrentUserAccountsState.getInstance(appContext).clearData();
        ConnectionState.getInstance(appContext).clear();
        CurrentUserAttendingEvents.getInstance(appContext).clearData();
        TwitterClient.logout(appContext);
        new ProviderAccountsPersistence(appContext).clearProviders();

        clearSyncData(appContext);
        ScheduleUtil.cancelAllAlarms(appContext);
        TodoUtil.createTodoListIfNull(appContext, false);
        new MysSessionState(appContext).setSetupState(MysSessionState.NOT_SETUP);

        // The user id property is dropped, and gender is reset to "unknown" for later events.
        AnalyticsTrackerUtil.unregisterPersistentProperty("guide_user_id");
        AnalyticsTrackerUtil.registerPersistentProperty("guide_user_gender", "unknown");
    }

    public static void setUserSignedIn(UserSignInResponse.Data data, Context context) {
        // The session is stored first. The sign-in data is passed where UserProfileResponse.Data
        // is expected, so the same user, cards and accounts fill the profile stores.
        SessionState.getInstance(context).setData(data.getGbst());
        setUserProfile(data, context);
        new ProviderAccountsPersistence(context).updateProviders(data.getAccounts());
        RefreshConnections.queue(context);
        Push.get(context).subscribeToUserChannel(context, true);
        TodoUtil.createTodoListIfNull(context, false);

        // Gender is reported in its short form from getGenderTrackingValue.
        AnalyticsTrackerUtil.registerPersistentProperty("guide_user_id", data.getUser().getId());
        AnalyticsTrackerUtil.registerPersistentProperty("guide_user_gender",
                getGenderTrackingValue(data.getUser().getGender()));

        // Syncing runs last, after the session, profile and providers are in place.
        sync(context);
    }

    public static void setUserProfile(UserProfileResponse.Data data, Context context) {
        CurrentUser user = data.getUser();
        CurrentUserState.getInstance(context).setData(user);
        // The cards state is keyed by this user's id, the same id that sign-out uses to find it.
        CurrentUserCardsState.getInstance(user.getId(), context).setData(data.getCards());
        CurrentUserAccountsState.getInstance(context).setData(data.getAccounts());
    }

    public static int getDefaultAvatar(String gender) {
        // Only the exact lowercase "female" selects the female avatar; null, "Female" or any other
        // value gives the male one.
        return ("female".equals(gender)) ?
                R.drawable.avatar_female : R.drawable.avatar_male;
    }

    public static String addHttpToUrl(String url) {
        // Any value starting with "http", including "https", is returned unchanged. Otherwise
        // "https:" is prefixed, so a value beginning with "//" becomes a full https address.
        return !url.startsWith("http") ? "https:" + url : url;
    }

    public static void setAvatarThumbnail(Context context,
                                          ImageView avatar,
                                          String url,
                                          String gender,
                                          boolean displaySmallImage,
                                          boolean isCircular) {
        if (!TextUtils.isEmpty(url)) {
            // Parse the original url for the thumbnail picture
            if (displaySmallImage) {
                // Inserts "-60" before the last dot, so "a/b.jpg" becomes "a/b-60.jpg". A url with
                // no dot stays as it is, and an empty or null url skips the rewrite.
                int p = url.lastIndexOf(".");
                if (p != -1) {
                    url = url.substring(0, p) + "-60" +
                            url.substring(p, url.length());
                }
            }
        }

        // Both paths handle an empty url themselves: the rounded path loads the default avatar,
        // and the plain path shows it directly.
        if (isCircular) {
            setAvatarRounded(context, avatar, url, gender);
        } else {
            setAvatar(context, avatar, url, gender);
        }
    }

    public static void setAvatar(final Context context,
                                 final ImageView userIcon,
                                 final String avatarUrl,
                                 final String gender) {
        // A non-empty url loads the remote image with the gender placeholder. Otherwise the
        // placeholder is set directly and no request is made.
        if (!TextUtils.isEmpty(avatarUrl)) {
            PicassoWithFixedSSL.with(context)
                    .load(addHttpToUrl(avatarUrl))
                    .placeholder(getDefaultAvatar(gender))
                    .fit().centerCrop()
                    .into(userIcon);
        } else {
            userIcon.setImageResource(AccountUtil.getDefaultAvatar(gender));
        }
    }

    public static void setAvatarRounded(final Context context,
                                        final ImageView targetImage,
                                        final String avatarUrl,
                                        final String gender) {
        RequestCreator requestCreator = getPicassoRoundedCreator(context, gender, avatarUrl);
        // fit() measures the ImageView, so the Target overload below leaves out fit and
        // centerCrop.
        requestCreator.fit().centerCrop().into(targetImage);
    }

    public static void setAvatarRounded(final Context context,
                                        final Target target,
                                        final String avatarUrl,
                                        final String gender) {
        RequestCreator requestCreator = getPicassoRoundedCreator(context, gender, avatarUrl);
        requestCreator.into(target);
    }

    private static RequestCreator getPicassoRoundedCreator(final Context context,
                                                           final String gender,
                                                           final String avatarUrl) {
        // The radius comes from a dimension resource, truncated to whole pixels.
        int roundedRadius = (int) context.getResources().getDimension(R.dimen.base_corner_radius);
        int defaultAvatar = AccountUtil.getDefaultAvatar(gender);
        return getPicassoCreator(context, defaultAvatar, avatarUrl, roundedRadius);
    }

    public static RequestCreator getPicassoCreator(final Context context,
                                                   final int defaultAvatar,
                                                   final String avatarUrl,
                                                   final int roundedRadius) {
        Picasso picassoRequestManager = PicassoWithFixedSSL.with(context);
        RequestCreator requestCreator;
        // An empty url loads the default avatar resource itself, so the fallback is rounded as
        // well.
        if (TextUtils.isEmpty(avatarUrl)) {
            requestCreator = picassoRequestManager.load(defaultAvatar);
        } else {
            requestCreator = picassoRequestManager.load(addHttpToUrl(avatarUrl));
        }
        // create a transformation that transforms the source image into a rounded corner image
        Transformation transformation = new RoundedTransformation(roundedRadius, 0);
        // The rounding transformation applies to both the remote image and the default resource.
        requestCreator.transform(transformation);

        // A placeholder is set only for a positive resource id; zero or a negative value leaves
        // the request without one.
        if (defaultAvatar > 0) {
            requestCreator.placeholder(defaultAvatar);
        }
        return requestCreator;
    }

    public static void setCover(final Context context, final ImageView userCover, final String coverUrl) {
        // Same pattern as setAvatar, with the cover placeholder used both while loading and when
        // the url is empty.
        if (!TextUtils.isEmpty(coverUrl)) {
            PicassoWithFixedSSL.with(context)
                    .load(addHttpToUrl(coverUrl))
                    .placeholder(R.drawable.cover_placeholder)
                    .fit().centerCrop()
                    .into(userCover);
        } else {
            userCover.setImageResource(R.drawable.cover_placeholder);
        }
    }

    public static void setAvatar(final Context context,
                                 final ImageView userIcon,
                                 final File avatarFile,
                                 final String gender) {
        // Only null is tested here; the file is passed to Picasso without checking that it exists.
        if (avatarFile != null) {
            PicassoWithFixedSSL.with(context)
                    .load(avatarFile)
                    .placeholder(getDefaultAvatar(gender))
                    .fit().centerCrop()
                    .into(userIcon);
        } else {
            userIcon.setImageResource(AccountUtil.getDefaultAvatar(gender));
        }
    }

    public static void setCover(final Context context, final ImageView userCover, final File coverFile) {
        if (coverFile != null) {
            PicassoWithFixedSSL.with(context)
                    .load(coverFile)
                    .placeholder(R.drawable.cover_placeholder)
                    .fit().centerCrop()
                    .into(userCover);
        } else {
            userCover.setImageResource(R.drawable.cover_placeholder);
        }
    }

    public static List<String> getUserEmails(Context context) {
        List<String> emails = new ArrayList<String>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Keeps device account names that match the email pattern, in first-seen order, and skips
        // repeats. The result is empty when no name matches.
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                if (!emails.contains(possibleEmail)) {
                    emails.add(possibleEmail);
                }
            }
        }

        return emails;
    }

    public static void attachEmailAutoCompleter(AutoCompleteTextView targetView) {
        // The suggestions come from the email list built at attach time.
        ArrayAdapter<String> emailAdapter = new ArrayAdapter<>(targetView.getContext(),
                R.layout.auto_complete_textview_dropdown, getUserEmails(targetView.getContext()));
        targetView.setThreshold(0); // Will start working from first character
        targetView.setAdapter(emailAdapter);
    }

    public static boolean validateName(final Context context, final String firstName, final String lastName) {
        boolean isValidName = false;

        // The single | evaluates both checks, and either empty name gives the one full-name
        // message. Checks run as empty, first too long, then last too long, and only the first
        // failure is shown.
        if (isNameEmpty(firstName) | isNameEmpty(lastName)) {
            ToastUtil.showToastCenter(context, R.string.FULL_NAME_REQUIRED);
        } else if (isNameTooLong(firstName)) {
            ToastUtil.showToastCenter(context, R.string.FIRST_NAME_LENGTH);
        } else if (isNameTooLong(lastName)) {
            ToastUtil.showToastCenter(context, R.string.LAST_NAME_LENGTH);
        } else {
            isValidName = true;
        }

        return isValidName;
    }

    public static String getGenderTrackingValue(final String gender) {
        // Case-insensitive: "MALE" gives "m" and "Female" gives "f"; null or any other value gives
        // "unknown".
        return "male".equalsIgnoreCase(gender) ? "m" : "female".equalsIgnoreCase(gender) ? "f" : "unknown";
    }

    private static boolean isNameEmpty(String name) {
        // Null, or a value made only of space characters, counts as empty; only ' ' is stripped
        // before the test.
        return (name == null) || TextUtils.isEmpty(name.replaceAll(" ", ""));
    }

    private static boolean isNameTooLong(String name) {
        // More than 50 characters is too long, so 50 passes and 51 fails. It is reached only after
        // isNameEmpty has ruled out null.
        return name.length() > 50;
    }

    private static void sync(Context context) {
        // All three data sets are pulled down before any is pushed up.
        ScheduleUtil.syncDown(context);
        TodoUtil.syncDown(context);
        UserLikeUtil.syncDown(context);
        ScheduleUtil.syncUp(context);
        TodoUtil.syncUp(context);
        UserLikeUtil.syncUp(context);
    }

    private static void clearSyncData(Context context) {
        TodoUtil.clearTodoDb(context);
        TodoVersionManager todoVersionManager = new TodoVersionManager();
        todoVersionManager.clearLastSyncedUp(context);
        todoVersionManager.clearLastSyncedDown(context);

        ScheduleUtil.clearMyScheduleItemSyncDb(context);
        MyScheduleItemVersionManager myScheduleItemVersionManager = new MyScheduleItemVersionManager();
        myScheduleItemVersionManager.clearLastSyncedUp(context);
        myScheduleItemVersionManager.clearLastSyncedDown(context);

        UserLikeUtil.clearUserLikesByAccount(context);
        UserLikeVersionManager userLikeVersionManager = new UserLikeVersionManager();
        userLikeVersionManager.clearLastSyncedUp(context);
        userLikeVersionManager.clearLastSyncedDown(context);

        ScheduleUtil.clearEventConnectionDb(context);
    }

    public static boolean consumeNotAuthorizedError(Context context, ErrorResponse errorResponse, boolean displayToastOnSignOut) {
        boolean isConsumed = false;

        // Only a NOT_AUTHORIZED error while a user is logged in signs out and returns true. Any
        // other error, or no logged-in user, returns false and leaves the error to the caller. The
        // toast, when requested, is shown before sign-out.
        if (errorResponse.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED) {
            SessionState sessionState = SessionState.getInstance(context);
            if (sessionState.isUserLoggedIn()) {
                if (displayToastOnSignOut) {
                    ToastUtil.showToastCenter(context, R.string.NOT_AUTHORIZED_SIGN_OUT);
                }
                setUserSignedOut(context);
                isConsumed = true;
            }
        }

        return isConsumed;
    }
}
