/*
 * Receives show and hide events from popups, tagged by type.
 */
package com.prisario.cameratab.dialog.popup;

public interface PopupVisibilityListener {
    void popupHide(int type);

    void popupShow(int type);
}
