/*
 * GET text, POST JSON and GET image all share open, which builds the connection, and read, which
 * checks the status and gathers the whole body in memory. Every text body is decoded as UTF-8
 * whatever charset the reply declares.
 */
package net.priterex.milisource.android.service.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public class HttpGetter {

	public static String get(String url) throws IOException {
		return new String(read(open(url)), "UTF-8");
	}

	/**
	 * Posts the JSON text and returns the reply body.
	 */
	public static String post(String url, String json) throws IOException {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		// Writing and closing the body sends the request; getResponseCode in read then waits for
		// the reply.
		out.write(json.getBytes("UTF-8"));
		out.close();
		return new String(read(connection), "UTF-8");
	}

	public static Bitmap getBitmap(String url) throws IOException {
		byte[] data = read(open(url));
		// decodeByteArray returns null when the bytes are not an image it can decode, so callers
		// can get null without an exception.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Spaces in a search text are sent encoded.
	 */
	static HttpURLConnection open(String url) throws IOException {
		// Only spaces are replaced; example: "a b" becomes "a%20b".
		return (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
	}

	/**
	 * Throws for any reply outside 2xx.
	 */
	static byte[] read(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		// Example: a 404 disconnects and throws an IOException naming the code and URL, while 204
		// returns an empty array.
		if (code < 200 || code > 299) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " from " + connection.getURL());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// try-with-resources closes the stream even when a read fails, and the body is copied in
		// 4096-byte chunks.
		try (InputStream in = connection.getInputStream()) {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		}
		return out.toByteArray();
	}
}
