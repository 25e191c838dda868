package com.prisario.gallery.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.prisario.base.activity.BActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import apptheme.ThemeConfig;
import theme.Theme;
import theme.ThemeListener;
import theme.ThemeManager;

/**
 * Base of the gallery screens: inflates {@link #getLayoutId()} unless
 * {@link #interceptBeforeSetContentView(Bundle)} finished the screen first, binds it, follows the
 * app theme (status and navigation bar colours) and, when asked, listens on the event bus.
 */
public abstract class BaseActivity extends BActivity implements ThemeListener {

    protected View mContentView;
    /** Adapter position the list last scrolled to for an item coming back from a preview. */
    protected int mScrollIndex = -1;
    protected boolean isDestroy;
    private ThemeListener mThemeBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        mContentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mContentView);
        ThemeManager.getInstance().addListener(this);
        // Screens whose layout gives no background of their own take the theme's.
        if (mContentView.getBackground() == null) {
            mThemeBackground = theme -> {
                if (theme instanceof ThemeConfig) {
                    mContentView.setBackgroundColor(((ThemeConfig) theme).getBackgroundColor());
                }
            };
            mThemeBackground.onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
            ThemeManager.getInstance().addListener(mThemeBackground);
        }
        if (needRegisterAppBus()) {
            registerAppBus();
        }
        bindView(mContentView, savedInstanceState);
    }

    /**
     * Runs before the content view is set; true means the screen has finished (nothing is bound).
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected abstract int getLayoutId();

    /** Binds the inflated content; the base colours the system bars after the theme. */
    protected void bindView(View view, Bundle savedInstanceState) {
        changeStateBar();
        hideNavigationBar();
    }

    protected boolean needRegisterAppBus() {
        return false;
    }

    /**
     * Listens on the app bus. A screen may ask for the bus without handling any event itself (the
     * bus then has nothing to deliver to it), which greenrobot refuses to register.
     */
    private void registerAppBus() {
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // No @Subscribe method on this screen: nothing to listen to.
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        changeStateBar();
    }

    /** Colours the status bar after the current theme, with dark icons on a light theme. */
    public void changeStateBar() {
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        if (isTranslucentStatusStyle()) {
            getWindow().setStatusBarColor(0);
        } else if (theme instanceof ThemeConfig) {
            getWindow().setStatusBarColor(((ThemeConfig) theme).getStatusBarColor());
        }
        if (needChangeNavigationBarColor() && theme instanceof ThemeConfig) {
            getWindow().setNavigationBarColor(((ThemeConfig) theme).getNavigationBarColor());
        }
        getInsetsController().setAppearanceLightStatusBars(theme.isLightStatusBar());
    }

    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    public boolean needChangeNavigationBarColor() {
        return true;
    }

    public boolean isNavigationHide() {
        return false;
    }

    public void hideStatusBar() {
        getInsetsController().hide(WindowInsetsCompat.Type.statusBars());
    }

    public void showStatusBar() {
        getInsetsController().show(WindowInsetsCompat.Type.statusBars());
    }

    /** Hides the navigation bar (until swiped in) on screens that want it hidden. */
    public void hideNavigationBar() {
        if (isNavigationHide()) {
            WindowInsetsControllerCompat controller = getInsetsController();
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    private WindowInsetsControllerCompat getInsetsController() {
        return WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
    }

    /**
     * True when Android 14's partial media access is in force: only the pictures the user picked
     * are readable.
     */
    public boolean hasSelectedPermission() {
        return Build.VERSION.SDK_INT >= 34
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        ThemeManager.getInstance().removeListener(this);
        if (mThemeBackground != null) {
            ThemeManager.getInstance().removeListener(mThemeBackground);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
