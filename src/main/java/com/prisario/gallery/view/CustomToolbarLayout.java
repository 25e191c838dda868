package com.prisario.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import photo.video.filter.hd.camera.R;

/**
 * A screen's title bar: a back button that goes back in the activity, and the title.
 */
public class CustomToolbarLayout extends LinearLayout {

    private final ImageView mBack;
    private final TextView mTitle;

    public CustomToolbarLayout(Context context) {
        this(context, null);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_custom_toolbar, this);
        mBack = findViewById(R.id.toolbar_back);
        mTitle = findViewById(R.id.toolbar_title);
    }

    /** Shows the title and makes the back button go back in the activity. */
    public void attachToActivity(Activity activity, int titleRes) {
        mTitle.setText(titleRes);
        mBack.setOnClickListener(v -> activity.onBackPressed());
    }
}
