package zennotec.launcher.scifi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        MainActivity activity = MainActivityTest.start();
        MainActivity.viewPager.setCurrentItem(1, false);

        System.out.println("Pages: " + MainActivity.viewPager.getAdapter().getCount() + " (0 widgets, 1 apps)");
        System.out.println("Widgets on page 0: " + activity.widgetsPage.getChildCount());
        for (String label : MainActivityTest.labels()) {
            System.out.println("App: " + label);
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
