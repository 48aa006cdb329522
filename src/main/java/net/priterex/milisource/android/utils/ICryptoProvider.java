/*
 * Encrypts and decrypts strings under a secret key; decrypt must reverse encrypt for the same key.
 */
package net.priterex.milisource.android.utils;

public interface ICryptoProvider {
  public String encrypt( String secretKey, String cleartext) throws Exception;

  public String decrypt( String secretKey, String encrypted) throws Exception;
}
