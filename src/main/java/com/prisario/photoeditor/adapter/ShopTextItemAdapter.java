/*
 * Lists downloadable fonts; each row shows a preview image and a DownloadProgressView button whose
 * state decides what a tap does. Each ItemHolder also acts as a DownloadListener. A tap in button
 * state 0 starts a download with the holder as listener, and the progress and end callbacks update
 * the button. A finished download is unzipped and moves the button to state 3, where a tap passes
 * the font to ShopActivity.useFont. Every callback compares the reported url with the holder's
 * current font, because a recycled holder may be showing a different font by the time it arrives.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import utils.ArchiveUtils;
import com.lb.library.FileUtil;
import com.lb.library.RtlUtils;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFontDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.ListUtil;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import downloader.DownloadListener;

import util.ImageLoader;

import java.util.List;

public class ShopTextItemAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    private List fontList;
    /**
     * Holds the last download dialog shown from any row.
     */
    private DialogFontDownload fontDialog;
    private final LayoutInflater inflater;

    public ShopTextItemAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).bind((FontEntity) fontList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the view itself.
        return new ItemHolder(activity, inflater.inflate(R.layout.item_shop_small, parent, false));
    }

    public void setFonts(List fontList) {
        this.fontList = fontList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(fontList);
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final BaseActivity mActivity;
        private ImageView ivPreview;
        private DownloadProgressView btnDownload;
        private FontEntity fontEntity;

        public ItemHolder(BaseActivity mActivity, View view) {
            super(view);
            this.mActivity = mActivity;
            ivPreview = view.findViewById(R.id.iv_preview);
            ivPreview.setScaleType(RtlUtils.isRtl() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
            btnDownload = view.findViewById(R.id.btn_download);
            view.setOnClickListener(this);
        }

        public void bind(FontEntity fontEntity) {
            this.fontEntity = fontEntity;

            // A font without a download path counts as state 0. In state 3, the local preview is
            // used once the unzip folder exists. Otherwise the remote thumbnail (baseUrl plus
            // thumbPath) is shown and the archive is unzipped now, so later binds can use the
            // local file.
            int downloadState = fontEntity.getDownloadPath() == null ? 0 : DownloadManager.getState(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            if (downloadState == 3) {
                if (FileUtil.exists(fontEntity.getUnzipPath())) {
                    ImageLoader.loadImage(mActivity, fontEntity.getUnzipPath().concat("/preview"), ivPreview);
                } else {
                    ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + fontEntity.getThumbPath(), ivPreview);
                    ArchiveUtils.unzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
                }
            } else {
                ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + fontEntity.getThumbPath(), ivPreview);
            }
            // Sets the button from the manager's current state, so a recycled row does not keep
            // the previous font's button.
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            // Button state 0 starts a download and state 3 uses the font. Any other state ignores
            // the tap.
            if (btnDownload.getState() == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.network_failed, 500);
                    return;
                }
                // The dialog is optional; the download starts either way.
                if (EditorManager.showDownloadDialog) {
                    fontDialog = DialogFontDownload.create(fontEntity);
                    fontDialog.show(mActivity.getSupportFragmentManager(), fontDialog.getTag());
                }
                btnDownload.setProgress(0.0F);
                // The holder itself is the listener, so callbacks reach it even after it is
                // rebound; the url checks in each callback guard against that.
                DownloadManager.startDownload(fontEntity.getDownloadPath(), fontEntity.getSavePath(), true, this);
            } else if (btnDownload.getState() == 3) {
                // If the archive is no longer unpacked, the button drops back to state 0 and this
                // tap does nothing more, so the next tap downloads again. useFont needs the host
                // activity to be a ShopActivity or the cast throws.
                if (!ArchiveUtils.isUnzipped(fontEntity.getSavePath(), fontEntity.getUnzipPath())) {
                    btnDownload.setState(0);
                    return;
                }
                ((ShopActivity) mActivity).useFont(fontEntity);
            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            // Applied only to the font this holder shows now. End state 2 resets the button and
            // shows the manager's error, 0 unzips and marks the font ready with state 3, and any
            // other state shows a failure toast and resets.
            if (fontEntity != null && fontEntity.getDownloadPath() != null && fontEntity.getDownloadPath().equals(url)) {
                if (state == 2) {
                    btnDownload.setState(0);
                    DownloadManager.showDownloadError(mActivity);
                } else {
                    if (state == 0) {
                        ArchiveUtils.unzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
                        btnDownload.setState(3);
                    } else {
                        ToastUtils.showToast(mActivity, R.string.failure, 500);
                        btnDownload.setState(0);
                    }
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long current, long total) {
            if (fontEntity != null && fontEntity.getDownloadPath() != null && fontEntity.getDownloadPath().equals(url)) {
                // Share done from the two counts: 512 of 2048 gives 0.25. A total of 0 yields
                // Infinity, or NaN when current is also 0.
                btnDownload.setProgress(current / (float) total);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            // Ignored unless the url belongs to this holder's font; otherwise the button restarts
            // from zero progress.
            if (fontEntity == null || fontEntity.getDownloadPath() == null || !fontEntity.getDownloadPath().equals(url)) {
                return;
            }
            btnDownload.setProgress(0.0F);
        }

        public void refreshCheckState() {
            // Manager state 1 only sets progress to zero, and state 2 only registers this holder
            // as a listener so that later progress and end callbacks reach it. Values outside 0 to
            // 3 leave the button as it was.
            int downloadState = DownloadManager.getState(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            switch (downloadState) {
                case 0:
                    btnDownload.setState(0);
                    break;
                case 1:
                    btnDownload.setProgress(0.0F);
                    break;
                case 2:
                    DownloadManager.addListener(fontEntity.getDownloadPath(), this);
                    break;
                case 3:
                    btnDownload.setState(3);
                    break;
            }
        }
    }
}
