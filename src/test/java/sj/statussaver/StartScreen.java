/*
 * Starts MainActivity under Robolectric from a launcher intent on a fixed 411 by 820 dp xhdpi
 * screen. It then opens OptionsActivity with the intent MainActivity started, and draws that
 * window's decor view into a PNG under target.
 */
package sj.statussaver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches MainActivity as Android would, follows it to the screen it
 * opens and writes a PNG of that screen. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class StartScreen {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("sj.statussaver", MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The next line assumes this is the intent MainActivity fired during setup to open
        // OptionsActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        OptionsActivity home = Robolectric.buildActivity(OptionsActivity.class, next).setup().get();
        View root = home.getWindow().getDecorView();
        // With the configured qualifiers, the laid-out decor view is about 822 by 1640 pixels (411
        // dp and 820 dp at xhdpi's factor of 2). Native graphics mode makes draw() paint real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, so the absolute path is printed to
        // show where the file landed.
        File png = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png);
    }
}
