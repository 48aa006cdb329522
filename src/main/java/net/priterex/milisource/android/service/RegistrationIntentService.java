/*
 * Obtains a messaging token through Google's InstanceID API on the IntentService worker thread and
 * passes it, with the profile's CustNo value, to MessagingManager.connect; an IOException while
 * fetching the token is logged and nothing is sent.
 */
package net.priterex.milisource.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import net.priterex.milisource.android.manager.MessagingManager;
import net.priterex.milisource.android.manager.ProfileManager;

public class RegistrationIntentService extends IntentService {
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public RegistrationIntentService () {
        super("RegistrationIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String token;
        try {

            InstanceID instanceID = InstanceID.getInstance(this);
            // This is a blocking network call, which works here because onHandleIntent runs off
            // the main thread; if it throws, the connect call below is skipped.
            token = instanceID.getToken(SENDER_ID,
                    "GCM", null);
            Log.d("GCM_REGISTRATION", "token received");
            MessagingManager.connect(
                        ProfileManager.getInstance().getProfile().read("CustNo"),
                        token
            );
            Log.d("GCM_REGISTRATION", "SUCCESS");

        } catch (IOException e) {
            Log.d("GCM_REGISTRATION", "FAIL", e);
            e.printStackTrace();
        }
    }
}
