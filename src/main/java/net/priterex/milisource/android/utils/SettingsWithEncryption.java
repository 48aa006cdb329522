/*
 * Stores values like Settings but encrypts both the class name and the JSON with the crypto
 * provider before putting them, and decrypts both before Gson parses them. The provider and secret
 * are fixed at construction. Data written under one provider and key can be read back only with
 * the same pair.
 */
package net.priterex.milisource.android.utils;

public class SettingsWithEncryption extends Settings {

  private ICryptoProvider cryptoProvider = null;
  private String          secretKey      = "";

  // This constructor uses DES algorithms by default to encrypt values
  // and the "DefaultSecretKey" as its secret key
  public SettingsWithEncryption(String preferencesKey) {
    super(preferencesKey);
    cryptoProvider = new DESCryptoProvider();
    secretKey = "DefaultSecretKey";
  }

  public SettingsWithEncryption(String preferencesKey, String secretKey, ICryptoProvider cryptoProvider) {
    super(preferencesKey);
    // The checks run after super, so the preferences file is opened even when arguments are
    // rejected; an empty key also throws NullPointerException.
    if (cryptoProvider == null) {
      throw new NullPointerException("cryptoProvider cannot be null");
    }
    if (secretKey == null || secretKey.length() == 0) {
      throw new NullPointerException("secretKey cannot be null or empty");
    }

    this.secretKey = secretKey;
    this.cryptoProvider = cryptoProvider;
  }

  @Override
  public void setValue(String key, Object value) {
    String className = value.getClass().getName();
    String json = mGson.toJson(value);

    try {
      // Each value gets its own salt, so storing the same value twice writes different text.
      className = cryptoProvider.encrypt(secretKey, className);

      json = cryptoProvider.encrypt(secretKey, json);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // On failure nothing is stored and any earlier value under the key stays.
      return;
    }

    setString(generateTypeKey(key), className);
    setString(key, json);

  }

  @Override
  public <T> T getValue(String key) {
    String className = getString(generateTypeKey(key));
    String json = getString(key);
    Object result = null;

    try {
      className = cryptoProvider.decrypt(secretKey, className);
      json = cryptoProvider.decrypt(secretKey, json);

      // A key never set, or data written under another key or provider, fails in decrypt or
      // parsing and returns null.
      result = mGson.fromJson(json, Class.forName(className));
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return (T) result;
  }

}
