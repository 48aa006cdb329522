/*
 * Stores objects as Gson JSON in a named private SharedPreferences file, with each object's class
 * name under a companion key ending in "_Type" so getValue can rebuild the same type. Writes go
 * into one shared editor and reach storage only on commit, while reads go to the preferences, so
 * getValue and contains see only committed data. Globals must hold the app context before
 * construction.
 */
package net.priterex.milisource.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Settings {

  protected SharedPreferences        sharedPref;
  protected SharedPreferences.Editor editor;
  protected Gson                     mGson = null;

  public Settings(String preferencesKey) {
    sharedPref = Globals.getAppContext().getSharedPreferences(preferencesKey, Context.MODE_PRIVATE);
    editor = sharedPref.edit();
    mGson = new Gson();
  }

  public void setValue(String key, Object value) {
    // A null value throws here.
    String className = value.getClass().getName();
    String json = mGson.toJson(value);

    setString(generateTypeKey(key), className);
    setString(key, json);

  }

  public <T> T getValue(String key) {
    String className = getString(generateTypeKey(key));
    String json = getString(key);
    Object result = null;

    try {
      // A key never set, or a class that cannot be loaded, ends in the catch and returns null.
      result = mGson.fromJson(json, Class.forName(className));
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Unchecked cast: a wrong T fails later, at the caller's assignment.
    return (T) result;
  }

  protected String generateTypeKey(String key) {
    return key + "_Type";
  }

  protected String getString(String key) {
    return sharedPref.getString(key, "");
  }

  protected void setString(String key, String value) {
    editor.putString(key, value);
  }

  public boolean contains(String key) {
    return sharedPref.contains(key);
  }

  /**
   * Takes effect on commit; returns this so calls can chain as clear().commit().
   */
  public Settings clear() {
    editor.clear();
    return this;
  }

  public boolean commit() {
    return editor.commit();
  }

  public boolean remove(String key) {
    boolean removed = false;
    // Checks committed data, so a key only put in the editor is not found and is not removed.
    if (sharedPref.contains(key)) {
      editor.remove(key);
      editor.remove(generateTypeKey(key));
      removed = true;
    }
    return removed;
  }
}
