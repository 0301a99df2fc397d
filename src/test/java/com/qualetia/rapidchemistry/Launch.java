/*
 * Renders the home screen once to an image file. setup runs create, start and resume, so the decor
 * view has a laid-out size when the bitmap is made. Native graphics mode makes draw put real
 * pixels into that bitmap, and compress writes them out as PNG at full quality.
 */
package com.qualetia.rapidchemistry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start on this machine, where Robolectric is the host: launches MainActivity with the
 * Firebase stand-in pointed at stubs/database.json and saves the screen as target/main-screen.png.
 * Run by the README's start command; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws IOException {
        // The path is relative, so it resolves against the working directory the JVM was started
        // in.
        System.setProperty("firebase.database", "stubs/database.json");
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream creates no folders, so target must already exist under the working
        // directory.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
