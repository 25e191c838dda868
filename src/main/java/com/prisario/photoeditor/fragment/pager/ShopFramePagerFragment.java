/*
 * Shows a grid of downloadable picture frames in a shop page, and each cell downloads, unzips or
 * applies its frame when tapped. The fragment reads its frame list from the arguments bundle and
 * passes it to FrameAdapter2, whose FrameHolder cells load the preview image and mirror the
 * DownloadManager state in a DownloadProgressView. Each holder registers itself as the download
 * listener for its frame's path and ignores callbacks for any other url. Partial rebinds with a
 * payload only refresh that progress state.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ArchiveUtils;
import com.lb.library.FileUtil;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration;

import downloader.DownloadListener;

import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopFramePagerFragment extends BaseFragment {
    private static final String KEY_FRAME = "key_frame";
    private RecyclerView recyclerView;
    private FrameAdapter2 frameAdapter;
    private List<FrameBean.Frame> frames;
    /**
     * Set on each tap that starts a download while EditorManager.showDownloadDialog is on; a later
     * tap replaces the reference.
     */
    private DialogFrameDownload dialogDownload;


    /**
     * The list goes into the arguments bundle under KEY_FRAME, so onBindView can read it back even
     * when the system recreates the fragment.
     */
    public static ShopFramePagerFragment create(ArrayList<FrameBean.Frame> frames) {
        ShopFramePagerFragment shopFramePagerFragment = new ShopFramePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_FRAME, frames);
        shopFramePagerFragment.setArguments(bundle);
        return shopFramePagerFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.s_fragment_pager_frame;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // getArguments() is null unless the fragment came from create, so this line needs the
        // fragment to have been built that way.
        frames = getArguments().getParcelableArrayList(KEY_FRAME);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        boolean isTablet = ScreenUtil.isTablet(mActivity);
        // For example, a tablet gets 3 columns and a phone 2, all spaced by 8dp converted to
        // pixels for the screen density.
        int columnCount = isTablet ? 3 : 2;
        int space = DensityUtils.dpToPx(mActivity, 8.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, columnCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        frameAdapter = new FrameAdapter2(mActivity);
        recyclerView.setAdapter(frameAdapter);

        frameAdapter.setFrames(frames);

    }

    /**
     * Holds an untyped List, so bindFrame casts each item back to FrameBean.Frame; the list is the
     * same one the fragment keeps in its frames field.
     */
    private class FrameAdapter2 extends RecyclerView.Adapter {

        private List frames;

        private LayoutInflater inflater;

        public FrameAdapter2(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindFrame((FrameHolder) viewHolder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
            bindFramePartial((FrameHolder) viewHolder, position, list);
        }

        public void bindFrame(FrameHolder HolderX, int position) {
            HolderX.bind((FrameBean.Frame) frames.get(position));
        }

        /**
         * An empty payload list means a full rebind, which the base class passes on to the
         * two-argument onBindViewHolder and so to bindFrame. Any payload only updates the progress
         * view, so the preview image is not reloaded.
         */
        public void bindFramePartial(FrameHolder holder, int position, List list) {
            if (list.isEmpty()) {
                super.onBindViewHolder(holder, position, list);
            } else {
                holder.refreshCheckState();
            }
        }


        @Override
        public FrameHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FrameHolder(inflater.inflate(R.layout.s_item_frame, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // Reports no items until setFrames has been called.
            return frames == null ? 0 : frames.size();
        }

        public void setFrames(List list) {
            this.frames = list;
            notifyDataSetChanged();
        }
    }


    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameBean.Frame frame;
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress_view);
            itemView.setOnClickListener(this);
        }


        /**
         * The frame is stored before anything else because onClick and the download callbacks all
         * read it from this holder.
         */
        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // bind data;
            ImageLoader.loadImage(mActivity, DownloadPaths.BASE_URL + frame.getPreview(), ivPreview);
            // Built-in frames never touch DownloadManager; only downloadable frames check for an
            // archive that is saved but has no unzip folder.
            if (!FrameUtils.isBuiltIn(frame)) {
                int downloadState = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // downloaded but not yet unzipped
                if (downloadState == 3 && !FileUtil.exists(frame.getUnzipPath())) {
                    ArchiveUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Built-in frames skip this block and are applied at once.
            if (!FrameUtils.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // States 2 and 1 both ignore the tap, so repeated taps cannot start a second
                // download.
                if (state == 2) {
                    return;
                } else if (state == 1) {
                    return;
                } else if (state == 0) {// click then start download
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        // 500 is the toast duration passed to ToastUtils, and no download starts
                        // without a network.
                        ToastUtils.showToast(mActivity, R.string.no_network, 500);
                        return;
                    } else {
                        // The dialog is optional, but the download below starts whether or not it
                        // is shown.
                        if (EditorManager.showDownloadDialog) {
                            dialogDownload = DialogFrameDownload.create(frame);
                            dialogDownload.show(((BaseActivity) mActivity).getSupportFragmentManager(), dialogDownload.getTag());
                        }
                    }
                    // The view switches to state 1 at once, before the first DownloadManager
                    // callback arrives.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    return;
                } else {
                    // Any other state, including 3, lets the frame be used only once its archive
                    // is unzipped. If it is, control falls through to ShopActivity.useFrame, so
                    // the host activity must be a ShopActivity or the cast fails.
                    if (!ArchiveUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                        return;
                    }
                }
            }
            // downloaded.
            ((ShopActivity) mActivity).useFrame(frame);
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            // Holders are recycled, so after a rebind this holder may still get callbacks for the
            // old frame's url; the check drops them.
            if (frame == null
                    || frame.getDownloadPath() == null
                    || !frame.getDownloadPath().equals(url)) {
                return;
            }
            // An end state of 2 resets the view to 0 and shows the download error. An end state of
            // 0 moves the view to 3 and unzips the saved archive, so the next tap can apply the
            // frame.
            if (state == 2) {
                downloadProgressView.setState(0);
                DownloadManager.showDownloadError(mActivity);
            } else if (state == 0) {
                downloadProgressView.setState(3);
                ArchiveUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
            } else {
                downloadProgressView.setState(0);
            }

        }

        @Override
        public void onDownloadProgress(String url, long bytesRead, long totalBytes) {
            if (frame == null
                    || frame.getDownloadPath() == null
                    || !frame.getDownloadPath().equals(url)) {
                return;
            }
            downloadProgressView.setState(2);
            // Float division gives the fraction shown, for example 512 of 2048 bytes becomes 0.25.
            downloadProgressView.setProgress((float) bytesRead / totalBytes);
        }

        @Override
        public void onDownloadStart(String url) {
            if (frame == null
                    || frame.getDownloadPath() == null
                    || !frame.getDownloadPath().equals(url)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0.0F);
        }

        /**
         * Also called by partial rebinds. It hides the progress view for built-in frames and for
         * state 3, and shows it for every other state.
         */
        public void refreshCheckState() {
            if (FrameUtils.isBuiltIn(frame)) {
                downloadProgressView.setVisibility(View.GONE);
                return;
            }
            int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
            downloadProgressView.setState(state);
            // The listener is added again on every refresh, which keeps callbacks reaching
            // whichever holder currently shows this frame's path.
            DownloadManager.addListener(frame.getDownloadPath(), this);
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
