/*
 * Reads and writes single string settings through an encrypted settings wrapper, behind a lazily
 * created shared instance. Each call builds a new SettingsWithEncryption named after the key
 * itself, using a fixed secret and a new DESCryptoProvider, so a value written under a key is read
 * back by passing that same key.
 */
package net.priterex.milisource.android.manager;

import net.priterex.milisource.android.utils.DESCryptoProvider;
import net.priterex.milisource.android.utils.Settings;
import net.priterex.milisource.android.utils.SettingsWithEncryption;

public class SettingsManager {

    public static final String SETTINGS_KEY_NOTIFICATION   = "settings_notifications";
    public static final String SETTINGS_KEY_WIFI           = "settings_wifi";
    private static SettingsManager instance;


    public static SettingsManager getInstance() {
        if(null == instance)
            instance = new SettingsManager();

        return instance;
    }

    private String getSecretKey()
    {
        String secretKey = "DefaultKeyForNow_To_Be_Changed_To_UID_specific";
        return secretKey;
    }

    /**
     * Commits right after setting, so the value is stored as soon as this returns.
     */
    public void writeSetting(String regKey, String value)
    {
        Settings mSettings = new SettingsWithEncryption(regKey, getSecretKey(), new DESCryptoProvider());
        mSettings.setValue(regKey, value);
        mSettings.commit();
    }

    /**
     * Builds a fresh wrapper for the key and returns its stored value cast to String.
     */
    public String readSetting(String regKey)
    {
        Settings mSettings = new SettingsWithEncryption(regKey, getSecretKey(), new DESCryptoProvider());
        return (String)mSettings.getValue(regKey);
    }

}
