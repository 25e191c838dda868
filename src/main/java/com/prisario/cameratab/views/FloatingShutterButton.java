package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The second shutter button. While it can be dragged it floats over the preview and the finger
 * moves it (its margins in the parent); let go within half its size of the anchor (the main
 * shutter's centre) it settles exactly there. While it cannot be dragged it stands in the main
 * shutter's place. Drawing, modes and the voice animation are the shutter button's.
 */
public class FloatingShutterButton extends ShutterButton {

    /**
     * Told whenever the button becomes draggable or fixed.
     */
    public interface CanDragChangedListener {
        void onCanDragChanged(boolean canDrag);
    }

    private final int touchSlop;
    private boolean canDrag;
    private boolean enableDrag = true;
    private boolean dragging;
    private float downRawX;
    private float downRawY;
    private int downMarginStart;
    private int downTopMargin;
    private int anchorX;
    private int anchorY;
    private CanDragChangedListener canDragChangedListener;

    public FloatingShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean canDrag() {
        return canDrag;
    }

    public void setCanDrag(boolean canDrag) {
        if (this.canDrag != canDrag) {
            this.canDrag = canDrag;
            if (canDragChangedListener != null) {
                canDragChangedListener.onCanDragChanged(canDrag);
            }
        }
    }

    public void setCanDragChangedListener(CanDragChangedListener listener) {
        canDragChangedListener = listener;
    }

    /** Drags are ignored while false (a panel covers the screen); clicks still work. */
    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    /** The main shutter's centre, in the parent's coordinates. */
    public void setAncherPosition(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag || !enableDrag || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return super.onTouchEvent(event);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downMarginStart = lp.getMarginStart();
                downTopMargin = lp.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    cancelLongPress();
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(lp, downMarginStart + Math.round(getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -dx : dx),
                            downTopMargin + Math.round(dy));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int centerX = lp.getMarginStart() + getWidth() / 2;
                    int centerY = lp.topMargin + getHeight() / 2;
                    if (Math.hypot(centerX - anchorX, centerY - anchorY) < getWidth() / 2f) {
                        moveTo(lp, anchorX - getWidth() / 2, anchorY - getHeight() / 2);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(ViewGroup.MarginLayoutParams lp, int marginStart, int topMargin) {
        View parent = (View) getParent();
        if (parent != null) {
            marginStart = Math.max(0, Math.min(parent.getWidth() - getWidth(), marginStart));
            topMargin = Math.max(0, Math.min(parent.getHeight() - getHeight(), topMargin));
        }
        lp.setMarginStart(marginStart);
        lp.topMargin = topMargin;
        setLayoutParams(lp);
    }
}
