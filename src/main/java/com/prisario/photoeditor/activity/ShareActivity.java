package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lb.library.ActivityTracker;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;

import java.io.File;
import java.util.List;

import photo.video.filter.hd.camera.R;
import util.ImageLoader;

/**
 * Shown after an editor's save: "saving" until the save manager has written the picture, then the
 * picture, where it was saved, and a button that shares it with another app. "Home" leaves every
 * editor screen (through the params' home delegate when there is one); back returns to the editor.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, SaveManager.SaveListener {

    private ShareParams shareParams;
    private ImageView preview;
    private TextView pathView;
    private View shareButton;
    private String savedPath;

    public static void openActivity(Activity activity, ShareParams params) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ShareParams.EXTRA_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        shareParams = getIntent().getParcelableExtra(ShareParams.EXTRA_PARAMS);
        if (shareParams == null) {
            shareParams = new ShareParams();
        }
        preview = findViewById(R.id.share_preview);
        pathView = findViewById(R.id.share_path);
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share_home).setOnClickListener(this);
        SaveManager.getInstance().addListener(this);
        if (SaveManager.getInstance().isSaving()) {
            pathView.setText(R.string.saving);
            shareButton.setEnabled(false);
        } else {
            onSaveFinished(SaveManager.getInstance().getLastSavedPath());
        }
    }

    @Override
    public void onSaveFinished(String path) {
        if (SaveManager.getInstance().isSaving()) {
            return;
        }
        savedPath = path;
        if (path == null) {
            pathView.setText(R.string.save_failed);
            shareButton.setEnabled(false);
            return;
        }
        ImageLoader.loadImage(this, path, preview);
        pathView.setText(getString(R.string.saved_to, path));
        shareButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        SaveManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_back) {
            onBackPressed();
        } else if (id == R.id.share_button && savedPath != null) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(savedPath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } else if (id == R.id.share_home) {
            Runnable goHome = new Runnable() {
                @Override
                public void run() {
                    List<Activity> activities = ActivityTracker.getInstance().getActivities();
                    for (Activity activity : activities) {
                        if (activity instanceof BaseActivity) {
                            activity.finish();
                        }
                    }
                }
            };
            IGoHomeDelegate delegate = shareParams.getGoHomeDelegate();
            if (delegate != null) {
                delegate.goHome(this, goHome);
            } else {
                goHome.run();
            }
        }
    }
}
