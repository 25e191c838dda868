/*
 * Shows a radar animation and progress text while SimilarPhotoScaner scans the album groups from
 * AlbumDataManager on the executor thread. The scanner calls back with hashing progress as a
 * count, comparison progress as a percent, and finally the list of similar groups; each callback
 * hops to the UI thread. When the groups arrive the activity opens SimilarPhotoActivity with them
 * and ends itself. Back asks for confirmation, and both finish() and onDestroy cancel the scan and
 * stop the radar.
 */
package com.prisario.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.SimilarPhotoScaner;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.RadarView;
import com.lb.library.AndroidUtil;

import java.util.List;

import data.AlbumDataManager;

import photo.video.filter.hd.camera.R;

import executor.ExecutorHolder;

public class SimilarPhotoScanActivity extends BaseActivity implements Runnable, SimilarPhotoScaner.ScanListener {
    private RadarView mRadarView;
    private TextView mCaptionView;
    private TextView mInfoView;
    private TextView mScanCount;
    private ConfirmDialog mExitDialog;
    private SimilarPhotoScaner mSimilarPhotoScaner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_similar_photo;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        // The scanner must exist before run() is queued below, since run() calls it.
        mSimilarPhotoScaner = new SimilarPhotoScaner();
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.attachToActivity(this, R.string.setting_similar_pic);
        mCaptionView = findViewById(R.id.scanning);
        mInfoView = findViewById(R.id.scanning_info);
        mScanCount = findViewById(R.id.similarphoto_message);
        mScanCount.setText("0");
        mRadarView = findViewById(R.id.similarphoto_radarview);
        mRadarView.startScan();
        ExecutorHolder.getExecutor().execute(this);

    }

    @Override
    public void onCompareProgress(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mScanCount.setText(getString(R.string.fromat_precent, i));
            }
        });
    }

    @Override
    public void onHashProgress(final int i, final int total) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }
                mScanCount.setText(String.valueOf(i));
                // Once every item is hashed (i equals total), the captions switch to the
                // processing stage.
                if (total == i) {
                    mCaptionView.setText(R.string.scanning_processing);
                    mInfoView.setText(R.string.scanning_processing_info);
                }
            }
        });
    }

    @Override
    public void finish(final List<ImageGroupEntity> entities) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }
                SimilarPhotoActivity.openSimilarPhoto(SimilarPhotoScanActivity.this, entities);
                AndroidUtil.end(SimilarPhotoScanActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dialog is built once; confirming calls finish(), which also cancels the scan.
        if (mExitDialog == null) {
            mExitDialog = new ConfirmDialog(this, getString(R.string.exit), getString(R.string.exit_similar), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mExitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the scan and stops the radar whenever the activity is destroyed, whether or not
        // finish() already did so.
        mSimilarPhotoScaner.cancel();
        mRadarView.stopScan();
        super.onDestroy();
    }

    @Override
    public void run() {
        List list = AlbumDataManager.getInstance().getGroups();
        mSimilarPhotoScaner.scan(this, list, this);
    }

    @Override
    public void finish() {
        mSimilarPhotoScaner.cancel();
        mRadarView.stopScan();
        super.finish();
    }

}
