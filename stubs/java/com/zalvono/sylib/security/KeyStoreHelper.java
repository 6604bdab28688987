/*
 * Stand-in for the maker's sylib library: KeyStoreHelper. The Android KeyStore is not available on
 * this host, so the AES key is made once and kept in the app's private preferences; text is
 * encrypted with AES/GCM and Base64-encoded (IV first), and decrypts again after a restart.
 */
package com.zalvono.sylib.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreHelper {

    private static final String PREF_NAME = "key_store_helper";
    private static final String PREF_KEY = "default_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static KeyStoreHelper sDefault;

    private final SecretKey mKey;
    private final SecureRandom mRandom = new SecureRandom();

    private KeyStoreHelper(SecretKey key) {
        mKey = key;
    }

    public static synchronized void initDefaultSingleton(Context context) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String stored = pref.getString(PREF_KEY, null);
        byte[] raw;
        if (stored == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                raw = generator.generateKey().getEncoded();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            pref.edit().putString(PREF_KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        sDefault = new KeyStoreHelper(new SecretKeySpec(raw, "AES"));
    }

    public static synchronized KeyStoreHelper get() {
        if (sDefault == null) {
            throw new IllegalStateException("initDefaultSingleton was not called");
        }
        return sDefault;
    }

    /** Null stays null; the result is Base64 text, or null when encryption fails. */
    public String encryptAndEncode(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            mRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Null and "" are given back as they are; text that does not decrypt with this key gives null. */
    public String decryptAsString(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return encoded;
        }
        try {
            byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
