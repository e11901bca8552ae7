package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.sydato.android.model.DisplayResolveInfo;
import com.sydato.android.ui.view.ChooserView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own "open with" picker, started in place of the platform chooser: the apps for
 * EXTRA_INITIAL_INTENTS come first, then those that handle the target intent.
 */
public class ChooserActivity extends FragmentActivity {

    /**
     * The title goes on the target as EXTRA_TITLE, where the chooser reads it.
     */
    public static Intent createChooser(Context context, Intent target, CharSequence title) {
        target.putExtra(Intent.EXTRA_TITLE, title);
        Intent intent = new Intent(context, ChooserActivity.class);
        intent.putExtra(Intent.EXTRA_INTENT, target);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The chooser is built again below, so an earlier instance's dialog, whose list and
        // listener can't be saved, is not restored.
        super.onCreate(null);
        Intent target = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        PackageManager pm = getPackageManager();
        List<DisplayResolveInfo> list = new ArrayList<>();

        Parcelable[] initialIntents = getIntent().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        if (initialIntents != null) {
            for (Parcelable parcelable : initialIntents) {
                Intent intent = (Intent) parcelable;
                ActivityInfo activityInfo = intent.resolveActivityInfo(pm, 0);
                if (activityInfo != null) {
                    ResolveInfo ri = new ResolveInfo();
                    ri.activityInfo = activityInfo;
                    list.add(new DisplayResolveInfo(ri, ri.loadLabel(pm), null, intent));
                }
            }
        }
        for (ResolveInfo ri : pm.queryIntentActivities(target,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER)) {
            list.add(new DisplayResolveInfo(ri, ri.loadLabel(pm),
                    ri.activityInfo.applicationInfo.loadLabel(pm), null));
        }

        new ChooserView(this, target, list).initView();
    }
}
