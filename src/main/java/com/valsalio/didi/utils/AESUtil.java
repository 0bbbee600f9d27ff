/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS7 padding, carrying ciphertext as
 * Base64. Each public call first registers the BouncyCastle provider through initialize. It then
 * derives a 32-byte key from the password with getSecretKey and uses the same fixed IV for every
 * message, so a value decrypts only with the password it was encrypted with. Failures differ by
 * method: encrypt hands back its input, the String decrypt returns a localized message, and the
 * byte-array decrypt throws.
 */
package com.valsalio.didi.utils;

import android.util.Base64;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;

import java.security.AlgorithmParameters;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AESUtil {
    /**
     * 算法
     */
    private static final String KEY_ALGORITHM = "AES";
    /**
     * 加解密算法/工作模式/填充方式
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";
    private static final String IV = "16-Bytes--String"; // 16位字符串（初始化向量的秘钥）
    /**
     * Public and static, so one flag is shared by every caller in the process.
     */
    public static boolean initialized = false;

    public static String encrypt(String str, String password) {
        try {
            // Text is encoded as UTF-8, matching the UTF-8 decoding in decrypt(String, String); on
            // any exception the original string comes back unchanged.
            return encrypt(str.getBytes("utf-8"), password);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }

    }

    //AES是加密方式 CBC是工作模式 PKCS7Padding是填充模式
    public static String encrypt(byte[] cleartext, String password) {
        initialize();
        try {
            byte[] initialIv = IV.getBytes();
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            SecretKeySpec key = getSecretKey(password);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(initialIv));
            byte[] encrypted = cipher.doFinal(cleartext);
            // Flag 0 is Base64.DEFAULT, which breaks long output into lines; both decrypt methods
            // decode with the same flag.
            return Base64.encodeToString(encrypted, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the cleartext bytes are returned as a string in the platform charset instead
        // of Base64 ciphertext.
        return new String(cleartext);
    }


    /**
     * 解密
     *
     * @param text     Base64 密文
     * @param password 密钥
     * @return 明文，失败时返回解密失败提示
     */
    public static String decrypt(String text, String password) {
        initialize();
        try {

            byte[] initialIv = IV.getBytes();
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            SecretKeySpec key = getSecretKey(password);
            // The IV is passed as AlgorithmParameters here but holds the same bytes as the
            // IvParameterSpec in encrypt, which CBC decryption needs to recover the first block.
            AlgorithmParameters algorithmParameters = generateIV(initialIv);
            cipher.init(Cipher.DECRYPT_MODE, key, algorithmParameters);

            byte[] encrypted1 = Base64.decode(text, 0);
            byte[] result = cipher.doFinal(encrypted1);
            return new String(result, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions are swallowed and the decrypt_fail string resource is returned in their
        // place, so this needs MainApp's context to be available.
        return MainApp.getContext().getString(R.string.decrypt_fail);
    }

    /**
     * 解密
     *
     * @param data     Base64 密文
     * @param password 密钥
     * @return byte[]
     */
    public static byte[] decrypt(byte[] data, String password) {
        initialize();
        try {
            byte[] initialIv = IV.getBytes();
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            SecretKeySpec key = getSecretKey(password);
            AlgorithmParameters iv = generateIV(initialIv);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            // Here the input is Base64 bytes decoded in place, and any failure is rethrown
            // unchecked; for example, a wrong key usually fails the padding check.
            byte[] encrypted1 = Base64.decode(data, 0);
            return cipher.doFinal(encrypted1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 注册 BouncyCastle 提供者，只执行一次
     */
    public static void initialize() {
        if (initialized) return;
        // addProvider appends BouncyCastle at the lowest priority, so the platform's own providers
        // are still asked first for the cipher.
        Security.addProvider(new BouncyCastleProvider());
        initialized = true;
    }


    /**
     * 生成Key
     *
     * @param s 密钥
     * @return SecretKey
     */
    private static SecretKeySpec getSecretKey(final String s) {
        // The key is always 32 bytes, so AES-256. A 12-byte password fills bytes 0 to 11 and
        // leaves 20 zero bytes, and getBytes uses the platform default charset.
        byte[] bys = new byte[32];
        byte[] bytes = s.getBytes();
        System.arraycopy(bytes, 0, bys, 0, Math.min(bytes.length, bys.length)); // a longer key (the stored RSA key) gives its first 32 bytes
        return new SecretKeySpec(bys, KEY_ALGORITHM);
    }

    public static AlgorithmParameters generateIV(byte[] iv) throws Exception {
        AlgorithmParameters params = AlgorithmParameters.getInstance(KEY_ALGORITHM);
        params.init(new IvParameterSpec(iv));
        return params;
    }

    public static void main(String arg[]) throws Exception {
        String content = "123456";
        System.out.println("content:" + content);

        // Round trip: encrypting "123456" and then decrypting it with the same password prints
        // "123456" again as s2.
        String s1 = encrypt(content, "YOUR_AES_KEY");
        System.out.println("s1:" + s1);
        String s2 = decrypt(s1, "YOUR_AES_KEY");
        System.out.println("s2:" + s2);
    }
}
