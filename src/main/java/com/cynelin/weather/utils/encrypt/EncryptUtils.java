package com.cynelin.weather.utils.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ad config's encoding, shared by the app (BusinessUtils) and the server that hands the config
 * out: AES-256-GCM with a key hashed from the app id and the package name. The text is Base64 of
 * a random 12-byte nonce followed by the cipher text and its tag, so a wrong key or altered text
 * fails to decrypt.
 */
public class EncryptUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int NONCE_BYTES = 12;
    private static final int TAG_BITS = 128;

    /**
     * Base64 of SHA-256("appId:packageName").
     */
    public static String generateKey(int appId, String packageName) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((appId + ":" + packageName).getBytes(UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String key, String data) throws GeneralSecurityException {
        byte[] nonce = new byte[NONCE_BYTES];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, nonce));
        byte[] sealed = cipher.doFinal(data.getBytes(UTF_8));
        byte[] out = Arrays.copyOf(nonce, NONCE_BYTES + sealed.length);
        System.arraycopy(sealed, 0, out, NONCE_BYTES, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Throws when the key is not the one the text was made with, or the text is not such a text.
     */
    public static String decrypt(String key, String data) throws GeneralSecurityException {
        byte[] in = Base64.decode(data, Base64.DEFAULT);
        if (in.length <= NONCE_BYTES) {
            throw new GeneralSecurityException("not an encrypted text");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, in, 0, NONCE_BYTES));
        return new String(cipher.doFinal(in, NONCE_BYTES, in.length - NONCE_BYTES), UTF_8);
    }

    private static SecretKeySpec secretKey(String key) {
        return new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES");
    }
}
