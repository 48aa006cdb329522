// Stand-in for Google Analytics' Tracker (Google Play Services), written for this project.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only records screenName, ignoring params; the real Tracker sends the hit.
     */
    public void send(Map<String, String> params) {
        analytics.getScreenNames().add(screenName);
    }
}
