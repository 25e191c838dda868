package com.welmerix.common.view.radio;

/**
 * Told when the checked button of a {@link BaseRadioGroup} changes (checkedId is the view id of
 * the newly checked button, or View.NO_ID when none is checked).
 */
public interface OnCheckedChangeListener {

    void onCheckedChanged(BaseRadioGroup group, int checkedId);
}
