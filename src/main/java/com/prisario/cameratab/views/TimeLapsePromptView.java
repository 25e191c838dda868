package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import photo.video.filter.hd.camera.R;

/**
 * The line over the time-lapse ruler telling the chosen speed, and with a duration also how long
 * the recording runs.
 */
public class TimeLapsePromptView extends AppCompatTextView {

    public TimeLapsePromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSpeedChanged(String speed) {
        setText(getContext().getString(R.string.time_lapse_prompt_speed, speed));
    }

    public void onDurationChanged(String duration, String speed) {
        setText(getContext().getString(R.string.time_lapse_prompt_duration, duration, speed));
    }
}
