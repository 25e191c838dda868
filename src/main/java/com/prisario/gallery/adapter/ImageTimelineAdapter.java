/*
 * Shows media as sections, one per ImageGroupEntity, with a header row before each group's
 * thumbnails, and supports selecting them. Selection uses the adapter's own SelectManager: single
 * taps, long press, drag selection through the SlidingSelectLayout callbacks, a header checkbox
 * that toggles a whole group, and select-all. Adapter positions count header rows, while preview,
 * selection lists and counts work on the flat list from getFlatItems, rebuilt on each call.
 * Changes are pushed back with "check" payload rebinds that only redraw checkmarks. attachViews
 * must run before any sliding callback, because those callbacks read recyclerView.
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

public class ImageTimelineAdapter extends SectionAdapter implements SlidingSelectLayout.OnSlidingCheckListener, GroupedAdapter {

    private final BaseActivity activity;
    private final SelectManager selectManager;
    /**
     * Read only when opening the plain preview outside select mode.
     */
    private GroupEntity group;
    /**
     * One ImageGroupEntity per section; setGroups stores the caller's list itself, not a copy.
     */
    private List groups = new ArrayList<>();
    /**
     * Read in the ItemHolder constructor, so holders created while it is false never get
     * long-click listeners.
     */
    private boolean longPressEnabled = true;
    private SlidingSelectLayout slidingLayout;
    private RecyclerView recyclerView;
    /**
     * The value a drag applies: the inverse of the start row's checkmark, captured at
     * onSlidingStart.
     */
    private boolean checkStartState = false;
    private int startPosition;
    /**
     * Set by onLongClick and cleared at each onSlidingStart; while true, the drag loop skips the
     * start index.
     */
    private boolean longPressed;

    public ImageTimelineAdapter(BaseActivity activity, GroupEntity group) {
        this.activity = activity;
        this.group = group;
        selectManager = new SelectManager();
    }

    /**
     * Section index maps directly to the groups list, so section must be below getSectionCount.
     */
    @Override
    public int getSectionItemCount(int section) {
        return ((ImageGroupEntity) groups.get(section)).getImages().size();
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    /**
     * Without a payload the item is bound with its index inside the section; with a payload only
     * its checkmark is refreshed.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int position, List payloads) {
        ItemHolder viewHolder = (ItemHolder) holder;
        if (payloads == null || payloads.isEmpty()) {
            viewHolder.bind((ImageEntity) ((ImageGroupEntity) groups.get(section)).getImages().get(position), position);
        } else {
            viewHolder.refreshCheckState();
        }
    }

    /**
     * Headers follow the same rule: a full bind without a payload, otherwise only the group
     * checkbox is refreshed.
     */
    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section, List payloads) {
        HeaderHolder viewHolder = (HeaderHolder) holder;
        if (payloads == null || payloads.isEmpty()) {
            viewHolder.bind((ImageGroupEntity) groups.get(section), section);
        } else {
            viewHolder.refreshCheckState();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_image, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int type) {
        return new HeaderHolder(activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, parent, false));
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
     * Indexes are adapter positions that include header rows; if the start row is a header or is
     * not on screen, the previous checkStartState is kept.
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
     * Ignored outside select mode. Header rows in the range fail the instanceof test and are
     * skipped, as are rows not on screen. Example: startPosition 5, checkStartState true, (to=3,
     * from=6) checks 3 and 4 false and 5 and 6 true.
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
     * Builds a new list from groups on every call, so callers in loops pay that cost each time.
     */
    public List getFlatItems() {
        return EntityUtils.flattenGroups(groups);
    }

    /**
     * In select mode the SelectManager gets the flat list, not the groups; clearCache runs after
     * groups is replaced.
     */
    public void setGroups(List groups) {
        this.groups = groups;
        if (selectManager.isSelectMode()) {
            selectManager.setDataList(getFlatItems());
        }
        clearCache();
    }

    /**
     * Uses the first element of the section position array as the group index; an empty array or
     * an index past the last group gives an empty title.
     */
    @Override
    public String getHeaderText(int position) {
        if (getSectionPosition(position).length > 0) {
            int section = getSectionPosition(position)[0];
            if (section < groups.size()) {
                return ((ImageGroupEntity) groups.get(section)).getTitle();
            }
        }
        return "";
    }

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
     * Forces select mode on; true selects every entry of the flat list and false clears the
     * selection.
     */
    public void setSelectAll(boolean select) {
        if (!selectManager.isSelectMode()) {
            selectManager.setSelectMode(true);
        }
        if (!select) {
            selectManager.clearSelection();
        } else {
            selectManager.selectAll(getFlatItems());
        }
        notifyCheckChanged();
    }

    /**
     * Sends the "check" payload to every row, headers included, so items and header checkboxes
     * redraw without a full rebind.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Returns an adapter position, counting one header row before each group's images. Example:
     * groups of 3 and 2 images; the second image of the second group gives 6, with headers at 0
     * and 4. It returns -1 when the image is not found, and so also with no groups.
     */
    public int indexOfEntity(ImageEntity imageEntity) {
        int index = -1;
        for (ImageGroupEntity imageGroupEntity : (List<ImageGroupEntity>) groups) {
            index++;
            for (ImageEntity ie : (List<ImageEntity>) imageGroupEntity.getImages()) {
                index++;
                if (ie.equals(imageEntity)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Walks a fresh flat list; countVideos counts the rest, so for the same groups the two results
     * sum to the flat list's size.
     */
    public int countImages() {
        int index = 0;
        for (ImageEntity imageEntity : (List<ImageEntity>) getFlatItems()) {
            if (imageEntity.isImage())
                index++;
        }
        return index;
    }

    public int countVideos() {
        int index = 0;
        for (ImageEntity imageEntity : (List<ImageEntity>) getFlatItems()) {
            if (!imageEntity.isImage())
                index++;
        }
        return index;
    }

    /**
     * Item cell inside a section; it keeps its index within the section so it can find its header
     * row.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ColorImageView checked;
        ClickAnimImageView album;
        LinearLayout videoMark;
        LinearLayout gifMark;
        ImageEntity imageEntity;
        ImageView videoMarkIcon;
        TextView videoTime;
        /**
         * Index of this item inside its section, set by bind.
         */
        private int childPosition;

        ItemHolder(View view) {
            super(view);
            album = view.findViewById(R.id.item_image_view);
            checked = view.findViewById(R.id.item_image_select);
            checked.setBackgroundView(view.findViewById(R.id.item_image_select_bg));
            gifMark = view.findViewById(R.id.item_image_gif_view);
            videoMark = view.findViewById(R.id.item_image_mark_view);
            videoMarkIcon = view.findViewById(R.id.item_image_mark);
            videoTime = view.findViewById(R.id.item_image_mark_time);
            view.findViewById(R.id.item_select_layout).setOnClickListener(this);
            this.itemView.setOnClickListener(this);

            // The select area and the whole cell always get click listeners; long clicks are
            // attached only under this flag.
            if (longPressEnabled) {
                view.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
                this.itemView.setOnLongClickListener(this);
            }
        }

        void bind(final ImageEntity imageEntity, int childPosition) {
            this.imageEntity = imageEntity;
            this.childPosition = childPosition;
            ImageLoader.loadThumbnail(activity, imageEntity, album);
            if (!imageEntity.isImage()) {
                videoTime.setText(TimeUtil.formatDuration(imageEntity.getDuration()));
                videoMarkIcon.setVisibility(AppConfig.columnsSize < 5 ? View.VISIBLE : View.GONE);
                videoMark.setVisibility(View.VISIBLE);
            } else {
                videoMark.setVisibility(View.GONE);
            }
            gifMark.setVisibility(AlbumNameUtil.isGif(imageEntity) ? View.VISIBLE: View.GONE);
            refreshCheckState();
        }

        /**
         * Unlike a plain grid cell, this row sets its own checkmark directly and only the section
         * header is notified, so the header can recompute whether the whole group is selected.
         * Example: header at 4 and items at 5 to 7; childPosition 2 at adapter position 7 gives 7
         * - 2 - 1 = 4.
         */
        void checkItem(boolean check) {
            selectManager.setSelected(imageEntity, check);
            checked.setSelected(check);
            // refresh the section header, which sits just before the first child
            notifyItemChanged(getAdapterPosition() - childPosition - 1, "check");
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive while the activity is finishing are dropped, before any animation
            // or navigation starts.
            if(activity.isFinishing()){
                return;
            }
            album.startAlpha();
            if (selectManager.isSelectMode() && v.getId() == R.id.item_select_layout) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                checkItem(!checked.isSelected());
            } else {
                // The preview index comes from indexOf on the flat list, because adapter positions
                // count header rows; it is -1 when no entry equals this one.
                List items = getFlatItems();
                if (selectManager.isSelectMode()) {
                    PhotoPreviewActivity.openSelectActivity(activity, items, selectManager, items.indexOf(imageEntity));
                } else {
                    PhotoPreviewActivity.openPreviewActivity(activity, items, items.indexOf(imageEntity), group, false);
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
         * Leaving select mode also clears the checkmark's selected state before hiding it.
         */
        void refreshCheckState() {
            if (selectManager.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                checked.setSelected(selectManager.isSelected(imageEntity));
            } else {
                checked.setSelected(false);
                checked.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Section header with a title and a group checkbox; only the checkbox takes clicks.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ColorImageView checked;
        int groupPosition;
        ImageGroupEntity groupEntity;
        TextView title;

        HeaderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_header_title);
            checked = view.findViewById(R.id.item_header_checked);
            checked.setBackgroundView(view.findViewById(R.id.item_header_checked_bg));
            checked.setOnClickListener(this);
        }

        void bind(ImageGroupEntity groupEntity, int groupPosition) {
            this.groupEntity = groupEntity;
            this.groupPosition = groupPosition;
            title.setText(groupEntity.getTitle());
            refreshCheckState();
        }

        /**
         * The new state is the inverse of the checkbox's own state and is applied to every image
         * in the group. All rows are then redrawn, so item checkmarks and this header agree. The
         * checkbox is hidden outside select mode, so it can only be clicked inside it.
         */
        @Override
        public void onClick(View v) {
            boolean check = !v.isSelected();
            selectManager.setItemsSelected(groupEntity.getImages(), check);
            v.setSelected(check);
            notifyCheckChanged();
        }

        /**
         * The header shows checked only when isAllSelected holds for the group's images.
         */
        void refreshCheckState() {
            if (selectManager.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                checked.setSelected(selectManager.isAllSelected(groupEntity.getImages()));
            } else {
                checked.setVisibility(View.GONE);
            }
        }
    }
}
