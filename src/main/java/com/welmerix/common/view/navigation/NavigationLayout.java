package com.welmerix.common.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import photo.video.filter.hd.camera.R;

/**
 * A row of navigation items (usually {@link NavigationItem}s). A click on a child is reported by
 * its index; selecting is left to the listener ({@link #selectItem}), so the row can serve as
 * plain buttons or as tabs. Each child carries an Integer tag: a numeric android:tag from the
 * layout becomes that Integer, a child without a tag gets its index.
 * Attribute: selectedIndex (default -1, nothing selected).
 */
public class NavigationLayout extends LinearLayout implements View.OnClickListener {
    private int mSelectedIndex;
    private OnNavigationClickListener mListener;

    public NavigationLayout(Context context) {
        this(context, null);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationLayout);
        mSelectedIndex = a.getInt(R.styleable.NavigationLayout_selectedIndex, -1);
        a.recycle();
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        mListener = listener;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** Marks the child at index as selected and all others as not (-1 clears the selection). */
    public void selectItem(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(this);
        Object tag = child.getTag();
        if (tag instanceof String) {
            child.setTag(Integer.valueOf(((String) tag).trim()));
        } else if (tag == null) {
            child.setTag(indexOfChild(child));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mSelectedIndex >= 0) {
            selectItem(mSelectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onNavigationClick(indexOfChild(v));
        }
    }
}
