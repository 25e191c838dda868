package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.MainHandler;

import executor.ExecutorHolder;

/**
 * One page of a menu's view pager (see {@link com.prisario.photoeditor.adapter.PagerItemAdapter}):
 * a plain object that builds {@link #mContentView} itself and is attached to the pager when the
 * page is instantiated. Data loads like {@link BaseActivity}'s: {@link #loadData()} →
 * {@link #loadDataInBackgroundThread} → {@link #onDataLoaded} on the main thread.
 */
public abstract class BasePager {

    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePager(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public View getContentView() {
        return mContentView;
    }

    public void attachToParent(ViewGroup parent) {
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        parent.addView(mContentView);
    }

    public void detachFromParent() {
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    /**
     * Whether this page is on screen as page {@code position} of its view pager (the page a late
     * callback may still act on).
     */
    public boolean isVisible(int position) {
        if (mContentView == null || !mContentView.isShown()) {
            return false;
        }
        ViewParent parent = mContentView.getParent();
        return !(parent instanceof ViewPager) || ((ViewPager) parent).getCurrentItem() == position;
    }

    /** Brings the page up to date with the editor (selected photo, current values). */
    public void refreshData() {
    }

    /** Back while the page is shown: true when it closed something of its own. */
    public boolean onBackPressed() {
        return false;
    }

    protected void loadData() {
        loadData(null);
    }

    protected void loadData(final Object data) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(data);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivity.isDestroyed()) {
                            onDataLoaded(data, result);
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
