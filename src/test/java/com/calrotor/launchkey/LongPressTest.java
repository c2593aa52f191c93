/*
 * Covers the single long-press assignment. SelectApplication and SelectSystemFunction, opened with
 * menu=false, write run_type and its keys; LaunchKey_main shows these as its label. Redirect,
 * started with the search-long-press action, reads them to launch an app, open LaunchMenu, run a
 * system function or do nothing. Redirect finishes right away, but app launches and system
 * functions show their effect only later, so those tests poll with TestApps.waitUntil. The
 * vibration and toast settings are covered at the end.
 */
package com.calrotor.launchkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest {
    /**
     * The test application. Launches made outside an activity are recorded on its shadow, so tests
     * read them there.
     */
    private Application application;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
    }

    private static Intent picker(Class<?> cls) {
        // menu=false puts each picker in single-key mode, writing run_type rather than a slot's
        // keys.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("menu", false);
    }

    private static String appInfo() {
        // A fresh activity is built on each call, so the label reflects the preferences as they
        // are now.
        LaunchKey_main main = Robolectric.buildActivity(LaunchKey_main.class).setup().get();
        return ((TextView) main.findViewById(R.id.appInfo)).getText().toString();
    }

    @Test
    public void assignAnApp() throws Exception {
        TestApps.install("com.example.zeta", "Zeta");
        TestApps.install("com.example.alpha", "Alpha");
        SelectApplication select = Robolectric.buildActivity(SelectApplication.class,
                picker(SelectApplication.class)).setup().get();
        // The app's own launcher activity is listed too, sorted between the two.
        ListView list = TestApps.rows(select.getListView(), 3);
        // The list adapter holds App objects, so the position can be checked by name.
        assertEquals("LaunchKey", ((App) list.getItemAtPosition(1)).getAppName());
        android.view.View row = list.getChildAt(2);
        assertEquals("Zeta", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
        // The second line is "Package: " followed by the package name.
        assertEquals("Package: com.example.zeta",
                ((TextView) row.findViewById(R.id.bottomtext)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

        // Row 0 is Alpha. Picking it writes four keys, shows a toast and finishes the picker.
        shadowOf(list).performItemClick(0);
        assertEquals("Longpress-search key assigned to Alpha", ShadowToast.getTextOfLatestToast());
        assertEquals("app", prefs.getString("run_type", ""));
        assertEquals("com.example.alpha", prefs.getString("package", ""));
        assertEquals("com.example.alpha.Main", prefs.getString("class", ""));
        assertEquals("Alpha", prefs.getString("app_name", ""));
        assertTrue(select.isFinishing());
        // The main label shows the stored app_name.
        assertEquals("Alpha", appInfo());
    }

    @Test
    public void assignASystemFunction() throws Exception {
        SelectSystemFunction select = Robolectric.buildActivity(SelectSystemFunction.class,
                picker(SelectSystemFunction.class)).setup().get();
        ListView list = TestApps.rows(select.getListView(), 4);
        String[] names = {"Bluetooth Toggle", "Wifi Toggle", "Airplane mode Toggle", "Home"};
        for (int i = 0; i < names.length; i++) {
            // The four functions are listed in a fixed order, at positions 0 to 3.
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.toptext)).getText().toString());
        }
        assertEquals("Switch Wifi on/off",
                ((TextView) list.getChildAt(1).findViewById(R.id.bottomtext)).getText().toString());

        shadowOf(list).performItemClick(2);
        assertEquals("Longpress-search key assigned to Airplane mode Toggle", ShadowToast.getTextOfLatestToast());
        assertEquals("sys", prefs.getString("run_type", ""));
        assertEquals("Airplane mode Toggle", prefs.getString("sys_name", ""));
        assertEquals(3, prefs.getInt("sys_command", -1));
        assertTrue(select.isFinishing());
        // For a system function, the label shows sys_name.
        assertEquals("Airplane mode Toggle", appInfo());
    }

    /** Runs Redirect as the long press does; callers wait for its worker thread themselves. */
    private Redirect longPress() {
        // Only create() is run, which is enough for Redirect to act and finish.
        ActivityController<Redirect> controller = Robolectric.buildActivity(Redirect.class,
                new Intent("android.intent.action.SEARCH_LONG_PRESS")).create();
        // Idling runs anything Redirect posted to the main looper before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        return controller.get();
    }

    @Test
    public void runTheAssignedAppOrMenu() throws Exception {
        TestApps.install("com.example.alpha", "Alpha");
        prefs.edit().putString("run_type", "app").putString("package", "com.example.alpha")
                .putString("class", "com.example.alpha.Main").commit();
        longPress();
        // peek leaves the intent in the queue, so the next line can still take it.
        TestApps.waitUntil(() -> shadowOf(application).peekNextStartedActivity() != null);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals("com.example.alpha.Main", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        prefs.edit().putString("run_type", "menu").commit();
        // The menu path is checked on the Redirect activity's shadow rather than the
        // application's.
        Redirect redirect = longPress();
        assertEquals(LaunchMenu.class.getName(),
                shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingAssignedOrAppGoneStartsNothing() throws Exception {
        // With empty preferences, there is no run_type to act on.
        Redirect nothing = longPress();
        prefs.edit().putString("run_type", "app").putString("package", "com.example.gone")
                .putString("class", "com.example.gone.Main").commit();
        Redirect gone = longPress();
        // No condition can signal that nothing happened, so a fixed wait gives any worker thread
        // time to act before the queues are checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nothing).getNextStartedActivity());
        assertNull(shadowOf(gone).getNextStartedActivity());
        // The application shadow is checked too, because app launches are recorded there.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void eachSystemFunctionHasItsEffect() throws Exception {
        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // run_type is set once, and each block below changes only sys_command.
        prefs.edit().putString("run_type", "sys").commit();

        prefs.edit().putInt("sys_command", Redirect.BLUETOOTH_TOGGLE).commit();
        longPress();
        // Each function is judged by the state it should reach, polled because the effect arrives
        // later.
        TestApps.waitUntil(bluetooth::isEnabled);

        prefs.edit().putInt("sys_command", Redirect.WIFI_TOGGLE).commit();
        longPress();
        TestApps.waitUntil(() -> !wifi.isWifiEnabled());

        prefs.edit().putInt("sys_command", Redirect.AIRPLANE_MODE_TOGGLE).commit();
        longPress();
        TestApps.waitUntil(() -> !shadowOf(application).getBroadcastIntents().isEmpty());
        Intent broadcast = shadowOf(application).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, broadcast.getAction());
        assertTrue(broadcast.getBooleanExtra("state", false));
        // Besides the broadcast, the system setting for airplane mode is written as 1.
        assertEquals(1, android.provider.Settings.System.getInt(application.getContentResolver(),
                android.provider.Settings.System.AIRPLANE_MODE_ON, 0));

        prefs.edit().putInt("sys_command", Redirect.HOME).commit();
        longPress();
        TestApps.waitUntil(() -> shadowOf(application).peekNextStartedActivity() != null);
        // Home is checked only by the category of the started intent.
        assertTrue(shadowOf(application).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void settingsSwitchVibrationAndToast() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ListView list = TestApps.rows(settings.getListView(), 2);
        // Row 0 is haptic_feedback and row 1 is show_toast. Each click flips its checkbox from the
        // default off to on.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        assertTrue(prefs.getBoolean("haptic_feedback", false));
        assertTrue(prefs.getBoolean("show_toast", false));

        // No sys_command is set. This check concerns only the vibration and the toast that names
        // sys_name.
        prefs.edit().putString("run_type", "sys").putString("sys_name", "Wifi Toggle").commit();
        longPress();
        Vibrator vibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
        // The haptic pulse lasts 25 milliseconds.
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
        assertEquals("Wifi Toggle", ShadowToast.getTextOfLatestToast());

        // A second click on row 0 turns vibration off again.
        shadowOf(list).performItemClick(0);
        assertFalse(prefs.getBoolean("haptic_feedback", true));
    }
}
