/*
 * Encrypts and decrypts strings, byte arrays and files with AES. The string and byte-array
 * routines always use AES/CBC/NoPadding with a 16-character key and the fixed vector from
 * getVector, and they pad plaintext with spaces up to a multiple of 16 bytes. encrypt(String,
 * String) pads, encrypts, Base64-encodes and strips line breaks, and decrypt reverses those steps.
 * The three-argument file encrypt writes raw ciphertext in the same scheme, which decryptBytes
 * reads back. aesFile streams a file through a caller-chosen transformation and vector. The string
 * routines log failures and return null, while the file routines throw.
 */
package com.pingan.anydoor.library.hfendecrypt;

import android.text.TextUtils;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AESCoder {
    /**
     * Every SecretKeySpec here is built with this name, and the key's byte length selects the AES
     * key size. The string routines check for 16 characters, which gives a 16-byte key when those
     * characters are ASCII.
     */
    public static final String KEY_ALGORITHM = "AES";

    /**
     * NoPadding makes doFinal reject input whose length is not a multiple of 16 bytes, so every
     * caller of this mode pads with spaces first.
     */
    public static final String CIPHER_ALGORITHM = "AES/CBC/NoPadding";

    /**
     * A transformation callers can pass to aesFile. ECB takes no vector, so pass an empty ivKey
     * with it, because aesFile then initialises the cipher without an IvParameterSpec.
     */
    public static final String CIPHER_ALGORITHM_PKCS5_ECB = "AES/ECB/PKCS5Padding";
    public static final String ENCODING = "UTF-8";

    /**
     * Each loop appends the digits 1 to 8, giving 16 ASCII characters. That is 16 bytes in UTF-8,
     * the block length CBC requires for an IvParameterSpec, and it is the same on every call, so
     * encryption and decryption agree.
     */
    private static String getVector() {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < 9; i++) {
            sb.append("" + i);
        }
        for (int i = 1; i < 9; i++) {
            sb.append("" + i);
        }
        return sb.toString();
    }

    public static final String TAG = "AESCoder";

    /**
     * 加密
     *
     * @param content  需要加密的内容
     * @param password 加密密码
     * @return Base64编码的密文，出错时为null
     */
    public static String encrypt(String content, String password) {
        // The result stays null unless every step succeeds, so any failure inside the try ends in
        // a null return.
        String result = null;
        try {
            if (null == content) {
                Logger.i(TAG, "AES加密出错:Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (password.length() != 16) {
                Logger.i(TAG, "AES加密出错:Key长度不是16位");
                return null;
            }
            byte[] raw = password.getBytes(ENCODING);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // 使用CBC参数,需要一个向量iv,可增加加密算法的强度
            IvParameterSpec iv = new IvParameterSpec(getVector()
                    .getBytes(ENCODING));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // The content is encoded as UTF-8 bytes before padding, so the 16-byte rule applies to
            // bytes, not characters.
            byte[] byte_encode = content.getBytes(ENCODING);
            // NoPadding模式下用空格补齐到16字节的整数倍
            int byte_len = byte_encode.length;
            while (byte_len % 16 != 0) byte_len++;
            // Worked example: "abc" is 3 bytes, so byte_len rises to 16 and bytes 3 to 15 become
            // 32, an ASCII space. An input that is already 16 bytes gets no extra block.
            byte[] byte_result = new byte[byte_len];
            for (int i = 0; i < byte_len; i++) {
                if (i < byte_encode.length) byte_result[i] = byte_encode[i];
                else byte_result[i] = (byte) 32;
            }
            byte[] encryptedData = cipher.doFinal(byte_result);

            // NO_WRAP already leaves out line breaks, and formatString removes any CR or LF that
            // might remain, so the output is a single line.
            result = Base64Coder.encodeToString(encryptedData,
                    Base64Coder.NO_WRAP);
            result = formatString(result);
        } catch (Exception ex) {
            // Exceptions of every kind, including a null password failing at length(), end here
            // and are only logged.
            Logger.e(TAG, ex);
        }
        return result;
    }


    /**
     * Encrypts a file the way decryptBytes reads it back: AES/CBC/NoPadding with the built-in
     * vector, the data padded with spaces to a multiple of 16 bytes.
     */
    public static void encrypt(File pSource, File wSource, String mFileKey) throws Exception {
        // Reads the whole source into memory. (data.length + 15) / 16 * 16 rounds up to the next
        // block, for example 20 bytes becomes 32 and bytes 20 to 31 are filled with spaces, while
        // an empty file stays 0 bytes.
        byte[] data = HFIOUtils.readAllBytesAndClose(new FileInputStream(pSource));
        byte[] padded = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        Arrays.fill(padded, data.length, padded.length, (byte) 32);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // The key length is not checked here, so a key that is not a valid AES length throws from
        // init before the output file is opened.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mFileKey.getBytes(ENCODING), KEY_ALGORITHM),
                new IvParameterSpec(getVector().getBytes(ENCODING)));
        // The destination is opened only after the cipher is ready, and the whole ciphertext is
        // written in one call.
        FileOutputStream fos = new FileOutputStream(wSource);
        try {
            fos.write(cipher.doFinal(padded));
        } finally {
            HFIOUtils.safeClose(fos);
        }
    }

    /**
     * @param pSource        要加密的文件
     * @param wSource        加密后的文件
     * @param mFileKey       密钥
     * @param transformation 算法
     * @param ivKey          偏移量
     */
    public static void encrypt(File pSource, File wSource, String mFileKey, String transformation, String ivKey) throws Exception {
        // Delegates to aesFile in encrypt mode with the caller's transformation and vector.
        aesFile(pSource, wSource, mFileKey, true, transformation, ivKey);
    }


    /**
     * @param pSource        要加密或解密的文件
     * @param wSource        加密或解密后的文件
     * @param mPassword      密钥
     * @param encrypt        是否是加密
     * @param transformation 算法
     * @param ivKey          偏移量
     * @throws Exception
     */
    public static void aesFile(File pSource, File wSource, String mPassword, boolean encrypt, String transformation, String ivKey) throws Exception {
        // Unlike the other routines, this one streams the data, so file size is not limited by
        // memory. The same method decrypts when encrypt is false, with the same key,
        // transformation and ivKey.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        CipherOutputStream cos = null;
        try {
            // 生成key
            SecretKeySpec key = new SecretKeySpec(mPassword.getBytes("utf-8"), KEY_ALGORITHM);
            // 加密工具类
            Cipher cipher = Cipher.getInstance(transformation);
            // With an empty or null ivKey the cipher is initialised without a vector, which fits
            // ECB. A CBC transformation then needs a non-empty ivKey to decrypt.
            if (TextUtils.isEmpty(ivKey)) {
                cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
            } else {
                // 使用CBC参数,需要一个向量iv,可增加加密算法的强度
                IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes(ENCODING));
                cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, iv);
            }
            fis = new FileInputStream(pSource);
            fos = new FileOutputStream(wSource);

            // CipherOutputStream encrypts or decrypts as bytes are written and emits the final
            // block, including any padding, only when it is closed.
            cos = new CipherOutputStream(fos, cipher);
            // 加密或解密
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                cos.write(buffer, 0, length);
            }
            // The explicit close produces the last block and also closes fos, so the output is
            // complete before the finally block runs.
            cos.close();
        } catch (UnsupportedEncodingException e) {
            // Each checked exception is rethrown as a new instance of the same type with no
            // message or cause, so callers see only the exception type.
            throw new UnsupportedEncodingException();
        } catch (NoSuchAlgorithmException e) {
            throw new NoSuchAlgorithmException();
        } catch (NoSuchPaddingException e) {
            throw new NoSuchPaddingException();
        } catch (InvalidKeyException e) {
            throw new InvalidKeyException();
        } catch (IOException e) {
            throw new IOException();
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidAlgorithmParameterException();
        } finally {
            HFIOUtils.safeClose(cos);
            HFIOUtils.safeClose(fis);
            HFIOUtils.safeClose(fos);
        }
    }

    /**
     * 解密
     * "AES/CBC/NoPadding" (128)
     *
     * @param content  待解密内容
     * @param password 得到的key
     * @return 解密后字符串
     */
    public static String decrypt(String content, String password) {

        // Base64 decoding comes before doFinal. A decoded length that is not a multiple of 16, or
        // a malformed Base64 string, throws and is caught, so the method returns null.
        String decryptedData = null;
        try {
            if (null == password) {
                Logger.i(TAG, "AES解密出错:Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (password.length() != 16) {
                Logger.i(TAG, "AES解密出错：Key长度不是16位");
                return null;
            }

            byte[] raw = password.getBytes(ENCODING);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(getVector()
                    .getBytes(ENCODING));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // Must use the same NO_WRAP flag as encrypt for the round trip to match.
            byte[] byte_content = Base64Coder.decode(content, Base64Coder.NO_WRAP);

            byte[] original = cipher.doFinal(byte_content);

            // The padding spaces added by encrypt are not removed, so "abc" comes back as "abc"
            // followed by 13 spaces, and callers trim if needed.
            decryptedData = new String(original, "UTF-8");
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
        return decryptedData;
    }

    /**
     * 解密二进制数据
     * "AES/CBC/NoPadding" (128)
     *
     * @param content  待解密内容
     * @param password 得到的key
     * @return 解密后字符串
     */
    public static String decryptBytes(byte[] content, String password) {

        // Same as decrypt but takes raw ciphertext bytes without Base64, such as the output of the
        // three-argument file encrypt. The content length must be a multiple of 16 bytes, and
        // trailing padding spaces stay in the returned string.
        String decryptedData = null;
        try {
            if (null == password) {
                Logger.i(TAG, "AES解密出错:Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (password.length() != 16) {
                Logger.i(TAG, "AES解密出错：Key长度不是16位");
                return null;
            }

            byte[] raw = password.getBytes(ENCODING);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(getVector()
                    .getBytes(ENCODING));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(content);
            decryptedData = new String(original, ENCODING);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
        return decryptedData;
    }

    /**
     * 去除\r \n
     *
     * @param sourceString 源字符串
     * @return 去除换行后的字符串
     */
    private static String formatString(String sourceString) {
        // Strips every carriage return and line feed, for example "ab\r\ncd" becomes "abcd", and
        // null passes through unchanged.
        if (null == sourceString) {
            return null;
        }
        sourceString = sourceString.replaceAll("\\r", "");
        sourceString = sourceString.replaceAll("\\n", "");
        return sourceString;
    }
}
