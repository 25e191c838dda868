package com.prisario.photoeditor.ui.base;

/**
 * Told by {@link MenuManager} when a menu comes up or goes away.
 */
public abstract class MenuListener {

    public void onMenuShow(BaseMenu menu) {
    }

    public void onMenuHide(BaseMenu menu) {
    }
}
