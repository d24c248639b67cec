package com.brivivo.dmapp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the passwords sent to the server.
 */
public class AesUtil {

    /**
     * The UTF-8 bytes of content encrypted with AES/ECB/PKCS5Padding under the 16-byte key, as
     * Base64 text on one line.
     */
    public static String aesEncrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long, else init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // PKCS5 pads to whole 16-byte blocks, e.g. a 5-byte password gives 16 bytes, which is 24
        // Base64 characters.
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
