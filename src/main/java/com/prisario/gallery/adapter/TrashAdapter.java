/*
 * Shows the trash as a grid in which each tile shows the days left until removal instead of a
 * duration. Selection runs through a SelectManager that the adapter creates and owns. Select mode
 * begins with a long press, startSelectMode or setSelectMode; while it is on, taps on the select
 * area toggle items and other taps open PhotoPreviewTrashActivity in select form. Drag selection
 * comes through SlidingSelectLayout: onSlidingPress records the start item and the state to apply,
 * then onSlidingSelect applies that state across a range. setViews must run before dragging or
 * scrolling, because those paths use recyclerView.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.List;

import select.SelectManager;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class TrashAdapter extends RecyclerView.Adapter implements SlidingSelectLayout.OnSlidingCheckListener {
    private final BaseGalleryActivity activity;
    /**
     * The state a drag applies to items on the pressed side. onSlidingPress sets it to the
     * opposite of the pressed item's current check.
     */
    private boolean checkTarget = false;
    private final List items = new ArrayList();
    /**
     * Set to true after a long press starts select mode and selects the pressed item, so the drag
     * that follows skips that item instead of toggling it back.
     */
    private boolean longPressed;
    /**
     * The adapter position of the item where the latest drag began.
     */
    private int pressedPosition;

    private RecyclerView recyclerView;
    private final SelectManager selectionManager;
    private SlidingSelectLayout slidingLayout;

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        ColorImageView checked;
        LinearLayout gifMark;
        ImageView videoMark;
        TextView videoTime;

        ItemHolder(View view) {
            super(view);
            this.album = (ClickAnimImageView) view.findViewById(R.id.item_image_view);
            this.checked = (ColorImageView) view.findViewById(R.id.item_image_select);
            this.checked.setBackgroundView(view.findViewById(R.id.item_image_select_bg));
            this.gifMark = (LinearLayout) view.findViewById(R.id.item_image_gif_view);
            this.videoMark = (ImageView) view.findViewById(R.id.item_image_mark);
            this.videoTime = (TextView) view.findViewById(R.id.item_image_mark_time);
            view.findViewById(R.id.item_select_layout).setOnClickListener(this);
            view.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        private void selectChange(boolean selected) {
            // The check box is made visible here because refreshCheckState hides it outside select
            // mode.
            this.checked.setVisibility(0);
            this.itemView.setSelected(selected);
            this.checked.setSelected(selected);
        }

        void checkItem(boolean z) {
            // Works on the current adapter position. The "check" payload still runs the full
            // onBindViewHolder, because the payload overload is not overridden here, so the
            // thumbnail is reloaded too.
            TrashAdapter.this.selectionManager.setSelected((ImageEntity) TrashAdapter.this.items.get(getAdapterPosition()), z);
            this.checked.setSelected(z);
            TrashAdapter trashAdapter = TrashAdapter.this;
            trashAdapter.notifyItemChanged(getAdapterPosition(), "check");
        }

        @Override
        public void onClick(View view) {
            this.album.startAlpha();
            // Only a tap on the select area while in select mode toggles the item. Every other tap
            // opens the preview, and the selection manager is passed only when select mode is on.
            if (!TrashAdapter.this.selectionManager.isSelectMode() || view.getId() != R.id.item_select_layout) {
                if (TrashAdapter.this.selectionManager.isSelectMode()) {
                    PhotoPreviewTrashActivity.openSelectActivity(TrashAdapter.this.activity, TrashAdapter.this.items, TrashAdapter.this.selectionManager, getAdapterPosition());
                } else {
                    PhotoPreviewTrashActivity.openPreviewActivity(TrashAdapter.this.activity, TrashAdapter.this.items, getAdapterPosition());
                }
                return;
            }
            int adapterPosition = getAdapterPosition();
            if (!(TrashAdapter.this.recyclerView == null || adapterPosition < 0)) {
                TrashAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition);
            }
            checkItem(!this.checked.isSelected());
        }

        @Override
        public boolean onLongClick(View view) {
            this.album.startAlpha();
            // Outside select mode, a long press enters it and selects this item; inside select
            // mode it does nothing. The event is consumed in both cases.
            if (!TrashAdapter.this.selectionManager.isSelectMode()) {
                TrashAdapter.this.selectionManager.setSelectMode(true);
                TrashAdapter.this.longPressed = true;
                TrashAdapter.this.selectionManager.setSelected((ImageEntity) TrashAdapter.this.items.get(getAdapterPosition()), true);
                TrashAdapter.this.refreshChecks();
                int adapterPosition = getAdapterPosition();
                if (!(TrashAdapter.this.recyclerView == null || adapterPosition < 0)) {
                    // The scroll is posted 500 ms later, after the rebind from refreshChecks, and
                    // the position is captured before the delay.
                    TrashAdapter.this.recyclerView.postDelayed(() -> TrashAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition), 500);
                }
            }
            return true;
        }

        void refreshCheckState(ImageEntity imageEntity) {
            if (TrashAdapter.this.selectionManager.isSelectMode()) {
                selectChange(TrashAdapter.this.selectionManager.isSelected(imageEntity));
            } else {
                // Outside select mode the check box is hidden, and the itemView selected state is
                // left as it was.
                this.checked.setVisibility(8);
            }
        }
    }

    @Override
    public void onSlidingStart() {
    }

    public TrashAdapter(BaseGalleryActivity baseGalleryActivity) {
        this.activity = baseGalleryActivity;
        // Each adapter gets its own SelectManager, which callers read through getSelectionManager.
        this.selectionManager = new SelectManager();
    }

    // Days left before the item is removed from the trash
    private String formatTrashTime(long j) {
        // Counts whole days since trashing by integer division by 86,400,000 ms. With trashTime
        // 30, an item trashed today shows 29 days left, after 3 days it shows 26, and after 30 or
        // more days it shows 0.
        int currentTimeMillis = (int) ((System.currentTimeMillis() - j) / 86400000);
        int i = AppConfig.trashTime;
        if (currentTimeMillis < i) {
            i = Math.abs((i - currentTimeMillis) - 1);
        } else {
            i = 0;
        }
        BaseGalleryActivity baseGalleryActivity = this.activity;
        Object[] objArr = new Object[1];
        objArr[0] = String.valueOf(i);
        // Values below 2 use the singular string, so 0 and 1 share it.
        return baseGalleryActivity.getString(i < 2 ? R.string.setting_trash_time_value : R.string.setting_trash_times_value, objArr);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        ImageEntity imageEntity = (ImageEntity) this.items.get(i);
        ImageLoader.loadThumbnail(this.activity, imageEntity, itemHolder.album);
        // For every item, images included, this label shows days left in the trash rather than a
        // video length.
        itemHolder.videoTime.setText(formatTrashTime(imageEntity.getTrashTime()));
        if (!imageEntity.isImage()) {
            itemHolder.videoMark.setVisibility(0);
        } else {
            itemHolder.videoMark.setVisibility(8);
        }
        itemHolder.gifMark.setVisibility(AlbumNameUtil.isGif(imageEntity) ? 0 : 8);
        itemHolder.refreshCheckState(imageEntity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.activity.getLayoutInflater().inflate(R.layout.item_trash, viewGroup, false));
    }

    /**
     * When recyclerView is null it is looked up inside the sliding layout, so a sliding layout
     * must have been set by this call or an earlier one.
     */
    public void setViews(SlidingSelectLayout slidingSelectLayout, RecyclerView recyclerView) {
        if (slidingSelectLayout != null) {
            this.slidingLayout = slidingSelectLayout;
            this.slidingLayout.setOnSlidingCheckListener(this);
            this.selectionManager.bindSlidingLayout(this.slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) this.slidingLayout.findViewById(R.id.recyclerview);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    public void setSelectMode(boolean z) {
        // Select mode is always on afterwards and is never turned off here; z only chooses between
        // selecting all items and clearing the selection.
        if (!this.selectionManager.isSelectMode()) {
            this.selectionManager.setSelectMode(true);
        }
        if (!z) {
            this.selectionManager.clearSelection();
        } else {
            this.selectionManager.selectAll(this.items);
        }
        refreshChecks();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public List getItems() {
        return this.items;
    }

    public SelectManager getSelectionManager() {
        return this.selectionManager;
    }

    public void refreshChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setItems(List list) {
        this.items.clear();
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not show here.
        this.items.addAll(list);
        if (this.selectionManager.isSelectMode()) {
            // The manager receives the new list only while select mode is on.
            this.selectionManager.setDataList(list);
        }
        notifyDataSetChanged();
    }

    public void startSelectMode() {
        this.selectionManager.setSelectMode(true);
        refreshChecks();
    }

    public void stopSelectMode() {
        this.selectionManager.setSelectMode(false);
        refreshChecks();
    }

    @Override
    public void onSlidingSelect(int from, int to) {
        if (this.selectionManager.isSelectMode()) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // The loop walks the range in increasing order whichever way the drag runs.
                int min = Math.min(from, to);
                int max = Math.max(from, to);
                for (int position = min; position <= max; position++) {
                    boolean check;
                    // Items on the far side of the pressed item from the drag direction get the
                    // opposite state. With a press at 5, checkTarget true, and a drag from 3 to 8,
                    // items 3 and 4 are unchecked and 5 to 8 are checked. From 8 to 3, items 3 to
                    // 5 are checked and 6 to 8 are unchecked.
                    if (position < this.pressedPosition && from < to) {
                        check = !this.checkTarget;
                    } else if (position <= this.pressedPosition || from <= to) {
                        check = this.checkTarget;
                    } else {
                        check = !this.checkTarget;
                    }
                    // After a long press the pressed item is already selected, so it is skipped
                    // here.
                    if (!this.longPressed || position != this.pressedPosition) {
                        // Only items with a laid-out view are changed; positions scrolled out of
                        // view are skipped.
                        View findViewByPosition = layoutManager.findViewByPosition(position);
                        if (findViewByPosition != null) {
                            RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(findViewByPosition);
                            if (childViewHolder instanceof ItemHolder) {
                                ((ItemHolder) childViewHolder).checkItem(check);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSlidingPress(int i) {
        // Each press clears the long-press flag, and onLongClick sets it again if it fires.
        this.longPressed = false;
        this.pressedPosition = i;
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View findViewByPosition = layoutManager.findViewByPosition(i);
            if (findViewByPosition != null) {
                RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(findViewByPosition);
                if (childViewHolder instanceof ItemHolder) {
                    // If no holder is laid out at this position, checkTarget keeps its previous
                    // value.
                    this.checkTarget = !((ItemHolder) childViewHolder).checked.isSelected();
                }
            }
        }
    }

    @Override
    public void onSlidingRelease(int i) {
    }
}
