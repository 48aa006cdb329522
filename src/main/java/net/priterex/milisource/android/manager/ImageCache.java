/*
 * Keeps downloaded images in memory by URL. getBitmap returns what is stored, and on the first
 * request for a URL it starts one AsyncTask. That task downloads and decodes the image in the
 * background. onPostExecute then stores the bitmap, removes the task entry and tells the
 * registered adapter to redraw, so a later getBitmap call finds the image. Entries are never
 * removed from mImages, so every distinct URL stays cached for the life of the singleton.
 */
package net.priterex.milisource.android.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ImageCache {

    /**
     * Built from the Context of the first getInstance call. Contexts passed on later calls are
     * ignored.
     */
    private static ImageCache instance;

    protected Context mContext;
    protected HashMap<String, Bitmap> mImages = new HashMap<String, Bitmap>();
    protected HashMap<String, ImageDownloadTask> mTasks = new HashMap<String, ImageDownloadTask>();
    /**
     * Only one adapter is notified. Calling setAdapterToNotify again replaces it.
     */
    protected ArrayAdapter mAdapter;

    private ImageCache(Context context) {
        mContext = context;
    }

    public static ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns null while an image is missing or after its download failed, and starts at most one
     * download per URL; callers redraw when the adapter is notified.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bmp = mImages.get(url);
        // containsKey separates a URL never requested from one whose failed download stored null.
        // Only the first case starts a download.
        if (bmp == null && !mImages.containsKey(url)) {

            // check to see if there is a download task
            if (mTasks.get(url) == null) {
                Log.d("ImageCache", " Creating download task for url = " + url);
                // The task entry stays in mTasks until onPostExecute removes it, so repeated calls
                // during a download reuse it instead of starting another.
                ImageDownloadTask task = new ImageDownloadTask();
                mTasks.put(url, task);
                task.execute(url);
            }
        }
        return bmp;
    }

    public void setAdapterToNotify(ArrayAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Returns null if opening or reading the connection throws IOException, or if BitmapFactory
     * cannot decode the stream. The finally block disconnects whenever a connection was created.
     */
    private static Bitmap getBitmapFromURL(String link) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(link);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ImageCache", "error "+e.getMessage());
        } finally {
            if (connection != null) connection.disconnect();
        }

        return bitmap;
    }

    public class ImageDownloadTask extends AsyncTask<Object, Integer, Void> {
        String url;
        Bitmap bmp;

        @Override
        protected Void doInBackground(Object... args) {
            // The URL is kept on the task so onPostExecute knows which cache key to fill.
            url = (String) args[0];
            bmp = getBitmapFromURL(url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed download stores null, so getBitmap does not ask for that URL again.
            mImages.put(url, bmp);
            mTasks.remove(url);
            // With no adapter registered, the bitmap is still stored and shows up on the next
            // getBitmap call.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                Log.d("ImageCache", "Notifying Adapter" + url);
            }
            Log.d("ImageCache", " Adding Bitmap for url = " + url);
            Log.d("ImageCache", " Removing download task for url = " + url);
            super.onPostExecute(result);
        }


    }
}
