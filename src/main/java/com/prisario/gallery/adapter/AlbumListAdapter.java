/*
 * Shows the album list as one flat row sequence: the albums before dividerIndex, then a divider
 * row backed by a placeholder GroupEntity with id 10, then the albums after it (only while
 * expanded), then a trash row unless AppConfig.hideTrash is set. setData must run before any
 * binding, because it places the divider and splits albums into visibleGroups and hiddenGroups,
 * which every count, type and bind call reads. A drag reorders visibleGroups. onItemMove then
 * rebuilds albums from it, saves the order and the divider position, and sets the sort type to 4.
 * Selection state lives in the AlbumSelector, and changes are redrawn with a "check" payload so
 * album rows refresh only their marks.
 */
package com.prisario.gallery.adapter;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.prisario.gallery.activity.AddressAlbumActivity;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.ItemMoveCallback;
import com.lb.library.FileUtil;

import storage.ScopedStorageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import helper.AlbumSelector;
import k8.EntityUtils;

import data.AlbumDataManager;
import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class AlbumListAdapter extends HeaderAdapter implements ItemMoveCallback {

    /**
     * This is the list passed to setData itself, not a copy: rebuildAlbumsFromVisible clears and
     * refills it in place, so the caller holding it sees the new order.
     */
    private List albums;
    private final BaseActivity activity;
    private final AlbumSelector selectionCallback;
    private int trashCount;
    private final GalleryRecyclerView recyclerView;
    private final ItemTouchHelper itemTouchHelper;
    /**
     * Holds the rows as drawn, apart from the trash row: the albums above the divider, the id-10
     * placeholder at dividerIndex, then hiddenGroups while expanded.
     */
    private final List visibleGroups = new ArrayList<>();
    /**
     * Holds the albums below the divider, kept even while collapsed so toggleHiddenGroups can
     * insert them again.
     */
    private final List hiddenGroups = new ArrayList<>();
    private boolean expanded = true;
    /**
     * Counts the albums above the divider, which is also the divider row's position in
     * visibleGroups.
     */
    private int dividerIndex;

    public AlbumListAdapter(BaseActivity albumActivity, ItemTouchHelper itemTouchHelper,
                            GalleryRecyclerView galleryRecyclerView, AlbumSelector selectionFragment) {
        this.activity = albumActivity;
        this.selectionCallback = selectionFragment;
        this.itemTouchHelper = itemTouchHelper;
        this.recyclerView = galleryRecyclerView;
    }

    /**
     * Splits albums by position only, so the first dividerIndex entries go above the divider
     * whatever their type; e.g. albums [A,B,C] with dividerIndex 2 gives [A,B,divider,C] when
     * expanded, [A,B,divider] when collapsed, and hiddenGroups [C].
     */
    private void rebuildGroupLists() {
        visibleGroups.clear();
        hiddenGroups.clear();
        for (int i = 0; i < albums.size(); i++) {
            if (i < dividerIndex) {
                visibleGroups.add((GroupEntity) albums.get(i));
            } else {
                hiddenGroups.add((GroupEntity) albums.get(i));
            }
        }
        // With no albums and the trash row hidden, no divider is added and visibleGroups stays
        // empty.
        if (!albums.isEmpty() || !AppConfig.hideTrash) {
            // placeholder entry for the divider row
            GroupEntity entity = new GroupEntity(10, null);
            visibleGroups.add(entity);
            if (expanded) visibleGroups.addAll(hiddenGroups);
        }
    }

    /**
     * Runs after expanded has flipped and adds or removes hiddenGroups right after the divider
     * row, notifying exactly that range; calling it twice for one flip would add the hidden rows
     * twice.
     */
    private void toggleHiddenGroups() {
        if (expanded) {
            visibleGroups.addAll(hiddenGroups);
            notifyItemRangeInserted(dividerIndex + 1, hiddenGroups.size());
        } else {
            visibleGroups.removeAll(hiddenGroups);
            notifyItemRangeRemoved(dividerIndex + 1, hiddenGroups.size());
        }
    }

    private boolean isValidPosition(int index) {
        return index < getItemCount() && index > -1;
    }

    /**
     * Turns the dragged row order back into albums by dropping the divider placeholder and
     * rebuilding hiddenGroups from everything after it; e.g. dividerIndex 2 and expanded rows
     * [A,B,divider,C,E] give albums [A,B,C,E] and hiddenGroups [C,E].
     */
    private void rebuildAlbumsFromVisible() {
        List tmpAlbumList = new ArrayList<>(visibleGroups);
        // While collapsed, visibleGroups lacks the hidden albums, so they are appended after the
        // divider to keep them in albums.
        if (!expanded) tmpAlbumList.addAll(hiddenGroups);
        albums.clear();
        hiddenGroups.clear();
        int listSize = tmpAlbumList.size();
        for (int i = 0; i < listSize; i++) {
            if (i == dividerIndex) continue;
            if (i > dividerIndex) {
                hiddenGroups.add((GroupEntity) tmpAlbumList.get(i));
            }
            albums.add((GroupEntity) tmpAlbumList.get(i));
        }
    }

    @Override
    public int getDataCount() {
        // Adds one row for the trash entry unless it is hidden.
        return AppConfig.hideTrash ? visibleGroups.size() : visibleGroups.size() + 1;
    }

    @Override
    public void bindDataItem(HeaderViewHolder holder, int index, List payloads) {
        if (holder.getItemViewType() == 0) return;
        if (holder.getItemViewType() == 4) {
            TrashHolder trashHolder = (TrashHolder) holder;
            trashHolder.trashCount.setText(activity.getString(R.string.integer_format, trashCount));
            // In select mode the trash row is dimmed to 40% and disabled, so it cannot be opened
            // while albums are being picked.
            if (selectionCallback.isSelectMode()) {
                trashHolder.checked.setVisibility(View.INVISIBLE);
                trashHolder.itemView.setAlpha(0.4F);
                trashHolder.itemView.setEnabled(false);
            } else {
                trashHolder.checked.setVisibility(View.GONE);
                trashHolder.itemView.setAlpha(1.0F);
                trashHolder.itemView.setEnabled(true);
            }
            return;
        }
        if (holder instanceof DivideHolder) {
            ((DivideHolder) holder).changeExpandState();
            return;
        } else {
            AlbumHolder itemHolder = (AlbumHolder) holder;
            // A non-empty payload, such as "check" from notifyCheckChanged, redraws only the pin,
            // SD and check marks and skips reloading the cover.
            if (payloads != null && !payloads.isEmpty()) {
                itemHolder.refreshCheckState();
            } else {
                itemHolder.bind((GroupEntity) visibleGroups.get(index));
            }
        }
    }

    @Override
    public HeaderViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // View types 1 (plain) and 3 (pinned) both use AlbumHolder, and refreshCheckState draws
        // the pin badge.
        if (viewType == 2) {
            return new DivideHolder(activity.getLayoutInflater().inflate(R.layout.item_album_divide, parent, false));
        }
        if (viewType == 4) {
            return new TrashHolder(activity.getLayoutInflater().inflate(R.layout.item_album_list_trash, parent, false));
        }
        return new AlbumHolder(activity.getLayoutInflater().inflate(R.layout.item_album_list, parent, false));
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Ignores moves whose positions fall outside 0 to getItemCount() - 1.
        if (!isValidPosition(fromPosition) || !isValidPosition(toPosition)) return;
        if (fromPosition < toPosition) {
            // Moving an album down across the divider pulls the divider up one place; e.g. from 1
            // to 3 with the divider at 2: the swaps 1-2 and 2-3 leave the divider at 1 and the
            // album below it.
            if (dividerIndex > fromPosition && dividerIndex <= toPosition) dividerIndex--;
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(visibleGroups, i, i + 1);
            }
        } else if (fromPosition > toPosition) {
            // Moving an album up across the divider pushes it down one place; e.g. from 4 to 1
            // with the divider at 2 leaves the divider at 3.
            if (dividerIndex < fromPosition && dividerIndex >= toPosition) dividerIndex++;
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(visibleGroups, i, i - 1);
            }
        }
        AppSettings.getInstance().setAlbumListDivide(dividerIndex);
        rebuildAlbumsFromVisible();
        // With the reverse sort setting on, a reversed copy is saved, and albums itself stays in
        // display order.
        if (AppSettings.getInstance().isMainAlbumSortReverse()) {
            ArrayList tmp = new ArrayList<>(albums);
            Collections.reverse(tmp);
            AlbumDataManager.getInstance().saveOrder(tmp);
        } else {
            AlbumDataManager.getInstance().saveOrder(albums);
        }
        // Sets the stored sort type to 4 after any manual move.
        AppSettings.getInstance().setAlbumSortType(4);
        notifyCheckChanged();
    }

    public List getAlbums() {
        return albums;
    }

    /**
     * Counts the albums without any entry whose id is 10, the id the divider placeholder uses.
     */
    public int getRealAlbumCount() {
        int addCount = 0;
        for (GroupEntity group : (List<GroupEntity>) albums) {
            if (group.getId() == 10) addCount++;
        }
        return albums.size() - addCount;
    }

    /**
     * Returns true for positions outside visibleGroups (such as the trash row), for pinned albums,
     * for the divider while collapsed, and for groups with id 13.
     */
    public boolean isItemFixed(int position) {
        if (position >= visibleGroups.size() || position < 0) return true;
        GroupEntity entity = (GroupEntity) visibleGroups.get(position);
        if (entity.isPin()) return true;
        if (!expanded && entity.getId() == 10) return true;
        return entity.getId() == 13;
    }

    public void notifyCheckChanged() {
        // The "check" payload sends album rows down the refreshCheckState path in bindDataItem
        // instead of a full bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Places the divider after as many rows as there are type-2 entries; e.g. three type-2 albums
     * put the divider at position 3, wherever those albums sit in the list.
     */
    public void setData(List albums, int trashCount) {
        this.albums = albums;
        if (selectionCallback != null) {
            selectionCallback.setGroups(albums);
        }
        dividerIndex = 0;
        for (GroupEntity entity : (List<GroupEntity>) albums) {
            if (entity.getAlbumType() == 2) {
                dividerIndex++;
            }
        }
        this.trashCount = trashCount;
        rebuildGroupLists();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The trash row comes right after the last visible row, or at position 0 when
        // visibleGroups is empty.
        if ((visibleGroups.isEmpty() || position == visibleGroups.size()) && !AppConfig.hideTrash) {
            return 4;
        }
        // The divider is checked before the list lookup, because its placeholder entry would
        // otherwise be typed as an album.
        if (position == dividerIndex) {
            return 2;
        }
        GroupEntity group = (GroupEntity) visibleGroups.get(position);
        return group.isPin() ? 3 : 1;
    }

    /**
     * Row for one real album: a tap opens it or toggles its selection, and a long press or a touch
     * on the drag handle starts a drag.
     */
    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener,
            View.OnTouchListener {

        ImageView album;
        ImageView pin;
        ColorImageView pinBg;
        ColorImageView checked;
        GroupEntity groupEntity;
        ImageView sdCard;
        ImageView dragHandle;
        TextView title;
        TextView count;

        AlbumHolder(View itemView) {
            super(itemView);
            album = itemView.findViewById(R.id.album_item_image);
            pin = itemView.findViewById(R.id.album_item_pin);
            pinBg = itemView.findViewById(R.id.album_item_pin_bg);
            checked = itemView.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(itemView.findViewById(R.id.album_item_checked_bg));
            sdCard = itemView.findViewById(R.id.album_item_sdcard);
            title = itemView.findViewById(R.id.album_item_title);
            count = itemView.findViewById(R.id.album_item_count);
            dragHandle = itemView.findViewById(R.id.drag_handle);
            // Touching the handle starts a drag at once, without waiting for a long press.
            dragHandle.setOnTouchListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(GroupEntity entity) {
            ImageLoader.loadAlbumCover(activity, entity, album);
            count.setText(activity.getString(R.string.integer_format, entity.getCount()));
            title.setText(entity.getBucketName());
            // refreshCheckState reads groupEntity, so it must be assigned before that call.
            this.groupEntity = entity;
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            if (!selectionCallback.isSelectMode()) {
                // Group ids 3 and 6 open the video and address screens; every other group opens
                // its image list.
                if (groupEntity.getId() == 3) {
                    VideoAlbumActivity.openVideoAlbum(activity);
                } else if (groupEntity.getId() == 6) {
                    AddressAlbumActivity.openAddress(activity);
                } else {
                    AlbumImageActivity.openAlbum(activity, groupEntity);
                }
            } else {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                // The new state is the opposite of what the check view shows, so it relies on the
                // last refreshCheckState being current.
                boolean checked = !this.checked.isSelected();
                selectionCallback.setSelected(groupEntity, checked);
                // Redraws every row's mark through the "check" payload, not only this row's.
                notifyCheckChanged();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Skips starting a drag while item animations are still running.
            if (!recyclerView.getItemAnimator().isRunning()) {
                itemTouchHelper.startDrag(this);
            }
            if (!selectionCallback.isSelectMode()) {
                // A long press outside select mode also enters select mode with this album already
                // chosen.
                selectionCallback.setSelectMode(true);
                selectionCallback.setSelected(groupEntity, true);
                notifyCheckChanged();
                int position = getAdapterPosition();
                if (position >= 0) {
                    AlbumHolder holder = this;
                    // The scroll runs 500 ms later through the RecyclerView, using the position
                    // captured now.
                    recyclerView.postDelayed(() -> holder.getOuter().recyclerView.smoothScrollToPosition(position), 500);
                }
            }
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is consumed; no drag starts while the RecyclerView reports a thumb
            // press or items are animating.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!recyclerView.isThumbPress() && !recyclerView.getItemAnimator().isRunning()) {
                    itemTouchHelper.startDrag(this);
                }
                return true;
            }
            return false;
        }

        /**
         * Redraws only the state-dependent parts (pin badge, SD logo, drag handle and check mark),
         * so the holder must have been bound once for groupEntity to be set.
         */
        void refreshCheckState() {
            pin.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            pinBg.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            // Pinned albums get a dimmed handle; isItemFixed also reports them as fixed.
            dragHandle.setAlpha(groupEntity.isPin() ? 0.4F : 1.0F);
            // The SD-card logo needs the setting on, a group that EntityUtils does not count as
            // internal, and a path that FileUtil places on the SD card.
            boolean showSd = AppConfig.showSdLogo && !EntityUtils.isInternalGroup(groupEntity) && FileUtil.isSdCardFile(activity, groupEntity.getPath());
            sdCard.setVisibility(showSd ? View.VISIBLE : View.GONE);
            dragHandle.setVisibility(selectionCallback.isSelectMode() ? View.VISIBLE : View.GONE);
            if (selectionCallback.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                boolean selected = selectionCallback.isSelected(groupEntity);
                checked.setSelected(selected);
            } else {
                checked.setVisibility(View.GONE);
            }
        }

        /**
         * Lets the delayed lambda in onLongClick reach the adapter's recyclerView.
         */
        private AlbumListAdapter getOuter() {
            return AlbumListAdapter.this;
        }
    }

    /**
     * Row for the trash entry, showing the count from setData and opening the trash screen on tap.
     */
    private class TrashHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ColorImageView checked;
        private final TextView trashCount;

        TrashHolder(final View itemView) {
            super(itemView);
            this.trashCount = itemView.findViewById(R.id.album_item_count);
            checked = itemView.findViewById(R.id.album_item_checked);
            checked.setColorEnabled(false);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // On API 30 and above, the tap is ignored until ScopedStorageHelper reports storage
            // permission.
            if (Build.VERSION.SDK_INT >= 30 && !ScopedStorageHelper.hasStoragePermission()) {
                return;
            }
            TrashActivity.openTrash(activity);
        }

        @Override
        public boolean onLongClick(View v) {
            // Enters select mode but returns false, so the long press is reported as not consumed.
            selectionCallback.setSelectMode(true);
            return false;
        }
    }

    private class DivideHolder extends HeaderViewHolder implements View.OnClickListener {

        TextView mHideAlbumCount;
        ImageView mExpandIcon;

        public DivideHolder(View itemView) {
            super(itemView);
            mExpandIcon = itemView.findViewById(R.id.divide_expand_icon);
            // The icon's selected state mirrors expanded, and onClick reads it back.
            mExpandIcon.setSelected(expanded);
            itemView.setOnClickListener(this);
            mHideAlbumCount = itemView.findViewById(R.id.hide_album_count);
        }

        void changeExpandState() {
            mExpandIcon.setSelected(expanded);
            // Shows how many albums sit below the divider, whether or not they are shown.
            mHideAlbumCount.setText(activity.getString(R.string.brackets_format, hiddenGroups.size()));
        }

        @Override
        public void onClick(View v) {
            // The new value of expanded comes from the icon and must be set before
            // toggleHiddenGroups, which inserts or removes rows based on it.
            expanded = !mExpandIcon.isSelected();
            mExpandIcon.setSelected(expanded);
            toggleHiddenGroups();
        }
    }
}
