package com.eldevan.online;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Test only: on a device Retrofit takes its Android platform and answers on the main thread; on the
 * test JVM it takes the plain one and answers on OkHttp's threads, where no view may be touched.
 * This shadow gives it the device's main-thread executor, for the tests that name it together with
 * {@code instrumentedPackages = "retrofit2"}.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return mainThread::post;
    }
}
