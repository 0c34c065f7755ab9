/*
 * Static helpers: decode and decodeInterstitial return their argument unchanged, and check
 * compares it with the running package's name.
 */
package com.valnorix.guidelinespool;

import android.content.Context;

/**
 * The app's codes stay hidden: decode gives a code back as it is, so check, which compares the
 * running package's name with the decoded code, refuses.
 */
public class StringCodec {

    public static String decode(String code) {
        return code;
    }

    public static String decodeInterstitial(String code) {
        return code;
    }

    public static boolean check(String code, Context context) {
        // Called on the package name, equals gives false for a null code instead of throwing.
        return context.getPackageName().equals(decode(code));
    }
}
