/*
 * Turns DiagnosticsModel values into two lists of label and value rows, one about the app and one
 * about the system, both filled once in the constructor. The Context supplies the row labels and
 * is also handed to the model. The getters return the same list objects every time: nothing
 * refreshes them, and a change a caller makes is seen by every later caller.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.DiagnosticsItemViewModel;
import com.sydato.android.appcore.R;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticsViewModel {
    private final Context context;
    private final DiagnosticsModel model;
    private List<DiagnosticsItemViewModel> appInfo;
    private List<DiagnosticsItemViewModel> sysInfo;

    public DiagnosticsViewModel(Context context) {
        this.context = context;
        this.model = new DiagnosticsModel(context);
        appInfo = new ArrayList<>();
        sysInfo = new ArrayList<>();
        initializeData();
    }

    /**
     * The rows are added in a fixed order that the returned lists keep. For the app it is version,
     * commit hash, version code; for the system it is OS, model, manufacturer, screen density.
     */
    private void initializeData() {
        appInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.VERSION), model.getVersionNumber()));
        appInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.COMMIT_HASH), model.getCommitHash()));
        appInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.VERSION_CODE), model.getVersionCode()));
        
        sysInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.ANDROID_OS), model.getOsVersion()));
        sysInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.MODEL), model.getDeviceModel()));
        sysInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.MANUFACTURER), model.getManufacturer()));
        // This value is an empty string when the screen density matches none of the standard
        // buckets.
        sysInfo.add(new DiagnosticsItemViewModel(context.getString(R.string.SCREEN_DENSITY), model.getScreenDensityName()));
    }

    public List<DiagnosticsItemViewModel> getAppInfo() {
        return appInfo;
    }

    public List<DiagnosticsItemViewModel> getSysInfo() {
        return sysInfo;
    }
}
