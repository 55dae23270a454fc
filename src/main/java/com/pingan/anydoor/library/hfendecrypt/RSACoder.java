/*
 * Wraps the standard Java crypto classes to do RSA encryption and decryption with either half of a
 * key pair, to generate key pairs of KEY_SIZE bits, and to sign or verify text with Base64-encoded
 * keys. Each of the four encode/decode methods rebuilds a Key from encoded bytes (PKCS#8 for
 * private, X.509 for public), gets a Cipher through getCipher and runs one doFinal, so the whole
 * input must fit in one RSA block for the chosen padding. initKey returns a map that getPublicKey
 * and getPrivateKey turn back into those encoded bytes. The two-argument verifySign reads the
 * shared static verifySignKey, which must be set before it can succeed.
 */
package com.pingan.anydoor.library.hfendecrypt;

import android.util.Base64;

import com.pingan.anydoor.library.hflog.Logger;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA安全编码组件
 */
public class RSACoder {

    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * Provider name that the two-argument verifySign passes to KeyFactory.getInstance; if no
     * provider of this name is registered, getInstance throws, and verifySign turns that into
     * false.
     */
    private static final String PROVIDER_BC = "BC";

    /**
     * Map keys under which initKey stores the generated keys and from which getPrivateKey and
     * getPublicKey read them back.
     */
    private static final String PRIVATE_KEY = "RSAPrivateKey";
    private static final String PUBLIC_KEY = "RSAPublicKey";
    /**
     * 签名算法
     */
    private static final String ALGORITHM = "SHA1withRSA";
    /**
     * Charset the two-argument verifySign uses to turn content into bytes before checking.
     */
    private static final String ENCODE = "UTF-8";
    /**
     * Base64 (NO_WRAP) X.509 public key read by the two-argument verifySign; while it is null that
     * overload returns false without checking anything.
     */
    public static String verifySignKey;
    /**
     * RSA密钥长度
     */
    private static final int KEY_SIZE = 2048;

    /**
     * <P>
     * 私钥解密
     * </p>
     *
     * @param encryptedData 已加密数据
     * @param privateKey    私钥(PKCS8编码)
     */
    public static byte[] decodeByPrivateKey(byte[] encryptedData, byte[] privateKey, String signature)
            throws Exception {
        // privateKey must be PKCS#8 DER bytes, or generatePrivate throws; the signature argument
        // is really a Cipher transformation such as "RSA/ECB/PKCS1Padding", and null or empty
        // falls back to plain "RSA" with the provider's default mode and padding.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = getCipher(keyFactory, signature);
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        return cipher.doFinal(encryptedData);
    }

    /**
     * <p>
     * 公钥解密
     * </p>
     *
     * @param encryptedData 已加密数据
     * @param publicKey     公钥(X509编码)
     */
    public static byte[] decodeByPublicKey(byte[] encryptedData, byte[] publicKey, String signature)
            throws Exception {
        // Same steps as decodeByPrivateKey but with an X.509 public key, so it undoes
        // encodeByPrivateKey when both use the same transformation.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = getCipher(keyFactory, signature);
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        return cipher.doFinal(encryptedData);
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data      源数据
     * @param publicKey 公钥(X509编码)
     */
    public static byte[] encodeByPublicKey(byte[] data, byte[] publicKey, String signature)
            throws Exception {
        // Output length equals the key's modulus size in bytes, e.g. 256 bytes for a 2048-bit key,
        // whatever the input length.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key publicK = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = getCipher(keyFactory,signature);
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        return cipher.doFinal(data);
    }

    /**
     * <p>
     * 私钥加密
     * </p>
     *
     * @param data       源数据
     * @param privateKey 私钥(PKCS8编码)
     */
    public static byte[] encodeByPrivateKey(byte[] data, byte[] privateKey, String signature)
            throws Exception {
        // Counterpart of decodeByPublicKey; the transformation string given here must match the
        // one used there.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = getCipher(keyFactory, signature);
        cipher.init(Cipher.ENCRYPT_MODE, privateK);
        return cipher.doFinal(data);
    }

    /**
     * <p>
     * 初始化密钥对
     * </p>
     */
    private static KeyPair initKeyPair() throws Exception {
        // Each call makes a new random pair with the default provider; nothing is cached.
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        keyPairGen.initialize(KEY_SIZE);
        return keyPairGen.generateKeyPair();
    }

    /**
     * A non-empty signature is used as the full transformation; otherwise
     * keyFactory.getAlgorithm() is used, which is "RSA" because every caller builds the factory
     * from KEY_ALGORITHM.
     */
    private static Cipher getCipher(KeyFactory keyFactory, String signature) throws Exception {
        if (signature != null && !signature.isEmpty()) {
            return Cipher.getInstance(signature);
        }
        return Cipher.getInstance(keyFactory.getAlgorithm());
    }

    /**
     * <p>
     * 初始化密钥
     * </p>
     */
    public static Map<String, Object> initKey() throws Exception {
        // The map holds live key objects, not bytes; call getPublicKey or getPrivateKey to get the
        // encodings the encode/decode methods accept.
        KeyPair keyPair = initKeyPair();
        // 公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // 私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY, publicKey);
        keyMap.put(PRIVATE_KEY, privateKey);
        return keyMap;
    }

    /**
     * <p>
     * 取得私钥
     * </p>
     */
    public static byte[] getPrivateKey(Map<String, Object> keyMap) throws Exception {
        // For an RSA private key getEncoded gives PKCS#8 bytes; a map without the PRIVATE_KEY
        // entry yields null and the next line throws NullPointerException.
        Key key = (Key) keyMap.get(PRIVATE_KEY);
        return key.getEncoded();
    }

    /**
     * <p>
     * 取得公钥
     * </p>
     */
    public static byte[] getPublicKey(Map<String, Object> keyMap) throws Exception {
        // For an RSA public key getEncoded gives X.509 bytes, the form decodeByPublicKey and
        // encodeByPublicKey expect.
        Key key = (Key) keyMap.get(PUBLIC_KEY);
        return key.getEncoded();
    }

    /**
     * 使用私钥(Base64编码)对内容签名，返回Base64编码的签名
     */
    public static String sign(String content, String privateKey, String charset, String provider, String signature) throws Exception {
        String ret = null;
        // Only a null argument returns null; after this check, bad Base64, an unknown provider or
        // an unsupported charset are thrown to the caller rather than caught as in verifySign.
        if (null == content || null == privateKey ||
                null == charset || null == provider || null == signature)
            return ret;

        PKCS8EncodedKeySpec privatePKCS8 = new PKCS8EncodedKeySpec(
                Base64.decode(privateKey, Base64.NO_WRAP));
        // The key factory comes from the named provider, but Signature.getInstance below uses the
        // default provider lookup.
        KeyFactory keyf = KeyFactory.getInstance("RSA", provider);
        PrivateKey priKey = keyf.generatePrivate(privatePKCS8);

        Signature sign = Signature.getInstance(signature);
        sign.initSign(priKey);
        sign.update(content.getBytes(charset));
        byte[] signed = sign.sign();
        // NO_WRAP keeps the Base64 signature on one line with no trailing newline, matching how
        // verifySign decodes it.
        ret = Base64.encodeToString(signed, Base64.NO_WRAP);
        return ret;
    }

    public static boolean verifySign(String content, String sign) {
        // Checks with SHA1withRSA, the "BC" provider, UTF-8 content bytes and the shared
        // verifySignKey.
        return verifySign(content,sign,verifySignKey,PROVIDER_BC,ALGORITHM,ENCODE);
    }

    /**
     * 使用公钥(Base64编码)校验签名
     */
    public static boolean verifySign(String content, String sign, String publicKey, String provider, String signature, String charset) {
        boolean verify = false;
        // Every exception in this block is logged and reported as false, so a malformed key, a
        // missing provider or a bad signature string all look like a failed check.
        try {
            if (null == content || null == publicKey || null == charset
                    || null == provider || null == signature)
                return verify;

            KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM, provider);
            byte[] decoded = Base64.decode(publicKey, Base64.NO_WRAP);
            PublicKey pubKey = keyf.generatePublic(new X509EncodedKeySpec(decoded));

            Signature sig = Signature.getInstance(signature);
            sig.initVerify(pubKey);
            sig.update(content.getBytes(charset));
            // True only when the decoded signature matches the content bytes under this public key
            // and algorithm.
            verify = sig.verify(Base64.decode(sign, Base64.NO_WRAP));
        } catch (Exception e) {
            Logger.e(e);
        }
        return verify;
    }

}
