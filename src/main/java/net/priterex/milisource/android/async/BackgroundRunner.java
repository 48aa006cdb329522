/*
 * Runs one Runnable on an AsyncTask worker thread and then another on the main thread after it
 * finishes. Either may be null and is then skipped. Each instance can be executed once.
 */
package net.priterex.milisource.android.async;

import android.os.AsyncTask;

public class BackgroundRunner extends AsyncTask<Void, String, Void> {
    protected Runnable mBackgroundAction;
    protected Runnable mPostAction;

    public BackgroundRunner(Runnable backgroundAction, Runnable postAction) {
        mBackgroundAction = backgroundAction;
        mPostAction = postAction;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (mBackgroundAction != null) {
            mBackgroundAction.run();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void dummy) {
        if (mPostAction != null) {
            mPostAction.run();
        }
    }
}
