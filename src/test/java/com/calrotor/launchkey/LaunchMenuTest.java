/*
 * Exercises the eight-slot launch menu. SetupMenu fills a slot through a dialog and one of the two
 * pickers, which write menuNtype and related keys to the default preferences with a 1-based N.
 * LaunchMenu reads those keys to draw and run each slot. The helpers lay a grid out at a fixed
 * size so its cells exist as children, answer the latest alert dialog, and check that a picker
 * intent carries menu=true and the slot number. Slots whose app cannot be found and the About
 * market link are covered too.
 */
package com.calrotor.launchkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchMenuTest {
    /**
     * The default preferences of the test application: the same store that the activities read and
     * write.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Gives SelectApplication a row to show and gives LaunchMenu a package it can resolve.
        TestApps.install("com.example.alpha", "Alpha");
    }

    private static GridView grid(android.app.Activity activity, int id) {
        GridView grid = activity.findViewById(id);
        // A GridView creates child views only after measure and layout. At this exact size all
        // eight cells become children, so getChildAt(position) returns the cell for that adapter
        // position.
        grid.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private static TextView cell(GridView grid, int position) {
        // Child index equals adapter position only while the whole grid fits without scrolling, as
        // the 480x800 layout gives here.
        return (TextView) grid.getChildAt(position);
    }

    private static int topIcon(TextView cell) {
        // Index 1 of getCompoundDrawables is the top drawable. The shadow reports the resource id
        // it was created from, so tests can compare it with R.drawable constants.
        return shadowOf(cell.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static void answer(String message, int button) {
        // The message is checked before pressing, so the test cannot silently answer some other
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idling the main looper runs anything the button click posted before the caller checks
        // preferences or views.
        ShadowLooper.idleMainLooper();
    }

    private static Intent slotPicker(SetupMenu setup, Class<?> picker, int slot) {
        Intent started = shadowOf(setup).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // The default is false, so a missing extra fails the check.
        assertTrue(started.getBooleanExtra("menu", false));
        // The slot number is the grid position plus one. For example, tapping position 2 must send
        // position 3, and the picker then writes menu3 keys.
        assertEquals(slot, started.getIntExtra("position", 0));
        return started;
    }

    @Test
    public void setUpAssignAndClearSlots() throws Exception {
        ActivityController<SetupMenu> controller = Robolectric.buildActivity(SetupMenu.class).setup();
        SetupMenu setup = controller.get();
        GridView grid = grid(setup, R.id.gridview);
        // All eight slots are drawn even though no slot is assigned yet.
        assertEquals(8, grid.getChildCount());
        assertEquals("(Select)", cell(grid, 2).getText().toString());

        String question = "What do you want to assign to the menu slot?";
        // The third cell asks what to assign. The positive button opens the app picker and the
        // negative button opens the system-function picker.
        shadowOf(grid).performItemClick(2);
        answer(question, DialogInterface.BUTTON_POSITIVE);
        SelectApplication apps = Robolectric.buildActivity(SelectApplication.class,
                slotPicker(setup, SelectApplication.class, 3)).setup().get();
        // Two rows are waited for: Alpha and the app's own launcher activity. Alpha sorts first,
        // so row 0 is Alpha.
        shadowOf(TestApps.rows(apps.getListView(), 2)).performItemClick(0);
        assertEquals("app", prefs.getString("menu3type", ""));
        assertEquals("com.example.alpha", prefs.getString("menu3package", ""));
        assertEquals("com.example.alpha.Main", prefs.getString("menu3class", ""));
        assertEquals("Alpha", prefs.getString("menu3name", ""));

        shadowOf(grid).performItemClick(4);
        answer(question, DialogInterface.BUTTON_NEGATIVE);
        SelectSystemFunction functions = Robolectric.buildActivity(SelectSystemFunction.class,
                slotPicker(setup, SelectSystemFunction.class, 5)).setup().get();
        // Row 3 is Home, the last of the four functions, and its command is stored as the
        // Redirect.HOME int.
        shadowOf(TestApps.rows(functions.getListView(), 4)).performItemClick(3);
        assertEquals("sys", prefs.getString("menu5type", ""));
        assertEquals(Redirect.HOME, prefs.getInt("menu5command", -1));
        assertEquals("Home", prefs.getString("menu5name", ""));

        // The pause and resume cycle is what makes the grid show the new assignments here, so the
        // grid is measured and laid out again before its cells are read.
        controller.pause().resume();
        grid = grid(setup, R.id.gridview);
        assertEquals("Alpha", cell(grid, 2).getText().toString());
        assertEquals("Home", cell(grid, 4).getText().toString());
        assertEquals(R.drawable.system, topIcon(cell(grid, 4)));

        // The long-click listener is called directly, with position and id 2 for the third cell.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, 2), 2, 2);
        answer("Remove from menu?", DialogInterface.BUTTON_POSITIVE);
        // Clearing a slot stores an empty type rather than removing the key; a removed key would
        // return the null default instead.
        assertEquals("", prefs.getString("menu3type", null));
        assertEquals("(Select)", cell(grid(setup, R.id.gridview), 2).getText().toString());
    }

    @Test
    public void openAndRunTheLaunchMenu() {
        // Slot 1 has no menu1name and slot 3 has no menu3name, so the labels shown must come from
        // somewhere other than a stored name.
        prefs.edit().putString("menu1type", "app").putString("menu1package", "com.example.alpha")
                .putString("menu1class", "com.example.alpha.Main")
                .putString("menu2type", "sys").putInt("menu2command", Redirect.WIFI_TOGGLE)
                .putString("menu2name", "Wifi Toggle").putString("menu3type", "sys")
                .putInt("menu3command", Redirect.AIRPLANE_MODE_TOGGLE).commit();
        LaunchMenu menu = Robolectric.buildActivity(LaunchMenu.class).setup().get();
        GridView grid = grid(menu, R.id.gridview2);
        assertEquals(8, grid.getChildCount());
        // The label is the installed package's label, because no name was stored for slot 1.
        assertEquals("Alpha", cell(grid, 0).getText().toString());
        assertNotNull(cell(grid, 0).getCompoundDrawables()[1]);
        assertEquals("Wifi Toggle", cell(grid, 1).getText().toString());
        // System-function slots use the shared system drawable, not an app icon.
        assertEquals(R.drawable.system, topIcon(cell(grid, 1)));

        shadowOf(grid).performItemClick(0);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.example.alpha.Main", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Launching a slot also closes the menu.
        assertTrue(menu.isFinishing());

        // Every tap finishes the menu, so a fresh LaunchMenu is built for each slot that is tried.
        menu = Robolectric.buildActivity(LaunchMenu.class).setup().get();
        shadowOf(grid(menu, R.id.gridview2)).performItemClick(1);
        WifiManager wifi = (WifiManager) menu.getSystemService(Context.WIFI_SERVICE);
        assertTrue(!wifi.isWifiEnabled() && menu.isFinishing());

        menu = Robolectric.buildActivity(LaunchMenu.class).setup().get();
        shadowOf(grid(menu, R.id.gridview2)).performItemClick(2);
        // The airplane toggle is sent as a broadcast through the application, and here it carries
        // state true.
        Intent airplane = shadowOf(menu.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, airplane.getAction());
        assertTrue(airplane.getBooleanExtra("state", false));

        menu = Robolectric.buildActivity(LaunchMenu.class).setup().get();
        // Position 5 is slot 6, which is unassigned. Nothing starts, but the menu still closes.
        shadowOf(grid(menu, R.id.gridview2)).performItemClick(5);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(menu.isFinishing());

        menu = Robolectric.buildActivity(LaunchMenu.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.menulauncher_edit);
        assertEquals(SetupMenu.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slotWhoseAppIsGone() {
        // Slot 1 names a package that is not installed. Slot 2 names an installed package with a
        // class that was never registered, since TestApps adds only ".Main".
        prefs.edit().putString("menu1type", "app").putString("menu1package", "com.example.gone")
                .putString("menu1class", "com.example.gone.Main").putString("menu2type", "app")
                .putString("menu2package", "com.example.alpha")
                .putString("menu2class", "com.example.alpha.Removed").commit();
        SetupMenu setup = Robolectric.buildActivity(SetupMenu.class).setup().get();
        // SetupMenu falls back to the add icon when the slot's app cannot be loaded.
        assertEquals(R.drawable.add, topIcon(cell(grid(setup, R.id.gridview), 0)));

        LaunchMenu menu = Robolectric.buildActivity(LaunchMenu.class).setup().get();
        shadowOf(grid(menu, R.id.gridview2)).performItemClick(0);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(menu.isFinishing());

        // With checkActivities(true), Robolectric's startActivity throws for components that do
        // not resolve. The menu still finishing after the tap shows that this failure is handled.
        shadowOf(menu.getApplication()).checkActivities(true);
        menu = Robolectric.buildActivity(LaunchMenu.class).setup().get();
        shadowOf(grid(menu, R.id.gridview2)).performItemClick(1);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aboutOpensTheMarketSearch() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        View market = about.findViewById(R.id.about_market);
        market.performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The About link opens a market search URI for the publisher.
        assertEquals("market://search?q=pub:SamplePublisher", started.getDataString());
    }
}
