package com.prisario.camera.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off row of the settings screens: its text is the setting's title. Listeners tell a user's
 * change from a programmatic one by isPressed().
 */
public class SettingSwitch extends SwitchCompat {

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
