/*
 * Opens the photo preview for the camera album: on the cached pool it loads the media list of the
 * save directory's bucket and passes it, with index 0 and a camera group entry, to
 * PhotoPreviewActivity.
 */
package com.prisario.cameratab.utils;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.GroupEntity;

import album.AlbumHideHelper;

import java.util.List;

import data.AlbumDataManager;

import photo.video.filter.hd.camera.R;

import com.lb.library.FileUtil;

import k8.EntityUtils;

public abstract class PreviewLauncher {
    public static void openCameraPreview(final CameraActivity activity) {
        ExecutorUtils.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                int cameraId = AlbumHideHelper.getBucketId(FileUtil.getSaveDirectory());
                // Queried on the pool thread, and openPreviewActivity is called from that same
                // thread.
                List list = AlbumDataManager.getInstance().getAlbumMediaList(cameraId);
                PhotoPreviewActivity.openPreviewActivity(activity, list, size,
                        new GroupEntity(1, activity.getString(R.string.camera), EntityUtils.cameraGroupPath), true);
            }
        });
    }
}
