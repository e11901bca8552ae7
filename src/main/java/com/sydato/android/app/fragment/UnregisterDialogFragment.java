package com.sydato.android.app.fragment;

import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.model.MyScheduleData;

/**
 * Asks before a limited-capacity session is removed, since its place may then go to someone else.
 * The listener does the removal.
 */
public class UnregisterDialogFragment extends YesNoDialogFragment {

    /**
     * A plain field that is not saved in the arguments. It is lost if the fragment is recreated,
     * and the listener reads it back through getScheduleToRemove.
     */
    private MyScheduleData scheduleToRemove;

    public static UnregisterDialogFragment create() {
        return new UnregisterDialogFragment();
    }

    public MyScheduleData getScheduleToRemove() {
        return scheduleToRemove;
    }

    public void setScheduleToRemove(MyScheduleData scheduleToRemove) {
        this.scheduleToRemove = scheduleToRemove;
    }

    @Override
    public int getTitle() {
        return R.string.UNREGISTER;
    }

    @Override
    public int getPositiveText() {
        // The confirm button repeats the title's wording.
        return R.string.UNREGISTER;
    }

    @Override
    public int getNegativeText() {
        return R.string.CANCEL;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_unregister;
    }

    /**
     * The layout needs no setup.
     */
    @Override
    public void onCreateView(View view) {
    }
}
