/*
 * Shows the main album grid as pinned albums, then a divider row that can fold away the remaining
 * albums, then an optional trash row, with drag-to-reorder and multi-select. albums holds the full
 * order, and rebuildItems splits it into visibleItems and hiddenItems, with pinnedCount doubling
 * as the divider's row index. A drag swaps entries in visibleItems and moves pinnedCount with the
 * divider. syncAlbumList then rebuilds albums and the order is handed to AlbumDataManager.
 * Selection lives in an AlbumSelector supplied by the caller.
 */
package com.prisario.gallery.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddressAlbumActivity;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.ItemMoveCallback;
import com.lb.library.FileUtil;

import storage.ScopedStorageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k8.EntityUtils;

import photo.video.filter.hd.camera.R;

public class AlbumGridAdapter extends HeaderAdapter implements ItemMoveCallback {

    private final BaseActivity activity;
    private final helper.AlbumSelector selection;
    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;
    /**
     * Rows actually shown, in display order; the trash row is not stored here but sits at index
     * visibleItems.size().
     */
    private final List visibleItems = new ArrayList();
    /**
     * Albums after the pinned ones; kept even while they also appear in visibleItems, so
     * collapsing knows which rows to remove.
     */
    private final List hiddenItems = new ArrayList();
    private List albums;
    /**
     * Number of pinned albums at the front, which is also the divider's index in visibleItems;
     * onItemMove keeps it on the divider as rows move.
     */
    private int pinnedCount;
    /**
     * Whether hiddenItems follow the divider; starts true and is flipped by tapping the divider
     * row.
     */
    private boolean expanded = true;
    private int trashCount;

    public AlbumGridAdapter(BaseActivity activity, ItemTouchHelper touchHelper, RecyclerView recyclerView, helper.AlbumSelector selection) {
        this.activity = activity;
        this.selection = selection;
        this.touchHelper = touchHelper;
        this.recyclerView = recyclerView;
    }

    private void toggleHiddenItems() {
        // Hidden albums always sit right after the divider at pinnedCount, so the changed range
        // starts at pinnedCount + 1; e.g. pinnedCount 2 and 3 hidden albums insert or remove rows
        // 3 to 5. Appending at the end works because a collapsed visibleItems ends at the divider.
        if (expanded) {
            visibleItems.addAll(hiddenItems);
            notifyItemRangeInserted(pinnedCount + 1, hiddenItems.size());
        } else {
            visibleItems.removeAll(hiddenItems);
            notifyItemRangeRemoved(pinnedCount + 1, hiddenItems.size());
        }
    }

    private void rebuildItems() {
        visibleItems.clear();
        hiddenItems.clear();
        // The first pinnedCount entries are taken as pinned, so pinned albums must lead the list;
        // e.g. 5 albums with pinnedCount 2 give [a0, a1, divider, a2, a3, a4] when expanded and
        // [a0, a1, divider] when collapsed.
        for (int i = 0; i < albums.size(); i++) {
            if (i < pinnedCount) {
                visibleItems.add(albums.get(i));
            } else {
                hiddenItems.add(albums.get(i));
            }
        }
        // The divider is left out only when there are no albums and the trash row is hidden.
        if (!albums.isEmpty() || !AppConfig.hideTrash) {
            GroupEntity divide = new GroupEntity(10, null);
            visibleItems.add(divide);
            if (expanded) {
                visibleItems.addAll(hiddenItems);
            }
        }
    }

    private boolean isValidPosition(int index) {
        // Bounded by getItemCount, so the trash row's index also counts as valid.
        return index < getItemCount() && index > -1;
    }

    private void syncAlbumList() {
        List transfer = new ArrayList(visibleItems);
        // When collapsed, the hidden albums are missing from visibleItems and are appended, so the
        // rebuilt list still holds every album.
        if (!expanded) {
            transfer.addAll(hiddenItems);
        }
        // albums is cleared and refilled in place, so the list passed to setAlbums changes as
        // well.
        albums.clear();
        hiddenItems.clear();
        int size = transfer.size();
        // Index pinnedCount (the divider) is skipped and everything after it becomes hidden; e.g.
        // [a0, a1, divider, a2, a3] with pinnedCount 2 gives albums [a0, a1, a2, a3] and
        // hiddenItems [a2, a3].
        for (int i = 0; i < size; i++) {
            if (i != pinnedCount) {
                if (i > pinnedCount) {
                    hiddenItems.add(transfer.get(i));
                }
                albums.add(transfer.get(i));
            }
        }
    }

    @Override
    public int getDataCount() {
        // The trash row adds one to the count unless it is hidden.
        if (AppConfig.hideTrash) {
            return visibleItems.size();
        }
        return visibleItems.size() + 1;
    }

    @Override
    public void bindDataItem(HeaderViewHolder holder, int position, List payloads) {
        // getItemViewType here never returns view type 0, so holders of that type are left
        // untouched.
        if (holder.getItemViewType() == 0) {
            return;
        }
        // The divider only refreshes its arrow and its hidden-album count.
        if (holder instanceof DivideHolder) {
            ((DivideHolder) holder).changeExpandState();
            return;
        }
        if (holder.getItemViewType() == 4) {
            TrashHolder trashHolder = (TrashHolder) holder;
            trashHolder.trashCount.setText(activity.getString(R.string.brackets_format, trashCount));
            // During select mode the trash row is dimmed and disabled, so it cannot be opened or
            // long-pressed while albums are being picked.
            if (selection.isSelectMode()) {
                trashHolder.itemView.setAlpha(0.4f);
                trashHolder.itemView.setEnabled(false);
            } else {
                trashHolder.itemView.setAlpha(1.0f);
                trashHolder.itemView.setEnabled(true);
            }
            return;
        }

        AlbumHolder albumHolder = (AlbumHolder) holder;
        // A non-empty payload is the "check" update and only refreshes the badges and the check
        // mark; position indexes visibleItems directly.
        if (payloads == null || payloads.isEmpty()) {
            albumHolder.bind((GroupEntity) visibleItems.get(position));
        } else {
            albumHolder.refreshCheckState();
        }
    }

    @Override
    public HeaderViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4) {
            return new TrashHolder(activity.getLayoutInflater().inflate(R.layout.item_album_grid_trash, null));
        }
        if (viewType == 2) {
            return new DivideHolder(activity.getLayoutInflater().inflate(R.layout.item_album_divide, null));
        }
        // Types 1 and 3 (normal and pinned albums) share the album layout.
        return new AlbumHolder(activity.getLayoutInflater().inflate(R.layout.item_album_grid, null));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
        GroupEntity groupEntity;
        TextView title;
        TextView count;
        ClickAnimImageView album;
        ImageView pin;
        ColorImageView pinBg;
        ColorImageView checked;
        ImageView sdCard;

        AlbumHolder(View view) {
            super(view);
            album = view.findViewById(R.id.album_item_image);
            pin = view.findViewById(R.id.album_item_pin);
            pinBg = view.findViewById(R.id.album_item_pin_bg);
            checked = view.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            sdCard = view.findViewById(R.id.album_item_sdcard);
            title = view.findViewById(R.id.album_item_title);
            count = view.findViewById(R.id.album_item_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(GroupEntity info) {
            util.ImageLoader.loadAlbumCover(activity, info, album);
            count.setText(activity.getString(R.string.brackets_format, info.getCount()));
            title.setText(info.getBucketName());
            groupEntity = info;
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            if (!selection.isSelectMode()) {
                // Ids 3 and 6 open their own screens instead of the generic album screen.
                if (groupEntity.getId() == 3) {
                    VideoAlbumActivity.openVideoAlbum(activity);
                } else if (groupEntity.getId() == 6) {
                    AddressAlbumActivity.openAddress(activity);
                } else {
                    AlbumImageActivity.openAlbum(activity, groupEntity);
                }
                return;
            }
            // getAdapterPosition returns -1 when the row is no longer bound, and in that case the
            // scroll is skipped.
            int position = getAdapterPosition();
            if (recyclerView != null && position >= 0) {
                recyclerView.smoothScrollToPosition(position);
            }
            boolean selected = !checked.isSelected();
            selection.setSelected(groupEntity, selected);
            notifyCheckChanged();
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            // Any long press starts a drag, even in select mode, but not while an item animation
            // is running.
            if (!recyclerView.getItemAnimator().isRunning()) {
                touchHelper.startDrag(this);
            }
            if (selection.isSelectMode()) {
                return true;
            }
            selection.setSelectMode(true);
            selection.setSelected(groupEntity, true);
            notifyCheckChanged();
            // The position is read now and used by a scroll posted 500 ms later, so that stored
            // index is used even if rows move in between.
            final int position = getAdapterPosition();
            if (position >= 0) {
                recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
            }
            return true;
        }

        void refreshCheckState() {
            pin.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            pinBg.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            // The SD card badge needs the setting on, a non-custom entity and a non-empty path;
            // isSdCardFile is only called when those earlier checks pass.
            boolean showSdCardLogo = AppConfig.showSdLogo && !EntityUtils.isCustomEntity(groupEntity)
                    && !TextUtils.isEmpty(groupEntity.getPath())
                    && FileUtil.isSdCardFile(activity, groupEntity.getPath());
            sdCard.setVisibility(showSdCardLogo ? View.VISIBLE : View.GONE);
            if (selection.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                boolean selected = selection.isSelected(groupEntity);
                checked.setSelected(selected);
            } else {
                checked.setVisibility(View.GONE);
            }
        }
    }

    private class DivideHolder extends HeaderViewHolder implements View.OnClickListener {

        ImageView mExpandIcon;
        TextView mHideAlbumCount;

        public DivideHolder(View view) {
            super(view);
            mExpandIcon = view.findViewById(R.id.divide_expand_icon);
            // expanded is adapter-wide, so a newly created divider starts with its arrow matching
            // the current state.
            mExpandIcon.setSelected(expanded);
            itemView.setOnClickListener(this);
            mHideAlbumCount = view.findViewById(R.id.hide_album_count);
        }

        void changeExpandState() {
            mExpandIcon.setSelected(expanded);
            mHideAlbumCount.setText(activity.getString(R.string.brackets_format, hiddenItems.size()));
        }

        @Override
        public void onClick(View v) {
            // The new state is read from the arrow, then toggleHiddenItems inserts or removes the
            // hidden rows to match.
            expanded = !mExpandIcon.isSelected();
            mExpandIcon.setSelected(expanded);
            toggleHiddenItems();
        }
    }

    private class TrashHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final TextView trashCount;

        TrashHolder(View view) {
            super(view);
            trashCount = view.findViewById(R.id.album_item_count);
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // On API 30 and above the trash only opens when ScopedStorageHelper reports storage as
            // accessible; otherwise the tap does nothing.
            if (Build.VERSION.SDK_INT >= 30 && !ScopedStorageHelper.isStorageAccessible()) {
                return;
            }
            TrashActivity.openTrash(activity);
        }

        @Override
        public boolean onLongClick(View v) {
            // Turns select mode on without selecting any album.
            selection.setSelectMode(true);
            return true;
        }

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (isValidPosition(fromPosition) && isValidPosition(toPosition)) {
            if (fromPosition < toPosition) {
                // Moving an item from before the divider to at or past it shifts the divider up
                // one row; e.g. [a0, a1, divider, a2] with pinnedCount 2, moving 0 to 3, gives
                // [a1, divider, a2, a0] and pinnedCount 1.
                if (pinnedCount > fromPosition && pinnedCount <= toPosition) {
                    pinnedCount--;
                }
                // Adjacent swaps carry the item step by step, so the rows in between keep their
                // relative order.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(visibleItems, i, i + 1);
                }
            } else if (fromPosition > toPosition) {
                // Mirror case: moving from after the divider to at or before it pushes the divider
                // down; e.g. moving 4 to 1 with pinnedCount 2 turns [a0, a1, divider, a2, a3] into
                // [a0, a3, a1, divider, a2] and pinnedCount 3.
                if (pinnedCount < fromPosition && pinnedCount >= toPosition) {
                    pinnedCount++;
                }
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(visibleItems, i, i - 1);
                }
            }
            AppSettings.getInstance().setAlbumListDivide(pinnedCount);
            // This must run after the swaps and the pinnedCount update, since it reads both, and
            // before the order is handed on, so that albums also holds the hidden ones.
            syncAlbumList();
            // albums stays in display order, and with reverse sort on, AlbumDataManager receives a
            // reversed copy instead.
            if (AppSettings.getInstance().isMainAlbumSortReverse()) {
                List transfer = new ArrayList(albums);
                Collections.reverse(transfer);
                data.AlbumDataManager.getInstance().setGroups(transfer);
            } else {
                data.AlbumDataManager.getInstance().setGroups(albums);
            }
            AppSettings.getInstance().setAlbumSortType(4);
            // Rows are re-notified with the check payload, so the pin badges and check marks
            // follow the albums to their new rows.
            notifyCheckChanged();
        }
    }

    public List getAlbums() {
        return albums;
    }

    public int getNormalAlbumCount() {
        int count = 0;
        for (GroupEntity entity : (List<GroupEntity>) albums) {
            if (entity.getId() == 10) {
                count++;
            }
        }
        return albums.size() - count;
    }

    public boolean isFixedPosition(int index) {
        // Indexes outside visibleItems, including the trash row, count as fixed. Inside it, pinned
        // albums, id 10 entries while collapsed and id 13 entries are fixed.
        if (index < visibleItems.size() && index >= 0) {
            GroupEntity entity = (GroupEntity) visibleItems.get(index);
            if (entity.isPin()) {
                return true;
            } else if (!expanded && entity.getId() == 10) {
                return true;
            } else {
                return entity.getId() == 13;
            }
        }
        return true;
    }

    public void notifyCheckChanged() {
        // Covers the trash row too, whose bind ignores the payload and reapplies its select-mode
        // dimming.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setAlbums(List albums, int trashCount) {
        // Kept by reference; drags rewrite this list in place through syncAlbumList.
        this.albums = albums;
        if (selection != null) {
            selection.setGroups(albums);
        }

        // pinnedCount must be recounted before rebuildItems, which splits albums at that index.
        pinnedCount = 0;
        for (GroupEntity entity : (List<GroupEntity>) albums) {
            if (entity.getAlbumType() == 2) {
                pinnedCount++;
            }
        }
        rebuildItems();
        this.trashCount = trashCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position visibleItems.size() is the trash row and position pinnedCount is the divider;
        // every other row is a pinned (3) or normal (1) album.
        if (position == visibleItems.size()) {
            if (!AppConfig.hideTrash) {
                return 4;
            }
        } else if (position == pinnedCount) {
            return 2;
        }
        GroupEntity entity = (GroupEntity) visibleItems.get(position);
        if (entity.isPin()) {
            return 3;
        }
        return 1;
    }
}
