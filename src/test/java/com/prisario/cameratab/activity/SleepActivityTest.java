package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prisario.cameratab.CameraTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepActivityTest {

    /** Five minutes untouched: the sleep screen; a touch closes it. */
    @Test
    public void idleCameraSleepsAndTouchWakesIt() {
        CameraTestSupport.setUpDevice();
        Activity camera = CameraTestSupport.start();
        camera.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CameraActivity.SECOND_300 - 1000));
        assertEquals(null, shadowOf(camera).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(SleepActivity.class.getName(), next.getComponent().getClassName());
        Activity sleep = Robolectric.buildActivity(SleepActivity.class, next).setup().get();
        long now = SystemClock.uptimeMillis();
        sleep.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(sleep.isFinishing());
    }
}
