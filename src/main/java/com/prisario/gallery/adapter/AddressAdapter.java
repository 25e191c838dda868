/*
 * Lists album groups as rows showing a cover, an item count, a name and a last-modified time, and
 * lets the user open an album or pick several. Selection state lives in one AlbumSelector owned by
 * the adapter. A long press turns select mode on and selects that row, and after that taps toggle
 * rows instead of opening them. Every selection change re-notifies all rows with a "check"
 * payload, so bindDataItem only refreshes check marks and does not reload covers and text.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.ClickAnimImageView;

import java.util.List;

import photo.video.filter.hd.camera.R;

public class AddressAdapter extends HeaderAdapter {

    private final BaseGalleryActivity activity;

    /**
     * Album groups shown as rows; may be null before setGroups is called, in which case the data
     * count is zero.
     */
    private List groups;
    /**
     * Holds select mode and the chosen groups; shared by every row holder and by the public
     * select-mode methods.
     */
    private final helper.AlbumSelector selection;

    public AddressAdapter(BaseGalleryActivity activity) {
        this.activity = activity;
        this.selection = new helper.AlbumSelector();
    }

    @Override
    public int getDataCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void bindDataItem(HeaderViewHolder holder, int position, List payloads) {
        AlbumHolder albumHolder = (AlbumHolder) holder;
        // An empty payload means a full bind, and a non-empty one (the "check" payload from
        // notifyCheckChanged) only updates the check mark; position is used directly as the index
        // into groups.
        if (payloads == null || payloads.isEmpty()) {
            albumHolder.bind((GroupEntity) groups.get(position));
        } else {
            albumHolder.refreshCheckState();
        }
    }

    @Override
    public HeaderViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(activity.getLayoutInflater().inflate(R.layout.item_address_album, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so when the list changes an id stays with the row slot, not with
        // the album.
        return position;
    }

    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
        GroupEntity groupEntity;
        TextView title;
        TextView date;
        TextView count;
        ClickAnimImageView album;
        ColorImageView checked;

        AlbumHolder(View view) {
            super(view);
            album = view.findViewById(R.id.album_item_image);
            checked = view.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            title = view.findViewById(R.id.address_item_title);
            count = view.findViewById(R.id.address_item_count);
            date = view.findViewById(R.id.address_item_extra);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(GroupEntity info) {
            util.ImageLoader.loadAlbumCover(activity, info, album);
            count.setText(activity.getString(R.string.brackets_format, info.getCount()));
            title.setText(info.getBucketName());
            date.setText(TimeUtil.format(info.getLastModify()));
            // groupEntity must be set before refreshCheckState, which looks this group up in the
            // selection.
            groupEntity = info;
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            if (!selection.isSelectMode()) {
                AlbumImageActivity.openAlbum(activity, groupEntity);
                return;
            }
            // The new state is the opposite of what the check view currently shows, so the view
            // decides the toggle direction.
            boolean selected = !checked.isSelected();
            selection.setSelected(groupEntity, selected);
            notifyCheckChanged();
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            // A long press while already in select mode is consumed without changing anything.
            if (selection.isSelectMode()) {
                return true;
            }
            selection.setSelectMode(true);
            selection.setSelected(groupEntity, true);
            notifyCheckChanged();
            return true;
        }

        void refreshCheckState() {
            if (selection.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                checked.setSelected(selection.isSelected(groupEntity));
            } else {
                checked.setVisibility(View.GONE);
            }
        }
    }

    private void notifyCheckChanged() {
        // Every row is re-notified because entering or leaving select mode changes check
        // visibility on all rows, not only on the tapped one.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setSelectMode(boolean selectAll) {
        // Select mode is switched on first, then the flag chooses the outcome: true selects every
        // group in the current list, and false leaves select mode on with nothing chosen.
        if (!selection.isSelectMode()) {
            selection.setSelectMode(true);
        }
        if (selectAll) {
            selection.selectAll(getGroups());
        } else {
            selection.clearSelection();
        }
        notifyCheckChanged();
    }

    public List getGroups() {
        return groups;
    }

    public helper.AlbumSelector getSelection() {
        return selection;
    }

    /**
     * 设置相册数据
     */
    public void setGroups(List groups) {
        this.groups = groups;
        // The selector only receives the new list while select mode is on.
        if (selection.isSelectMode()) {
            selection.setGroups(this.getGroups());
        }
        notifyDataSetChanged();
    }

    /**
     * 进入选择模式
     */
    public void enterSelectMode() {
        selection.setSelectMode(true);
        notifyCheckChanged();
    }

    /**
     * 退出选择模式
     */
    public void exitSelectMode() {
        // On the following check refresh, refreshCheckState sees select mode off and hides every
        // check mark.
        selection.setSelectMode(false);
        notifyCheckChanged();
    }
}
