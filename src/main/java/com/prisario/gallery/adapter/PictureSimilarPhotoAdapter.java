/*
 * Shows groups of similar photos as sections with headers and keeps a multi-select state in its
 * own SelectManager. Full binds load thumbnails, while the "check" payload sent by
 * notifyCheckChanged only redraws check marks. Selection changes through an item's select area, a
 * header's check button, toggleSelectAll, or dragging across items with SlidingSelectLayout, whose
 * callbacks drive onSlidingStart and then onSlidingRangeChecked. bindLayout must run before
 * dragging or tap scrolling, because both read recyclerView. Several helpers keep the first photo
 * of each group out of the selection.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.GroupedAdapter;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.List;

import k8.EntityUtils;
import select.SelectManager;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class PictureSimilarPhotoAdapter extends SectionAdapter implements GroupedAdapter, SlidingSelectLayout.OnSlidingCheckListener {
    private final BaseGalleryActivity activity;
    private List groups = new ArrayList();
    private SlidingSelectLayout slidingLayout;
    private final SelectManager selectManager;
    private RecyclerView recyclerView;
    /**
     * The adapter position where the current drag began, recorded by onSlidingStart.
     */
    private int lastSlidePosition;
    /**
     * The state a drag applies: the opposite of the mark on the item where the drag started.
     */
    private boolean slideChecked = false;

    public PictureSimilarPhotoAdapter(BaseGalleryActivity baseGalleryActivity) {
        this.activity = baseGalleryActivity;
        // The adapter creates and owns this manager; getSelectManager exposes it to the host.
        this.selectManager = new SelectManager();
    }

    // Every photo of each group except the first one
    private List getNonCoverPhotos() {
        ArrayList arrayList = new ArrayList(getTotalCount() - getSectionCount());
        for (int i = 0; i < this.groups.size(); i++) {
            // Single-photo groups add nothing; for example, groups of sizes 3, 1 and 2 yield 2 + 0
            // + 1 = 3 photos.
            if (((ImageGroupEntity) this.groups.get(i)).getEntities().size() > 1) {
                arrayList.addAll(((ImageGroupEntity) this.groups.get(i)).getEntities().subList(1, ((ImageGroupEntity) this.groups.get(i)).getEntities().size()));
            }
        }
        return arrayList;
    }

    @Override
    public int getSectionItemCount(int i) {
        // An index past the end returns 0 instead of throwing.
        if (i < this.groups.size()) {
            return ((ImageGroupEntity) this.groups.get(i)).getEntities().size();
        }
        return 0;
    }

    @Override
    public int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int i, int i2, List list) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // Any payload, such as "check", only refreshes the mark and leaves the loaded thumbnail
        // alone.
        if (list == null || list.isEmpty()) {
            itemHolder.bind((ImageEntity) ((ImageGroupEntity) this.groups.get(i)).getEntities().get(i2), i, i2);
        } else {
            itemHolder.refreshCheckState();
        }
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int i, List list) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        if (list == null || list.isEmpty()) {
            headerHolder.bind((ImageGroupEntity) this.groups.get(i), i);
        } else {
            headerHolder.refreshCheckState();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.activity.getLayoutInflater().inflate(R.layout.item_image, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int i) {
        return new HeaderHolder(this.activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, viewGroup, false));
    }

    /**
     * Registers this adapter as the sliding listener and gives the layout to SelectManager. When
     * no RecyclerView is passed, it is looked up inside the sliding layout by R.id.recyclerview,
     * which needs that layout from this call or an earlier one.
     */
    public void bindLayout(SlidingSelectLayout slidingSelectLayout, RecyclerView recyclerView) {
        if (slidingSelectLayout != null) {
            this.slidingLayout = slidingSelectLayout;
            slidingSelectLayout.setOnSlidingCheckListener(this);
            this.selectManager.bindSlidingLayout(this.slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = this.slidingLayout.findViewById(R.id.recyclerview);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Enters select mode if needed. With z true it clears the selection. With z false it passes
     * every photo to selectAll if all non-cover photos are already selected, and otherwise only
     * the non-cover photos. For a group [A, B, C], the first call selects B and C and the next
     * call selects A as well.
     */
    public void toggleSelectAll(boolean z) {
        if (!this.selectManager.isSelectMode()) {
            this.selectManager.setSelectMode(true);
        }
        if (!z) {
            if (this.selectManager.isAllSelected(getNonCoverPhotos())) {
                this.selectManager.selectAll(getAllPhotos());
            } else {
                this.selectManager.selectAll(getNonCoverPhotos());
            }
        } else {
            this.selectManager.clearSelection();
        }
        notifyCheckChanged();
    }

    @Override
    public void onSlidingRangeChecked(int i, int i2) {
        if (this.selectManager.isSelectMode()) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Every adapter position between the two ends is visited, inclusive, whichever end is
            // larger.
            int min = Math.min(i, i2);
            int max = Math.max(i, i2);
            while (min <= max) {
                boolean z = true;
                // For example, with lastSlidePosition 10 and slideChecked true, a call with (8,
                // 12) sets 8 and 9 to false and 10 to 12 to true, while a call with (12, 8) sets 8
                // to 10 to true and 11 and 12 to false.
                if (min < this.lastSlidePosition && i < i2) {
                    z = !this.slideChecked;
                } else if (min <= this.lastSlidePosition || i <= i2) {
                    z = this.slideChecked;
                } else if (this.slideChecked) {
                    z = false;
                }
                // findViewByPosition gives null for positions not laid out, so off-screen items
                // are skipped, and headers are skipped by the type check.
                View view = layoutManager.findViewByPosition(min);
                if (view != null) {
                    RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(view);
                    if (childViewHolder instanceof ItemHolder) {
                        ((ItemHolder) childViewHolder).checkItem(z);
                    }
                }
                min++;
            }
        }
    }

    @Override
    public void onSlidingTouch(int i) {
    }

    @Override
    public void onSlidingEnd() {
    }

    /**
     * Built with EntityUtils.copyList over the groups; onClick looks up the tapped entity's index
     * in this list, and setGroups hands it to the manager.
     */
    public List getAllPhotos() {
        return EntityUtils.copyList(this.groups);
    }

    @Override
    public void onSlidingStart(int i) {
        // Only acts in select mode. If no visible ItemHolder is at i, slideChecked keeps its value
        // from the previous drag.
        if (this.selectManager.isSelectMode()) {
            this.lastSlidePosition = i;
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(view);
                if (childViewHolder instanceof ItemHolder) {
                    // A drag begun on a checked photo unchecks, and one begun on an unchecked
                    // photo checks.
                    this.slideChecked = !((ItemHolder) childViewHolder).checked.isSelected();
                }
            }
        }
    }

    public SelectManager getSelectManager() {
        return this.selectManager;
    }

    public void notifyCheckChanged() {
        // One "check" payload covers every position, so bound holders redraw their marks without
        // reloading thumbnails.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public String getSectionTitle(int i) {
        // The first element from getSectionPosition is taken as the group index; out-of-range or
        // empty results give "".
        if (getSectionPosition(i).length > 0) {
            int i2 = getSectionPosition(i)[0];
            if (i2 < this.groups.size()) {
                return ((ImageGroupEntity) this.groups.get(i2)).getTitle();
            }
        }
        return "";
    }

    /**
     * Both the whole cell and its select area receive clicks and long clicks, and onClick tells
     * them apart by view id.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private int childPosition;
        ImageEntity imageEntity;
        ClickAnimImageView album;
        ColorImageView checked;
        LinearLayout gifMark;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;

        ItemHolder(View view) {
            super(view);
            this.album = (ClickAnimImageView) view.findViewById(R.id.item_image_view);
            this.checked = (ColorImageView) view.findViewById(R.id.item_image_select);
            this.checked.setBackgroundView(view.findViewById(R.id.item_image_select_bg));
            this.gifMark = (LinearLayout) view.findViewById(R.id.item_image_gif_view);
            this.videoMark = (LinearLayout) view.findViewById(R.id.item_image_mark_view);
            this.videoMarkIcon = (ImageView) view.findViewById(R.id.item_image_mark);
            this.videoTime = (TextView) view.findViewById(R.id.item_image_mark_time);
            view.findViewById(R.id.item_select_layout).setOnClickListener(this);
            view.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        void bind(ImageEntity imageEntity, int i, int i2) {
            this.imageEntity = imageEntity;
            // Stored for checkItem, which subtracts it to find the group header.
            this.childPosition = i2;
            ImageLoader.loadThumbnail(PictureSimilarPhotoAdapter.this.activity, imageEntity, this.album);
            if (imageEntity.isImage()) {
                this.videoMark.setVisibility(8);
            } else {
                this.videoTime.setText(TimeUtil.formatDuration(imageEntity.getDuration()));
                // The play icon shows only below 5 columns, as in the pick list.
                this.videoMarkIcon.setVisibility(AppConfig.columnsSize < 5 ? 0 : 8);
                this.videoMark.setVisibility(0);
            }
            this.gifMark.setVisibility(AlbumNameUtil.isGif(imageEntity) ? 0 : 8);
            // Every full bind also redraws the check mark from the manager.
            refreshCheckState();
        }

        void checkItem(boolean z) {
            PictureSimilarPhotoAdapter.this.selectManager.setSelected(this.imageEntity, z);
            this.checked.setSelected(z);
            // Refresh the header of this item's group
            int headerPosition = getAdapterPosition() - this.childPosition - 1;
            // The formula puts the header one position before the group's first child; for
            // example, adapter position 7 with childPosition 2 gives 4.
            PictureSimilarPhotoAdapter.this.notifyItemChanged(headerPosition, "check");
        }

        @Override
        public void onClick(View view) {
            this.album.startAlpha();
            // Outside select mode, or for a tap anywhere but the select area, the preview opens at
            // this entity's index among all photos. In select mode that preview shares this
            // SelectManager, and a tap on the select area toggles the check instead.
            if (!PictureSimilarPhotoAdapter.this.selectManager.isSelectMode() || view.getId() != R.id.item_select_layout) {
                List allPhotos = PictureSimilarPhotoAdapter.this.getAllPhotos();
                if (PictureSimilarPhotoAdapter.this.selectManager.isSelectMode()) {
                    PhotoPreviewActivity.openSelectActivity(PictureSimilarPhotoAdapter.this.activity, allPhotos,
                            PictureSimilarPhotoAdapter.this.selectManager, allPhotos.indexOf(this.imageEntity));
                    return;
                }
                PhotoPreviewActivity.openPreviewActivity(PictureSimilarPhotoAdapter.this.activity, allPhotos,
                        allPhotos.indexOf(this.imageEntity), null, false);
                return;
            }
            int adapterPosition = getAdapterPosition();
            // The scroll is skipped when bindLayout has not supplied a RecyclerView or the holder
            // has no position (-1).
            if (PictureSimilarPhotoAdapter.this.recyclerView != null && adapterPosition >= 0) {
                PictureSimilarPhotoAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition);
            }
            checkItem(!this.checked.isSelected());
        }

        @Override
        public boolean onLongClick(View view) {
            this.album.startAlpha();
            // Only the first long press enters select mode, with this photo already selected;
            // while already selecting, a long press just animates. It always returns true, so the
            // press is consumed and no click follows.
            if (!PictureSimilarPhotoAdapter.this.selectManager.isSelectMode()) {
                PictureSimilarPhotoAdapter.this.selectManager.setSelectMode(true);
                PictureSimilarPhotoAdapter.this.selectManager.setSelected(this.imageEntity, true);
                PictureSimilarPhotoAdapter.this.notifyCheckChanged();
                final int adapterPosition = getAdapterPosition();
                if (PictureSimilarPhotoAdapter.this.recyclerView != null && adapterPosition >= 0) {
                    // The scroll to the item waits 500 ms after the full mark redraw, using the
                    // position captured before the delay.
                    PictureSimilarPhotoAdapter.this.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PictureSimilarPhotoAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition);
                        }
                    }, 500L);
                }
            }
            return true;
        }

        void refreshCheckState() {
            // Outside select mode the mark is hidden (View.GONE, 8), so stale check states never
            // show.
            if (PictureSimilarPhotoAdapter.this.selectManager.isSelectMode()) {
                this.checked.setVisibility(0);
                this.checked.setSelected(PictureSimilarPhotoAdapter.this.selectManager.isSelected(this.imageEntity));
            } else {
                this.checked.setVisibility(8);
            }
        }
    }

    /**
     * Only the check button listens for taps; the title does not.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageGroupEntity groupEntity;
        int groupPosition;
        TextView title;
        ColorImageView checked;

        HeaderHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.item_header_title);
            this.checked = (ColorImageView) view.findViewById(R.id.item_header_checked);
            this.checked.setBackgroundView(view.findViewById(R.id.item_header_checked_bg));
            this.checked.setOnClickListener(this);
        }

        void bind(ImageGroupEntity imageGroupEntity, int i) {
            this.groupEntity = imageGroupEntity;
            this.groupPosition = i;
            this.title.setText(imageGroupEntity.getTitle());
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            if (!view.isSelected()) {
                // Selects all but the first photo; once those are selected, selects the whole group
                ArrayList arrayList = new ArrayList(this.groupEntity.getEntities());
                int i = 0;
                for (ImageEntity entity : (ArrayList<ImageEntity>) arrayList) {
                    if (PictureSimilarPhotoAdapter.this.selectManager.isSelected(entity)) {
                        i++;
                    }
                }
                // For example, a group of 4 with 3 photos selected gives 3 + 1 >= 4, so the whole
                // group is selected even if the missing one is not the first; with 2 selected, 3 <
                // 4, so the first is cleared and the rest are selected.
                if (i + 1 >= arrayList.size()) {
                    PictureSimilarPhotoAdapter.this.selectManager.setAllChecked(this.groupEntity.getEntities(), true);
                    this.checked.setSelected(true);
                } else {
                    PictureSimilarPhotoAdapter.this.selectManager.setSelected((ImageEntity) this.groupEntity.getEntities().get(0), false);
                    PictureSimilarPhotoAdapter.this.selectManager.setAllChecked(this.groupEntity.getEntities().subList(1, this.groupEntity.getEntities().size()), true);
                    // The header stays unchecked in this branch, because the group is not fully
                    // selected.
                    this.checked.setSelected(false);
                }
            } else {
                // Tapping a checked header clears every photo in its group.
                view.setSelected(false);
                PictureSimilarPhotoAdapter.this.selectManager.setAllChecked(this.groupEntity.getEntities(), false);
            }
            // A full "check" redraw makes items and headers match the manager again.
            PictureSimilarPhotoAdapter.this.notifyCheckChanged();
        }

        void refreshCheckState() {
            if (PictureSimilarPhotoAdapter.this.selectManager.isSelectMode()) {
                this.checked.setVisibility(0);
                // A header shows checked only when every entity of its group is selected.
                this.checked.setSelected(PictureSimilarPhotoAdapter.this.selectManager.isAllSelected(this.groupEntity.getEntities()));
            } else {
                this.checked.setVisibility(8);
            }
        }
    }

    public void setGroups(List list) {
        this.groups = list;
        // In select mode the manager is given the new flattened list; the cast in the section
        // methods requires ImageGroupEntity elements.
        if (this.selectManager.isSelectMode()) {
            this.selectManager.setDataList(getAllPhotos());
        }
        clearCache();
    }

    public void startSelect() {
        // Turns select mode on and sends the "check" payload, so every bound holder shows its
        // marks through refreshCheckState.
        this.selectManager.setSelectMode(true);
        notifyCheckChanged();
    }

    public void cancelSelect() {
        // Turns select mode off and sends the "check" payload, which hides every mark through
        // refreshCheckState.
        this.selectManager.setSelectMode(false);
        notifyCheckChanged();
    }
}
