package com.welmerix.common.view.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Radio group whose buttons may sit at any depth below it (wrapped in frames or rows with other
 * views), not only as direct children.
 */
public class RadioCustomGroup extends BaseRadioGroup {

    public RadioCustomGroup(Context context) {
        super(context);
    }

    public RadioCustomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addRadioButtons(View child) {
        if (child instanceof RadioTextView) {
            addRadioButton((RadioTextView) child);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                addRadioButtons(group.getChildAt(i));
            }
        }
    }
}
