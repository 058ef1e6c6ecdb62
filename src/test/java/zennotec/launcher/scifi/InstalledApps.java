/*
 * Registers an app in Robolectric's shadow package manager, so code that queries launcher
 * activities sees it. The app gets a package with a label, an icon, and one activity named package
 * + ".Main" with a MAIN/LAUNCHER intent filter. Tests call it before starting a screen that lists
 * apps.
 */
package zennotec.launcher.scifi;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs launchable apps into Robolectric's package manager, standing in for a phone's.
 */
public class InstalledApps {

    public static void install(String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // The label is set as nonLocalizedLabel, so it is what loadLabel shows in the lists.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(packageInfo);
        // The red channel comes from the label length: "Calculator" has 10 letters, 10 * 40 = 400
        // and 400 % 256 = 144, giving rgb(144, 160, 220); the modulo keeps red in 0–255.
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.rgb(label.length() * 40 % 256, 160, 220)));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activity = packageManager.addActivityIfNotPresent(main);
        // The activity shares the package's application info, so the resolved activity carries the
        // app's package and label.
        activity.applicationInfo = packageInfo.applicationInfo;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this filter, a query for MAIN/LAUNCHER activities would not return the activity.
        packageManager.addIntentFilterForActivity(main, filter);
    }
}
