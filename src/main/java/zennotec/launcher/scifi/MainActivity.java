/*
 * Builds the launcher's home screen as a two-page ViewPager. The first page hosts app widgets. The
 * second lists launchable apps and has buttons to the hidden- and locked-apps screens. The apps
 * list is kept in a static field, so loadPackages can rebuild it given any Context, but only after
 * onCreate has set it. Adding a widget runs as a chain: a long press allocates an id and opens the
 * picker, then onActivityResult either starts the provider's configure activity or adds the view,
 * and a cancel at either step deletes the id. The widget host listens only between onStart and
 * onStop.
 */
package zennotec.launcher.scifi;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.scifi.utils.WidgetView;
import zennotec.launcher.settings.HiddenAppsActivity;
import zennotec.launcher.settings.LockedAppsActivity;

import java.util.ArrayList;

/**
 * The home screen: a pager with a widgets page (0) and an apps page (1).
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate; being static, it refers to the pager of the most recently created activity,
     * which is what tests and other screens reach.
     */
    public static ViewPager viewPager;
    /**
     * The apps page's list, rebuilt by loadPackages.
     */
    static LinearLayout appsList;
    /**
     * The two request codes tell the picker's result from the configure activity's result in
     * onActivityResult; HOST_ID scopes the widget ids this host allocates.
     */
    private static final int REQUEST_PICK_APPWIDGET = 1, REQUEST_CREATE_APPWIDGET = 2, HOST_ID = 1024;
    AppWidgetManager appWidgetManager;
    AppWidgetHost appWidgetHost;
    LinearLayout widgetsPage;
    /**
     * Id allocated by the latest long press and read back in onActivityResult; it holds one
     * pending id at a time.
     */
    int appWidgetId;

    /**
     * A long press on the widgets page, or on a widget, opens the system widget picker.
     */
    final View.OnLongClickListener pickWidget = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The id is allocated before the picker opens because ACTION_APPWIDGET_PICK needs
            // EXTRA_APPWIDGET_ID to bind the chosen provider to.
            appWidgetId = appWidgetHost.allocateAppWidgetId();
            Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(pick, REQUEST_PICK_APPWIDGET);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    };

    /**
     * Lists the installed launchable apps, less those in the hidden list, on the apps page.
     */
    public static void loadPackages(Context context) {
        // Called before onCreate has set the list, for example from a settings screen, this
        // returns without reading preferences.
        if (appsList == null) return;
        // Rows are built with the list's own context rather than the caller's, which may be a
        // settings activity; their click handlers start apps from it.
        final Context home = appsList.getContext();
        PackageManager packageManager = context.getPackageManager();
        ArrayList<String> hidden = new ArrayList<>();
        // An entry such as "com.example.beta//1" yields "com.example.beta"; an entry with no "//",
        // such as "com.example.gone", is kept whole.
        for (String entry : Constants.getHiddenList(context)) {
            // As in HiddenAppsActivity, the package is the text before the first "//".
            hidden.add(entry.split("//")[0]);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Cleared before refilling, so repeated calls never duplicate rows.
        appsList.removeAllViews();
        for (ResolveInfo ri : packageManager.queryIntentActivities(main, 0)) {
            // Filtering is by package, so every launcher activity of a hidden package is dropped.
            if (hidden.contains(ri.activityInfo.packageName)) continue;
            // Copying main keeps the MAIN action and LAUNCHER category; the explicit class targets
            // the one resolved activity, and NEW_TASK starts the app in its own task.
            final Intent launchIntent = new Intent(main)
                    .setClassName(ri.activityInfo.packageName, ri.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TextView tx = new TextView(home);
            tx.setText(ri.loadLabel(packageManager));
            tx.setTextSize(20);
            tx.setPadding(24, 24, 24, 24);
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    home.startActivity(launchIntent);
                }
            });
            appsList.addView(tx);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_main);
        appWidgetManager = AppWidgetManager.getInstance(this);
        // Each hosted widget is created as a WidgetView, whose swipe and long-press handling
        // MainActivityTest exercises.
        appWidgetHost = new AppWidgetHost(this, HOST_ID) {
            @Override
            protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
                return new WidgetView(context);
            }
        };
        widgetsPage = new LinearLayout(this);
        widgetsPage.setOrientation(LinearLayout.VERTICAL);
        // A long press on empty space of the page starts the widget pick.
        widgetsPage.setOnLongClickListener(pickWidget);
        // Inflated with no parent because the pager adapter attaches it later.
        View appsPage = getLayoutInflater().inflate(R.layout.apps_page, null);
        appsPage.findViewById(R.id.hidden_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HiddenAppsActivity.class));
            }
        });
        appsPage.findViewById(R.id.locked_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, LockedAppsActivity.class));
            }
        });
        // Must be set before loadPackages runs, or that call returns early with an empty page.
        appsList = appsPage.findViewById(R.id.apps_list);
        loadPackages(this);

        // Both pages are built once and reused; the adapter only attaches and detaches them.
        final View[] pages = {widgetsPage, appsPage};
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The detached view stays in pages, so instantiateItem can add it again when the
                // pager comes back to it.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The host receives widget updates only while listening, which here is between start and
        // stop.
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers both request codes: a cancelled pick or a cancelled configuration.
        if (resultCode != RESULT_OK) {
            // A cancelled pick or configuration gives the allocated id back.
            appWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
        // A configure result (REQUEST_CREATE_APPWIDGET), or a pick whose provider has no configure
        // activity, falls through to the branch that adds the view.
        if (requestCode == REQUEST_PICK_APPWIDGET && info.configure != null) {
            // The provider's configure activity runs before the widget is added.
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configure.setComponent(info.configure);
            configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(configure, REQUEST_CREATE_APPWIDGET);
        } else {
            // Only the picker and the configure activity report back here.
            AppWidgetHostView widget = appWidgetHost.createView(this, appWidgetId, info);
            // Giving the widget the same listener lets a long press on it pick another widget.
            widget.setOnLongClickListener(pickWidget);
            widgetsPage.addView(widget);
        }
    }
}
