/*
 * Holds a resolved intent target together with its label, optional extra info and the intent it
 * was resolved from. Every field is set once in the constructor and has no setter, so instances
 * are only read after construction.
 */
package com.sydato.android.model;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * A simple container for displaying information about an Intent target.
 */
public class DisplayResolveInfo {
    private ResolveInfo ri;
    private CharSequence displayLabel;
    private CharSequence extendedInfo;
    private Intent origIntent;

    /**
     * The references are stored as given, without checks, so any of them may be null.
     */
    public DisplayResolveInfo(ResolveInfo pri, CharSequence pLabel,
                       CharSequence pInfo, Intent pOrigIntent) {
        ri = pri;
        displayLabel = pLabel;
        extendedInfo = pInfo;
        origIntent = pOrigIntent;
    }

    public ResolveInfo getResolveInfo() {
        return ri;
    }

    public CharSequence getDisplayLabel() {
        return displayLabel;
    }

    public CharSequence getExtendedInfo() {
        return extendedInfo;
    }

    public Intent getOriginalIntent() {
        return origIntent;
    }
}
