package com.prisario.photoeditor.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.MainHandler;

import executor.ExecutorHolder;

/**
 * A bottom menu of an editor. It inflates {@link #getLayoutId()} into {@link #view} once; the
 * {@link MenuManager} puts that view at the bottom of the screen, {@link #getHeight()} high, and
 * calls {@link #show()} / {@link #hide()} as it comes and goes. Data loads like the editor's base
 * classes: {@link #loadData()} → {@link #loadDataInBackgroundThread} → {@link #onDataLoaded}.
 */
public abstract class BaseMenu {

    protected AppCompatActivity activity;
    protected View view;

    public BaseMenu(AppCompatActivity activity) {
        this.activity = activity;
        this.view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    public View getView() {
        return view;
    }

    /** Height the menu takes at the bottom of the screen; its own wrapped height by default. */
    public int getHeight() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Called each time the manager shows the menu (also when it is shown again to retarget). */
    public void show() {
    }

    /** Called when the manager takes the menu away. */
    public void hide() {
    }

    /** Back while shown: true when the menu closed something of its own, false to be hidden. */
    public boolean onBackPressed() {
        return false;
    }

    /** An overlay menu lies over the picture instead of pushing the editor's bars away. */
    public boolean isOverlay() {
        return false;
    }

    /** Whether the editor's action bar gives way while this menu is shown. */
    public boolean isHideActionBar() {
        return true;
    }

    /** Number of the newest load: an older load that ends after it is dropped (the pool runs loads side by side). */
    private int loads;

    public void loadData() {
        final Object arg = null;
        final int load = ++loads;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(arg);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed() && load == loads) {
                            onDataLoaded(arg, result);
                        }
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    protected void onDataLoaded(Object data, Object result) {
    }
}
