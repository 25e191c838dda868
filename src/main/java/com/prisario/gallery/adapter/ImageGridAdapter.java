/*
 * Shows one group of media entries as a flat grid of thumbnails and lets the user select them.
 * Tapping a cell opens PhotoPreviewActivity. A long press or enterSelectMode turns on select mode,
 * and the SlidingSelectLayout callbacks apply drag selection across a range of rows. Every
 * selection change is written to the adapter's own SelectManager first. The affected rows are then
 * rebound with a "check" payload, so only their checkmarks are redrawn. attachViews must run
 * before any sliding callback, because those callbacks read recyclerView.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.List;

import select.SelectManager;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

/**
 * 图片列表适配器
 */
public class ImageGridAdapter extends HeaderAdapter implements SlidingSelectLayout.OnSlidingCheckListener {

    /**
     * Read only when opening the plain preview outside select mode.
     */
    private final GroupEntity group;
    /**
     * The adapter's own copy of the entries; adapter data positions index it directly, and
     * setItems replaces its contents.
     */
    private final List items = new ArrayList<>();
    private final BaseActivity activity;
    /**
     * One SelectManager per adapter, shared by every holder, the drag logic and select-all;
     * holders read isSelected from it on every refresh.
     */
    private final SelectManager selectManager;
    private SlidingSelectLayout slidingLayout;
    private RecyclerView recyclerView;
    /**
     * The value a drag applies, set to the inverse of the start row's checkmark; it stays false
     * until a drag starts on a visible item row.
     */
    private boolean checkStartState = false;
    private int startPosition;
    /**
     * Set by onLongClick and cleared at each onSlidingStart; while true, the drag loop skips the
     * start index so the item picked by the long press is not toggled again.
     */
    private boolean longPressed;

    public ImageGridAdapter(BaseActivity activity, GroupEntity group) {
        this.activity = activity;
        this.group = group;
        selectManager = new SelectManager();
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    /**
     * Without a payload the whole cell is bound; a "check" payload only refreshes the checkmark
     * and leaves the thumbnail alone.
     */
    @Override
    public void bindDataItem(HeaderViewHolder holder, int position, List payloads) {
        ItemHolder viewHolder = (ItemHolder) holder;
        if (payloads == null || payloads.isEmpty()) {
            viewHolder.bind((ImageEntity) items.get(position));
        }
        viewHolder.refreshCheckState();
    }

    @Override
    public HeaderViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_image, parent, false));
    }

    /**
     * Registers this adapter as the sliding listener and binds the SelectManager to the layout; a
     * null recyclerView is looked up by id inside slidingLayout.
     */
    public void attachViews(SlidingSelectLayout slidingLayout, RecyclerView recyclerView) {
        if (slidingLayout != null) {
            this.slidingLayout = slidingLayout;
            this.slidingLayout.setOnSlidingCheckListener(this);
            selectManager.bindSlidingLayout(this.slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) this.slidingLayout.findViewById(R.id.recyclerview);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * If the start row is visible and is an item, the drag applies the opposite of its current
     * state; otherwise the previous checkStartState is kept.
     */
    @Override
    public void onSlidingStart(int index) {
        longPressed = false;
        startPosition = index;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View view = layoutManager.findViewByPosition(index);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof ItemHolder) {
                    checkStartState = !((ItemHolder) holder).checked.isSelected();
                }
            }
        }
    }

    @Override
    public void onSlidingStop() {
    }

    @Override
    public void onSlidingScroll(int index) {
    }

    /**
     * Ignored outside select mode; every index from the smaller to the larger argument is visited,
     * and rows that are not laid out on screen are skipped.
     */
    @Override
    public void onSlidingCheck(int to, int from) {
        if (!selectManager.isSelectMode()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int begin = Math.min(to, from);
            int end = Math.max(to, from);
            for (int i = begin; i <= end; i++) {
                boolean check;
                // Example: startPosition 5, checkStartState true, call (to=3, from=6) gives
                // indexes 3 and 4 false and indexes 5 and 6 true; a call (to=8, from=7) gives 7
                // and 8 false.
                if (i < startPosition && to < from) {
                    check = !checkStartState;
                } else if (i > startPosition && to > from) {
                    check = !checkStartState;
                } else {
                    check = checkStartState;
                }
                if (longPressed && i == startPosition) {
                    continue;
                }
                View view = layoutManager.findViewByPosition(i);
                if (view != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder instanceof ItemHolder) {
                        ((ItemHolder) holder).checkItem(check);
                    }
                }
            }
        }
    }

    /**
     * Copies the given entries; only in select mode is the given list also passed to the
     * SelectManager, then every row is rebound.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        if (selectManager.isSelectMode()) {
            selectManager.setDataList(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made by the caller change the adapter's data.
     */
    public List getItems() {
        return items;
    }

    /**
     * Switching mode only needs the checkmarks redrawn, so the "check" payload is used instead of
     * a full rebind.
     */
    public void enterSelectMode() {
        selectManager.setSelectMode(true);
        notifyCheckChanged();
    }

    public void exitSelectMode() {
        selectManager.setSelectMode(false);
        notifyCheckChanged();
    }

    public SelectManager getSelectManager() {
        return selectManager;
    }

    /**
     * Forces select mode on; false clears the selection and true selects every entry in items.
     */
    public void setSelectAll(boolean select) {
        if (!selectManager.isSelectMode()) {
            selectManager.setSelectMode(true);
        }
        if (!select) {
            selectManager.clearSelection();
        } else {
            selectManager.selectAll(items);
        }
        notifyCheckChanged();
    }

    /**
     * Sends the "check" payload to every row in getItemCount, so bindDataItem only refreshes
     * checkmarks.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Returns the position of the first entry equal to imageEntity, or -1 when there is none.
     */
    public int indexOfEntity(ImageEntity imageEntity) {
        // Starts at -1 and is raised before each comparison, so the first entry yields 0.
        int index = -1;
        for (ImageEntity ie : (List<ImageEntity>) items) {
            index++;
            if (ie.equals(imageEntity)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The whole cell and its select area share one click and one long-click handler; onClick tells
     * them apart by view id.
     */
    private class ItemHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageEntity imageEntity;
        ColorImageView checked;
        ClickAnimImageView album;
        LinearLayout videoMark;
        LinearLayout gifMark;
        ImageView videoMarkIcon;
        TextView videoTime;

        ItemHolder(View itemView) {
            super(itemView);
            album = itemView.findViewById(R.id.item_image_view);
            checked = itemView.findViewById(R.id.item_image_select);
            checked.setBackgroundView(itemView.findViewById(R.id.item_image_select_bg));
            gifMark = itemView.findViewById(R.id.item_image_gif_view);
            videoMark = itemView.findViewById(R.id.item_image_mark_view);
            videoMarkIcon = itemView.findViewById(R.id.item_image_mark);
            videoTime = itemView.findViewById(R.id.item_image_mark_time);
            itemView.findViewById(R.id.item_select_layout).setOnClickListener(this);
            itemView.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        /**
         * Always makes the checkmark visible before setting its state.
         */
        private void selectChange(boolean select) {
            checked.setVisibility(View.VISIBLE);
            checked.setSelected(select);
        }

        /**
         * Non-image entries get the video mark with their formatted duration, and its icon is
         * hidden at 5 or more columns; the GIF mark is set on its own.
         */
        void bind(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            ImageLoader.loadThumbnail(activity, imageEntity, album);
            if (!imageEntity.isImage()) {
                this.videoMark.setVisibility(View.VISIBLE);
                this.videoMarkIcon.setVisibility(AppConfig.columnsSize < 5 ? View.VISIBLE : View.GONE);
                this.videoTime.setText(TimeUtil.formatDuration(imageEntity.getDuration()));
            } else {
                this.videoMark.setVisibility(View.GONE);
            }
            gifMark.setVisibility(AlbumNameUtil.isGif(imageEntity) ? View.VISIBLE: View.GONE);
            refreshCheckState();
        }

        /**
         * Writes the SelectManager first, because the "check" rebind of this row reads its state
         * back through refreshCheckState.
         */
        void checkItem(boolean check) {
            selectManager.setSelected(imageEntity, check);
            checked.setSelected(check);
            notifyItemChanged(getAdapterPosition(), "check");
            selectChange(check);
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            // In select mode a tap on the select area toggles the item. Other taps open the select
            // preview in select mode, or the plain preview with group otherwise, both at the
            // adapter position.
            if (selectManager.isSelectMode() && v.getId() == R.id.item_select_layout) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                checkItem(!checked.isSelected());
            } else {
                if (selectManager.isSelectMode()) {
                    PhotoPreviewActivity.openSelectActivity(activity, items, selectManager,
                            getAdapterPosition());
                } else {
                    PhotoPreviewActivity.openPreviewActivity(activity, items,
                            getAdapterPosition(), group, false);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            if (!selectManager.isSelectMode()) {
                selectManager.setSelectMode(true);
                longPressed = true;
                selectManager.setSelected(imageEntity, true);
                notifyCheckChanged();
                final int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
                }
            }
            return true;
        }

        /**
         * Outside select mode the checkmark is hidden; otherwise it mirrors the SelectManager.
         */
        void refreshCheckState() {
            if (selectManager.isSelectMode()) {
                selectChange(selectManager.isSelected(imageEntity));
            } else {
                checked.setVisibility(View.GONE);
            }
        }
    }

}
