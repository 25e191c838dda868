package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Shows one {@link BaseMenu} at a time at the bottom of the screen (over the editor's content
 * frame), sliding it up, and tells the {@link MenuListener}. Showing a menu that is already up only
 * calls its {@link BaseMenu#show()} again, which menus use to follow the selected cell.
 */
public class MenuManager {

    private final Activity activity;
    private final MenuListener listener;
    private BaseMenu currentMenu;

    public MenuManager(Activity activity, MenuListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public MenuManager(Fragment fragment, MenuListener listener) {
        this(fragment.requireActivity(), listener);
    }

    public void show(BaseMenu menu) {
        if (menu == null) {
            return;
        }
        if (menu == currentMenu) {
            menu.show();
            return;
        }
        hideCurrent();
        currentMenu = menu;
        View view = menu.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int height = menu.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        view.setTranslationY(height > 0 ? height : 0);
        view.animate().translationY(0).setDuration(200).start();
        menu.show();
        if (listener != null) {
            listener.onMenuShow(menu);
        }
    }

    public boolean isShowing(BaseMenu menu) {
        return menu != null && menu == currentMenu;
    }

    public BaseMenu getCurrentMenu() {
        return currentMenu;
    }

    /** Takes the shown menu away; false when none was shown. */
    public boolean hideCurrent() {
        BaseMenu menu = currentMenu;
        if (menu == null) {
            return false;
        }
        currentMenu = null;
        menu.hide();
        View view = menu.getView();
        view.animate().cancel();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) {
            listener.onMenuHide(menu);
        }
        return true;
    }

    public void hide() {
        hideCurrent();
    }

    public void hideAll() {
        hideCurrent();
    }

    /** Back goes to the shown menu first; a menu with nothing of its own to close is hidden. */
    public boolean onBackPressed() {
        if (currentMenu == null) {
            return false;
        }
        if (!currentMenu.onBackPressed()) {
            hideCurrent();
        }
        return true;
    }
}
