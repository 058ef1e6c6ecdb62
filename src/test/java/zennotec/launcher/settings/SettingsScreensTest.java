/*
 * Tests the hidden- and locked-apps settings screens, seeding their lists through ArrayHelper
 * under the keys Constants reads. The hidden screen, given a secure lock screen, asks for the
 * device credential and shows rows only after RESULT_OK; a cancel finishes it. Each row in
 * flow_lay has an icon at child 0, a label at 1 and a remove cross at 2. A removal updates the
 * stored list at once, the row goes after its slide-out, and textView2 shows when no rows remain.
 * Unhiding an app makes MainActivity list it again once the screen is left.
 */
package zennotec.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zennotec.launcher.scifi.Constants;
import zennotec.launcher.scifi.InstalledApps;
import zennotec.launcher.scifi.MainActivity;
import zennotec.launcher.scifi.MainActivityTest;
import zennotec.launcher.scifi.R;
import zennotec.launcher.scifi.utils.ArrayHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    public static void store(String key, String... entries) {
        // Stores the entries in the given order, replacing any list already under key.
        new ArrayHelper(RuntimeEnvironment.getApplication()).saveArray(key, new ArrayList<>(Arrays.asList(entries)));
    }

    static void secureLockScreen() {
        Context context = RuntimeEnvironment.getApplication();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Both flags are set, so whichever check the screen makes sees a secure lock screen.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
    }

    static ViewGroup row(Activity activity, int i) {
        // Row i of the list; the cast relies on every row being a ViewGroup.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flow_lay)).getChildAt(i);
    }

    static int rows(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.flow_lay)).getChildCount();
    }

    @Test
    public void hiddenAppsShowAfterTheCredentialAndOpen() {
        InstalledApps.install("com.example.alpha", "Alpha");
        // "com.example.gone" is not installed, so its row shows "(unknown)" with no icon; the
        // "//1" suffix does not stop Alpha being found.
        store("HIDDEN_APPS_LIST", "com.example.alpha//1", "com.example.gone");
        secureLockScreen();
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent prompt = shadow.getNextStartedActivityForResult().intent;
        // Nothing is listed before the credential prompt returns.
        assertEquals(0, rows(activity));
        shadow.receiveResult(prompt, Activity.RESULT_OK, null);

        assertEquals(2, rows(activity));
        assertEquals("Alpha", ((TextView) row(activity, 0).getChildAt(1)).getText());
        assertNotNull(((ImageView) row(activity, 0).getChildAt(0)).getDrawable());
        assertEquals("(unknown)", ((TextView) row(activity, 1).getChildAt(1)).getText());
        assertNull(((ImageView) row(activity, 1).getChildAt(0)).getDrawable());
        // The empty-list text stays hidden while rows exist.
        assertEquals(View.GONE, activity.findViewById(R.id.textView2).getVisibility());

        row(activity, 0).performClick();
        assertEquals("com.example.alpha", shadow.getNextStartedActivity().getComponent().getPackageName());
        row(activity, 1).performClick();
        // Tapping a row whose package is not installed shows a toast instead of starting anything.
        assertEquals("Package not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPromptClosesTheScreen() {
        secureLockScreen();
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unhiddenAppShowsOnTheLauncherAgain() {
        InstalledApps.install("com.example.beta", "Beta");
        store("HIDDEN_APPS_LIST", "com.example.gone", "com.example.beta//1");
        // MainActivity is created first so its static apps list exists when the hidden list
        // changes.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivityTest.labels().contains("Beta"));
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();

        // A second tap during the slide-out removes nothing more.
        row(activity, 0).getChildAt(2).performClick();
        row(activity, 0).getChildAt(2).performClick();
        // Only the first row's entry, "com.example.gone", was removed by the two taps.
        assertEquals(Arrays.asList("com.example.beta//1"), Constants.getHiddenList(activity));
        // One second lets the slide-out finish and the row be removed, so row 0 is now Beta.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(activity, 0).getChildAt(2).performClick();
        assertTrue(Constants.getHiddenList(activity).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView2).getVisibility());
        activity.onBackPressed();
        // Once the screen is left, the launcher list includes Beta again.
        assertTrue(MainActivityTest.labels().contains("Beta"));
    }

    @Test
    public void lockedAppsListAndRemove() {
        InstalledApps.install("com.example.alpha", "Alpha");
        store("LOCKED_APPS_LIST", "com.example.alpha", "com.example.gone");
        // No secure lock screen is set here, and rows are present straight after setup.
        LockedAppsActivity activity = Robolectric.buildActivity(LockedAppsActivity.class).setup().get();
        assertEquals("Alpha", ((TextView) row(activity, 0).getChildAt(1)).getText());

        // Both crosses tapped within one slide-out.
        row(activity, 0).getChildAt(2).performClick();
        row(activity, 1).getChildAt(2).performClick();
        // Unlike two taps on one row, taps on two different rows each remove their own entry.
        assertTrue(Constants.getLockedList(activity).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rows(activity));
        TextView empty = activity.findViewById(R.id.textView2);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no locked apps left, the empty text names the locked list.
        assertEquals("No locked apps", empty.getText().toString());
    }
}
