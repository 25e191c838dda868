package com.prisario.update;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.lb.library.ActivityTracker;
import com.lb.library.ExceptionUtil;
import com.lb.library.LogUtil;
import com.lb.library.ToastUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Bridges the Play Core update manager: it registers itself as the install state listener, and
 * every state reaches onInstallStateUpdate through onStateUpdate().
 */
public class UpdateManager2 implements InstallStateUpdatedListener {

    private AppUpdateManager appUpdateManager;

    @Override
    public void onStateUpdate(InstallState installState) {
        // Only ever registered for install states, so the argument must be an InstallState.
        onInstallStateUpdate((InstallState) installState);
    }

    interface UpdateInfoCallback {
        void onResult(AppUpdateInfo updateInfo);
    }

    /**
     * The callback always runs exactly once: with the info on success, or with null on failure.
     * Callers must therefore treat null as "no update info".
     */
    void checkForUpdate(UpdateInfoCallback callback) {
        Task<AppUpdateInfo> task = getAppUpdateManager().getAppUpdateInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo updateInfo) {
                if (LogUtil.DEBUG) {
                    if (updateInfo != null) {
                        Log.i("UpdateManager", "checkUpdate onSuccess flexibleAllowed: " + updateInfo.isUpdateTypeAllowed(0) + " immediateAllowed: " + updateInfo.isUpdateTypeAllowed(1) + " versionCode: " + updateInfo.availableVersionCode() + " downloadSize: " + updateInfo.totalBytesToDownload() + " installStatus: " + updateInfo.installStatus() + " updateAvailability: " + updateInfo.updateAvailability());
                    } else {
                        Log.i("UpdateManager", "checkUpdate onSuccess: " + "null");
                    }
                }
                // A successful task can still deliver null, and the callback receives it
                // unchanged.
                callback.onResult(updateInfo);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (LogUtil.DEBUG) {
                    Log.i("UpdateManager", "checkUpdate onFailure:" + ExceptionUtil.getStackTraceString(e));
                }
                // Failure is reported as null rather than an exception, matching the
                // null-on-success case.
                callback.onResult(null);
            }
        });
    }

    /**
     * Returns false instead of throwing when completion cannot start.
     */
    public boolean tryCompleteUpdate() {
        try {
            getAppUpdateManager().completeUpdate();
        } catch (Exception e) {
            LogUtil.logException("UpdateManager", e);
            return false;
        }
        return true;
    }

    /**
     * Created lazily and kept, and the listener is registered only on that first creation.
     * ActivityTracker must already hold the Application on the first call. Not synchronized.
     */
    public AppUpdateManager getAppUpdateManager() {
        if (appUpdateManager == null) {
            final Application application = ActivityTracker.getInstance().getApplication();
            appUpdateManager = AppUpdateManagerFactory.create(application);
            appUpdateManager.registerListener(this);
        }
        return appUpdateManager;
    }

    /**
     * Statuses other than the five handled below produce neither a toast nor an action.
     */
    public void onInstallStateUpdate(InstallState state) {
        if (LogUtil.DEBUG) {
            Log.i("UpdateManager", "onStateUpdate installStatus: " + state.installStatus() + " bytesDownloaded: " + state.bytesDownloaded() + " totalBytesToDownload: " + state.totalBytesToDownload() + " installErrorCode: " + state.installErrorCode());
        }
        // 11: downloaded, 1: pending, 2: downloading, 0: no status yet, 5: failed
        if (state.installStatus() == 11) {
            if (LogUtil.DEBUG) {
                Log.i("UpdateManager", "completeUpdate");
            }
            // The field is read directly; it is non-null here because this listener is registered
            // only after the field is assigned.
            appUpdateManager.completeUpdate();
        } else if (state.installStatus() == 1) {
            // Toasts are skipped while no Application is tracked.
            final Application application = ActivityTracker.getInstance().getApplication();
            if (application != null) {
                ToastUtils.showToast(application, R.string.pending);
            }
        } else if (state.installStatus() == 2) {
            final Application application = ActivityTracker.getInstance().getApplication();
            if (application != null) {
                ToastUtils.showToast(application, R.string.downloading);
            }
        } else if (state.installStatus() == 0) {
            final Application application = ActivityTracker.getInstance().getApplication();
            if (application != null) {
                ToastUtils.showToast(application, R.string.no_status);
            }
        } else if (state.installStatus() == 5) {
            final Application application = ActivityTracker.getInstance().getApplication();
            if (application != null) {
                ToastUtils.showToast(application, R.string.failed);
            }
        }
    }

    /**
     * The result comes back to the activity under requestCode. Any exception yields false.
     */
    public boolean startUpdateFlow(AppUpdateInfo appUpdateInfo,  int appUpdateType, Activity activity, int requestCode) {
        try {
            return getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, requestCode);
        } catch (Exception e) {
            LogUtil.logException("UpdateManager", e);
            return false;
        }
    }
}
