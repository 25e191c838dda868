/*
 * Wraps a vertical list in a card with 28 dp rounded corners, draws its own horizontal dividers,
 * and recolors itself from the app theme. The constructor reads an end-side divider inset and
 * captures the divider drawable, which onDraw then paints above or below each qualifying child
 * through drawHorizontalDivider. hasDividerBeforeChildAt decides where dividers go and skips any
 * child that carries a tag. The view registers with ThemeManager while attached, and each theme
 * change re-tints the divider and resets the background color.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.LinearLayoutCompat;

import apptheme.ThemeConfig;

import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;
import theme.Theme;
import theme.ThemeListener;
import theme.ThemeManager;

/**
 * @ClassName SettingLinearLayoutCompat
 */
public class SettingLinearLayoutCompat extends LinearLayoutCompat implements ThemeListener {

    /**
     * Inset on the end side of each divider: the right side in LTR and the left side in RTL. It
     * falls back to the standard divider padding when the attribute is absent.
     */
    private final int dividerPaddingRight;
    /**
     * Captured once at construction and final, so the tint and bounds set later all act on this
     * same drawable.
     */
    private final Drawable dividerDrawable;

    public SettingLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingLinearLayoutCompat);
        // Index 0 is the first attribute of the SettingLinearLayoutCompat styleable array.
        dividerPaddingRight = typedArray.getDimensionPixelSize(0, getDividerPadding());
        typedArray.recycle();
        dividerDrawable = getDividerDrawable();
        setClipToOutline(true);
        // The outline is rebuilt from the current width and height each time it is requested, so
        // the 28 dp corners follow resizes. With clipping on, children are cut to the rounded
        // shape as well.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dpToPx(getContext(), 28.0F));
            }
        });
    }

    /**
     * Each divider is placed just above a child's top margin. For example, a child with top 100,
     * topMargin 8 and a 2 px divider gets a divider spanning 90 to 92. A trailing divider goes
     * just below the last child's bottom margin.
     */
    void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children take no space, so no divider is drawn for them.
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int top = child.getTop() - lp.topMargin - dividerDrawable.getIntrinsicHeight();
                    drawHorizontalDivider(canvas, top);
                }
            }
        }
        // Index count means "after the last child", which is answered by the END flag.
        if (hasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);
            final int bottom;
            // With no children, getChildAt(-1) yields null, so the end divider sits just above the
            // bottom padding.
            if (child == null) {
                bottom = getHeight() - getPaddingBottom()
                        - dividerDrawable.getIntrinsicHeight();
            } else {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                bottom = child.getBottom() + lp.bottomMargin;
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    /**
     * Both insets are applied to the shared drawable's bounds before each draw. In LTR with width
     * 400, both paddings 16, divider padding 20 and custom inset 10, the divider spans x = 36 to
     * 374.
     */
    void drawHorizontalDivider(Canvas canvas, int top) {
        // In RTL the insets are mirrored: the divider padding sits on the right (start) side and
        // the custom inset on the left (end) side.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dividerDrawable.setBounds(getPaddingEnd() + dividerPaddingRight, top,
                    getWidth() - getPaddingStart() - getDividerPadding(), top + dividerDrawable.getIntrinsicHeight());
        } else {
            dividerDrawable.setBounds(getPaddingStart() + getDividerPadding(), top,
                    getWidth() - getPaddingEnd() - dividerPaddingRight, top + dividerDrawable.getIntrinsicHeight());
        }
        dividerDrawable.draw(canvas);
    }


    /**
     * Index 0 follows the BEGINNING flag and index == childCount follows the END flag. Any other
     * index needs the MIDDLE flag plus a visible child. Only the child's own visibility and tag
     * are checked, not those of earlier children.
     */
    @Override
    protected boolean hasDividerBeforeChildAt(int childIndex) {
        if (childIndex == 0) {
            return (getShowDividers() & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (childIndex == getChildCount()) {
            return (getShowDividers() & SHOW_DIVIDER_END) != 0;
        } else if ((getShowDividers() & SHOW_DIVIDER_MIDDLE) != 0) {
            // A child carrying any tag gets no divider before it
            View child = getChildAt(childIndex);
            return child != null && child.getVisibility() != GONE && child.getTag() == null;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        // The current theme is applied right away so the view is colored correctly before the
        // first change notification.
        ThemeManager.getInstance().addListener(this);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow so a detached view receives no theme
        // callbacks.
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a divider drawable there is nothing custom to paint; the background is already
        // drawn by View before onDraw.
        if (getDividerDrawable() == null) {
            return;
        }
        drawDividersVertical(canvas);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // The cast requires every theme passed here to be a ThemeConfig; any other type throws
        // ClassCastException.
        ThemeConfig currTheme = (ThemeConfig) theme;
        if (dividerDrawable != null) {
            // A dark theme tints dividers black and a light theme tints them white.
            dividerDrawable.setTint(currTheme.isDarkTheme() ? Color.BLACK : Color.WHITE);
        }
        setBackgroundColor(currTheme.getBackgroundColor());
        invalidate();
    }
}
