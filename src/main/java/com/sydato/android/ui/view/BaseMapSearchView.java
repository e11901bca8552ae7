/*
 * AutoCompleteTextView used as a map search field: each text change runs search with the current
 * guide, through a results view that subclasses set in setDatabase. open and close are posted to
 * the view's message queue. Each one sets focus and the keyboard, clears the text, updates isOpen
 * and notifies the listener. Filtering runs for any length of text, and choosing a suggestion
 * never overwrites the typed query.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

public abstract class BaseMapSearchView<ResultsView extends BaseMapSearchResultsView> extends AutoCompleteTextView {

    public BaseMapSearchView(Context context) {
        super(context);
        init();
    }

    public BaseMapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void open() {
        // Posted, so the focus and keyboard changes happen after pending work on the UI thread;
        // isOpen changes only when the runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                requestFocus();

                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(BaseMapSearchView.this, 0);

                // Clearing the text fires the text watcher, so opening runs a search with the
                // empty query.
                setText("");

                isOpen = true;
                if(hasListener()) {
                    listener.onOpen();
                }
            }
        });
    }

    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                isOpen = false;

                // The false flag turns off the dropdown filtering for this clear.
                setText("", false);

                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(getWindowToken(), 0);

                if(hasListener()) {
                    listener.onClose();
                }
            }
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // For keys other than Back, the result from the parent class is returned unchanged.
        boolean handled = super.onKeyPreIme(keyCode, event);

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Both the down and up events are consumed, but only the up event closes, so one press
            // gives one close.
            if(event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            handled = true;
        }

        // Back is always consumed and closes the search once, on key up.
        return handled;
    }

    @Override
    public boolean enoughToFilter() {
        // With threshold 0 this lets even empty text trigger filtering and the dropdown.
        return true;
    }

    @Override
    protected void replaceText(CharSequence text) {

    }

    public abstract void setDatabase(GuideDatabase db);


    protected void init() {
        setDropDownVerticalOffset(0);
        setDropDownBackgroundResource(R.drawable.popup_background);

        addTextChangedListener(queryListener);

        // Together with enoughToFilter, the dropdown can appear before anything is typed.
        setThreshold(0);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // re-setting the text runs the search again for the current query
                if (hasFocus) {
                    // Re-setting the same text fires the text watcher, so gaining focus runs
                    // search.
                    setText(getText());
                }

            }
        });
    }

    protected void search(String query, Guide guide) {
        // Any text change before setDatabase reaches here and throws, including the one from a
        // focus gain.
        if(searchResultsView == null) {
            throw new RuntimeException("Database not set.");
        }
        searchResultsView.search(query, guide);
    }


    protected boolean hasListener() {
        return listener != null;
    }


    protected Guide guide;

    /**
     * Set by subclasses in setDatabase; while it is null, search() throws.
     */
    protected ResultsView searchResultsView;

    private final TextWatcher queryListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The guide may still be null if setGuide was not called; it is passed on as it is.
            search(s.toString(), guide);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Changed only inside the runnables posted by open and close.
     */
    protected boolean isOpen = false;

    protected Listener listener;

    public interface Listener {

        public void onOpen();

        public void onClose();

    }

}
