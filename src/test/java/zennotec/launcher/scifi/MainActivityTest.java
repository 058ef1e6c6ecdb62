/*
 * Drives MainActivity in Robolectric. It checks that the apps page lists installed launcher apps
 * minus hidden ones, and that its rows and buttons start the right activities. It also checks that
 * a picked widget lands on the widgets page and turns pages by swipe. The start and labels helpers
 * are shared with LauncherStart and SettingsScreensTest. Because appsList and viewPager are
 * static, labels reads whichever activity was created last.
 */
package zennotec.launcher.scifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zennotec.launcher.scifi.utils.WidgetView;
import zennotec.launcher.settings.HiddenAppsActivity;
import zennotec.launcher.settings.LockedAppsActivity;
import zennotec.launcher.settings.SettingsScreensTest;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        // A HOME-category MAIN intent, the kind the system uses to start a launcher.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup carries the activity through create, start and resume, so onCreate has built both
        // pages.
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    public static ArrayList<String> labels() {
        ArrayList<String> labels = new ArrayList<>();
        // The cast relies on every child being a TextView, as loadPackages builds them.
        for (int i = 0; i < MainActivity.appsList.getChildCount(); i++) {
            labels.add(((TextView) MainActivity.appsList.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void appsPageListsLaunchableAppsLessHiddenOnes() {
        InstalledApps.install("com.example.alpha", "Alpha");
        InstalledApps.install("com.example.beta", "Beta");
        // loadPackages strips the "//1" suffix, so Beta's package counts as hidden.
        SettingsScreensTest.store("HIDDEN_APPS_LIST", "com.example.beta//1");
        MainActivity activity = start();
        assertEquals(2, MainActivity.viewPager.getAdapter().getCount());
        assertTrue(labels().contains("Alpha"));
        assertFalse(labels().contains("Beta"));

        ShadowActivity shadow = shadowOf(activity);
        // The row is found by label because row order follows the package manager's query order.
        MainActivity.appsList.getChildAt(labels().indexOf("Alpha")).performClick();
        assertEquals("com.example.alpha", shadow.getNextStartedActivity().getComponent().getPackageName());
        activity.findViewById(R.id.hidden_apps).performClick();
        assertEquals(HiddenAppsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.locked_apps).performClick();
        assertEquals(LockedAppsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedWidgetSitsOnThePagerPage() throws InterruptedException {
        MainActivity activity = start();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.Provider");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.example.clock";
        shadowOf(appWidgetManager).addInstalledProvider(info);
        shadowOf(appWidgetManager).setAllowedToBindAppWidgets(true);
        // Forcing the next allocated id to 7 lets the pick intent's extra be checked exactly.
        shadowOf(activity.appWidgetHost).setAppWidgetIdToAllocate(7);
        ShadowActivity shadow = shadowOf(activity);

        activity.widgetsPage.performLongClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        assertEquals(7, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The binding is done by hand before RESULT_OK is returned; info has no configure
        // activity, so the result goes straight to adding the view.
        appWidgetManager.bindAppWidgetIdIfAllowed(7, info.provider);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The host's onCreateView override makes the added view a WidgetView.
        WidgetView widget = (WidgetView) activity.widgetsPage.getChildAt(0);

        // Widgets get touches through onInterceptTouchEvent, ahead of their content.
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        widget.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        // A press at x=300 released at x=200, a 100 px move left, turns to page 1; the true return
        // means the release is intercepted before the widget's content.
        assertTrue(widget.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0)));
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        widget.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // The mirror move, 200 to 300 px rightward, returns to page 0.
        widget.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        // A slow swipe turns the page and is no long press.
        widget.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        // A 300 ms hold before the leftward release is expected only to turn the page, with no
        // picker started.
        Thread.sleep(300);
        widget.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertNull(shadow.getNextStartedActivityForResult());

        widget.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        Thread.sleep(300);
        // A stationary 300 ms press is expected to count as a long press: the release is
        // intercepted and the picker starts.
        assertTrue(widget.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0)));
        pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        // A cancelled pick deletes the new id and adds nothing, so the page keeps its one widget.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(1, activity.widgetsPage.getChildCount());
    }
}
