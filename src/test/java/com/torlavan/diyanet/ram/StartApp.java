/*
 * Renders the real start screen. Native graphics and a 360x640 dp xhdpi configuration give a
 * 720x1280 pixel window, which is drawn into a bitmap with the drawer open and saved as a PNG.
 */
package com.torlavan.diyanet.ram;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.torlavan.diyanet.ram.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches MainActivity as Android would, waits for the first screen and
 * writes it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView logo = activity.findViewById(R.id.logoImg);
        // Waits up to 200 rounds of idling and sleeping for the logo to get its drawable; if it
        // never does, the screenshot is still taken.
        for (int i = 0; i < 200 && logo.getDrawable() == null; i++) {
            idleFor(50);
            Thread.sleep(20);
        }
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        idleFor(1000);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored; compress returns false if writing
            // fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("start screen: " + out.getAbsolutePath());
    }
}
