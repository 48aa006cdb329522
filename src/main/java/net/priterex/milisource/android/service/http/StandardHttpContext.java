package net.priterex.milisource.android.service.http;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Holds one shared HttpContext so every request reuses the same cookie store and session cookies.
 */
public class StandardHttpContext {
    private static HttpContext context = null;

    protected StandardHttpContext() {}

    /**
     * Synchronized so concurrent first calls cannot each build a separate context and cookie
     * store.
     */
    public static synchronized HttpContext getHttpContext() {
        if (context == null) {
            // Create an empty cookie store.
            CookieStore cookieStore = new BasicCookieStore();

            // Initialize our context and attach the cookie store.
            context = new BasicHttpContext();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        }

        return context;
    }

    /**
     * Replaces the whole context, so callers holding the old one keep its cookies; fetch again
     * after a reset.
     */
    public static synchronized void resetContext() {
        // Create an empty cookie store.
        CookieStore cookieStore = new BasicCookieStore();

        // Initialize our context and attach the cookie store.
        context = new BasicHttpContext();
        context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }
}
