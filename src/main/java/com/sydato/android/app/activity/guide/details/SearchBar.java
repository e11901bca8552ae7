/*
 * An EditText that reports its text to a Listener in three ways: on the IME search action, on an
 * Enter key (which also hides the keyboard) and after typing pauses. Each constructor calls init
 * to attach these listeners. The back key is intercepted before the input method whenever a
 * listener is set.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.ui.view.DelayedTextWatcher;

/**
 * Simple Search tool bar.
 */
public class SearchBar extends EditText {
    private static final int DELAY_TIME_SEARCH = 700; //ms

    private Listener listener;

    public interface Listener {
        void onSearch(CharSequence text);
        void onBackPressed();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key press is handled; the key-up and other keys fall through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.onBackPressed();
                    // Consuming the event before the input method lets the listener handle back
                    // instead of the keyboard.
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private void init() {
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // search on the IME search action, or hide the keyboard and search on an Enter key event
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener != null) {
                        listener.onSearch(getText());
                    }
                } else if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager in = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(textView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (listener != null) {
                        listener.onSearch(getText());
                    }
                }
                // Returning false leaves the default editor-action handling in place after the
                // listener has been told.
                return false;
            }
        });
        addTextChangeListener();
    }

    private void addTextChangeListener() {
        addTextChangedListener(new DelayedTextWatcher(DELAY_TIME_SEARCH) {
            @Override
            public void afterTextChangedDelayed(Editable s) {
                // Called through DelayedTextWatcher, which is given the 700 ms delay. Only null is
                // filtered, so a cleared field is still reported as an empty search.
                if (listener != null && s != null) {
                    listener.onSearch(getText());
                }
            }
        });

    }

    public SearchBar(Context context) {
        super(context);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
