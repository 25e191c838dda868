package com.prisario.update;

public abstract class UpdateLayoutIds {
    /**
     * Taken from R, so it follows resource regeneration.
     */
    public static final int updateDialogLayout = com.prisario.update.R.layout.dialog_update;
}
