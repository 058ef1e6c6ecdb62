/*
 * Lists the apps on the launcher's locked list and lets each one be removed from it. onCreate
 * sizes the UI from the screen width and, when the lock screen is secure, asks for the device
 * credential first. loadLockedList then builds the rows, either at once or from onActivityResult
 * after success. A cross tap removes the package, saves the list under LOCKED_APPS_LIST, slides
 * the row out and rebuilds. Rows here have no tap action of their own.
 */
package zennotec.launcher.settings;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.scifi.Constants;
import zennotec.launcher.scifi.R;
import zennotec.launcher.scifi.utils.ArrayHelper;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class LockedAppsActivity extends AppCompatActivity {

    Context context;
    FlowLayout flow_lay;
    /**
     * Screen width and height in pixels. Row sizes are percentages of w, e.g. at w = 720 the icon
     * is 108 px and the cross 72 px.
     */
    int w, h;
    TextView tx;
    /**
     * Request code that ties the credential prompt started in onCreate to the check in
     * onActivityResult.
     */
    private int INTENT_AUTHENTICATE = 122;

    void loadLockedList() {
        tx.setVisibility(View.GONE);
        ArrayList<String> lockedList = Constants.getLockedList(context);
        // Clears old rows so each rebuild after a removal shows the list once, not appended to the
        // last one.
        flow_lay.removeAllViews();
        if (lockedList.size() == 0) {
            tx.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < lockedList.size(); i++) {
            // Unlike the hidden list, each entry is used whole as the package name, with no "//"
            // split.
            final String pName = lockedList.get(i);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(w * 99 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(w * 15 / 100, w * 15 / 100));
            // A package that can't be found leaves the icon empty but still gets a row.
            try {
                iv.setImageDrawable(context.getPackageManager().getApplicationIcon(pName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A per-row label, separate from the field tx that holds the empty-list message.
            TextView tx = new TextView(context);
            tx.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams txParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            txParams.addRule(RelativeLayout.CENTER_VERTICAL);
            txParams.setMargins(w * 20 / 100, 0, 0, 0);
            tx.setLayoutParams(txParams);
            final PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo ai;
            try {
                ai = packageManager.getApplicationInfo(pName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            // Falls back to "(unknown)" when the package can't be found.
            final String applicationName = (String) (ai != null ? packageManager.getApplicationLabel(ai) : "(unknown)");
            tx.setText(applicationName);


            ImageView cross = new ImageView(context);
            RelativeLayout.LayoutParams crossParams = new RelativeLayout.LayoutParams(
                    w * 10 / 100, w * 10 / 100);
            crossParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            crossParams.addRule(RelativeLayout.CENTER_VERTICAL);
            crossParams.setMargins(0, 0, w * 3 / 100, 0);
            cross.setLayoutParams(crossParams);
            cross.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
            cross.setImageResource(R.drawable.cross_icon);

            // The row's entry is removed by value so that a tap during another row's slide-out
            // removes the right one. The rows are rebuilt once the slide-out ends.
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first equal entry is dropped, so a duplicated package needs one tap
                    // per copy. The list is saved before the slide, so the removal persists even
                    // if the screen closes mid-animation.
                    lockedList.remove(pName);
                    ArrayHelper arrayHelper = new ArrayHelper(context);
                    arrayHelper.saveArray("LOCKED_APPS_LIST", lockedList);
                    // Slides the row left by a full screen width over 500 ms, then rebuilds every
                    // row from the saved list.
                    relativeLayout.animate().withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            loadLockedList();
                        }
                    }).translationX(-w).setDuration(500);
                }
            });

            relativeLayout.addView(iv);
            relativeLayout.addView(tx);
            relativeLayout.addView(cross);
            // Padding of 2% of the width on every side, e.g. 720 * 2 / 100 = 14 px after integer
            // division.
            relativeLayout.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
            flow_lay.addView(relativeLayout);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With a secure lock screen, rows load only after the credential check succeeds. A cancel
        // or failure closes the screen.
        if (requestCode == INTENT_AUTHENTICATE) {
            if (resultCode == RESULT_OK) {
                loadLockedList();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        context = this;
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.locked_apps_list);
        flow_lay = findViewById(R.id.flow_lay);
        tx = findViewById(R.id.textView2);
        // The empty-list message stays hidden until the list is known.
        tx.setVisibility(View.GONE);
        final KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.isKeyguardSecure()) {
            Intent i = myKM.createConfirmDeviceCredentialIntent("", "");
            startActivityForResult(i, INTENT_AUTHENTICATE);
        } else {
            // With no secure lock screen there is nothing to confirm, so the list loads at once.
            loadLockedList();
        }
    }
}
