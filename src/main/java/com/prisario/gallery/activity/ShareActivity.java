package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lb.library.ToastUtils;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaUriUtils;

import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;
import select.SelectManager;

/**
 * Shares gallery items with other apps through the system share sheet: one item as ACTION_SEND,
 * several as ACTION_SEND_MULTIPLE, with read access to their Uris.
 */
public final class ShareActivity {

    private ShareActivity() {
    }

    /** Shares the selected items of a list, in the list's order. */
    public static void share(Activity activity, List<ImageEntity> all, SelectManager selectManager) {
        List<ImageEntity> selected = selectManager.getSelectedItems();
        List<ImageEntity> items = new ArrayList<>();
        for (ImageEntity entity : all) {
            if (selected.contains(entity)) {
                items.add(entity);
            }
        }
        for (ImageEntity entity : selected) {
            if (!items.contains(entity)) {
                items.add(entity);
            }
        }
        send(activity, items);
    }

    /** Shares from a preview: the picked items when picking, else the item shown. */
    public static void shareInPreview(Activity activity, ArrayList<ImageEntity> list, SelectManager selectManager,
                                      ImageEntity current) {
        if (selectManager != null && !selectManager.getSelectedItems().isEmpty()) {
            share(activity, list, selectManager);
        } else {
            List<ImageEntity> items = new ArrayList<>();
            items.add(current);
            send(activity, items);
        }
    }

    private static void send(Activity activity, List<ImageEntity> items) {
        if (items.isEmpty()) {
            ToastUtils.showToast(activity, R.string.selected_picture);
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        boolean images = false;
        boolean videos = false;
        for (ImageEntity entity : items) {
            uris.add(entity.getPath() != null ? MediaUriUtils.getMediaUri(activity, entity.getPath()) : Uri.parse(entity.getUri()));
            images |= entity.isImage();
            videos |= entity.isVideo();
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(images && videos ? "*/*" : videos ? "video/*" : "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.main_share)));
        } catch (Exception e) {
            ToastUtils.showToast(activity, R.string.open_failed);
        }
    }
}
