/*
 * Debounces text edits: each change cancels the pending report and schedules a new one on the main
 * thread. afterTextChangedDelayed then runs once, with the latest Editable, after delay
 * milliseconds without a change.
 */
package com.sydato.android.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the text once it has stopped changing for the given delay.
 */
public abstract class DelayedTextWatcher implements TextWatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private Editable text;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            afterTextChangedDelayed(text);
        }
    };

    public DelayedTextWatcher(long delay) {
        this.delay = delay;
    }

    public abstract void afterTextChangedDelayed(Editable s);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        text = s;
        // With a delay of 500 and edits at 0, 200 and 400 ms, only the report posted at 400 runs,
        // and it runs at 900 ms.
        handler.removeCallbacks(report);
        handler.postDelayed(report, delay);
    }
}
