package com.eldevan.online;

import android.content.Context;

import com.eldevan.online.base.NativeGuard;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test only: arms NativeGuard for the test that names this shadow, so that the test begins behind
 * the guard. The app itself has no way past it.
 */
@Implements(NativeGuard.class)
public class ShadowNativeGuard {
    @Implementation
    public static boolean arm(Context context) {
        return true;
    }
}
