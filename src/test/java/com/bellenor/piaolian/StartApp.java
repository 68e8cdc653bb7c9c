package com.bellenor.piaolian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the replacement backend, launches the launcher activity
 * under Robolectric as a new user would, follows it to the screen it opens, prints that screen's
 * text and writes a PNG of it. Left out of the normal test run; run with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend on port " + Backend.server().port());
        Activity activity = launch(MainActivity.class, null);
        if (activity.isFinishing()) {
            activity = launchNext();
        }
        View screen = activity.getWindow().getDecorView();
        waitFor("the first screen", () -> screen.getWidth() > 0);
        System.out.println("Screen " + activity.getClass().getName() + ":");
        System.out.println(screenText(screen));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG of the screen: " + png);
    }
}
