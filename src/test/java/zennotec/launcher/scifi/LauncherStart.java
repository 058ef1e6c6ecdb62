package zennotec.launcher.scifi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command, not a test: runs the launcher in Robolectric, its host here, with a few apps
 * installed as on a phone, prints what it shows and saves the screen to target/launcher.png.
 * Run it with: mvn -B test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws IOException {
        InstalledApps.install("com.example.calculator", "Calculator");
        InstalledApps.install("com.example.camera", "Camera");
        InstalledApps.install("com.example.clock", "Clock");
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        MainActivity.viewPager.setCurrentItem(1, false);

        System.out.println("Pages: " + MainActivity.viewPager.getAdapter().getCount() + " (0 widgets, 1 apps)");
        System.out.println("Widgets on page 0: " + activity.widgetsPage.getChildCount());
        for (int i = 0; i < MainActivity.appsList.getChildCount(); i++) {
            System.out.println("App: " + ((TextView) MainActivity.appsList.getChildAt(i)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/launcher.png");
    }
}
