package widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.tabs.TabLayout;

/**
 * View helpers of the editor screens: the plain look of their tab bars, and snapshots of views.
 */
public final class TabLayoutStyler {

    private TabLayoutStyler() {
    }

    /**
     * Tabs without ripple and without the long-press tooltip, so a tab only reacts to taps. Call
     * after the tabs have been added.
     */
    public static void styleTabLayout(TabLayout tabLayout) {
        tabLayout.setTabRippleColor(null);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TooltipCompat.setTooltipText(tab.view, null);
                tab.view.setLongClickable(false);
            }
        }
    }

    /**
     * Draws the view as it is now into a new bitmap of its size (at least 1x1).
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
