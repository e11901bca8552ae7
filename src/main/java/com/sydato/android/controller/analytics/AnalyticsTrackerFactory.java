/*
 * Lazily created single holder of the app's AnalyticsTracker. The volatile field and
 * double-checked lock ensure only one factory is made, even when threads race. getTracker returns
 * null until setTracker has been called.
 */
package com.sydato.android.controller.analytics;

public class AnalyticsTrackerFactory {

    private static volatile AnalyticsTrackerFactory instance = null;

    private AnalyticsTracker tracker;

    private AnalyticsTrackerFactory () {}

    public static AnalyticsTrackerFactory getInstance() {

        if (instance == null) {
            synchronized (AnalyticsTrackerFactory.class) {
                if (instance == null)
                    instance = new AnalyticsTrackerFactory();
            }
        }

        return instance;
    }

    public void setTracker(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public AnalyticsTracker getTracker() {
        return this.tracker;
    }

}
