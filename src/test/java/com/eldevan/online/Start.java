/*
 * Starts the launcher activity named in the manifest the way Android would, by resolving the
 * launch intent and building that class with it. It then prints the visible view tree of its
 * content area and whether the activity is finishing. print walks that tree depth first, indenting
 * two spaces per level. The direct call to NativeGuard.arm runs without a shadow here, so the
 * printed note reflects its real result.
 */
package com.eldevan.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevan.online.base.NativeGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on this machine, where Robolectric is its host: the manifest's launcher activity
 * is started as Android starts it, and what its screen shows is printed, with whether it closed.
 * Run with `mvn -q test -Dtest=Start` (not part of the test set).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name from the intent's component is loaded by reflection and narrowed to
        // Activity, so any launcher the manifest names can be built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work the activity posted during setup before the screen is read.
        ShadowLooper.idleMainLooper();

        System.out.println("Started " + launcher.getName());
        View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The screen counts as empty when the content view is not a ViewGroup or has no children.
        boolean empty = !(root instanceof ViewGroup) || ((ViewGroup) root).getChildCount() == 0;
        // When views exist, the suffix is empty and the tree printed next follows the label.
        System.out.println("Screen: " + (empty ? "nothing shown" : ""));
        if (!empty) print(root, "  ");
        System.out.println("Closed: " + (activity.isFinishing() ? "yes" : "no"));
        if (!NativeGuard.arm(activity)) {
            System.out.println("NativeGuard.arm is false: the native library vultureguard is not part of"
                    + " this project, so the app closes at once, as it does on a device without it.");
        }
    }

    /**
     * Skips any view that is not VISIBLE, together with its whole subtree. For example, a visible
     * Button with id btn and text OK under the root prints as `  Button btn "OK"`, since Button is
     * a TextView.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
