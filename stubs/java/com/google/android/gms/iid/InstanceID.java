// Stand-in for Google Play Services' InstanceID, written for this project: no network, one random token kept for the process.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static InstanceID instance;

    private final String token = UUID.randomUUID().toString();

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    /**
     * Ignores its arguments, unlike the real getToken.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return token;
    }
}
