/*
 * Shows album groups as a grid of cover tiles and drives album multi-selection through the shared
 * AlbumSelector. It extends HeaderAdapter without setting a header view, so data indexes equal
 * adapter positions. Tapping a tile opens the album outside select mode or toggles its selection
 * inside it, and a long press enters select mode and selects that album. Selection changes are
 * pushed as a partial rebind of every row with the "check" payload, which refreshes only the check
 * mark and SD-card badge and leaves the cover as it is.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.view.ClickAnimImageView;
import com.lb.library.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import helper.AlbumSelector;
import k8.EntityUtils;
import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class VideoAlbumAdapter extends HeaderAdapter {
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    private final AlbumSelector selectionController;
    /**
     * List of GroupEntity albums; it stays null until setItems is called, and getDataCount and
     * getItems treat null as empty.
     */
    private List items;

    public VideoAlbumAdapter(BaseActivity activity, RecyclerView recyclerView, AlbumSelector selectionController) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.recyclerView = recyclerView;
        this.selectionController = selectionController;
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void bindDataItem(HeaderViewHolder holder, int position, List payloads) {
        AlbumHolder albumHolder = (AlbumHolder) holder;
        // Any payload, such as the one sent by notifyCheckChanged, means only the selection state
        // changed, so the cover, title and count are left as they are.
        if (payloads != null && !payloads.isEmpty()) {
            albumHolder.refreshCheckState();
            return;
        }
        GroupEntity entity = (GroupEntity) items.get(position);
        albumHolder.bind(entity);
    }

    @Override
    public HeaderViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here.
        return new AlbumHolder(inflater.inflate(R.layout.item_album_grid, null));
    }

    public List getItems() {
        // When nothing is set, a new empty list is returned, so changes made to it are not kept by
        // the adapter.
        return items == null ? new ArrayList() : items;
    }

    /**
     * Counts the albums whose id is not one of the ids checked in isSpecialAlbum by subtracting
     * those from the total; e.g. 8 albums that include ids 2 and 10 give 6. The loop iterates over
     * a copy of the list.
     */
    public int getNormalCount() {
        int count = 0;
        List dataList = new ArrayList(items);
        Iterator it = dataList.iterator();

        while (it.hasNext()) {
            GroupEntity entity = (GroupEntity) it.next();
            if (isSpecialAlbum(entity.getId())) {
                ++count;
            }
        }

        return this.items.size() - count;
    }

    boolean isSpecialAlbum(int mediaId) {
        return mediaId == 2 || mediaId == 10;
    }

    public void notifyCheckChanged() {
        // Rebinds every row with the "check" payload, which bindDataItem routes only to
        // refreshCheckState.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they identify slots in the list rather than albums.
        return position;
    }

    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        ColorImageView checked;
        ImageView sdCard;
        TextView title;
        TextView count;
        /**
         * Album last bound to this holder; the click handlers and refreshCheckState read it, so
         * bind must run before them.
         */
        GroupEntity groupEntity;

        AlbumHolder(View view) {
            super(view);
            album = view.findViewById(R.id.album_item_image);
            checked = view.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            sdCard = view.findViewById(R.id.album_item_sdcard);
            title = view.findViewById(R.id.album_item_title);
            count = view.findViewById(R.id.album_item_count);
            // The whole tile, not only the image, handles taps and long presses.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(GroupEntity entity) {
            ImageLoader.loadAlbumCover(activity, entity, album);
            // The album's media count is shown through the brackets_format string resource.
            count.setText(activity.getString(R.string.brackets_format, Integer.valueOf(entity.getCount())));
            title.setText(entity.getBucketName());
            groupEntity = entity;
            // Runs after groupEntity is assigned, because the check mark and SD-card state are
            // read from it.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            if (!selectionController.isSelectMode()) {
                AlbumImageActivity.openAlbum(activity, groupEntity, AppConfig.viewModeGrid);
            } else {
                // getAdapterPosition is negative when the holder has no current position, so the
                // scroll is skipped in that case.
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                // The new state is the opposite of what the check view shows now, and then every
                // row refreshes to reflect it.
                boolean select = !checked.isSelected();
                selectionController.setSelected(groupEntity, select);
                notifyCheckChanged();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            // A long press acts only outside select mode; inside it the press is still consumed
            // but nothing changes.
            if (!selectionController.isSelectMode()) {
                selectionController.setSelectMode(true);
                selectionController.setSelected(groupEntity, true);
                notifyCheckChanged();
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    // The scroll runs 500 ms later, after the check-state rebind just requested.
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
                }
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        }

        void refreshCheckState() {
            // The SD-card badge needs the global logo setting on, a non-virtual group and a path
            // on removable storage.
            boolean needSdCard = AppConfig.showSdLogo && !EntityUtils.isVirtualGroup(groupEntity) && FileUtil.isSdCardFile(activity, groupEntity.getPath());
            sdCard.setVisibility(needSdCard ? View.VISIBLE : View.GONE);
            // The check mark and the tile's selected state both follow the selector; outside
            // select mode only the check mark is hidden.
            if (selectionController.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                boolean isChecked = selectionController.isSelected(groupEntity);
                checked.setSelected(isChecked);
                itemView.setSelected(isChecked);
            } else {
                checked.setVisibility(View.GONE);
            }
        }
    }
}
