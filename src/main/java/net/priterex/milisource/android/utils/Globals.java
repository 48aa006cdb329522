/*
 * Keeps one application Context in a static field for code without its own, such as Settings;
 * getAppContext returns null until setAppContext runs.
 */
package net.priterex.milisource.android.utils;

import android.content.Context;

/**
 * Super hacky container for application globals
 * 
 * 
 */
public final class Globals {

  private static Context appContext;

  public static Context getAppContext() {
    return appContext;
  }

  public static void setAppContext(Context appContext) {
    Globals.appContext = appContext;
  }
}
