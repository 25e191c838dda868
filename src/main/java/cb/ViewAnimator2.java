package cb;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swaps a list for the view that details one of its entries (a filter set for its filters), and
 * back.
 */
public final class ViewAnimator2 {
    private static final long DURATION = 220;

    private ViewAnimator2() {
    }

    /**
     * Shows {@code detailView} in place of {@code listView} when it is not visible, else the list
     * again. Visibility changes at once, so callers can read it right after; the view that comes
     * in slides and fades in from the side it belongs to.
     */
    public static void switchViews(RecyclerView listView, View detailView) {
        boolean showDetail = detailView.getVisibility() != View.VISIBLE;
        View in = showDetail ? detailView : listView;
        View out = showDetail ? listView : detailView;
        out.animate().cancel();
        out.setVisibility(View.GONE);
        in.animate().cancel();
        in.setVisibility(View.VISIBLE);
        int width = Math.max(in.getWidth(), out.getWidth());
        boolean rtl = in.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float offset = width / 4f * (showDetail ? 1 : -1) * (rtl ? -1 : 1);
        in.setAlpha(0f);
        in.setTranslationX(offset);
        in.animate().alpha(1f).translationX(0f).setDuration(DURATION).start();
    }
}
