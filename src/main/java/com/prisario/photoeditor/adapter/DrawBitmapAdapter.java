/*
 * Shows a grid of BitmapStyle thumbnails and lets the user pick one through a
 * BitmapSelectListener, which also holds the current selection. Bundled styles load their icon
 * from the asset path. Online styles go through DownloadManager, which fetches a zip that
 * ArchiveUtils unpacks, and the local icon and selection become available only once the unpacked
 * folder exists. Each BitmapHolder registers itself as a DownloadListener for its style's URL
 * whenever it is refreshed, and it filters callbacks by URL because holders are recycled across
 * styles. Selection is shown as a stroke outline on the item's SquareFrameLayout, refreshed for
 * every row through a "check" payload.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import utils.ArchiveUtils;
import com.lb.library.FileUtil;

import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;
import com.welmerix.common.view.square.SquareFrameLayout;

import java.util.List;

import helper.FolderPaths;
import util.ImageLoader;

import pen.BitmapStyle;

import downloader.DownloadListener;

public class DrawBitmapAdapter extends RecyclerView.Adapter {

    private BitmapSelectListener listener;
    private AppCompatActivity activity;
    private List styles;
    /**
     * Shared outline drawable with a 2dp stroke and 4dp corners, used as the foreground of the
     * selected row only.
     */
    private GradientDrawable checkDrawable;

    public DrawBitmapAdapter(AppCompatActivity activity, List styles, BitmapSelectListener listener) {
        this.activity = activity;
        this.styles = styles;
        this.listener = listener;
        checkDrawable = new GradientDrawable();
        checkDrawable.setStroke(DensityUtils.dpToPx(activity, 2.0F), ContextCompat.getColor(activity, R.color.stroke_color));
        checkDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 4.0F));
    }

    public void notifyCheckChanged() {
        // This also reruns the download part of refreshCheckState, so progress views and listener
        // registrations are refreshed for every visible row.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BitmapHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderPayload((BitmapHolder) holder, position, payloads);
    }

    public void bindHolder(BitmapHolder holder, int position) {
        holder.bind(position);
    }

    public void bindHolderPayload(BitmapHolder holder, int position, List payloads) {
        // Empty payloads fall back to the base class, which performs a full bind through the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BitmapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BitmapHolder(LayoutInflater.from(activity).inflate(R.layout.bitmap_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public interface BitmapSelectListener {
        void onBitmapStyleSelected(BitmapStyle style);

        BitmapStyle getSelectedStyle();
    }

    class BitmapHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private SquareFrameLayout frameLayout;
        private ImageView thumb;
        private DownloadProgressView downloadProgressView;
        /**
         * The style this holder last bound. onClick and the download callbacks act on it, not on
         * the adapter position.
         */
        private BitmapStyle bitmapPenStyle;

        public BitmapHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frame_layout);
            thumb = itemView.findViewById(R.id.thumb);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            bitmapPenStyle = (BitmapStyle) styles.get(position);
            if (bitmapPenStyle.isOnline()) {
                // The state is looked up by URL and zip path on every bind and is not cached in
                // the holder.
                int downloadState = DownloadManager.getState(bitmapPenStyle.getUrl(), bitmapPenStyle.getZipPath());
                if (downloadState == 3) {
                    // In state 3 the local icon is used if the unpacked folder exists. If the
                    // folder is missing, the remote thumbnail is shown while the zip is unpacked
                    // again.
                    if (FileUtil.exists(bitmapPenStyle.getUnzipPath())) {
                        ImageLoader.loadRoundedImage(activity, bitmapPenStyle.getUnzipPath().concat("/icon"), thumb, 5);
                    } else {
                        ImageLoader.loadUrl(activity, DownloadPaths.baseUrl + bitmapPenStyle.getThumbPath(), thumb, 5);
                        ArchiveUtils.unzip(bitmapPenStyle.getZipPath(), bitmapPenStyle.getUnzipPath());
                    }
                } else {
                    // Any other state shows the remote thumbnail, built from DownloadPaths.baseUrl
                    // plus the style's thumb path.
                    ImageLoader.loadUrl(activity, DownloadPaths.baseUrl + bitmapPenStyle.getThumbPath(), thumb, 5);
                }
            } else {
                // For bundled styles the unzip path is relative to the asset folder, so
                // FolderPaths.ASSET_PATH is prefixed.
                ImageLoader.loadRoundedImage(activity, FolderPaths.ASSET_PATH.concat(bitmapPenStyle.getUnzipPath()).concat("/icon"), thumb, 5);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Bundled styles skip these checks and are applied at once.
            if (bitmapPenStyle.isOnline()) {
                int downloadState = DownloadManager.getState(bitmapPenStyle.getUrl(), bitmapPenStyle.getZipPath());
                // Taps in states 1 and 2 are ignored, so no new download is started for this style
                // while it is in either state.
                if (downloadState == 2 || downloadState == 1) {
                    return;
                }
                if (downloadState == 0) {
                    // Without a network the tap only shows a toast and leaves the state at 0.
                    boolean hasNetWork = NetworkUtils.isNetworkAvailable(activity);
                    if (!hasNetWork) {
                        ToastUtils.showToast(activity, R.string.res_id_no_network, 500);
                        return;
                    }
                    downloadProgressView.setState(1);
                    // The holder passes itself as the listener. The method returns before
                    // applying, so the style is selected only by a later tap, once unpacking is
                    // done.
                    DownloadManager.startDownload(bitmapPenStyle.getUrl(), bitmapPenStyle.getZipPath(), true, this);
                    return;
                } else if (!ArchiveUtils.isUnzipped(bitmapPenStyle.getZipPath(), bitmapPenStyle.getUnzipPath())) {
                    return;
                }
            }
            // 应用
            listener.onBitmapStyleSelected(bitmapPenStyle);
            // 更新应用状态
            notifyCheckChanged();
        }

        @Override
        public void onDownloadEnd(String url, int code) {
            // Because holders are recycled, a callback for a URL that this holder no longer shows
            // is ignored.
            if (bitmapPenStyle != null && bitmapPenStyle.getUrl() != null && bitmapPenStyle.getUrl().equals(url)) {
                // Code 2 resets the progress view and shows an error. Code 0 sets state 3 and
                // unpacks the zip. Any other code just resets to 0.
                if (code == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadError(activity);
                } else if (code == 0) {
                    downloadProgressView.setState(3);
                    ArchiveUtils.unzip(bitmapPenStyle.getZipPath(), bitmapPenStyle.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long progress, long max) {
            if (bitmapPenStyle != null && bitmapPenStyle.getUrl() != null && bitmapPenStyle.getUrl().equals(url)) {
                downloadProgressView.setState(2);
                // progress is cast to float before dividing, so 512 of 2048 yields 0.25 rather
                // than integer 0.
                downloadProgressView.setProgress((float) progress / max);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (bitmapPenStyle != null && bitmapPenStyle.getUrl() != null && bitmapPenStyle.getUrl().equals(url)) {
                downloadProgressView.setState(2);
                // A fresh start resets the bar to empty, even if the view last showed another
                // download.
                downloadProgressView.setProgress(0f);
            }
        }

        public void refreshCheckState(int position) {
            if (bitmapPenStyle.isOnline()) {
                // The progress view mirrors DownloadManager's state. addListener runs on every
                // refresh, so a rebound holder hears about its new style's download.
                int downloadState = DownloadManager.getState(bitmapPenStyle.getUrl(), bitmapPenStyle.getZipPath());
                downloadProgressView.setState(downloadState);
                DownloadManager.addListener(bitmapPenStyle.getUrl(), this);
                if (downloadState == 3) {
                    // The progress view is hidden only in state 3.
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            } else {
                downloadProgressView.setVisibility(View.GONE);
            }
            // Selection is checked with equals, so it depends on how BitmapStyle defines equality.
            // A null selected style leaves every row without an outline.
            if (bitmapPenStyle.equals(listener.getSelectedStyle())) {
                frameLayout.setForeground(checkDrawable);
            } else {
                frameLayout.setForeground(null);
            }
        }
    }
}
