/*
 * Streams a URL's content straight into a file in 4096-byte chunks, and try-with-resources closes
 * both streams even when the copy fails.
 */
package net.priterex.milisource.android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Download {

	/**
	 * Saves what the URL serves into filePath and returns that file.
	 */
	public static File download(String url, String filePath) throws IOException {
		File file = new File(filePath);
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		}
		return file;
	}
}
