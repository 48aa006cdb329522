/*
 * Sets up app-wide state when the process starts: onCreate builds the analytics tracker, passes
 * the application to Globals and starts the Liftoff SDK. The static fields hold data shared across
 * screens for the life of the process. reportGoogleAnalytics needs onCreate to have run first,
 * because tracker is null until then.
 */
package net.priterex.milisource.android.application;

import android.app.Application;
import android.content.ContentValues;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.liftoff.sdk.Liftoff;

import java.util.ArrayList;
import java.util.List;

import net.priterex.milisource.android.database.BenefitDatabaseHelper;
import net.priterex.milisource.android.service.http.HttpGetter;
import net.priterex.milisource.android.utils.Globals;

import org.json.JSONObject;

public class MiliSourceApplication extends Application {

    public static final String VERSION = "2.0";
    public static ContentValues[] matches;
    public static List<String> messages;
    public static String message;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    public static BenefitDatabaseHelper benefitDatabaseHelper;
    public static String dealId;
    public static String appScreen;
    public static String benefitNumber;

    static {
        messages = new ArrayList<String>();
    }

    /**
     * Waits on HttpGetter for the reply. Any difference from VERSION counts, so a server value of
     * 2.1 or 1.9 both give true. Any failure, whether network, JSON parsing or a missing value
     * key, gives false.
     */
    public static boolean isUpdateRequired() {
        boolean result = false;
        try {
            String vJson = HttpGetter.get("https://api.app.example:19443/androidapp/version/1");

            JSONObject vObject = new JSONObject(vJson);
            String latestVersion = vObject.getString("value");
            if (!latestVersion.equals(VERSION)) {
                result = true;
            }
        } catch (Exception e) {

        }

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);

        Globals.setAppContext(this);
        Liftoff.getInstance(this, "YOUR_LIFTOFF_API_KEY", "YOUR_LIFTOFF_API_SECRET");
    }

    public static void reportGoogleAnalytics(String instanceName, int Mode) {
        tracker.setScreenName(instanceName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
