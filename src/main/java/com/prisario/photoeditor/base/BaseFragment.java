package com.prisario.photoeditor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lb.library.MainHandler;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.DialogExitListener;

import org.greenrobot.eventbus.EventBus;

import executor.ExecutorHolder;

/**
 * Base of the editor's fragments (background pages, tools): inflates {@link #getViewLayoutId()},
 * binds it in {@link #onBindView}, registers on the event bus while its view lives when
 * {@link #isRegisterAppBus()} says so, and loads data in the background like {@link BaseActivity}.
 * A tool fragment answers back through {@link #onBack()}: true when it handled back itself.
 */
public abstract class BaseFragment extends Fragment {

    protected AppCompatActivity mActivity;

    /** Set once the user agreed to leave the tool, so the next back closes it. */
    protected boolean agreeExit;

    private boolean viewDestroyed = true;

    protected abstract int getViewLayoutId();

    protected abstract void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState);

    protected boolean isRegisterAppBus() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getViewLayoutId(), container, false);
        viewDestroyed = false;
        onBindView(view, inflater, savedInstanceState);
        if (isRegisterAppBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /** True once the view is gone (or before it is made): views must not be touched. */
    protected boolean isDestroyed() {
        return viewDestroyed;
    }

    /** Back inside the fragment: true when handled here, false to let the host close it. */
    public boolean onBack() {
        return false;
    }

    /** Hands back to the host activity, as the system back button would. */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** Asks whether to leave the tool and lose its changes. */
    protected void showExitDialog(DialogExitListener listener) {
        DialogExit dialog = DialogExit.create();
        dialog.setListener(listener);
        dialog.show(getParentFragmentManager(), DialogExit.class.getSimpleName());
    }

    protected void loadData() {
        loadData(null);
    }

    /** Runs {@link #loadDataInBackgroundThread} on the executor, then {@link #onDataLoaded} while the view lives. */
    protected void loadData(final Object data) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(data);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!viewDestroyed) {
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
