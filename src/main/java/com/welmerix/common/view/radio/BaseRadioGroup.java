package com.welmerix.common.view.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A linear layout that keeps at most one of its {@link RadioTextView}s checked and reports the
 * checked one by view id. Buttons without an id get a generated one. Which buttons belong to the
 * group is left to the subclass ({@link #addRadioButtons(View)}).
 */
public abstract class BaseRadioGroup extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mListener;

    private final RadioTextView.OnCheckedListener mChildListener = new RadioTextView.OnCheckedListener() {
        @Override
        public void onCheckedChanged(RadioTextView view, boolean checked) {
            if (mProtectFromCheckedChange) {
                return;
            }
            if (checked) {
                setCheckedId(view.getId());
            } else if (view.getId() == mCheckedId) {
                setCheckedId(View.NO_ID);
            }
        }
    };

    public BaseRadioGroup(Context context) {
        super(context);
    }

    public BaseRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /** Checks the button with this id (View.NO_ID unchecks all). */
    public void check(int id) {
        if (id == mCheckedId) {
            return;
        }
        if (id != View.NO_ID) {
            View view = findViewById(id);
            if (view instanceof RadioTextView) {
                ((RadioTextView) view).setChecked(true);
                return;
            }
        }
        setCheckedId(id);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        addRadioButtons(child);
    }

    /** Adds the radio buttons found in this newly added child to the group. */
    protected abstract void addRadioButtons(View child);

    /** Joins one button to the group; a checked one becomes the group's checked button. */
    protected void addRadioButton(RadioTextView button) {
        if (button.getId() == View.NO_ID) {
            button.setId(View.generateViewId());
        }
        button.setGroupListener(mChildListener);
        if (button.isChecked()) {
            setCheckedId(button.getId());
        }
    }

    private void setCheckedId(int id) {
        int old = mCheckedId;
        if (old == id) {
            return;
        }
        mCheckedId = id;
        if (old != View.NO_ID) {
            View oldView = findViewById(old);
            if (oldView instanceof RadioTextView) {
                mProtectFromCheckedChange = true;
                ((RadioTextView) oldView).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        if (mListener != null) {
            mListener.onCheckedChanged(this, id);
        }
    }
}
