package com.prisario.cameratab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prisario.cameratab.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): the app started from the launcher as a user starts it, with a camera
 * present and permissions granted. Prints the screen in front as it changes and writes a PNG of
 * each screen reached to target/screens/. Left out of the test run; run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        CameraTestSupport.setUpDevice();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity front = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        File folder = new File("target/screens");
        folder.mkdirs();
        int n = 0;
        shoot(front, new File(folder, (++n) + "-" + front.getClass().getSimpleName() + ".png"));
        for (int second = 0; second < 12; second++) {
            Activity next = CameraTestSupport.follow(front, 1);
            if (next != front) {
                front = next;
                shoot(front, new File(folder, (++n) + "-" + front.getClass().getSimpleName() + ".png"));
            }
        }
        shoot(front, new File(folder, (++n) + "-" + front.getClass().getSimpleName() + ".png"));
    }

    private static void shoot(Activity activity, File file) throws IOException {
        System.out.println("In front: " + activity.getClass().getName() + " -> " + file);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
