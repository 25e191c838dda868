/*
 * Lists the border frames horizontally: the first row is the "no frame" choice and each later row
 * maps to BorderManager's entity at position minus one. Tapping a row clears the frame, starts a
 * download, applies the frame, or, on the frame already selected, opens a FitFrameEditView in the
 * two-level view. A frame is applied by merging the current bitmap with its mask and layer images
 * into the FitView. Each row holder registers as a download listener for its entity, updates its
 * progress view from the callbacks, and after a successful download unzips the archive and applies
 * that frame on the main thread. The choice lives in selectedEntity, which FitBorderMenu reads
 * when the style tab is shown.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ArchiveUtils;
import com.prisario.cameratab.utils.BitmapSaver;
import com.lb.library.FileUtil;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadStateManager;
import com.prisario.photoeditor.view.editor.fit.FitView;
import border.BorderEntity;
import borderdata.BorderManager;
import com.lb.library.MainHandler;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import photo.video.filter.hd.camera.R;

import util.ImageLoader;

import decoration.SpaceItemDecoration2;

import java.io.File;
import java.util.List;

import downloader.DownloadListener;

public class FitBorderStylePager extends BasePager {
    private PhotoEditorActivity activity;
    /**
     * Raw list fetched once in initView; refreshData does nothing, so it is not reloaded, and rows
     * cast items to BorderEntity when read.
     */
    private List borderEntities;
    private RecyclerView recyclerView;
    private StyleAdapter adapter;
    private FitFragment fitFragment;
    private FitView fitView;
    private FitTwoLevelView fitTwoLevelView;
    /**
     * Created on the first tap on an already selected frame and reused afterwards.
     */
    private FitFrameEditView frameEditView;
    /**
     * Null means no frame. Rows compare against it by reference, so the "no frame" row, whose
     * entity is null, shows the tick while nothing is selected.
     */
    private BorderEntity selectedEntity;

    public FitBorderStylePager(PhotoEditorActivity activity, FitFragment fitFragment,  FitView fitView,  FitTwoLevelView fitTwoLevelView) {
        super(activity);
        this.activity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitTwoLevelView = fitTwoLevelView;
        initView();
    }

    @Override
    public void attachToParent(ViewGroup container) {
        super.attachToParent(container);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public void refreshData() {

    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.stickerview, null);
        recyclerView =  mContentView.findViewById(R.id.recyclerView);
        int spaceInPixel = DensityUtils.dpToPx(activity, 16.0F);
        borderEntities = BorderManager.getInstance().getBorderEntities();
         recyclerView.setHasFixedSize(true);
         // All spacing is derived from 16 dp: a quarter of it is the first argument and the full
         // value the last two.
         recyclerView.addItemDecoration(new SpaceItemDecoration2(spaceInPixel / 4, true, false, spaceInPixel,spaceInPixel));
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
         recyclerView.setLayoutManager(manager);
        adapter = new StyleAdapter();
         recyclerView.setAdapter(adapter);

    }

    private class StyleAdapter extends RecyclerView.Adapter<StyleHolder> {

        @Override
        public StyleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StyleHolder(LayoutInflater.from(activity).inflate(R.layout.borderview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position) {
            bindStyleHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position, List payloads) {
            refreshStyleHolder(holder, position, payloads);
        }

        // The first item is the "no frame" entry, followed by the border entities.
        @Override
        public int getItemCount() {
            // An empty entity list still yields the single "no frame" row.
            return borderEntities.size() + 1;
        }

        public void bindStyleHolder(StyleHolder holder, int position) {
            holder.bind(position);
        }

        public void refreshStyleHolder(StyleHolder holder, int position, List payloads) {
            // A non-empty payload, which here is only "check", updates just the download and tick
            // state. An empty one falls back to the base implementation, which calls the
            // two-argument onBindViewHolder and does a full bind.
            if (!payloads.isEmpty()) {
                holder.refreshCheckState(position);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        private void notifyCheckChanged() {
            // Sends the "check" payload to every row so each runs refreshCheckState without
            // reloading thumbnails.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    private class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener,   DownloadListener {
        private ImageView frameThumb;
        private ImageView ivSelect;
        private DownloadProgressView downloadProgressView;
        private BorderEntity borderEntity;

        public StyleHolder(View itemView) {
            super(itemView);
            frameThumb = itemView.findViewById(R.id.iv_thumb);
            ivSelect = itemView.findViewById(R.id.iv_select);
            downloadProgressView =  itemView.findViewById(R.id.downloadProgressView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                // Row 0 has no entity; refreshCheckState and onClick rely on this null to treat it
                // as "no frame".
                borderEntity = null;
                frameThumb.setBackgroundResource(R.drawable.border_thumb);
                frameThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The view may have been bound to a frame row before, so ImageLoader.clear runs
                // before the static "no frame" image is set.
                ImageLoader.clear(activity, frameThumb);
                frameThumb.setImageResource(R.drawable.no_frame);
                ivSelect.setBackgroundResource(R.drawable.border_thumb_no_checked);
                ivSelect.setImageDrawable(null);
            } else {
                // Row index minus one, e.g. row 3 reads entity index 2.
                borderEntity = (BorderEntity) borderEntities.get(position - 1);
                frameThumb.setBackground(null);
                frameThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadImage(activity, borderEntity.getThumbName(), frameThumb);
                ivSelect.setBackgroundResource(R.drawable.border_thumb_checked);
                ivSelect.setImageResource(R.drawable.icon_frame_checked);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) {
                // borderEntity is null here, so this clears the selection and restores the
                // unframed bitmap.
                selectedEntity = borderEntity;
                fitView.setOriginalBitmap(activity.getCurrentBitmap(), true);
            } else {
                int state = DownloadManager.getState(borderEntity.getId(), borderEntity.getZipName());
                // Clicks are ignored in states 1 and 2, the values this holder sets on its
                // progress view when it starts a download and while progress arrives.
                if (state == 2 || state == 1) {
                    return;
                }
                // State 0 starts a download only with a network; the progress view is switched
                // before the call so it changes at once. The click then returns without touching
                // the selection or the ticks.
                if (state == 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showToast(activity, R.string.network_unavailable_tip, 500);
                        return;
                    }
                   downloadProgressView.setState(1);
                      DownloadManager.startDownload(borderEntity.getId(), borderEntity.getZipName(), true, StyleHolder.this);
                    return;
                }
                // In any other state the archive must already be unzipped into the entity folder;
                // otherwise the click does nothing.
                if (!ArchiveUtils.isUnzipped(borderEntity.getZipName(), borderEntity.getFolderPath())) {
                    return;
                }
                // Clicking the already selected frame opens the frame editor.
                if (selectedEntity == borderEntity) {
                    // The editor is attached before the entity is set; the return skips the tick
                    // refresh because the selection has not changed.
                    if (frameEditView == null) {
                        frameEditView = new FitFrameEditView(activity, fitView);
                    }
                    frameEditView.attach(fitTwoLevelView);
                    frameEditView.setFrameEntity(borderEntity);
                    return;
                }
                // A new frame: its mask and layer images are decoded from the folder and merged
                // with the current bitmap, then the ticks below move to this row.
                selectedEntity = borderEntity;
                Bitmap bitmap = activity.getCurrentBitmap();
                Bitmap maskBitmap = BitmapFactory.decodeFile(selectedEntity.getFolderPath() + File.separator + selectedEntity.getImageName());
                Bitmap bitmapLayer = BitmapFactory.decodeFile(selectedEntity.getFolderPath() + File.separator + selectedEntity.getLayerName());
                fitView.setOriginalBitmap(BitmapSaver.mergeBitmaps(bitmap, maskBitmap, bitmapLayer), true);
            }

            adapter.notifyCheckChanged();
        }

        @Override
        public void onDownloadStart(final String id) {
            // Holders are recycled and the "no frame" row has no entity, so callbacks for any
            // other id are ignored.
            if (borderEntity == null || borderEntity.getId() == null || !borderEntity.getId().equals(id)) {
                return;
            }
             downloadProgressView.setState(2);
              downloadProgressView.setProgress(0f);
        }

        @Override
        public void onDownloadProgress( final String id,  final long downloadSize,  final long totalSize) {
            if (borderEntity == null || borderEntity.getId() == null || !borderEntity.getId().equals(id)) {
                return;
            }
             downloadProgressView.setState(2);
            // Cast before dividing so this is not integer division, e.g. 512 of 2048 bytes gives
            // 0.25.
            float fraction = (float) downloadSize / totalSize;
            downloadProgressView.setProgress(fraction);
        }

        @Override
        public void onDownloadEnd(final String id, int state) {
            if (borderEntity == null || borderEntity.getId() == null || !borderEntity.getId().equals(id)) {
                return;
            }
            // End state 2 resets the view and shows the download error, state 0 unzips, and any
            // other value only resets the view.
            if (state == 2) {
                downloadProgressView.setState(0);
                DownloadManager.showDownloadError(activity);
            } else if (state == 0) {
                downloadProgressView.setState(3);
                // Captured now because the holder may be rebound to another entity before
                // unzipping finishes.
                final BorderEntity downloadedEntity = borderEntity;
                ArchiveUtils.unzipAsync(borderEntity.getZipName(), borderEntity.getFolderPath(),  new ArchiveUtils.DownloadCallback() {
                    @Override
                    public void onComplete() {
                        // The frame is applied automatically only if isVisible(1) holds and the
                        // download for this id is still pending in DownloadStateManager; otherwise
                        // the archive is just unpacked.
                        if (!isVisible(1)) {
                            return;
                        }
                        if (!DownloadStateManager.getInstance().isDownloadPending(id)) {
                            return;
                        }
                        // The bitmap merge and adapter update are posted to the main handler,
                        // since they touch views.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Selects the captured entity, not whatever the holder shows now.
                                selectedEntity = downloadedEntity;
                                Bitmap bitmap = activity.getCurrentBitmap();
                                Bitmap maskBitmap = BitmapFactory.decodeFile(selectedEntity.getFolderPath() + File.separator + selectedEntity.getImageName());
                                Bitmap bitmapLayer = BitmapFactory.decodeFile(selectedEntity.getFolderPath() + File.separator + selectedEntity.getLayerName());
                                fitView.setOriginalBitmap(BitmapSaver.mergeBitmaps(bitmap, maskBitmap, bitmapLayer), true);
                                adapter.notifyCheckChanged();
                            }
                        });
                    }

                });
            } else {
                downloadProgressView.setState(0);
            }
        }

        /**
         * Runs on full binds and "check" refreshes; each refresh on a frame row registers this
         * holder as that entity's download listener again.
         */
        public void refreshCheckState(int position) {
            if (position == 0) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                int state =  DownloadManager.getState(borderEntity.getId(), borderEntity.getZipName());
                downloadProgressView.setState(state);
                DownloadManager.addListener(borderEntity.getId(), StyleHolder.this);
                // State 3 hides the progress view; if the folder is missing, the archive is
                // unzipped synchronously during binding so later clicks find the files.
                if (state == 3) {
                    downloadProgressView.setVisibility(View.GONE);
                    if (!FileUtil.exists(borderEntity.getFolderPath())) {
                        ArchiveUtils.unzip(borderEntity.getZipName(), borderEntity.getFolderPath());
                    }
                } else {
                    downloadProgressView.setVisibility(View.VISIBLE);
                }
            }

            // Reference comparison: the "no frame" row matches when selectedEntity is null.
            if (selectedEntity == borderEntity) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null when no frame is selected; FitBorderMenu then uses the plain bitmap.
     */
    public BorderEntity getSelectedEntity() {
        return selectedEntity;
    }
}
