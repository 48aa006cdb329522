/*
 * Encrypts and decrypts strings with AES in CBC mode under a key derived from a password and a
 * fresh random salt. The output is Base64 of the ciphertext with the 20-byte salt split around it,
 * one half before and one half after. Decrypt reverses this layout, recovers the salt, derives the
 * same key, and uses the same IV, since generateIV returns identical bytes on every call. Key
 * derivation uses the factory named by SECRET_KEY_ALGORITHM with 100 iterations and a 256-bit
 * length.
 */
package net.priterex.milisource.android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptoProvider implements ICryptoProvider {

  /**
   * Requested key length in bits for PBEKeySpec.
   */
  private static final int PBE_KEY_LENGTH = 256;
  private static final int SALT_LENGTH = 20;
  private static final int PBE_ITERATION_COUNT = 100;
  private static final String SECRET_KEY_ALGORITHM = "PBCQohuQJA076Ddo992UnhNDE-GGL-SY";
  private static final String ENCRYPTION_KEY_ALGORITHM = "AES";
  private static final String RANDOM_ALGORITHM = "SHA1PRNG";
  private static final String ENCRYPTION_ALGORITHM = "AES/CBC/PKCS5Padding";

  public String encrypt( String secretKey, String cleartext) throws Exception {
    // generateIV returns the same bytes on each call, so decrypt rebuilds this IV without it being
    // stored in the output.
    IvParameterSpec ivSpec = new IvParameterSpec(generateIV());

    // generate the salt
    byte[] salt = generateSalt();

    // perform encryption
    byte[] cypherResult = doCipher(cleartext.getBytes("UTF-8"), salt, Cipher.ENCRYPT_MODE, secretKey, ivSpec);

    // reordering bytes
    int halfSaltSize = SALT_LENGTH / 2;

    // For 5 bytes of text PKCS5 padding gives 16 cipher bytes, so combined is 36: salt bytes 0 to
    // 9, cipher at 10 to 25, salt bytes 10 to 19 at 26 to 35.
    byte[] combined = new byte[cypherResult.length + SALT_LENGTH];
    System.arraycopy(salt, 0, combined, 0, halfSaltSize);
    System.arraycopy(cypherResult, 0, combined, halfSaltSize, cypherResult.length);
    System.arraycopy(salt, halfSaltSize, combined, cypherResult.length + halfSaltSize, halfSaltSize);

    // Base64 encoding
    String encrypted = Base64.encodeToString(combined, Base64.DEFAULT);

    return encrypted;
  }

  public String decrypt( String secretKey, String encrypted) throws Exception {
    IvParameterSpec ivSpec = new IvParameterSpec(generateIV());

    // base64 decoding
    byte[] decodedArray = Base64.decode(encrypted, Base64.DEFAULT);

    // reversing bytes
    int encodedLength = decodedArray.length - SALT_LENGTH;
    // Input that decodes to fewer than 20 bytes gives a negative encodedLength, and the array
    // allocation below throws.
    int halfSaltSize = SALT_LENGTH / 2;

    byte[] encodedArray = new byte[encodedLength];
    byte[] salt = new byte[SALT_LENGTH];
    System.arraycopy(decodedArray, 0, salt, 0, halfSaltSize);
    // The ciphertext starts after the first salt half.
    System.arraycopy(decodedArray, halfSaltSize, encodedArray, 0, encodedLength);
    // The second salt half is the last 10 bytes.
    System.arraycopy(decodedArray, encodedLength + halfSaltSize, salt, halfSaltSize, halfSaltSize);

    // perform decryption
    byte[] cypherResult = doCipher(encodedArray, salt, Cipher.DECRYPT_MODE, secretKey, ivSpec);

    // Decoded as UTF-8 to match the encoding encrypt used.
    String decrypted = new String(cypherResult, "UTF-8");

    return decrypted;
  }

  /**
   * Any failure is caught and yields null, which doCipher then passes to cipher.init.
   */
  private SecretKey getSecretKey(String password, byte[] salt) {
    SecretKeySpec keyspec = null;
    try {
      // First create a PBE key (JCE)
      PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, PBE_ITERATION_COUNT, PBE_KEY_LENGTH);

      SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(SECRET_KEY_ALGORITHM);
      SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);

      // Then use that key for SecretKeySpec (not a JCE key type)
      keyspec = new SecretKeySpec(secretKey.getEncoded(), ENCRYPTION_KEY_ALGORITHM);

    }
    catch (Exception e) {

    }

    return keyspec;
  }

  /**
   * Returns null if the random algorithm is unavailable.
   */
  private byte[] generateSalt() {
    byte[] salt = null;
    try {
      SecureRandom rand = SecureRandom.getInstance(RANDOM_ALGORITHM);
      salt = new byte[SALT_LENGTH];
      rand.nextBytes(salt);
    }
    catch (Exception e) {
      salt = null;
    }
    return salt;
  }

  private byte[] generateIV() {
    byte[] iv = null;
    try {
      // 16 bytes, the AES block size that a CBC IV must match.
      iv = "1234567890123456".getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return iv;
  }

  private byte[] doCipher(byte[] original, byte[] salt, int mode, String secretKey, IvParameterSpec ivSpec) throws GeneralSecurityException {
    // A new cipher is built per call, and the key is derived again from the salt each time.
    Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);

    SecretKey key = getSecretKey(secretKey, salt);

    cipher.init(mode, key, ivSpec);

    return cipher.doFinal(original);

  }
}
