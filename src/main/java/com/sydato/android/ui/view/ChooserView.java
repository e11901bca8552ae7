/*
 * Decides how to launch a target intent across a list of resolved activities: with exactly one
 * match it launches it straight away, with several it shows a ChooserDialogFragment whose
 * callbacks come back to this class, and with none it just finishes the activity. Every launch
 * copies the entry's own intent (or the target intent), pins the chosen component, starts it and
 * finishes the hosting ChooserActivity. Only choices made in the dialog feed analytics:
 * photo-upload events are enqueued, and a queued SocialShare event is completed with the chosen
 * app's label or dropped on cancel. Nothing happens until initView is called.
 */
package com.sydato.android.ui.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PatternMatcher;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.app.activity.ChooserActivity;
import com.sydato.android.app.fragment.ChooserDialogFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.DisplayResolveInfo;
import com.sydato.android.ui.adapter.ChooserAdapter;
import com.sydato.android.util.AnalyticsTrackerUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Receives the dialog's choice and cancel callbacks through the listener set in showChooser.
 */
public class ChooserView implements ChooserDialogFragment.ChooserDialogListener {

    private Context context;
    private Intent targetIntent;
    private ChooserActivity activity;
    private List<DisplayResolveInfo> intentActivities;

    /**
     * The context must be a ChooserActivity, because the constructor casts it; any other context
     * throws ClassCastException here.
     */
    public ChooserView(Context context, Intent targetIntent, List<DisplayResolveInfo> intentActivities) {
        this.context = context;
        this.targetIntent = targetIntent;
        this.activity = (ChooserActivity) context;
        this.intentActivities = intentActivities;
    }

    public void initView() {
        launchChooserIntent();
    }

    /**
     * Launches before tracking; tracking reads only intentActivities and the intent, so the
     * activity having been finished by then does not affect it.
     */
    @Override
    public void onLaunchIntent(int position) {
        startApplicationFromIntent(position);
 
        trackChooserChoice(position);
    }

    /**
     * Cancelling discards the pending SocialShare event, so it is never sent without a platform.
     */
    @Override
    public void onCancelLaunch() {
        activity.finish();
 
        cancelTracking();
    }

    /**
     * The single-match path launches without going through onLaunchIntent, so no analytics event
     * is enqueued or dequeued for it; an empty list finishes the activity with nothing started.
     */
    private void launchChooserIntent() {
        if(intentActivities.size() == 1) {
            startApplicationFromIntent(0);
        } else if (intentActivities.size() > 1) {
            showChooser();
        } else {
            activity.finish();
        }
    }

    /**
     * The position must be a valid index into intentActivities; it comes either from the dialog
     * adapter built on the same list or is 0 when the list has exactly one entry.
     */
    private void startApplicationFromIntent(int position) {
        ResolveInfo ri = intentActivities.get(position).getResolveInfo();
        Intent launchIntent = intentForPosition(position);
        onIntentSelected(ri, launchIntent);
        activity.finish();
    }

    /**
     * The dialog title comes from the target intent's EXTRA_TITLE and may be null when the caller
     * set none.
     */
    private void showChooser() {
        ChooserAdapter adapter = new ChooserAdapter(activity, R.layout.resolve_list_item, intentActivities);
        ChooserDialogFragment chooserDialogFragment = ChooserDialogFragment.create(
                targetIntent.getStringExtra(Intent.EXTRA_TITLE),
                adapter
        );
        chooserDialogFragment.setListener(this);
        chooserDialogFragment.show(activity.getSupportFragmentManager(), "Chooser");
    }

    /**
     * Builds a fresh copy so the shared targetIntent and the entry's intent are never modified by
     * the flags and component set below.
     */
    private Intent intentForPosition(int position) {
        DisplayResolveInfo dri = intentActivities.get(position);

        Intent intent = new Intent(dri.getOriginalIntent() != null
                ? dri.getOriginalIntent() : targetIntent);

        // FORWARD_RESULT passes any result from the started app back to whoever started the
        // chooser, and PREVIOUS_IS_TOP fits the chooser finishing right after the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT |
                Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        ActivityInfo ai = dri.getResolveInfo().activityInfo;
        // Setting an explicit component makes the launch go to exactly the chosen activity instead
        // of resolving the intent again.
        intent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
        return intent;
    }

    private void onIntentSelected(ResolveInfo ri, Intent intent) {
        IntentFilter filter = new IntentFilter();
        if (intent.getAction() != null) {
            filter.addAction(intent.getAction());
        }
        Set<String> categories = intent.getCategories();
        if (categories != null) {
            for (String cat : categories) {
                filter.addCategory(cat);
            }
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        int cat = ri.match&IntentFilter.MATCH_CATEGORY_MASK;
        Uri data = intent.getData();
        if (cat == IntentFilter.MATCH_CATEGORY_TYPE) {
            String mimeType = intent.resolveType(context);
            if (mimeType != null) {
                try {
                    filter.addDataType(mimeType);
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    Log.w("ResolverActivity", e);
                    filter = null;
                }
            }
        }
        if (data != null && data.getScheme() != null) {
            // We need the data specification if there was no type,
            // OR if the scheme is not one of our magical "file:"
            // or "content:" schemes (see IntentFilter for the reason).
            if (cat != IntentFilter.MATCH_CATEGORY_TYPE
                    || (!"file".equals(data.getScheme())
                    && !"content".equals(data.getScheme()))) {
                if (filter != null) {
                    filter.addDataScheme(data.getScheme());

                    // Look through the resolved filter to determine which part
                    // of it matched the original Intent.
                    Iterator<IntentFilter.AuthorityEntry> aIt = ri.filter.authoritiesIterator();
                    if (aIt != null) {
                        while (aIt.hasNext()) {
                            IntentFilter.AuthorityEntry a = aIt.next();
                            if (a.match(data) >= 0) {
                                int port = a.getPort();
                                filter.addDataAuthority(a.getHost(),
                                        port >= 0 ? Integer.toString(port) : null);
                                break;
                            }
                        }
                    }
                    Iterator<PatternMatcher> pIt = ri.filter.pathsIterator();
                    if (pIt != null) {
                        String path = data.getPath();
                        while (path != null && pIt.hasNext()) {
                            PatternMatcher p = pIt.next();
                            if (p.match(path)) {
                                filter.addDataPath(p.getPath(), p.getType());
                                break;
                            }
                        }
                    }
                }
            }
        }

        // This is the only place the chosen intent is actually started, for both the single-match
        // and the dialog paths.
        context.startActivity(intent);
    }

    /**
     * Rebuilds the same base intent as intentForPosition, without flags or component, because only
     * its action and type matter to the tracking checks.
     */
    private void trackChooserChoice(int position) {
        DisplayResolveInfo dri = intentActivities.get(position);

        Intent intent = new Intent(dri.getOriginalIntent() != null
                ? dri.getOriginalIntent() : targetIntent);

        trackPhotoUploadMode(intent);
        trackShare(intent, dri.getDisplayLabel().toString());
    }

    private void cancelTracking() {
        AnalyticsTrackerUtil.dequeueTrackingEvent("SocialShare");
    }
    
    private void trackPhotoUploadMode(Intent intent) {
        String action = intent.getAction();
        String mode = "";

        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            mode = "camera";

        } else if (Intent.ACTION_GET_CONTENT.equals(action) &&
                "image/*".equals(intent.getType())) {
            mode = "album";
        }

        if(!TextUtils.isEmpty(mode)) {
            AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder()
                    .setEvent("PhotoUpload")
                    .addProperty("mode", mode)
                    .build());
        }
    }
    
    /**
     * Only a plain-text ACTION_SEND completes the share event; it takes the event queued under
     * "SocialShare", adds the chosen app's display label as "platform" and tracks it, and does
     * nothing when no such event is queued.
     */
    private void trackShare(Intent intent, String name) {
        String action = intent.getAction();

        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(intent.getType())) {
            TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("SocialShare");
            if (trackerEvent != null) {
                AnalyticsTrackerUtil.trackEvent(trackerEvent.addProperty("platform", name));
            }
        }
    }
}
