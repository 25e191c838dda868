/*
 * Base fragment that inflates its layout once, tracks whether its view exists and whether it is
 * resumed, and lets subclasses load data on a background executor or defer work to the next
 * resume. onCreateView is final: it caches the host activity, records the orientation, builds the
 * root through createRootView and hands it to onBindView. mDestroyed and mResumed are the shared
 * state read by DataLoadedRunnable and runAfterResumed. Tasks queued in the lazily created
 * ResumeTaskHelper run on onResume and are cancelled in onDestroyView.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.lb.library.MainHandler;
import com.lb.library.ScreenUtil;

import executor.ExecutorHolder;

import resume.ResumeTaskHelper;

public abstract class BFragment<T extends BActivity> extends Fragment {

    /**
     * Starts true, so a fragment whose view was never created counts as destroyed; only
     * onCreateView clears it.
     */
    private boolean mDestroyed = true;
    protected boolean mLandscape;
    protected View mRootView;
    protected T mActivity;
    protected boolean mResumed;
    private ResumeTaskHelper mResumeTaskHelper;

    protected View createRootView(LayoutInflater inflater) {
        // A null parent means the layout root's layout_ attributes are not applied; override this
        // if they are needed.
        return inflater.inflate(getViewLayoutId(), null);
    }

    protected abstract int getViewLayoutId();

    protected abstract void onBindView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState);

    /**
     * Returns null without a host because getChildFragmentManager throws before attachment; a
     * child that is not a BFragment fails the cast.
     */
    public BFragment<T> findChildFragmentById(int id) {
        if (getHost() == null) {
            return null;
        }
        return (BFragment<T>) getChildFragmentManager().findFragmentById(id);
    }

    public BFragment<T> findChildFragmentByTag(String tag) {
        if (getHost() == null) {
            return null;
        }
        return (BFragment<T>) getChildFragmentManager().findFragmentByTag(tag);
    }

    public FragmentManager getActivityFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    public ResumeTaskHelper getResumeTaskHelper() {
        // Created lazily, so onResume and onDestroyView do nothing until runAfterResumed first
        // defers a task.
        if (mResumeTaskHelper == null) {
            mResumeTaskHelper = new ResumeTaskHelper();
        }
        return mResumeTaskHelper;
    }

    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    protected void loadData() {
        loadData(null);
    }

    protected void loadData(Object obj) {
        ExecutorHolder.getExecutor().execute(new BackgroundLoadTask(this, obj));
    }

    protected Object loadDataInBackgroundThread(Object obj) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast is checked only against BActivity, the erasure of T, so a host that is not a
        // BActivity fails here.
        this.mActivity = (T) activity;
        super.onAttach(activity);
    }

    public void onBackPressed() {
        this.mActivity.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean isLandscape = ScreenUtil.isLandscape(configuration);
        // Fires the hook only on a real flip; mLandscape was seeded in onCreateView, so a change
        // that keeps the orientation is ignored.
        if (this.mLandscape != isLandscape) {
            this.mLandscape = isLandscape;
            onScreenOrientationChanged(isLandscape);
        }
    }

    protected void onDataLoaded(Object requestData, Object obj) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.mActivity == null) {
            this.mActivity = (T) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.mActivity == null) {
            this.mActivity = (T) getActivity();
        }
        this.mLandscape = ScreenUtil.isLandscape(this.mActivity.getResources().getConfiguration());
        View createRootView = createRootView(layoutInflater);
        this.mRootView = createRootView;
        // Cleared before onBindView so results of loads started while binding are not dropped by
        // DataLoadedRunnable.
        this.mDestroyed = false;
        onBindView(createRootView, layoutInflater, bundle);
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        // Set before the cancel so results arriving during teardown are discarded and no deferred
        // task runs against the dead view.
        this.mDestroyed = true;
        if (mResumeTaskHelper != null) {
            mResumeTaskHelper.cancelAll();
        }
        super.onDestroyView();
    }

    protected void onScreenOrientationChanged(boolean isLandscape) {
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mResumed = true;
        if (mResumeTaskHelper != null) {
            mResumeTaskHelper.resumeAll();
        }
    }

    /**
     * Runs the task on the main thread and only while resumed; checkExists goes to
     * ResumeTaskHelper.add unchanged.
     */
    protected void runAfterResumed(ResumeTaskHelper.ResumableTask resumableTask, boolean checkExists) {
        // Re-dispatch to the main thread when called from another thread
        if (!ExecutorHolder.isMainThread()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    runAfterResumed(resumableTask, checkExists);
                }
            });
        } else if (this.mResumed) {
            resumableTask.run();
        } else {
            // Deferred until the next onResume
            getResumeTaskHelper().add(resumableTask, checkExists);
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View-model factories get an empty CreationExtras, so any factory reading keys from it
        // finds none.
        return CreationExtras.Empty.INSTANCE;
    }
}
