/*
 * Hosts one guide's content screen. Before the normal activity setup it checks that the intent's
 * guide exists and that its database is not corrupted, and finishes with a toast otherwise. It
 * then sets the container layout and registers the guide's menu items with the inherited menu
 * observable. start() is the entry point; it reuses an existing instance and passes the guide id
 * as extras.
 */
package com.sydato.android.app.activity.guide.container;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.app.activity.guide.MyGuideMenuItem;
import com.sydato.android.app.activity.guide.MysSyncMenuItem;
import com.sydato.android.app.activity.guide.SearchGuideMenuItem;
import com.sydato.android.app.activity.guide.UpdateGuideMenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideDatabaseErrorHandler;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ToastUtil;

public class ContainerActivity extends GuideActivity {

    public static void start(Activity source, long guideId) {
        Intent intent = new Intent(source, ContainerActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance to the front instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The guide id is narrowed to int when stored in the extras.
        new GuideParams((int)guideId).setAsExtras(intent);
        source.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Validation runs before super.onCreate. finish() only marks the activity for finishing,
        // so the layout and menu setup below still execute for an invalid guide.
        checkValidGuide();
        super.onCreate(savedInstanceState);

        setContentView(com.sydato.android.appcore.R.layout.activity_container);

        // Registers the sync, search, update and my-guide menu items with menuObservable in this
        // order.
        MenuItems.add(
                new MysSyncMenuItem(this, guideId),
                new SearchGuideMenuItem(this, guideId),
                new UpdateGuideMenuItem(this, guideId),
                new MyGuideMenuItem(this)
        ).to(menuObservable);
    }

    private void checkValidGuide() {
        // Without an intent no check is made and the activity proceeds.
        if (getIntent() != null) {
            GuideParams guideParams = new GuideParams(getIntent().getExtras());
            Guide guide = guideParams.getGuide();
            // A missing guide is reported with a NullPointerException tagged with the guide id,
            // then the user sees a launch-failure toast.
            if (guide == null) {
                Crashlytics.setString("GUIDE_NULL", String.valueOf(guideId));
                Crashlytics.logException(new NullPointerException());

                ToastUtil.showToastBottom(this, com.sydato.android.appcore.R.string.GUIDE_LAUNCH_FAIL);
                finish();
            } else {
                // The guide's SQLite database is opened through its session so the error handler
                // can test it for corruption.
                SQLiteDatabase database = guide.getDatabase(this).getSession().getDatabase();
                GuideDatabaseErrorHandler handler = GuideDatabaseErrorHandler.newInstance();
                if (handler.isCorrupted(database)) {
                    CrashlyticsUtil.sendDatabaseDebugReportForEvent(
                            database,
                            new SQLiteDatabaseCorruptException(),
                            guideId,
                            0L);
                    // The corruption is reported first, then resolved, and the activity closes
                    // with the same launch-failure toast.
                    handler.resolveCorruption(database);
                    ToastUtil.showToastBottom(this, R.string.GUIDE_LAUNCH_FAIL);
                    finish();
                }
            }
        }
    }
}
