// Stand-in for the maker's passcode library: PasscodeCommon.makeSurePasscodeEncrypted(Context). A
// passcode left in plain text in the library's preferences (after an upgrade) is replaced by its
// SHA-256 digest, so only the digest is kept.
package com.zalvono.sylib.passcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasscodeCommon {
    static final String PREF_NAME = "passcode";
    static final String KEY_PLAIN = "passcode";
    static final String KEY_DIGEST = "passcode_digest";

    public static void makeSurePasscodeEncrypted(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String plain = pref.getString(KEY_PLAIN, null);
        if (plain == null) {
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(plain.getBytes(StandardCharsets.UTF_8));
            pref.edit().putString(KEY_DIGEST, Base64.encodeToString(digest, Base64.NO_WRAP))
                    .remove(KEY_PLAIN).commit();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
