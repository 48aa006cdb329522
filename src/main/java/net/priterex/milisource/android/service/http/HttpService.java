/*
 * Sends one JSON POST with Apache's DefaultHttpClient and wraps the reply body in ResponseData.
 */
package net.priterex.milisource.android.service.http;

import java.io.IOException;

import net.priterex.milisource.android.service.model.ResponseData;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class HttpService {

	/**
	 * Posts the JSON body within the given context, so its cookies are sent and kept.
	 */
	public static ResponseData executeHttpPostJSON(HttpContext context, String url, JSONObject body) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(body.toString(), "UTF-8"));
		post.setHeader("Content-type", "application/json");
		// Each call gets a new client whose connection manager is shut down in finally, so no
		// connection outlives the call and only the context carries state between calls.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// BasicResponseHandler returns the body as a string and throws for any status of 300
			// or above.
			return new ResponseData(client.execute(post, new BasicResponseHandler(), context));
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
