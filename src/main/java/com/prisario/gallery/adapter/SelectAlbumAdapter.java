/*
 * Lists albums for a picker screen as a list or a grid, chosen once from AppSettings when the
 * adapter is built. setAlbums stores the raw list, derives displayAlbums through
 * AlbumDataManager.sortGroups using the display mode, and then redraws. Binding and clicks read
 * the raw albums list by position, while getDisplayAlbums returns the derived list. A tap passes
 * the album to the hosting AddSelectPictureActivity.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.lb.library.FileUtil;

import java.util.List;

import k8.EntityUtils;

import data.AlbumDataManager;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class SelectAlbumAdapter extends HeaderAdapter {
    private List albums;
    private List displayAlbums;
    private final BaseGalleryActivity activity;
    /**
     * Used only as the argument to sortGroups when albums are set.
     */
    private final int displayMode;
    private final LayoutInflater inflater;
    /**
     * Read once at construction, and holders are inflated from this flag, so a later change to the
     * list/grid setting needs a new adapter.
     */
    private final boolean listMode;

    public SelectAlbumAdapter(BaseGalleryActivity baseEditActivity, int i) {
        this.activity = baseEditActivity;
        this.displayMode = i;
        this.inflater = baseEditActivity.getLayoutInflater();
        this.listMode = AppSettings.getInstance().isViewAsList();
    }

    @Override
    public int getDataCount() {
        // Returns zero until setAlbums is first called, because albums starts null.
        List list = this.albums;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void bindDataItem(HeaderAdapter.HeaderViewHolder headerViewHolder, int i, List list) {
        // Holders of view type 0 are left alone, and other types are cast to AlbumHolder. When the
        // payload is non-empty, nothing is rebound.
        if (headerViewHolder.getItemViewType() != 0) {
            AlbumHolder albumHolder = (AlbumHolder) headerViewHolder;
            if (list == null || list.isEmpty()) {
                albumHolder.bind((GroupEntity) this.albums.get(i));
            }
        }
    }

    @Override
    public HeaderAdapter.HeaderViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
        AlbumHolder albumHolder;
        if (this.listMode) {
            albumHolder = new AlbumHolder(this.inflater.inflate(R.layout.item_album_list, viewGroup, false));
        } else {
            albumHolder = new AlbumHolder(this.inflater.inflate(R.layout.item_album_grid, viewGroup, false));
        }
        return albumHolder;
    }

    public List getDisplayAlbums() {
        return this.displayAlbums;
    }

    public void setAlbums(List list) {
        this.albums = list;
        // Sorting happens before notifyDataSetChanged so getDisplayAlbums is already current when
        // the list redraws.
        this.displayAlbums = AlbumDataManager.getInstance().sortGroups(this.albums, this.displayMode);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an album if the list order changes.
        return (long) i;
    }

    private class AlbumHolder extends HeaderAdapter.HeaderViewHolder implements View.OnClickListener {
        ImageView album;
        GroupEntity groupEntity;
        ColorImageView checked;
        TextView count;
        ImageView pin;
        ColorImageView pinBg;
        ImageView sdCard;
        TextView title;

        AlbumHolder(View view) {
            super(view);
            this.album = (ImageView) view.findViewById(R.id.album_item_image);
            this.pin = (ImageView) view.findViewById(R.id.album_item_pin);
            this.pinBg = (ColorImageView) view.findViewById(R.id.album_item_pin_bg);
            this.checked = (ColorImageView) view.findViewById(R.id.album_item_checked);
            this.checked.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            this.sdCard = (ImageView) view.findViewById(R.id.album_item_sdcard);
            // The check mark stays hidden because this picker offers no album selection.
            this.checked.setVisibility(8);
            this.title = (TextView) view.findViewById(R.id.album_item_title);
            this.count = (TextView) view.findViewById(R.id.album_item_count);
            this.itemView.setOnClickListener(this);
        }

        public void bind(GroupEntity groupEntity) {
            this.pin.setVisibility(groupEntity.isPin() ? 0 : 8);
            this.pinBg.setVisibility(groupEntity.isPin() ? 0 : 8);
            // The SD badge needs all three conditions: the global flag is on, the group is not
            // counted as internal, and FileUtil reports the path as on the SD card.
            boolean z = AppConfig.showSdLogo && !EntityUtils.isInternalGroup(groupEntity) && FileUtil.isSdCardFile(SelectAlbumAdapter.this.activity, groupEntity.getPath());
            this.sdCard.setVisibility(z ? 0 : 8);
            if (SelectAlbumAdapter.this.listMode) {
                this.count.setText(String.valueOf(groupEntity.getCount()));
                ImageLoader.loadAlbumCover(SelectAlbumAdapter.this.activity, groupEntity, this.album);
            } else {
                // Grid mode wraps the count in the brackets_format string, while list mode shows
                // the bare number.
                this.count.setText(SelectAlbumAdapter.this.activity.getString(R.string.brackets_format, new Object[]{Integer.valueOf(groupEntity.getCount())}));
                ImageLoader.loadAlbumCover(SelectAlbumAdapter.this.activity, groupEntity, this.album);
            }
            this.title.setText(groupEntity.getBucketName());
            // Kept on the holder but not used by the click handler, which reads the album from the
            // list instead.
            this.groupEntity = groupEntity;
        }

        /**
         * The host activity must be an AddSelectPictureActivity or the cast throws. The album is
         * taken from albums at the current adapter position.
         */
        @Override
        public void onClick(View view) {
            ((AddSelectPictureActivity) SelectAlbumAdapter.this.activity).openAlbum((GroupEntity) SelectAlbumAdapter.this.albums.get(getAdapterPosition()));
        }
    }
}
