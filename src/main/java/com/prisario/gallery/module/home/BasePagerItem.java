package com.prisario.gallery.module.home;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import executor.ExecutorHolder;
import popup.MenuItem;
import popup.PopupMenuBase;

/**
 * One page of a gallery screen (a tab of the home screen, the content of an album or of the video
 * albums). It owns {@link #mContentView}, which it adds to and removes from a parent, and loads its
 * data with {@link #load()}: {@link #loadInBackground()} on the executor, then
 * {@link #onLoadEnded(Object)} on the main thread, unless the page was detached meanwhile.
 */
public abstract class BasePagerItem implements PopupMenuBase.MenuActionListener {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final BaseActivity mActivity;
    protected View mContentView;
    private ViewGroup mParent;
    /** Counts loads, so that only the newest result is shown. */
    private int mLoadId;

    public BasePagerItem(BaseActivity activity) {
        mActivity = activity;
    }

    public void attachToParent(ViewGroup viewGroup) {
        mParent = viewGroup;
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        viewGroup.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detachFromParent() {
        mLoadId++;
        if (mParent != null) {
            mParent.removeView(mContentView);
            mParent = null;
        }
    }

    public boolean isAttached() {
        return mParent != null;
    }

    public View getContentView() {
        return mContentView;
    }

    /** Loads the page's data again; a result that arrives after detaching is dropped. */
    public void load() {
        final int id = ++mLoadId;
        ExecutorHolder.getExecutor().execute(() -> {
            final Object result = loadInBackground();
            MAIN.post(() -> {
                if (id == mLoadId && mParent != null && !mActivity.isFinishing()) {
                    onLoadEnded(result);
                }
            });
        });
    }

    /** The page's data, read off the main thread; a page without data of its own loads none. */
    protected Object loadInBackground() {
        return null;
    }

    /** Shows the loaded data on the main thread; a page without data of its own has none to show. */
    protected void onLoadEnded(Object result) {
    }

    /** True when the page consumed the touch (closing its open menu). */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    /** True when the page handled back (leaving select mode). */
    public boolean onBackPressed() {
        return false;
    }

    /** Scrolls the list to the item and returns its adapter position. */
    public int scrollToItem(ImageEntity image) {
        return -1;
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<MenuItem> getTopSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<MenuItem> getFirstSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<MenuItem> getSecondSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<MenuItem> getThirdSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuItem> getForthSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<MenuItem> getFourthSubPopupItem() {
        return getForthSubPopupItem();
    }
}
