package com.common.qiniu;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 解密服务器下发的七牛密钥(登录结果中的"u")。
 * "u" is Base64 of PBEWithMD5AndDES ciphertext of the UTF-8 text. The key is derived from the salt
 * text itself (password = its characters, PBE salt = the first 8 bytes of its UTF-8 MD5, 1000
 * iterations), so the server encrypts with the same salt text that the app rebuilds from the reply.
 */
public class PasswordUtil {
    private static final String ALGORITHM = "PBEWithMD5AndDES";
    private static final int ITERATIONS = 1000;

    /**
     * Returns the plain text, or null when either argument is null or the text does not decrypt
     * with this salt.
     */
    public static String decrypt(String cipherText, String salt) {
        if (cipherText == null || salt == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
            byte[] md5 = MessageDigest.getInstance("MD5").digest(salt.getBytes("UTF-8"));
            byte[] pbeSalt = new byte[8];
            System.arraycopy(md5, 0, pbeSalt, 0, 8);

            SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(salt.toCharArray()));
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(pbeSalt, ITERATIONS));
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
