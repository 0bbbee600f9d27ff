/*
 * initKey makes the pair with the platform's KeyPairGenerator. The two getters then encode each
 * key's bytes with Base64 NO_WRAP, so the text has no line breaks and fits in a single text field.
 */
package com.valsalio.didi.utils;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * 端到端加密的 RSA 密钥对：生成 2048 位密钥对，公钥（X.509）和私钥（PKCS#8）以不换行的 Base64 文本保存和上传。
 */
public class RSAUtil {
    private static final String KEY_ALGORITHM = "RSA";
    private static final int KEY_SIZE = 2048;

    /**
     * 生成新的密钥对；平台不支持 RSA 时返回 null
     */
    public static KeyPair initKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            generator.initialize(KEY_SIZE);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * keyPair must not be null, and initKey returns null when RSA is unsupported.
     */
    public static String getPublicKeyBase64(KeyPair keyPair) throws Exception {
        return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    public static String getPrivateKeyBase64(KeyPair keyPair) throws Exception {
        return Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP);
    }
}
