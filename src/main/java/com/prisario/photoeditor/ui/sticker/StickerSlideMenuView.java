/*
 * Slides a bottom function panel (the activity's function_layout container) in and out by
 * animating its bottom margin, and swaps it with the host activity's operation bar. show captures
 * the container's layout params, which every other method then reads and writes. Until the first
 * show they are null, so the menu counts as wholly hidden and hide does nothing. Two 200 ms int
 * animators share one update callback that writes each value into those params. The show animator
 * makes the container visible when it starts, and the hide animator sets it GONE when it ends.
 */
package com.prisario.photoeditor.ui.sticker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.FunctionMenuView;
import com.lb.library.SimpleAnimatorListener;

import photo.video.filter.hd.camera.R;

public abstract class StickerSlideMenuView extends FunctionMenuView implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Looked up once in the constructor, so the activity layout must already contain
     * function_layout when this is built.
     */
    protected ViewGroup mFunctionViewGroup;
    protected ValueAnimator hideAnimator;
    protected ValueAnimator showAnimator;
    protected ViewGroup.LayoutParams layoutParams;

    public StickerSlideMenuView(AppCompatActivity context) {
        super(context);
        mFunctionViewGroup = context.findViewById(R.id.function_layout);
        showAnimator = ValueAnimator.ofInt();
        showAnimator.setDuration(200);
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFunctionViewGroup.setVisibility(View.VISIBLE);
            }
        });

        // Both animators are created without values; show and hide set the start and end margins
        // before each start.
        hideAnimator = ValueAnimator.ofInt();
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFunctionViewGroup.setVisibility(View.GONE);
            }
        });

    }

    // The menu slides in and out by animating the container's bottom margin
    private int getBottomMargin() {
        // Only these three params types are handled; any other reads as margin 0 and ignores
        // writes.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            return ((FrameLayout.LayoutParams) layoutParams).bottomMargin;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            return ((LinearLayout.LayoutParams) layoutParams).bottomMargin;
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            return ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin;
        }
        return 0;
    }

    private void setBottomMargin(int bottomMargin) {
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
        }
    }

    /**
     * Hidden means a bottom margin of exactly minus the container height, e.g. -480 for a 480 px
     * container. The non-animated path writes that margin and reapplies the params at once. Either
     * way the operation bar comes back immediately, not after the slide.
     */
    public void hide(boolean anim) {
        if (!isWholeHide()) {
            if (anim) {
                hideAnimator.setIntValues(getBottomMargin(), -mFunctionViewGroup.getHeight());
                hideAnimator.start();
            } else {
                setBottomMargin(-mFunctionViewGroup.getHeight());
                mFunctionViewGroup.setLayoutParams(layoutParams);
            }
            if (mActivity instanceof PhotoEditorActivity) {
                ((PhotoEditorActivity) mActivity).showOperationBar();
            } else if (mActivity instanceof CollageActivity) {
                ((CollageActivity) mActivity).showOperationBar();
            } else if (mActivity instanceof FreestyleActivity) {
                ((FreestyleActivity) mActivity).showOperationBar();
            } else if (mActivity instanceof TemplateActivity) {
                ((TemplateActivity) mActivity).showOperationBar();
            }
        }
    }

    /**
     * A container height of 0 counts as not shown.
     */
    public boolean isShow() {
        return layoutParams != null && mFunctionViewGroup.getHeight() > 0 && getBottomMargin() != -mFunctionViewGroup.getHeight();
    }

    /**
     * Uses an exact comparison, so a container stopped part-way is neither wholly hidden nor,
     * unless its margin is 0, wholly shown.
     */
    public boolean isWholeHide() {
        return layoutParams == null || getBottomMargin() == -mFunctionViewGroup.getHeight();
    }

    public boolean isWholeShow() {
        return layoutParams != null && getBottomMargin() == 0;
    }

    /**
     * Changing the params object alone does not relayout the container; handing it back to
     * setLayoutParams moves it on each frame.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        setBottomMargin((int) animation.getAnimatedValue());
        mFunctionViewGroup.setLayoutParams(layoutParams);
    }

    /**
     * Consumes the back press whenever any part of the menu is out; a hide already under way is
     * left to finish rather than restarted from its mid-way margin.
     */
    public boolean onBackPressed() {
        if (isShow()) {
            if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                hide(true);
            }
            return true;
        }
        return false;
    }

    public void onDestroy() {
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }

    /**
     * The animated path returns if any part is already out, then slides up by the slider menu
     * height dimension, e.g. margin -480 with a 300 px dimension goes to -180. The non-animated
     * path returns only at margin 0 and otherwise still runs the 200 ms animation to 0.
     */
    public void show(boolean anim) {
        layoutParams = mFunctionViewGroup.getLayoutParams();
        if (anim) {
            if (isShow()) {
                return;
            }
            showAnimator.setIntValues(getBottomMargin(), (int) (getBottomMargin() + mActivity.getResources().getDimension(R.dimen.dimen_slider_menu_height)));
        } else {
            if (isWholeShow()) {
                return;
            }
            showAnimator.setIntValues(getBottomMargin(), 0);
        }
        // A running hide would set the container GONE when it ends; its end callback runs here,
        // before the show start callback makes the container visible again.
        hideAnimator.cancel();
        showAnimator.start();
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).hideOperationBar();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).hideOperationBar();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).hideOperationBar();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).hideOperationBar();
        }
    }
}
