/*
 * Registers and unregisters this device for push messages with the app server. connect posts to
 * /push/connect and keeps the endpoint id from the reply in the static arn field. disconnect posts
 * that stored id to /push/disconnect. Both methods turn an unparsable reply, a missing success
 * flag or success false into an IOException with no message.
 */
package net.priterex.milisource.android.manager;

import java.io.IOException;

import net.priterex.milisource.android.global.Constants;
import net.priterex.milisource.android.service.http.HttpGetter;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagingManager {
    /**
     * Starts empty. While it is empty, connect also sends platform, customer number and token.
     * disconnect does not reset it, so a later connect sends only the stored id.
     */
    private static String arn = "";

    private MessagingManager() { }

    public static void connect(final String custNo, final String token) throws IOException {
        try {
            JSONObject response = new JSONObject(HttpGetter.post(Constants.SERVER_URL + "/push/connect",
                    new JSONObject() {{
                        try {
                            put("arn", arn);
                            if (arn.isEmpty()) {
                                put("platform", "android");
                                put("custno", custNo);
                                put("token", token);
                            }
                        } catch (JSONException ignore) { }
                    }}.toString()));

            try {
                // getBoolean throws when "success" is missing or not a boolean. That case and an
                // explicit false both become IOException.
                if (!response.getBoolean("success")) {
                    throw new JSONException("success: false");
                }
            } catch (JSONException je) {
                throw new IOException();
            }

            // A reply without an endpoint id leaves the previous value.
            arn = response.optString("EndpointArn", arn);
        } catch (JSONException je) {
            // Covers a reply body that is not valid JSON.
            throw new IOException();
        }
    }

    public static void disconnect() throws IOException {
        try {
            JSONObject response = new JSONObject(HttpGetter.post(Constants.SERVER_URL + "/push/disconnect",
                    new JSONObject() {{
                        try {
                            put("arn", arn);
                        } catch (JSONException ignore) { }
                    }}.toString()));

            try {
                // Same success check as connect: a missing or false flag becomes IOException.
                if (!response.getBoolean("success")) {
                    throw new JSONException("success: false");
                }
            } catch (JSONException je) {
                throw new IOException();
            }
        } catch (JSONException je) {
            throw new IOException();
        }
    }
}
