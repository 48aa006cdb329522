/*
 * Records app analytics events and delivers them in order to a remote HTTPS endpoint from a
 * background thread. The public calls build Event objects and append them to a queue that is
 * persisted after every change and capped at fifty. Each append starts a worker thread if none is
 * running. The worker first waits for the Google advertising ID and, when no user ID exists yet,
 * sends a first_session request whose response body becomes the stored user ID. It then sends the
 * queued events one at a time, retrying every ten seconds on failure. getInstance(Context, String,
 * String) must run before the no-argument getInstance, and queue and user-ID state is guarded by
 * the singleton's monitor.
 */
package io.liftoff.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

@TargetApi(4)
public class Liftoff {
    private static final String LOG_TAG = "Liftoff";
    private static final String LIFTOFF_SDK_VERSION = "2.0.2";

    private static final String UNIQUE_EVENTS_FILENAME = "liftoff_unique_events";
    private static final String REQUEST_QUEUE_FILENAME = "liftoff_request_queue";
    private static final String NULL_REFERRER = "liftoff-null-referrer";
    private static final String FIRST_SESSION_ACTION = "first_session";
    private static final String EVENTS_ACTION = "events";
    private static final String ID_FILENAME = "liftoff_id";

    /**
     * Number of ten-second delays the worker allows for a referrer to arrive before it sends
     * first_session without one, so about fifty seconds at most.
     */
    private static final int MAX_REFERRER_ATTEMPTS = 5;
    private static final int RETRY_DELAY_SECONDS = 10;
    /**
     * When the queue grows past this, the oldest entries are dropped.
     */
    private static final int MAX_QUEUED_REQUESTS = 50;
    /**
     * Clearing happens only when the set already holds more than 100 names, so it can reach 101
     * names; the next new name empties it and leaves one.
     */
    private static final int MAX_STORED_EVENT_NAMES = 100;


    private static String ANALYTICS_SERVER_URI = "analytics.liftoff.io";
    private static boolean DEBUG_BUILD;
    private static int PACKAGE_VERSION_CODE = 0;
    /**
     * Also serves as the lock the worker takes around queue and user-ID updates, which is the same
     * monitor the synchronized instance methods hold.
     */
    private static Liftoff INSTANCE;

    /**
     * The head is the next request to send; the worker only peeks at it and removes it after a
     * successful send.
     */
    private Queue<Event> requestQueue;
    private String userId;
    /**
     * Counts referrer delays across the life of the instance; it is never reset.
     */
    private int referrerAttemptCount = 0;
    /**
     * Null means no referrer has been given yet; NULL_REFERRER means one was given as null, which
     * ends the waiting but is never sent.
     */
    private String referrer;
    private boolean advertisingIdPropertiesSet;
    /**
     * Parameters shared by every request; the worker later adds the user ID and advertising ID
     * fields to this map, and each URL is built from a clone of it.
     */
    private HashMap<String, String> queryParams;
    private Set<String> uniqueEventsSeen;
    private Context context;
    /**
     * Tells enqueueRequest whether a worker thread is already running; the worker clears it under
     * the lock just before it exits.
     */
    private boolean workerActive;

    /**
     * PACKAGE_VERSION_CODE must already be set before this runs, which getInstance does.
     */
    private Liftoff(Context context, String apiKey, String appId) {
        // The application context is kept so the long-lived singleton does not hold on to the
        // caller's Activity.
        this.context = context.getApplicationContext();
        workerActive = false;
        loadUniqueEvents();
        loadRequestQueue();

        queryParams = new HashMap<String, String>();
        queryParams.put("app_version", String.valueOf(PACKAGE_VERSION_CODE));
        queryParams.put("api_key", apiKey);
        queryParams.put("app_id", appId);
        queryParams.put("app_bundle_id", context.getPackageName());
        queryParams.put("device_model", Build.MANUFACTURER + "|" + Build.MODEL);
        queryParams.put("system_version", Build.VERSION.RELEASE);
        queryParams.put("sdk", "android");
        queryParams.put("sdk_version", LIFTOFF_SDK_VERSION);
    }

    private static void logInfo(String msg) {
        if (DEBUG_BUILD) {
            Log.i(LOG_TAG, msg);
        }
    }

    /**
     * Returns false when the package lookup fails, so logging stays off in that case.
     */
    private static boolean isDebugBuild(Context context) {
        boolean debuggable = false;
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            } else {
                debuggable = false;
            }
        } catch (PackageManager.NameNotFoundException e) { }

        return debuggable;
    }

    /**
     * Falls back to 0 when the package cannot be found.
     */
    private static int getPackageVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) { }
        return versionCode;
    }

    /**
     * Only the first call initializes; later calls ignore their arguments and return the existing
     * instance. A non-empty queue loaded from disk starts the worker at once, so requests left
     * over from an earlier run get sent.
     */
    public synchronized static Liftoff getInstance(Context context, String apiKey, String appId) {
        if (INSTANCE == null) {
            DEBUG_BUILD = isDebugBuild(context);
            PACKAGE_VERSION_CODE = getPackageVersionCode(context);

            if (DEBUG_BUILD) {
                Log.i(LOG_TAG, "This is a debugging build.");
            }
            INSTANCE = new Liftoff(context, apiKey, appId);
            if (INSTANCE.requestQueue.size() > 0) {
                INSTANCE.startWorker();
            }
        }
        return INSTANCE;
    }

    public synchronized static Liftoff getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException("Liftoff SDK not initialized. Make sure you're passing your API key and app ID to getInstance(Context context, String apiKey, String appId) in your main Application class");
        }
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private void loadUniqueEvents() {
        try {
            uniqueEventsSeen = (HashSet<String>) readPrivateFile(UNIQUE_EVENTS_FILENAME);
        } catch (ClassCastException e) {
            logInfo("Could not read unique event names from liftoff_unique_events: " + e);
        }
        if (uniqueEventsSeen == null) {
            uniqueEventsSeen = new HashSet<String>();
        } else {
            logInfo("Loaded events: " + uniqueEventsSeen);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadRequestQueue() {
        try {
            // The cast matches the LinkedBlockingQueue type that enqueueRequest and the worker
            // write out; any failure leaves a fresh empty queue.
            requestQueue = (LinkedBlockingQueue<Event>) readPrivateFile(REQUEST_QUEUE_FILENAME);
        } catch (ClassCastException e) {
            logInfo("Could not read request queue from liftoff_request_queue: " + e);
        }
        if (requestQueue == null) {
            requestQueue = new LinkedBlockingQueue<Event>();
        } else {
            logInfo("Initialized request queue; size = " + requestQueue.size());
        }
    }

    /**
     * Putting the ID into queryParams makes every URL built afterwards carry liftoff_user_id.
     */
    private void setUserId(String id) {
        userId = id;
        queryParams.put("liftoff_user_id", id);
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer == null ? NULL_REFERRER : referrer;
    }

    private void startWorker() {
        new Thread(new LiftoffWorker()).start();
        workerActive = true;
    }

    /**
     * Returns null on any read failure, including a file that does not exist yet.
     */
    private Object readPrivateFile(String filename) {
        Object contents = null;
        try (FileInputStream in = context.openFileInput(filename)) {
            contents = new ObjectInputStream(in).readObject();
        } catch (IOException e) {
            logInfo("Error reading Liftoff file " + filename + ": " + e);
        } catch (ClassNotFoundException e) {
            logInfo("Error reading Liftoff file " + filename + ": " + e);
        }
        return contents;
    }

    /**
     * Replaces the whole file on each call; write errors are only logged, so the in-memory state
     * stays ahead of disk.
     */
    private void writePrivateFile(String filename, Object contents) {
        try {
            FileOutputStream f = context.openFileOutput(filename, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(f);
            os.writeObject(contents);
            os.close();
        } catch (IOException e) {
            Log.w(LOG_TAG, "Error writing Liftoff file " + filename + ": " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private String generateReportingUrl(Event e) {
        StringBuilder builder = new StringBuilder("https://");
        builder.append(ANALYTICS_SERVER_URI).append("/v1/").append(e.uri).append("?");

        // Cloning keeps per-event keys out of the shared base map.
        HashMap<String, String> allQueryParams = (HashMap<String, String>) queryParams.clone();

        if (e.params != null) {
            for (Map.Entry<String, String> entry : e.params.entrySet()) {
                allQueryParams.put(entry.getKey(), entry.getValue());
            }
        }

        if (e.requestId != null) {
            allQueryParams.put("req_id", e.requestId);
        }

        if (e.timestamp != null) {
            allQueryParams.put("ts", Long.valueOf(e.timestamp.getTime()).toString());
        }

        ArrayList<String> allKeys = new ArrayList<String>(allQueryParams.keySet());
        Collections.sort(allKeys);
        for (String key : allKeys) {
            String value = allQueryParams.get(key);
            builder.append(Uri.encode(key)).append("=").append(Uri.encode(value)).append("&");
        }

        // Drops the trailing '&'; the base map always holds eight or more entries, so at least one
        // pair has been appended.
        builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    private static String sanitizeUserEventName(String eventName) {
        // Strips only leading and trailing underscores: "__buy_now_" becomes "buy_now" and "___"
        // becomes empty. User names therefore cannot start with an underscore, as "_new_session"
        // does.
        return eventName.replaceAll("(^_+)|(_+$)", "");
    }

    /**
     * Returns true only when Play Services is available and the ID lookup succeeds. It is called
     * from the worker thread because the lookup blocks.
     */
    private boolean setAdvertisingIdProperties() {
        boolean setPropertiesSuccessful = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if(resultCode != ConnectionResult.SUCCESS) {
            Log.w(LOG_TAG, "Not fetching advertising ID properties because google play services is not available.");
        } else {
            try {
                AdvertisingIdClient.Info adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                queryParams.put("limit_ad_tracking", adIdInfo.isLimitAdTrackingEnabled() ? "true" : "false");
                queryParams.put("google_aid", adIdInfo.getId());
                setPropertiesSuccessful = true;
            } catch (Exception e) {
                Log.w(LOG_TAG, "Unable to connect to Google Play Services to retrieve Google AID");
            }
        }
        return setPropertiesSuccessful;
    }

    private void truncateExtraRequests() {
        // Removes from the head, so the oldest requests go first; with 51 queued, one is removed.
        while (requestQueue.size() > MAX_QUEUED_REQUESTS) {
            requestQueue.remove();
        }
    }

    /**
     * Callers hold the instance lock, so a newly started worker blocks on that lock until the
     * event below has been added, and it cannot see an empty queue and exit first.
     */
    private void enqueueRequest(Event e) {
        if(!workerActive) {
            startWorker();
        }
        requestQueue.add(e);
        truncateExtraRequests();
        // Persisting after every change lets pending requests survive the process being killed.
        writePrivateFile(REQUEST_QUEUE_FILENAME, requestQueue);
    }

    public synchronized void startSession() {
        Map<String, String> newSessionParams = new HashMap<String, String>();
        newSessionParams.put("event_name", "_new_session");
        enqueueRequest(new Event(EVENTS_ACTION, newSessionParams));
    }

    public synchronized void registerInstall(String referrer) {
        setReferrer(referrer);
        enqueueRequest(new Event(FIRST_SESSION_ACTION));
    }

    public synchronized void recordEvent(String eventName) {
        // NaN marks "no revenue", so no revenue parameter is sent.
        recordEvent(eventName, Double.NaN, null);
    }

    public synchronized void recordEvent(String eventName, double revenue, String currencyCode) {
        String s = sanitizeUserEventName(eventName);
        if (isBlank(s)) {
            Log.w(LOG_TAG, "recordEvent() called with an empty event name; ignoring");
        } else {
            Map<String, String> newSessionParams = new HashMap<String, String>();
            newSessionParams.put("event_name", s);

            // Checked against the persisted set, so first_occurrence is true only the first time a
            // name is seen across app runs, until the set is cleared.
            boolean firstOccurrence = !uniqueEventsSeen.contains(s);
            if (firstOccurrence) {
                if (uniqueEventsSeen.size() > MAX_STORED_EVENT_NAMES) {
                    Log.w(LOG_TAG, "Clearing stored event names because there are too many unique event names.");
                    uniqueEventsSeen.clear();
                }
                uniqueEventsSeen.add(s);
                writePrivateFile(UNIQUE_EVENTS_FILENAME, uniqueEventsSeen);
            }
            newSessionParams.put("first_occurrence", Boolean.valueOf(firstOccurrence).toString());
            if (!Double.isNaN(revenue)) {
                // Locale.US forces a '.' decimal separator: 1.5 becomes "1.5000".
                newSessionParams.put("revenue", String.format(Locale.US, "%.4f", revenue));
            }
            if (currencyCode != null) {
                newSessionParams.put("currency_code", currencyCode);
            }
            enqueueRequest(new Event(EVENTS_ACTION, newSessionParams));
        }
    }

    private class LiftoffWorker implements Runnable {
        /**
         * Sends a POST to the URL and returns the body only for status 200. Any other status, or
         * an IOException, yields null; on a non-200 status the body stream is closed, and the
         * client is shut down after every call.
         */
        private String httpGet(String url) {
            String s = null;
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(new HttpPost(url));
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    s = out.toString();
                } else {
                    response.getEntity().getContent().close();
                }
            } catch (IOException e) {
            } finally {
                client.getConnectionManager().shutdown();
            }
            return s;
        }

        private String getLiftoffUserId() {
            String id = (String) readPrivateFile(ID_FILENAME);
            logInfo("User id from file: " + id);
            // An empty stored ID is treated the same as no ID.
            if (isBlank(id)) {
                id = null;
            }
            return id;
        }

        private void retryLater() {
            try {
                logInfo("Sleeping for " + RETRY_DELAY_SECONDS + " seconds after send failure");
                // An interrupt ends the wait early and is ignored, so the loop simply retries
                // sooner.
                Thread.sleep(RETRY_DELAY_SECONDS * 1000);
            } catch (InterruptedException e) {}
        }

        @Override
        public void run() {
            Event e;
            while (true) {
                // The empty check and the clearing of workerActive happen under the same lock as
                // enqueueRequest, so an event cannot be added while this thread is deciding to
                // exit.
                synchronized(Liftoff.INSTANCE) {
                    if (requestQueue.isEmpty()) {
                        INSTANCE.workerActive = false;
                        return;
                    }
                    e = requestQueue.element();
                }

                // Nothing is sent until the advertising ID has been fetched once; without it the
                // loop retries every ten seconds indefinitely, and it is never fetched again after
                // success.
                if (!advertisingIdPropertiesSet) {
                    if (!setAdvertisingIdProperties()) {
                        logInfo("Unable to get Google AID. Google Play Services may be out of date.");
                        retryLater();
                        continue;
                    }
                    else {
                        advertisingIdPropertiesSet = true;
                    }
                }

                boolean firstSessionEvent = e.uri.equals(FIRST_SESSION_ACTION);
                // With a user ID already known, a queued first_session is dropped from the queue
                // and the change is persisted.
                if (firstSessionEvent && !isBlank(userId)) {
                    // This is a first_session event, but we have a user ID. Discard the event.
                    synchronized (INSTANCE) {
                        requestQueue.remove(e);
                        writePrivateFile(REQUEST_QUEUE_FILENAME, requestQueue);
                    }
                    continue;
                }

                if (isBlank(userId)) {
                    String id = getLiftoffUserId();
                    if (id == null) {
                        // No existing user id. Forcibly send a first_session event if needed.
                        if (!firstSessionEvent) {
                            // The forced event is a new object that is not in the queue, so after
                            // it succeeds the identity check below fails and the original head
                            // stays to be sent on the next pass.
                            e = new Event(FIRST_SESSION_ACTION);
                            logInfo("First event was not a first_session event; forcing first_session event");
                        }

                        // Give the referrer a chance to arrive before sending any request.
                        if (referrer == null && referrerAttemptCount < MAX_REFERRER_ATTEMPTS) {
                            logInfo("Referrer not yet received; delaying event sending");
                            ++referrerAttemptCount;
                            retryLater();
                            continue;
                        }

                        logInfo("Existing user ID not found; sending first_session event");
                    } else {
                        setUserId(id);
                        // The event is left in the queue here; on the next pass userId is set, so
                        // the discard branch above removes it.
                        if (firstSessionEvent) {
                            logInfo("Existing user ID found; not sending first_session event");
                            continue;
                        }
                    }
                }

                // The referrer is written into the event's own parameter map, so it also appears
                // when the event is resent after a failure.
                if (e.uri.equals(FIRST_SESSION_ACTION) && referrer != null && !referrer.equals(NULL_REFERRER)) {
                    e.params.put("referrer", referrer);
                }

                String result = httpGet(generateReportingUrl(e));
                // A first_session reply is accepted only when its body is exactly 36 characters
                // long, since that body is stored as the user ID.
                if (result == null || (e.uri.equals(FIRST_SESSION_ACTION) && result.length() != 36)) {
                    logInfo("Error contacting the liftoff server at " + generateReportingUrl(e));
                    retryLater();
                    continue;
                }

                logInfo("Successfully contacted the Liftoff server.");
                synchronized (INSTANCE) {
                    // Removes only if the event just sent is still the head, which skips forced
                    // first_session events that were never queued.
                    if (e == requestQueue.element()) {
                        requestQueue.remove();
                        writePrivateFile(REQUEST_QUEUE_FILENAME, requestQueue);
                    }
                }

                // Stores the server-issued ID both in memory and on disk, so later runs skip
                // first_session.
                if (e.uri.equals(FIRST_SESSION_ACTION)) {
                    synchronized (INSTANCE) {
                        setUserId(result);
                        writePrivateFile(ID_FILENAME, result);
                    }
                }
            }
        }
    }
}
