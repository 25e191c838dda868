package com.prisario.photoeditor.view.editor.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.entity.FrameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import loader.FrameLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameViewTest {

    /** A built-in frame of the catalogue is drawn round the photo: its colour on the edge, the photo inside. */
    @Test
    public void builtInFrameOverPhoto() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().init(app);
        FrameBean bean = FrameLoader.loadFrameBean();
        List<FrameBean.Frame> frames = FrameUtils.getFramesByType(bean, bean.getTypes().get(0).getType());
        FrameBean.Frame red = frames.get(0);
        assertTrue(FrameUtils.isBuiltIn(red));
        assertEquals(0, FrameUtils.getTypeIndex(bean, red));
        assertEquals(-1, FrameUtils.getTypeIndex(bean, null));

        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.YELLOW);
        FrameView view = new FrameView(app);
        view.setImageBitmap(photo);
        view.setFrame(red);
        view.measure(200, 200);
        view.layout(0, 0, 200, 200);
        Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(Color.rgb(220, 30, 30), out.getPixel(3, 100));
        assertEquals(Color.YELLOW, out.getPixel(100, 100));
        view.setFrame(null);
        out.eraseColor(0);
        view.draw(new Canvas(out));
        assertEquals(Color.YELLOW, out.getPixel(3, 100));
    }
}
