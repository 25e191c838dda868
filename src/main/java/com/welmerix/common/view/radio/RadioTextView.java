package com.welmerix.common.view.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import photo.video.filter.hd.camera.R;

/**
 * A text button with a checked state of its own (state_checked for selectors), separate from the
 * selected state. Inside a {@link BaseRadioGroup} a click checks it and unchecks the others.
 * Attribute: android:checked.
 */
public class RadioTextView extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;
    private OnCheckedListener mGroupListener;

    /** Lets the group hear of a change of the checked state. */
    interface OnCheckedListener {
        void onCheckedChanged(RadioTextView view, boolean checked);
    }

    public RadioTextView(Context context) {
        this(context, null);
    }

    public RadioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioTextView, defStyleAttr, 0);
        setChecked(a.getBoolean(R.styleable.RadioTextView_android_checked, false));
        a.recycle();
        setClickable(true);
    }

    void setGroupListener(OnCheckedListener listener) {
        mGroupListener = listener;
    }

    @Override
    public boolean performClick() {
        // Like a radio button: a click checks, it never unchecks.
        if (!mChecked) {
            setChecked(true);
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            if (mGroupListener != null) {
                mGroupListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
