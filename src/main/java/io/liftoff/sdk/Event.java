/*
 * Holds one analytics request: the path segment it is sent to, its extra query parameters, a
 * random request ID and its creation time. It is Serializable so a whole queue of these objects
 * can be written to private app storage and read back on a later run.
 */
package io.liftoff.sdk;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class Event implements Serializable {
    private static final long serialVersionUID = 4374231652636521873L;

    public String uri;
    public Map<String, String> params;
    public String requestId;
    public Date timestamp;

    public Event(String uri) {
        this(uri, new HashMap<String, String>());
    }

    /**
     * The request ID and timestamp are fixed once, at construction, so sending the same object
     * again carries the same values.
     */
    public Event(String uri, Map<String, String> params) {
        this.uri = uri;
        this.params = params;
        this.requestId = generateRequestId();
        this.timestamp = new Date();
    }

    private String generateRequestId() {
        // Builds the ID by drawing six characters independently, each picked uniformly from the
        // character array with a new Random.
        final int requestIdLength = 6;
        char[] characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXZY0123456789".toCharArray();
        Random random = new Random();
        StringBuilder idBuilder = new StringBuilder(requestIdLength);
        for (int i = 0; i < requestIdLength; i++){
            idBuilder.append(characters[random.nextInt(characters.length)]);
        }
        return idBuilder.toString();
    }
}
