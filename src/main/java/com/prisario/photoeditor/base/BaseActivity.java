package com.prisario.photoeditor.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.view.WindowCompat;

import com.lb.library.MainHandler;
import com.prisario.base.activity.BActivity;
import com.prisario.photoeditor.entity.Photo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import executor.ExecutorHolder;

/**
 * Base of the editor's screens: inflates {@link #getLayoutId()}, hands the root to
 * {@link #bindView}, registers on the event bus when {@link #isRegisterAppBus()} says so, loads data
 * in the background ({@link #loadData(Object)} → {@link #loadDataInBackgroundThread} →
 * {@link #onDataLoaded} on the main thread) and takes pictures for the editors ({@link #openCamera()}
 * → {@link #onCameraResult(Photo)}).
 */
public abstract class BaseActivity extends BActivity {

    /** Request code of the camera started by {@link #openCamera()}. */
    public static final int REQUEST_CAMERA = 50;
    /** Request code of the camera permission asked before a camera tile opens the camera. */
    public static final int REQUEST_CAMERA_PERMISSION = 0x90;

    private String cameraPath;
    private boolean destroyed;

    protected abstract int getLayoutId();

    protected abstract void bindView(View view, Bundle savedInstanceState);

    protected boolean isRegisterAppBus() {
        return false;
    }

    /** True for screens with a light navigation bar, whose icons are drawn dark. */
    protected boolean isBlackNavigationIcon() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path");
        }
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(isBlackNavigationIcon());
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        bindView(view, savedInstanceState);
        if (isRegisterAppBus() && !isFinishing()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", cameraPath);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void loadData() {
        loadData(null);
    }

    /** Runs {@link #loadDataInBackgroundThread} on the executor, then {@link #onDataLoaded} here. */
    protected void loadData(final Object data) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(data);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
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

    /** Takes a picture with the system camera into the app's cache; the photo comes to {@link #onCameraResult}. */
    public void openCamera() {
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (android.content.ActivityNotFoundException e) {
            cameraPath = null;
        }
    }

    public void onCameraResult(Photo photo) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null
                && new File(cameraPath).length() > 0) {
            Photo photo = new Photo();
            photo.setData(cameraPath);
            cameraPath = null;
            onCameraResult(photo);
        }
    }
}
