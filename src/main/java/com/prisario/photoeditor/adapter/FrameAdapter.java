/*
 * Lists frames with previews loaded from DownloadPaths.baseUrl plus each frame's preview path, and
 * treats built-in frames apart from frames that are fetched and unpacked on demand. For a
 * downloadable frame the holder reads its state from DownloadManager by download and save path,
 * registers as a listener, and shows a progress view until the state is 3. A click starts a
 * download, is ignored while a download or unpack is pending, or passes the frame to the listener.
 * A finished download is unpacked asynchronously and the frame is selected once
 * DownloadStateManager reports it complete. The selected frame is kept by the listener and marked
 * with a foreground drawable.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import utils.ArchiveUtils;
import com.lb.library.FileUtil;

import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadStateManager;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.MainHandler;
import com.lb.library.ToastUtils;

import downloader.DownloadListener;
import photo.video.filter.hd.camera.R;
import util.ImageLoader;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private FrameSelectionListener listener;
    /**
     * Null until setFrames is called; getItemCount then reports zero.
     */
    private List<Frame> frames;
    private Drawable selectedForeground;
    private DialogFrameDownload frameDownloadDialog;

    public FrameAdapter(AppCompatActivity activity, FrameSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.selectedForeground = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.frame_selected);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindFrame((FrameHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindFramePartial((FrameHolder) holder, position, payloads);
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.frame_item, parent, false);
        return new FrameHolder(view);
    }


    public void setFrames(List frames) {
        this.frames = frames;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (frames == null) return 0;
        else return frames.size();
    }

    // Rebinds only the check state of every item through the "check" payload.
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void onBindFrame(FrameHolder holder, int position) {
        holder.bind(frames.get(position));
    }

    /**
     * Empty payloads go through the base method to a full bind, which includes the preview load.
     * "check" only refreshes the progress view and the selection foreground.
     */
    public void onBindFramePartial(FrameHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheckState();
    }

    class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private Frame frame;
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public FrameHolder(View root) {
            super(root);
            rootView = root.findViewById(R.id.frame_root);
            ivPreview = root.findViewById(R.id.preview);
            downloadProgressView = root.findViewById(R.id.download_progress);
            root.setOnClickListener(this);
        }

        public void bind(Frame frame) {
            this.frame = frame;
            ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Runs on every full bind, so a recycled holder loads the preview for its new frame.
            ImageLoader.loadImage(activity, DownloadPaths.baseUrl +frame.getPreview(), ivPreview);
            // Unpack a downloaded frame whose files are missing.
            if (!FrameUtils.isBuiltIn(frame)) {
                // A frame reported as downloaded (state 3) whose unzip folder is gone is unpacked
                // again synchronously during the bind, before the check state is drawn.
                if (DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3 &&
                        !FileUtil.exists(frame.getUnzipPath())) {
                    ArchiveUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        public void refreshCheckState() {
            if (FrameUtils.isBuiltIn(frame)) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                // Registration repeats on every refresh, including each "check" payload, which
                // keeps the holder attached to the URL of its current frame.
                DownloadManager.addListener(frame.getDownloadPath(), this);
                if (state == 3) {
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            }
            // Selection is compared with equals against the listener's frame, so an equal but
            // different instance also gets the foreground.
            if (frame.equals(listener.getSelectedFrame())) {
                rootView.setForeground(selectedForeground);
            } else {
                rootView.setForeground(null);
            }
        }

        @Override
        public void onClick(View v) {
            if (frame != null && !FrameUtils.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // A download is already waiting or running.
                if (state == 2 || state == 1) {
                    return;
                } else if (state == 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showToast(activity, R.string.network_error_tip, 500);
                        return;
                    }
                    // The download dialog is optional and controlled by the static
                    // EditorManager.showDownloadDialog; the download starts either way.
                    if (EditorManager.showDownloadDialog) {
                        frameDownloadDialog = DialogFrameDownload.create(frame);
                        frameDownloadDialog.show(activity.getSupportFragmentManager(), frameDownloadDialog.getTag());
                    }
                    downloadProgressView.setState(1);
                    // The method returns after starting, so the frame is selected later from
                    // onDownloadEnd, not by this click.
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    return;
                } else {
                    // Any other state, such as a finished download, still needs the archive
                    // unpacked before the frame can be used; until then the click is ignored.
                    if (!ArchiveUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                        return;
                    }
                }
            }
            // Built-in frames reach this line directly, with no download check.
            listener.onFrameSelected(frame);
        }

        @Override
        public void onDownloadStart(String url) {
            if (frame == null) return;
            if (frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String url, long downloadSize, long totalSize) {
            if (frame == null) return;
            if (frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                // The progress is the fraction of bytes received; for example, 300 of 1200 gives
                // 0.25.
                downloadProgressView.setProgress((float) downloadSize / totalSize);
            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            if (frame == null) return;
            if (frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                // End state 2 resets the view and shows the download error, 0 marks it downloaded
                // and starts the unpack, and any other value only resets the view.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadError(activity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);

                    // Held in a final local so that the async unpack callback keeps the frame this
                    // download belongs to.
                    final Frame downloadedFrame = frame;
                    ArchiveUtils.unzipAsync(frame.getSavePath(), frame.getUnzipPath(), new ArchiveUtils.DownloadCallback() {
                        @Override
                        public void onComplete() {
                            // Selection is posted only when DownloadStateManager reports the URL
                            // complete. Otherwise the frame just shows as downloaded.
                            if (DownloadStateManager.getInstance().isCompleted(url)) {
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The frame whose download finished is selected, even if
                                        // the holder was rebound in the meantime.
                                        listener.onFrameSelected(downloadedFrame);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }
    }

    public interface FrameSelectionListener {
        void onFrameSelected(Frame frame);

        Frame getSelectedFrame();
    }

}
