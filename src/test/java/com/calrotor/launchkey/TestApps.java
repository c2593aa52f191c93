/*
 * install registers a package and a launcher ResolveInfo, so MAIN/LAUNCHER queries and label
 * lookups find it. waitUntil polls a condition while draining the main looper, and rows builds on
 * it to wait for an adapter's count before laying the list out.
 */
package com.calrotor.launchkey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Installs launcher apps through the package manager's shadow and waits for worker threads. */
final class TestApps {

    static void install(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        // The non-localized label is what the pickers and the menu show as the app's name.
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(pm).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        // The activity class is the package plus ".Main", which the tests expect as the launched
        // class.
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = app;
        // Each call adds another ResolveInfo for the same intent, so apps installed in one test
        // accumulate.
        shadowOf(pm).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about ten seconds, idling the main looper each round so
        // that posted work runs.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The last check makes a timeout fail the test.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a picker's rows, then lays the list out so that its rows can be tapped. */
    static ListView rows(ListView list, int count) throws InterruptedException {
        waitUntil(() -> list.getAdapter().getCount() == count);
        // measure(0, 0) uses unspecified specs. The tall 2000-pixel layout makes every waited-for
        // row a child that can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private TestApps() {
    }
}
