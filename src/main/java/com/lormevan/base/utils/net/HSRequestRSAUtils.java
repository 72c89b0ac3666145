/*
 * Decrypts Base64 response text with an embedded RSA public key: the ciphertext is split into
 * 128-byte blocks, each block is decrypted with PKCS#1 padding, and the plain bytes are joined and
 * read as UTF-8.
 */
package com.lormevan.base.utils.net;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 接口返回数据解密：服务端用私钥分段加密"data"，此处用公钥(RSA/ECB/PKCS1Padding)分段解密
 */
public class HSRequestRSAUtils {

    /* 公钥(X.509, Base64) */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQdhJwvG3hV+KHkbDo6XGkNeWqPMc4nrxcvbPxUdLzbslS6iS/eaW8K5mExgeaXe6fgCcP/QHMsbgpwHZWw4uUSZOUY9HSGZ8SQlsftAZUnU9QIrnh/RreItnlQl2ihK9yrlYhc1c9ShWItzjQ1AHMgz3Kdd48IjRLllqhI96OmQIDAQAB";
    /* 1024位密钥的密文分段长度 */
    private static final int BLOCK_SIZE = 128;

    /**
     * @param data Base64 密文
     * @return 明文，失败时为 null
     */
    public static String reduceRSA(String data) {
        try {
            // The key is rebuilt on every call from the Base64 X.509 encoding in PUBLIC_KEY.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each block of a 1024-bit key is 128 bytes, e.g. 384 bytes of ciphertext give three
            // doFinal calls, at offsets 0, 128 and 256.
            for (int i = 0; i < bytes.length; i += BLOCK_SIZE) {
                out.write(cipher.doFinal(bytes, i, Math.min(BLOCK_SIZE, bytes.length - i)));
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, including bad Base64, a wrong key or invalid padding, gives null.
            return null;
        }
    }
}
