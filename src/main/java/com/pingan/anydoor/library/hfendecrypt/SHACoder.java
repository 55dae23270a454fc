/*
 * Computes HMAC-SHA1 of a string under a string key, either as raw bytes or as single-line Base64.
 * Both methods convert value and key with the platform default charset and catch every exception
 * after logging it, so failure shows up as null from the byte version and as an empty string from
 * the string version.
 */
package com.pingan.anydoor.library.hfendecrypt;

import android.util.Base64;

import com.pingan.anydoor.library.hflog.Logger;

import java.security.InvalidKeyException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SHACoder {
    public static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * A successful result is the 20-byte SHA-1 MAC; a null value or key, or an empty key (rejected
     * by SecretKeySpec), ends in the catch blocks and returns null.
     */
    public static byte[] encodeHmacSHA1(String value, String encryptKey) {
        try{
            Mac mac = Mac.getInstance(HMAC_SHA1);
            SecretKey secretKey = new SecretKeySpec(encryptKey.getBytes(), HMAC_SHA1);
            mac.init(secretKey);
            byte[] encryptValue = mac.doFinal(value.getBytes());
            if(encryptValue != null) return encryptValue;
        }catch (InvalidKeyException e){
            Logger.i(e.toString());
        }catch(Exception e){
            Logger.i(e.toString());
        }
        return null;
    }

    /**
     * Same MAC as encodeHmacSHA1, Base64-encoded without line breaks, so the 20 bytes become 28
     * characters.
     */
    public static String encodeHmacSHA1toString(String value, String encryptKey) {
        try{
            Mac mac = Mac.getInstance(HMAC_SHA1);
            SecretKey secretKey = new SecretKeySpec(encryptKey.getBytes(), HMAC_SHA1);
            mac.init(secretKey);
            byte[] encryptValue = mac.doFinal(value.getBytes());
            if(encryptValue != null) {
                return Base64.encodeToString(encryptValue, Base64.NO_WRAP);
            }
        }catch (InvalidKeyException e){
            Logger.i(e.toString());
        }catch(Exception e){
            Logger.i(e.toString());
        }
        return "";
    }
}
