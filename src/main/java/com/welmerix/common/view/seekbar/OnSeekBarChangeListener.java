package com.welmerix.common.view.seekbar;

/**
 * Receives the progress of a {@link SeekBar}: every change (fromUser is true while a finger drags
 * the thumb, false for setProgress) and the start and end of each drag.
 */
public interface OnSeekBarChangeListener {

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
