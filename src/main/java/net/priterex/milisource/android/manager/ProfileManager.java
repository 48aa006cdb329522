/*
 * Keeps the signed-in user's profile and saved login details behind one lazily created shared
 * instance. The user id and password each live in an encrypted setting, and both use the same key
 * from getSecretKey. The remember-credentials flag is a plain setting where an empty value means
 * off. commitProfile passes the current profile to a SaveProfileTask, which refreshes the benefit
 * list, sends the profile to the service with up to eight attempts, and reports the result in a
 * dialog on the given activity. setProfile must run before commitProfile, because commitProfile
 * calls methods on the stored profile.
 */
package net.priterex.milisource.android.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import net.priterex.milisource.android.activity.LoginActivity;
import net.priterex.milisource.android.model.profile.Profile;
import net.priterex.milisource.android.service.MilisourceService;
import net.priterex.milisource.android.utils.DESCryptoProvider;
import net.priterex.milisource.android.utils.Settings;
import net.priterex.milisource.android.utils.SettingsWithEncryption;

import org.json.JSONObject;

public class ProfileManager {
    private static final String TAG                 = "Profile";

    private static final String SETTINGS_KEY_USERID     = "login_user_id";
    private static final String SETTINGS_KEY_PASSWORD   = "login_password";
    private static final String SETTINGS_KEY_SAVE_CREDENTIALS = "login_save_credentials";

    /**
     * Current in-memory profile; null until setProfile runs and again after clearProfile or a
     * Logout from the failure dialog.
     */
    private Profile  mProfile;
    private static ProfileManager instance;

    SettingsWithEncryption mSettingsUserID;
    SettingsWithEncryption mSettingsPassword;
    Settings               mSettingsPersistCredentials;

    /**
     * The "cleared" value for both the persist flag and forgotten credentials;
     * checkPersistCredentials treats it the same as a missing value.
     */
    private static final String NULL_SETTING = "";

    /* Follow Singleton design pattern */
    private ProfileManager() {
        // Each encrypted setting is stored under its own key and gets its own DESCryptoProvider
        // instance.
        mSettingsUserID                 = new SettingsWithEncryption(SETTINGS_KEY_USERID, getSecretKey(), new DESCryptoProvider());
        mSettingsPassword               = new SettingsWithEncryption(SETTINGS_KEY_PASSWORD, getSecretKey(), new DESCryptoProvider());
        mSettingsPersistCredentials     = new Settings(SETTINGS_KEY_SAVE_CREDENTIALS);
    }

    private static String getSecretKey()
    {
        String secretKey = "DefaultKeyForNow_To_Be_Changed_To_UID_specific";
        return secretKey;
    }


    /**
     * Stores either "PERSIST" or the empty marker and commits at once, so the choice is saved
     * without a separate save call.
     */
    public void setPersistCredentials(boolean persist)
    {
        if(persist)
        {
            mSettingsPersistCredentials.setValue(SETTINGS_KEY_SAVE_CREDENTIALS, "PERSIST");
        }
        else
        {
            mSettingsPersistCredentials.setValue(SETTINGS_KEY_SAVE_CREDENTIALS, NULL_SETTING);
        }

        mSettingsPersistCredentials.commit();
    }

    public boolean checkPersistCredentials()
    {
        String settingVal = (String)mSettingsPersistCredentials.getValue(SETTINGS_KEY_SAVE_CREDENTIALS);
        // Any non-null value except the empty string counts as on, so a missing key and a cleared
        // key both give false, and "PERSIST" gives true.
        return (null == settingVal || settingVal.equalsIgnoreCase(NULL_SETTING)) ? false : true;
    }

    public  String getUserId()
    {
        return (String)mSettingsUserID.getValue(SETTINGS_KEY_USERID);
    }

    public  String getPassword()
    {
        return (String)mSettingsPassword.getValue(SETTINGS_KEY_PASSWORD);
    }

    /**
     * Both values are set before either one is committed, so a single call always writes the id
     * and the password together.
     */
    public void setCredentials(String userid, String password)
    {
        mSettingsUserID.setValue(SETTINGS_KEY_USERID, userid);
        mSettingsPassword.setValue(SETTINGS_KEY_PASSWORD, password);

        mSettingsUserID.commit();
        mSettingsPassword.commit();
    }

    /**
     * Overwrites both saved values with empty strings instead of removing the keys.
     */
    public void forgetCredentials()
    {
        setCredentials(NULL_SETTING, NULL_SETTING);
    }

    /**
     * The profile must be non-null here. The result of getJSON is not used. notifyComplete runs
     * right after execute, so it fires before the background upload has finished.
     */
    public void commitProfile(Activity activity)
    {
        mProfile.getJSON();
        SaveProfileTask saveProfileTask = new SaveProfileTask(mProfile, activity);
        saveProfileTask.execute((Void) null);
        mProfile.notifyComplete();
    }

    /**
     * A null argument is replaced by a Profile built from an empty JSONObject, so getProfile
     * returns non-null after this call until clearProfile.
     */
    public void setProfile(Profile profile)
    {
        mProfile = profile;

        /* Initialize if passed profile param is null */
        if(null == profile) {
            mProfile = new Profile(new JSONObject());
        }
    }

    public void clearProfile()
    {
        mProfile = null;
    }

    public Profile getProfile()
    {
        return mProfile;
    }

    /**
     * Creates the instance on the first call, and later calls return that same object.
     */
    public static ProfileManager getInstance()
    {
        if(null == instance) {
            instance = new ProfileManager();
        }

        return instance;
    }

    /**
     * An inner class rather than a static one, so the Logout button can call clearProfile on the
     * enclosing manager.
     */
    public class SaveProfileTask extends AsyncTask<Void, Void, Boolean> {

        private final Profile profile;
        private final Activity activity;

        SaveProfileTask(Profile profile, Activity activity) {
            this.profile = profile;
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            // If the benefit refresh fails, the error is only logged and the profile upload still
            // goes ahead.
            try{
                //update benefits with new profile
                BenefitManager.getInstance().updateBenefitList();
            }catch(Exception e){
                Log.e(TAG, "Update benefits list exception: " + e.getMessage());
            }

            // The first successful send returns true. Each exception counts as one failed attempt,
            // with no wait between attempts, and after the eighth failure the loop ends with
            // false.
            int retry = 0;
            while(retry < 8)
            {
                try
                {
                    MilisourceService.sendUpdatedProfile(profile);
                    return true;
                }
                catch (Exception e)
                {
                    retry++;
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // AsyncTask runs this on the UI thread with the result from doInBackground, so it can
            // build dialogs on the activity it was given.
            if (success)
            {
                new AlertDialog.Builder(activity)
                .setTitle("Success")
                .setMessage("Your settings have been saved!")
                .setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
            else
            {
                // On failure the user can choose OK, which only closes the dialog, or Logout.
                new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage("The server is not responding. Please update your profile again later.")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        })
                .setNegativeButton("Logout",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the in-memory profile, finishes the activity, and starts
                                // LoginActivity from it; the saved id, password and persist flag
                                // are left as they are.
                                clearProfile();
                                activity.finish();
                                activity.startActivity(new Intent(activity, LoginActivity.class));
                            }
                        }).show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
