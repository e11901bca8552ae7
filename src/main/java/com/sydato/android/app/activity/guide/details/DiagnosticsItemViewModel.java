/*
 * Holds one title and its text as a pair; both are set once in the constructor and returned
 * unchanged by the getters.
 */
package com.sydato.android.app.activity.guide.details;

/**
 * One titled line of the diagnostics report.
 */
public class DiagnosticsItemViewModel {

    private final String title;
    private final String content;

    public DiagnosticsItemViewModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
