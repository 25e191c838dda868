package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tool button of an editor's bottom bar: its label, shown in the accent colour while it is the
 * chosen tool (see AppUtils.setViewSelected).
 */
public class BottomMenu extends AppCompatTextView {

    public BottomMenu(Context context) {
        this(context, null);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
