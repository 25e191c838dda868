/*
 * A vertical, centred navigation cell that inflates an icon-and-label layout into itself and tints
 * both children from a select colour and an unselect colour. The constructor reads the layout,
 * icon, text and both colours from styled attributes, with defaults for each, then calls init,
 * which sets the content and calls applyColors. applyColors builds the colour state lists for the
 * icon tint and the text colour, then copies this item's selected state onto both children. The
 * setSelected and setEnabled overrides keep the children in step after that. The colour setters
 * only store values, so applyColors has to run after them for the change to show.
 */
package com.welmerix.common.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.lb.library.ColorBlender;
import photo.video.filter.hd.camera.R;

public class NavigationItem extends LinearLayout {
    private int mSelectColor;
    private int mUnSelectColor;

    private final ImageView mIcon;
    private final TextView mText;

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All attributes are read before inflation because the layout id chosen here decides which
        // children exist.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationItem);
        int layoutId = a.getResourceId(R.styleable.NavigationItem_itemLayout, R.layout.navigation_item);
        int iconResId = a.getResourceId(R.styleable.NavigationItem_icon, R.drawable.navigation_default_icon);
        int textResId = a.getResourceId(R.styleable.NavigationItem_text, R.string.navigation_default_text);
        mSelectColor = a.getColor(R.styleable.NavigationItem_selectColor,
                ContextCompat.getColor(context, R.color.navigation_select_color));
        mUnSelectColor = a.getColor(R.styleable.NavigationItem_unSelectColor, Color.WHITE);
        a.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The inflated layout must hold views with ids navigation_icon and navigation_text, and
        // the casts below need an ImageView and a TextView.
        LayoutInflater.from(context).inflate(layoutId, this);
        mIcon = (ImageView) findViewById(R.id.navigation_icon);
        mText = (TextView) findViewById(R.id.navigation_text);
        init(iconResId, textResId);
    }

    public void init(int iconResId, int textResId) {
        mIcon.setImageResource(iconResId);
        mText.setText(textResId);
        applyColors();
    }

    /** Gives the icon and label the colours set last (after {@link #setSelectColor} and co.). */
    public void applyColors() {
        // The third colour is the unselect colour at alpha 125 of 255, about half opacity. For
        // example, white 0xFFFFFFFF becomes 0x7DFFFFFF. The icon and the text get the same state
        // list.
        ImageViewCompat.setImageTintList(mIcon, ColorBlender.createColorStateList(mUnSelectColor, mSelectColor,
                androidx.core.graphics.ColorUtils.setAlphaComponent(mUnSelectColor, 125)));
        mText.setTextColor(ColorBlender.createColorStateList(mUnSelectColor, mSelectColor,
                androidx.core.graphics.ColorUtils.setAlphaComponent(mUnSelectColor, 125)));
        // Re-syncing the selected flag after the new tint makes the children show the state this
        // item already has.
        checkSelectState();
    }

    /**
     * Copies this item's enabled flag onto the icon and the label so their state-dependent colours
     * follow it. Only setEnabled calls it.
     */
    private void checkEnabledState() {
        if (isEnabled()) {
            mIcon.setEnabled(true);
            mText.setEnabled(true);
        } else {
            mIcon.setEnabled(false);
            mText.setEnabled(false);
        }
    }

    private void checkSelectState() {
        if (isSelected()) {
            mIcon.setSelected(true);
            mText.setSelected(true);
        } else {
            mIcon.setSelected(false);
            mText.setSelected(false);
        }
    }

    /**
     * Stores the colour only. Nothing is retinted until applyColors runs.
     */
    public void setUnSelectColor(int color) {
        mUnSelectColor = color;
    }

    public void setSelectColor(int color) {
        mSelectColor = color;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call runs first so that isEnabled already returns the new value inside
        // checkEnabledState.
        super.setEnabled(enabled);
        checkEnabledState();
    }

    @Override
    public void setSelected(boolean selected) {
        // As with setEnabled, the super call must come first so that isSelected reports the new
        // value to checkSelectState.
        super.setSelected(selected);
        checkSelectState();
    }
}
