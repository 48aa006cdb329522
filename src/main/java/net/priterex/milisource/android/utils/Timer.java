/*
 * Measures wall-clock milliseconds between begin and end and logs them at debug level under the
 * label passed to begin, or under "Timer". end clears the label, so each labelled timing needs its
 * own begin(label). Calling end with no earlier begin measures from 0.
 */
package net.priterex.milisource.android.utils;

import android.util.Log;

public class Timer {
  protected static final String TAG = "Timer";

  protected String mLabel;
  protected long   mStartTime;
  protected long   mEndTime;

  public void begin(String label) {
    mLabel = label;
    begin();
  }

  public void begin() {
    mStartTime = System.currentTimeMillis();
  }

  public void end() {
    mEndTime = System.currentTimeMillis();
    if (mLabel != null) {
      // The label is used as the log tag.
      Log.d(mLabel, "DURATION = " + (mEndTime - mStartTime));
    } else {
      Log.d(TAG, "DURATION = " + (mEndTime - mStartTime));
    }
    mLabel = null;
  }

}
