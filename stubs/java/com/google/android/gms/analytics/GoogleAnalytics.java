// Stand-in for Google Analytics (Google Play Services), written for this project: sends nothing, keeps the screen names reported.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final List<String> screenNames = Collections.synchronizedList(new ArrayList<String>());

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** One instance per application context, so a new application starts with an empty list. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new GoogleAnalytics(appContext);
        }
        return instance;
    }

    /**
     * Ignored; the real one sets how often hits are dispatched.
     */
    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this);
    }

    /** The screen name of each hit sent through this instance's trackers, in order. */
    public List<String> getScreenNames() {
        return screenNames;
    }
}
