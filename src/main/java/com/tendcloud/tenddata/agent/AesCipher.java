/*
 * Encrypts and decrypts strings with AES through javax.crypto and returns Base64 text without line
 * breaks (flag 2 is NO_WRAP). The key is the SHA-256 digest of the app id. It is derived once and
 * then cached as Base64 through PrefStore, so every later call reuses the stored key even if the
 * app id changes. Both entry points swallow every failure and return null instead of throwing.
 */
package com.tendcloud.tenddata.agent;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesCipher {
    /**
     * Cipher transformation name. It is decoded once at class load and shared by the encrypt and
     * decrypt paths.
     */
    private static final String ALGORITHM = new String(Base64.decode("QUVTL0NCQy9QS0NTN1BhZGRpbmc=", 2));
    /**
     * The same IV is used for every call, so decrypt can only read what encrypt produced with this
     * same value.
     */
    private static final byte[] IV = Base64.decode("AAAAAAAAAAAAAAAAAAAAAA==", 2);

    /**
     * Returns null when data is null, the key cannot be loaded or derived, or encryption fails.
     * Otherwise the UTF-8 bytes are encrypted and Base64-encoded.
     */
    static String encrypt(String data) {
        String value = null;

        try {
            SecretKeySpec k = loadOrDeriveKey(SdkConfig.getAppId(SdkConfig.appContext));
            byte[] b = encryptBytes(k, IV, data.getBytes("UTF-8"));
            value = Base64.encodeToString(b, 2);
            return value;
        } catch (Throwable e) {
            return value;
        }
    }

    private static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance(ALGORITHM);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        c.init(1, key, new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    /**
     * Mirrors encrypt: Base64-decode, decrypt, then UTF-8-decode. Any failure, such as input
     * encrypted under a different key, yields null.
     */
    static String decrypt(String data) {
        String value = null;

        try {
            // A stored key is used directly. Only when none exists is one derived from the app id,
            // and deriving also stores it.
            String k = PrefStore.getAesKey();
            SecretKeySpec key = null;
            if (k == null) {
                key = loadOrDeriveKey(SdkConfig.getAppId(SdkConfig.appContext));
            } else {
                key = new SecretKeySpec(Base64.decode(k, 2), "AES");
            }

            byte[] b = Base64.decode(data, 2);
            byte[] bs_r = decryptBytes(key, IV, b);
            value = new String(bs_r, "UTF-8");
            return value;
        } catch (Throwable e) {
            return value;
        }
    }

    private static byte[] decryptBytes(SecretKeySpec key, byte[] iv, byte[] b)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance(ALGORITHM);
        // Mode 2 is Cipher.DECRYPT_MODE.
        c.init(2, key, new IvParameterSpec(iv));
        return c.doFinal(b);
    }

    /**
     * SHA-256 produces 32 bytes, so the key is a 256-bit AES key. Saving it as a side effect is
     * what lets loadOrDeriveKey skip derivation on later calls.
     */
    private static SecretKeySpec deriveKey(String keyKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest mac = MessageDigest.getInstance("SHA-256");
        byte[] b = keyKey.getBytes("UTF-8");
        mac.update(b, 0, b.length);
        byte[] digest = mac.digest();
        PrefStore.setAesKey(Base64.encodeToString(digest, 2));
        return new SecretKeySpec(digest, "AES");
    }

    private static SecretKeySpec loadOrDeriveKey(String keyKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String key = PrefStore.getAesKey();
        // The stored Base64 key wins over the app id, so both directions agree once any key has
        // been saved.
        return key != null ? new SecretKeySpec(Base64.decode(key, 2), "AES") : deriveKey(keyKey);
    }
}
