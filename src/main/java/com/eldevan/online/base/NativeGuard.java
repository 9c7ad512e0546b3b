/*
 * Loads a native library once when the class initialises and records the outcome in armed. Every
 * Java entry point returns false or "" when the library is not loaded. The Safe wrappers also turn
 * a null result or any Throwable into "". arm builds a key from the package name and three key
 * parts, requires it to equal the native cryptoKey, and then defers to the native isValid check.
 */
package com.eldevan.online.base;

import android.content.Context;

import keys.PrefixKey;
import misc.MiddleKey;
import parts.SuffixKey;

public final class NativeGuard {

    /**
     * Set only by the static block. It stays false when loadLibrary throws any Throwable, such as
     * UnsatisfiedLinkError.
     */
    private static boolean armed = false;
    static {
        try {
            System.loadLibrary("vultureguard");
            armed = true;
        } catch (Throwable t) {
            armed = false;
        }
    }

    private NativeGuard() { }

    /**
     * Returns false for a null context, an unloaded library, an empty or mismatched key, or any
     * Throwable. Only when the keys match does the result come from isValid.
     */
    public static boolean arm(Context c) {
        if (c == null || !armed) return false;
        try {
            String mine = buildGuardKey(c);
            if (mine.length() == 0) return false;
            String expected = cryptoKey();
            if (!mine.equals(expected)) return false;

            return isValid(c);
        } catch (Throwable t) {
            return false;
        }
    }

    // Mixes the package name with key parts; short package names are used as they are
    private static String buildGuardKey(Context c) {
        // With dots removed, a 14-letter name "abcdefghijklmn" gives head "abcdef" and tail
        // "ijklmn". The key is then prefixPart + tail + middlePart + head + suffixPart.
        String pkg = c.getPackageName().replace(".", "");
        int len = pkg.length();
        if (len < 12) return pkg;
        String head = pkg.substring(0, 6);
        String tail = pkg.substring(len - 6);
        String mid  = MiddleKey.middlePart();
        String tail2 = PrefixKey.prefixPart();
        String head2 = SuffixKey.suffixPart();
        return tail2 + tail + mid + head + head2;
    }

    public static String deviceIdSafe(Context c) {
        if (!armed) return "";
        try {
            String v = deviceId(c);
            return v != null ? v : "";
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * which selects an endpoint inside the native code; RemoteUrlConfig asks for 3, 4, 5 and 10 to
     * 14.
     */
    public static String endpointSafe(int which) {
        if (!armed) return "";
        try {
            String v = endpoint(which);
            return v != null ? v : "";
        } catch (Throwable t) {
            return "";
        }
    }

    public static String loginGateSafe(Context c, String addInfo, String extraId) {
        if (!armed) return "";
        try {
            String v = loginGate(c, addInfo, extraId);
            return v != null ? v : "";
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * These native methods need the library loaded; calling them directly while armed is false
     * throws UnsatisfiedLinkError.
     */
    public static native boolean isValid(Context c);

    public static native String cryptoKey();

    public static native String deviceId(Context c);

    public static native String endpoint(int which);

    public static native String loginGate(Context c, String addInfo, String extraId);

    public static native String expectedPackage();

    public static native String expectedAppName();
}
