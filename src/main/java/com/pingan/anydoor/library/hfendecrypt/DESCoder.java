/*
 * Encrypts and decrypts byte arrays with Triple DES (DESede) using a caller-supplied key. Each
 * call turns the raw key into a SecretKey with changeKey, builds a new Cipher whose transformation
 * getDesKey derives from CIPHER_ALGORITHM, and runs doFinal with no vector. No state is shared
 * between calls. initKey produces a random key in the raw form that encode and decode accept.
 */
package com.pingan.anydoor.library.hfendecrypt;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DESCoder {

    /**
     * 算法/模式/填充（倒序存放，由getDesKey还原）；
     * 加密模式：电码本模式（Electronic Codebook Book (ECB)）;填充方式:PKCS5填充
     */
    public static final String CIPHER_ALGORITHM = "gniddaP5SCKP/BCE/edeSED";
    /**
     * 定义使用的算法为:3DES（DESede）
     */
    public static final String KEY_ALGORITHM = "DESede";


    /**
     * 转换为密钥
     *
     * @return key
     * @throws Exception
     */
    private static Key changeKey(byte[] key) throws Exception {

        // DESedeKeySpec uses the first 24 bytes of key and throws InvalidKeyException if fewer are
        // given, so encode and decode fail the same way on a short key.
        DESedeKeySpec dks = new DESedeKeySpec(key);
        //实例化密钥工厂
        SecretKeyFactory skf = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        //生成密钥
        return skf.generateSecret(dks);
    }

    /**
     * 解密
     *
     * @param data 待解密数据
     * @param key  密钥
     * @return byte[] 解密后的数据
     * @throws Exception
     */
    public static byte[] decode(byte[] data, byte[] key) throws Exception {
        //还原密钥
        Key k = changeKey(key);
        //实例化
        Cipher cipher = Cipher.getInstance(getDesKey());
        //初始化，设置为解密模式
        cipher.init(Cipher.DECRYPT_MODE, k);
        //执行操作
        return cipher.doFinal(data);
    }

    /**
     * 加密
     *
     * @param data 待加密数据
     * @param key  密钥
     * @return byte[] 加密后的数据
     * @throws Exception
     */
    public static byte[] encode(byte[] data, byte[] key) throws Exception {
        //还原密钥
        Key k = changeKey(key);
        //实例化
        Cipher cipher = Cipher.getInstance(getDesKey());
        //初始化，设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, k);
        //执行操作
        return cipher.doFinal(data);

    }


    /**
     * 生成密钥 初使化密钥
     *
     * @return byte[](密钥 24个字节的长度)
     * @throws Exception
     */
    public static byte[] initKey() throws Exception {
        //实例化KeyGenerator，并指定算法为DESede(说明：Triple DES就是3DES)
        KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
        //初始化密钥生成器，设置密钥的长度
        kg.init(168);
        //生成秘密密钥，可以通过getEncoded()方法获得密钥内容
        SecretKey secretKey = kg.generateKey();
        // 168 key bits plus one parity bit per byte gives 24 encoded bytes, the length changeKey
        // expects.
        return secretKey.getEncoded();
    }

    /**
     * Builds the transformation by reading CIPHER_ALGORITHM from last character to first, so i = 0
     * takes the final character and, for example, "abc" becomes "cba". Both encode and decode use
     * this result, so they always agree on the transformation.
     */
    private static String getDesKey() {
        StringBuilder key = new StringBuilder();
        char[] aa = CIPHER_ALGORITHM.toCharArray();
        for (int i = 0; i < aa.length; i++) {
            key.append(aa[aa.length - i - 1]);
        }
        return key.toString();
    }
}
