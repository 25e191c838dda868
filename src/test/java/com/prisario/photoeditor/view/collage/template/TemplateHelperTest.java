package com.prisario.photoeditor.view.collage.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.lb.library.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateHelperTest {

    /** The picker allows 1 to 18 photos: each count needs a default template whose cells fill it. */
    @Test
    public void everyPhotoCountHasATemplateOfThatManyCellsInsideTheCollage() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        for (int n = 1; n <= 18; n++) {
            Template template = TemplateHelper.get().getDefaultTemplate(n);
            assertNotNull("no template for " + n, template);
            assertEquals(template, TemplateHelper.get().getTemplates(n).get(0));
            List<RectF> cells = template.getCells();
            assertEquals(n, cells.size());
            float area = 0;
            for (RectF cell : cells) {
                assertTrue(cell.left >= 0 && cell.top >= 0 && cell.right <= 1 && cell.bottom <= 1 && !cell.isEmpty());
                area += cell.width() * cell.height();
            }
            assertEquals(1f, area, 0.01f);
        }
    }
}
