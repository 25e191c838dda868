/*
 * Implements a pull-down header above a scrolling child view. A header view is added with zero
 * height, and the layout intercepts a drag in two cases: a downward drag that starts while the
 * child is at its top, or any drag while the header is open. Finger travel then becomes header
 * height, between 0 and a quarter of the screen height, and the offset layout is moved down by the
 * same amount through its translation. On release, the header animates closed if it is below half
 * height and fully open otherwise, while expainState tracks closed, partly open and open.
 * canScroll stays false until setChildView supplies the child.
 */
package com.prisario.gallery.view.expainview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lb.library.ScreenUtil;

import photo.video.filter.hd.camera.R;

/**
 * 可展开view
 */
public class ExpainHeaderLayout extends FrameLayout {
    /**
     * Used by touchUp and playAnimation; while it runs, doMovement and touchUp do nothing, so a
     * drag cannot fight the animation.
     */
    protected ObjectAnimator mAnimator;
    private View mChildView;
    private final int mTouchSlop;
    private boolean isIntercept;
    /**
     * Raw screen Y of the last handled touch point; drag deltas are measured from it.
     */
    private int lastY;
    /**
     * Current header height in pixels, kept in step with the header's layout params by every path
     * that resizes it.
     */
    protected int lastHeight;
    private View expainHeaderView;
    private TextView mTextView;
    private ExpainListener mExpainListener;
    /**
     * REGAINED is closed at height 0, EXPAINING is open below half of expainViewHeight, and
     * EXPAINED is at or above half, as checkMoveState assigns them.
     */
    public static final int REGAINED = 0;
    public static final int EXPAINING = 1;
    public static final int EXPAINED = 2;
    protected int expainState = 0;
    /**
     * Full open height, a quarter of the screen height; for example 500 px on a 2000 px screen.
     */
    protected int expainViewHeight;
    /**
     * View moved down by the header height through translationY so it stays below the header.
     */
    private View mOffsetLayout;

    public ExpainHeaderLayout(Context context) {
        this(context, null);
    }

    public ExpainHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpainHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        expainViewHeight = ScreenUtil.getScreenHeight(getContext()) / 4;
        initExpainHeaderView();
        initAnimator();
    }

    // 设置标题文字
    public void setText(String name) {
        if (mTextView != null)
            mTextView.setText(name);
    }

    /**
     * description:初始化动画
     */
    private void initAnimator() {
        // The update listener below changes the header height each frame. Only the animated
        // fraction (0 to 1) is used; the int values given to setChanging are ignored.
        mAnimator = ObjectAnimator.ofInt(this, "changing", 0, 1);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) expainHeaderView.getLayoutParams();
                switch (expainState) {
                    case EXPAINED:
                        // Each frame moves the current height by the fraction's share of the
                        // remaining distance to expainViewHeight. From 200 toward 500 at fraction
                        // 0.5, the height becomes 200 - (int)(-300 * 0.5) = 350; at fraction 1 it
                        // lands exactly on the target.
                        params.height = params.height - (int) ((params.height - expainViewHeight) * value);
                        break;
                    case REGAINED:
                        // Shrinks toward 0 the same way; at fraction 1 the height is 0, which
                        // calls regainedView below to finish the collapse.
                        params.height = params.height - (int) (params.height * value);
                        break;
                }
                if (mOffsetLayout != null) {
                    mOffsetLayout.setTranslationY(params.height);
                }
                expainHeaderView.setLayoutParams(params);
                if (params.height == 0) {
                    regainedView();
                }
                lastHeight = params.height;

            }
        });
    }

    /**
     * description:初始化开始界面
     */
    private void initExpainHeaderView() {
        expainHeaderView = View.inflate(getContext(), R.layout.layout_expain_header_item, null);
        mTextView = expainHeaderView.findViewById(R.id.expand_title_name);
        // Starts at zero height, so the header stays hidden until dragged.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        addView(expainHeaderView, params);
        lastHeight = 0;
    }

    /**
     * description:触摸时，执行view跟着手指移动的现象
     */
    private void doMovement(float y) {
        if (mAnimator.isRunning()) {
            return;
        }
        LayoutParams params = (LayoutParams) expainHeaderView.getLayoutParams();
        // Adds the drag delta to the height and clamps it to 0..expainViewHeight. With a 500 px
        // limit, lastHeight 480 and y 50 give 500, while lastHeight 10 and y -30 give 0.
        params.height = (int) Math.min(expainViewHeight, Math.max(0, lastHeight + y));
        lastHeight = params.height;
        checkMoveState(y < 0);
        if (mOffsetLayout != null) {
            mOffsetLayout.setTranslationY(params.height);
        }
        expainHeaderView.setLayoutParams(params);
    }

    /**
     * description:移动的状态
     */
    private void checkMoveState(boolean isUp) {
        // 根据当前高度改变一下状态
        if (lastHeight <= 0) {
            if (expainState != REGAINED) {
                setExpainState(REGAINED);
            }
        } else if (lastHeight < expainViewHeight / 2) {
            if (expainState != EXPAINING) {
                setExpainState(EXPAINING);
            }
        } else {
            if (expainState != EXPAINED) {
                setExpainState(EXPAINED);
            }
        }
    }

    /**
     * description:手指抬起执行的动画
     */
    private void touchUp() {
        if (mAnimator.isRunning()) {
            return;
        }
        // Releasing below half open collapses over 500 ms; otherwise the header opens fully over
        // 300 ms. With a 500 px limit, 249 px collapses and 250 px opens.
        if (lastHeight < expainViewHeight / 2) {
            playAnimation(500, REGAINED);
        } else {
            playAnimation(300, EXPAINED);
        }
    }

    public boolean canScroll() {
        // True when a child exists and either it cannot scroll further up or it is not visible, so
        // a downward drag should open the header.
        return mChildView != null
                && (!mChildView.canScrollVertically(-1) || mChildView.getVisibility() != View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // Uses raw screen Y, the same coordinates as onTouchEvent, so lastY carries across both
        // methods.
        int moveY = (int) e.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves smaller than the touch slop leave lastY at the down point, so small
                // movements add up until one crosses the slop.
                if (Math.abs(moveY - lastY) < mTouchSlop) {
                    break;
                } else {
                    // 下滑且子view已到顶，或正在展开/已展开时，拦截
                    if ((moveY > lastY && canScroll()) || expainState == EXPAINED || expainState == EXPAINING) {
                        isIntercept = true;
                        return true;
                    }
                    // A move past the slop that is not taken over becomes the new reference point.
                    lastY = moveY;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int moveY = (int) e.getRawY();
        int action = e.getAction();
        switch (action) {
            // Returning true for the down event keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                lastY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move passes only the change since the previous event, which doMovement adds
                // to lastHeight.
                doMovement(moveY - lastY);
                lastY = moveY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchUp();
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts without interception.
                isIntercept = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is taken over, its later events skip normal dispatch and go
                // straight to onTouchEvent. When the header has closed fully, they are also passed
                // to the child so it can keep scrolling within the same gesture.
                if (isIntercept) {
                    onTouchEvent(ev); // 执行自己的方法
                    if (expainState == REGAINED) {
                        mChildView.dispatchTouchEvent(ev); // 执行子view的方法 ，子view可以点击，滑动等
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void setChanging(int value) {

    }

    protected void playAnimation(int time, int targetState) {
        // The state is set before starting, so the update listener picks the matching branch for
        // the whole run.
        setExpainState(targetState);
        if (!mAnimator.isRunning()) {
            mAnimator.start();
            mAnimator.setDuration(time);
        }
    }

    /**
     * Snaps the header closed without animation and moves the offset layout back to 0.
     */
    protected void regainedView() {
        setExpainState(REGAINED);
        lastHeight = 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) expainHeaderView.getLayoutParams();
        params.height = 0;
        expainHeaderView.setLayoutParams(params);
        if (mOffsetLayout != null) {
            mOffsetLayout.setTranslationY(lastHeight);
        }
    }

    /**
     * When layout is null, the scrolling child itself is offset; shouldExpain opens the header at
     * once without animation.
     */
    public void setChildView(View layout, View view, boolean shouldExpain) {
        if (layout == null) {
            this.mOffsetLayout = view;
        } else {
            this.mOffsetLayout = layout;
        }
        this.mChildView = view;
        if (shouldExpain)
            expainedView();
    }

    /**
     * Snaps the header fully open to expainViewHeight and offsets the layout by the same amount.
     */
    protected void expainedView() {
        setExpainState(EXPAINED);
        lastHeight = expainViewHeight;
        FrameLayout.LayoutParams params = (LayoutParams) expainHeaderView.getLayoutParams();
        params.height = expainViewHeight;
        expainHeaderView.setLayoutParams(params);
        if (mOffsetLayout != null) {
            mOffsetLayout.setTranslationY(lastHeight);
        }
    }

    protected void setExpainState(int state) {
        expainState = state;
    }

    public void setExpainListener(ExpainListener expainListener) {

    }

    public int getExpainState() {
        return expainState;
    }

    public interface ExpainListener {

    }

}
