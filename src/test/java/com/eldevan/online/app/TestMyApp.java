package com.eldevan.online.app;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Test only: the app's MyApp (robolectric.properties), which at the end of each test pauses, stops
 * and destroys the activities that the test left alive, as a device does with those that are done,
 * so that their store listeners don't fire in the tests after it.
 */
public class TestMyApp extends MyApp implements TestLifecycleApplication {
    private static final Stage[] ALIVE = {Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED,
            Stage.STOPPED, Stage.CREATED};

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        for (Stage stage : ALIVE) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(activity);
                }
                if (stage != Stage.STOPPED && stage != Stage.CREATED) {
                    instrumentation.callActivityOnStop(activity);
                }
                instrumentation.callActivityOnDestroy(activity);
            }
        }
    }
}
