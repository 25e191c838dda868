package com.prisario.cameratab.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.CameraTestSupport;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModuleMoreViewTest {

    /** More panel, tap to edit, drag a mode from the more grid into the bar, save: the order is stored. */
    @Test
    public void modeDraggedIntoTheBarIsSaved() {
        CameraTestSupport.setUpDevice();
        CameraActivity camera = (CameraActivity) CameraTestSupport.start();
        assertEquals(4, clickables(camera.getModulePicker()).size());
        View more = clickables(camera.getModulePicker()).get(3);
        more.performClick();
        idle(1000);
        ModuleMoreView panel = find(camera.getWindow().getDecorView(), ModuleMoreView.class);
        RecyclerView groups = panel.findViewById(R.id.recycler_view);
        RecyclerView top = groups.getChildAt(0).findViewById(R.id.item_group_recycler);
        RecyclerView bottom = groups.getChildAt(1).findViewById(R.id.item_group_recycler);
        top.getChildAt(top.getChildCount() - 1).performClick();
        idle(500);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.module_tips).getVisibility());
        View beauty = top.getChildAt(0);
        touch(panel, MotionEvent.ACTION_DOWN, beauty);
        beauty.performLongClick();
        touch(panel, MotionEvent.ACTION_MOVE, beauty);
        touch(panel, MotionEvent.ACTION_MOVE, bottom.getChildAt(0));
        idle(500);
        touch(panel, MotionEvent.ACTION_UP, bottom.getChildAt(0));
        idle(500);
        panel.findViewById(R.id.more_module_save_btn).performClick();
        assertEquals("BEAUTY,PANORAMA,PHOTO,VIDEO", CameraPreferences.getInstance().getModuleItems());
        assertEquals("NIGHT,SHORT_VIDEO,TIMELAPSE,PRO,SQUARE,FOOD", CameraPreferences.getInstance().getMoreModuleItems());
        assertEquals(5, clickables(camera.getModulePicker()).size());
    }

    private static void touch(View target, int action, View at) {
        int[] loc = new int[2];
        at.getLocationOnScreen(loc);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, loc[0] + at.getWidth() / 2f, loc[1] + at.getHeight() / 2f, 0);
        target.dispatchTouchEvent(e);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<View> clickables(View view) {
        List<View> found = new ArrayList<>();
        if (view.isClickable()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(clickables(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
