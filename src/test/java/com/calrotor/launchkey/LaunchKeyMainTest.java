/*
 * Drives LaunchKey_main under Robolectric. With the app or system-function radio choice, the
 * select button starts the matching picker with the "menu" extra set to false. With the menu
 * choice, it starts nothing: it stores run_type "menu" itself, shows a toast and changes the
 * appInfo label. Each options menu item is then clicked, and the screen it starts is built from
 * the captured intent to show that it creates without finishing at once.
 */
package com.calrotor.launchkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchKeyMainTest {

    @Test
    public void selectAssignsOrOpensPickersAndMenuOpensEveryScreen() throws Exception {
        LaunchKey_main main = Robolectric.buildActivity(LaunchKey_main.class).setup().get();
        TextView appInfo = main.findViewById(R.id.appInfo);
        // The preferences are empty at the start of the test, so the label falls back to the hello
        // string.
        assertEquals(main.getString(R.string.hello), appInfo.getText().toString());

        main.findViewById(R.id.btnSelect).performClick();
        // No radio button has been set before this click, so the layout's default choice is the
        // one that leads to SelectApplication.
        assertPicker(shadowOf(main).getNextStartedActivity(), SelectApplication.class);
        ((RadioButton) main.findViewById(R.id.radiobtSysFunc)).setChecked(true);
        main.findViewById(R.id.btnSelect).performClick();
        assertPicker(shadowOf(main).getNextStartedActivity(), SelectSystemFunction.class);

        ((RadioButton) main.findViewById(R.id.radiobtMenu)).setChecked(true);
        main.findViewById(R.id.btnSelect).performClick();
        assertEquals("menu", PreferenceManager.getDefaultSharedPreferences(main).getString("run_type", ""));
        assertEquals("Longpress-search key assigned to launch menu", ShadowToast.getTextOfLatestToast());
        assertEquals("Launch Menu", appInfo.getText().toString());
        // getNextStartedActivity removes intents from the queue as it returns them, so null here
        // proves the menu choice started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        int[] items = {R.id.menu_help, R.id.menu_setupmenu, R.id.menu_settings, R.id.menu_about};
        Class<?>[] screens = {Help.class, SetupMenu.class, Settings.class, About.class};
        // items and screens are matched by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen starts with every resource that it needs.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    private static void assertPicker(Intent started, Class<?> picker) {
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // The default is true, so the check fails both when the extra is missing and when it is
        // true; a picker must receive an explicit false.
        assertFalse(started.getBooleanExtra("menu", true));
    }
}
