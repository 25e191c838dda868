package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;

import downloader.DownloadListener;
import photo.video.filter.hd.camera.R;
import util.ImageLoader;

/**
 * Shows the progress of a shop download (its preview and a progress bar) and closes when it ends;
 * hiding it leaves the download running. The download is named by its key, the one it was started
 * under, and the preview by its URL relative to the download base.
 */
public abstract class DialogDownload extends DialogFragment implements DownloadListener {

    static final String KEY_DOWNLOAD = "download_key";
    static final String KEY_PREVIEW = "download_preview";

    private DownloadProgressView progressView;

    static <T extends DialogDownload> T withArguments(T dialog, String key, String preview) {
        Bundle args = new Bundle();
        args.putString(KEY_DOWNLOAD, key);
        args.putString(KEY_PREVIEW, preview);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_download, null);
        ImageView preview = view.findViewById(R.id.dialog_download_preview);
        progressView = view.findViewById(R.id.dialog_download_progress);
        progressView.setState(DownloadManager.STATE_WAITING);
        String previewUrl = requireArguments().getString(KEY_PREVIEW);
        if (previewUrl != null) {
            ImageLoader.loadUrl(requireContext(), DownloadPaths.BASE_URL + previewUrl, preview, 8);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.downloading)
                .setView(view)
                .setNegativeButton(R.string.download_hide, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        String key = requireArguments().getString(KEY_DOWNLOAD);
        // A download that ended before the dialog came up has nothing left to show.
        if (DownloadManager.getState(key, null) == DownloadManager.STATE_NONE) {
            dismissAllowingStateLoss();
            return;
        }
        DownloadManager.addListener(key, this);
    }

    @Override
    public void onDownloadStart(String key) {
        if (progressView != null) {
            progressView.setProgress(0f);
        }
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
        if (progressView != null && total > 0) {
            progressView.setProgress((float) current / total);
        }
    }

    @Override
    public void onDownloadEnd(String key, int result) {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
