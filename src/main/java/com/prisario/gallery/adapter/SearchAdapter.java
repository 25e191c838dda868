/*
 * Shows search results as one RecyclerView list: a photo header row, a grid of matching photos, an
 * album header row, then matching albums. Each section is cut to a preset size until its header's
 * expand button is tapped. setData copies the lists, and rebuildDisplayItems works out which items
 * show and where the two headers sit. The view-type, count and holder position methods all read
 * those header positions, so any change to the lists must go through rebuildDisplayItems before
 * notifying. Photos and albums each have their own select mode, entered by a long press; while one
 * is on, the other section is dimmed and its taps are ignored.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.lb.library.FileUtil;

import java.util.ArrayList;
import java.util.List;

import helper.AlbumSelector;
import select.SelectManager;

import event.PageNames;

import util.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import photo.video.filter.hd.camera.R;

public class SearchAdapter extends HeaderAdapter implements SlidingSelectLayout.OnSlidingCheckListener {

    private final BaseGalleryActivity activity;
    private final GroupEntity group;
    /**
     * Tracks photo selection; its mode flag decides whether a photo tap toggles selection or opens
     * a preview, and whether drag checking does anything.
     */
    private final SelectManager selectManager;
    /**
     * Tracks album selection on its own; the holders check both managers so that only one select
     * mode acts on taps at a time.
     */
    private final AlbumSelector albumSelectManager;
    private SlidingSelectLayout slidingLayout;
    private RecyclerView recyclerView;
    /**
     * Adapter position where the current drag began, as passed to onSlidingStart.
     */
    private int slideAnchor;
    /**
     * Set by the photo long press that starts select mode; while it is set, drag checking leaves
     * the anchor row untouched because the long press already selected it.
     */
    private boolean longPressed;
    /**
     * Expand flags toggled by the header buttons; rebuildDisplayItems reads them each time, so
     * they persist across setData and clearPhotos.
     */
    private boolean expandPhotos;
    private boolean expandAlbums;

    /**
     * Full result lists as given to setData; the displayed lists below are prefixes of these, so
     * an index into a displayed list is also valid in the full list.
     */
    private final List photos = new ArrayList<>();
    private final List displayedPhotos = new ArrayList<>();
    private final List albums = new ArrayList<>();
    private final List displayedAlbums = new ArrayList<>();
    /**
     * Value a drag writes on the anchor's side of the drag, the reverse of the anchor photo's
     * check state when the drag began.
     */
    private boolean slideCheckValue = false;
    /**
     * Adapter positions of the two header rows, or -1 when that section is empty and has no
     * header.
     */
    private int photoDividerPosition = -1;
    private int albumDividerPosition = -1;

    public SearchAdapter(BaseGalleryActivity activity, GroupEntity groupEntity) {
        this.activity = activity;
        this.group = groupEntity;
        selectManager = new SelectManager();
        albumSelectManager = new AlbumSelector();
        setHasStableIds(true);
    }

    /**
     * Recomputes the shown prefixes and header positions. Example: columnsSize 4 gives a limit of
     * 12 photos; with 20 photos and no expand, the photo header is at 0, photos fill 1 to 12, the
     * album header lands at 13 and albums start at 14. With no photos the album header moves to 0.
     */
    private void rebuildDisplayItems() {
        displayedPhotos.clear();
        displayedAlbums.clear();
        photoDividerPosition = -1;
        albumDividerPosition = -1;

        int photoMaxCount = AppConfig.columnsSize * 3;
        if (expandPhotos || photos.size() <= photoMaxCount) {
            displayedPhotos.addAll(photos);
        } else {
            displayedPhotos.addAll(photos.subList(0, photoMaxCount));
        }
        if (!displayedPhotos.isEmpty()) {
            photoDividerPosition = 0;
        }

        int albumMaxCount = AppConfig.albumViewSize;
        if (expandAlbums || albums.size() <= albumMaxCount) {
            displayedAlbums.addAll(albums);
        } else {
            displayedAlbums.addAll(albums.subList(0, albumMaxCount));
        }
        if (!displayedAlbums.isEmpty()) {
            if (photoDividerPosition == 0) {
                albumDividerPosition = displayedPhotos.size() + 1;
            } else {
                albumDividerPosition = 0;
            }
        }
    }

    @Override
    protected int getDataCount() {
        // One row per shown item plus one per header that is present; with both sections empty the
        // count is 0.
        int count = displayedPhotos.size() + displayedAlbums.size();
        if (photoDividerPosition == 0) {
            count++;
        }
        if (albumDividerPosition >= 0) {
            count++;
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row keeps its id only while the arrangement of rows
        // does not shift.
        return position;
    }

    @Override
    public void bindDataItem(HeaderViewHolder holder, int position, List payloads) {
        if (holder instanceof DivideHolder) {
            ((DivideHolder) holder).bind();
        } else if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            // A non-empty payload comes from refreshItems or checkItem, which change only
            // selection, so the thumbnail and badges are not rebound; the check state is refreshed
            // either way.
            if (payloads == null || payloads.isEmpty()) {
                photoHolder.bind();
            }
            photoHolder.refreshCheckState();
        } else if (holder instanceof AlbumHolder) {
            ((AlbumHolder) holder).bind();
        }
    }

    @Override
    public HeaderViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Both header types share one layout; the view type becomes the holder's mType, which
        // picks the title and the expand flag it toggles.
        if (viewType == 1 || viewType == 3) {
            return new DivideHolder(activity.getLayoutInflater().inflate(R.layout.item_search_divide, null), viewType);
        }
        if (viewType == 4) {
            return new AlbumHolder(activity.getLayoutInflater().inflate(R.layout.item_album_grid, parent, false));
        }
        return new PhotoHolder(activity.getLayoutInflater().inflate(R.layout.item_image, parent, false));
    }

    // 1: photo divider, 3: album divider, 4: album, 2: photo
    @Override
    public int getItemViewType(int position) {
        if (position == photoDividerPosition) {
            return 1;
        }
        if (position == albumDividerPosition) {
            return 3;
        }
        // Every row after the album header is an album; any other non-header row is a photo,
        // including every non-header row when there is no album header.
        if (albumDividerPosition >= 0 && position > albumDividerPosition) {
            return 4;
        }
        return 2;
    }

    /**
     * Applies drag selection to each visible row from start to end, inclusive in either order,
     * only while photo select mode is on. Rows on the far side of the anchor from the drag
     * direction get the reverse of slideCheckValue. Example: anchor 5, slideCheckValue true, start
     * 3, end 7: rows 3 and 4 are unchecked and rows 5 to 7 are checked.
     */
    @Override
    public void onSlidingCheck(int start, int end) {
        if (selectManager.isSelectMode()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int min = Math.min(start, end);
                int max = Math.max(start, end);
                for (int i = min; i <= max; i++) {
                    int startPos = i;
                    boolean check = startPos < slideAnchor && start < end ? !slideCheckValue
                            : startPos > slideAnchor && start > end ? !slideCheckValue : slideCheckValue;
                    if (longPressed && startPos == slideAnchor) {
                        continue;
                    }
                    // Only rows laid out on screen have a view, so rows scrolled away are not
                    // changed here; headers and albums are skipped by the holder type test.
                    View view = layoutManager.findViewByPosition(startPos);
                    if (view != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        if (viewHolder instanceof PhotoHolder) {
                            ((PhotoHolder) viewHolder).checkItem(check);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSlidingEnd() {
    }

    /**
     * Records the drag's starting row, using slidingMode as that adapter position. The drag then
     * writes the reverse of that row's check state when it is a photo; for any other row
     * slideCheckValue keeps its previous value.
     */
    @Override
    public void onSlidingStart(int slidingMode) {
        longPressed = false;
        slideAnchor = slidingMode;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View view = layoutManager.findViewByPosition(slidingMode);
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder instanceof PhotoHolder) {
                    slideCheckValue = !((PhotoHolder) viewHolder).checked.isSelected();
                }
            }
        }
    }

    @Override
    public void onSlidingCancel(int slidingMode) {
    }

    /**
     * Must run before any drag callback, select tap or long press, since those read recyclerView.
     * With a null RecyclerView it is looked up by id inside the sliding layout, which then must
     * have been given.
     */
    public void setupSlidingLayout(SlidingSelectLayout slidingSelectLayout, RecyclerView recyclerView) {
        if (slidingSelectLayout != null) {
            slidingLayout = slidingSelectLayout;
            slidingLayout.setOnSlidingCheckListener(this);
            selectManager.bindSlidingLayout(slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = slidingLayout.findViewById(R.id.recyclerview);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Acts only on whichever manager is already in select mode: true passes it the full list
     * through enterSelectMode, false calls exitSelectMode. With neither mode on, only refreshItems
     * runs.
     */
    public void setSelectMode(boolean select) {
        if (selectManager.isSelectMode()) {
            if (select) {
                SelectManager manager = selectManager;
                manager.enterSelectMode(photos);
            } else {
                selectManager.exitSelectMode();
            }
        } else if (albumSelectManager.isSelectMode()) {
            if (select) {
                albumSelectManager.enterSelectMode(albums);
            } else {
                albumSelectManager.exitSelectMode();
            }
        }
        refreshItems();
    }

    /**
     * Drops photo results only; albums and both expand flags stay, and the photo header vanishes
     * because rebuildDisplayItems finds no photos.
     */
    public void clearPhotos() {
        photos.clear();
        rebuildDisplayItems();
        notifyDataSetChanged();
    }

    /**
     * Header row for one section showing its title, total result count and a button that switches
     * between the limited and the full list.
     */
    private class DivideHolder extends HeaderViewHolder implements View.OnClickListener {
        int mType;
        TextView mTitle;
        TextView mExpan;
        private TextView mSearchCount;

        public DivideHolder(View inflate, int type) {
            super(inflate);
            mType = type;
            mTitle = inflate.findViewById(R.id.item_divide_title);
            mSearchCount = inflate.findViewById(R.id.item_divide_search_count);
            // Type 1 is the photo header; any other type, 3 in practice, is the album header.
            if (type == 1) {
                mTitle.setText(R.string.picture);
            } else {
                mTitle.setText(R.string.albums);
            }
            mExpan = inflate.findViewById(R.id.item_divide_expan);
            mExpan.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The button's selected state mirrors the section's expand flag; the full rebuild and
            // notify change the row count and every later position.
            boolean selected = !mExpan.isSelected();
            mExpan.setSelected(selected);
            mExpan.setText(selected ? R.string.restore_less : R.string.expan_more);
            if (mType == 1) {
                expandPhotos = selected;
            } else {
                expandAlbums = selected;
            }
            rebuildDisplayItems();
            SearchAdapter.this.notifyDataSetChanged();
        }

        public void bind() {
            if (mType == 1) {
                // The count shows the full result size, not the shown prefix.
                mSearchCount.setText(activity.getString(R.string.brackets_format, photos.size()));
            } else {
                mSearchCount.setText(activity.getString(R.string.brackets_format, albums.size()));
            }
            // When the full list already fits the limit there is nothing to expand, so the button
            // becomes fully transparent; otherwise it is dimmed and disabled while the other
            // section's select mode is on.
            if ((mType == 1 && photos.size() <= AppConfig.columnsSize * 3) ||
                    (mType == 3 && albums.size() <= AppConfig.albumViewSize)) {
                mExpan.setAlpha(0f);
            } else if ((mType == 1 && albumSelectManager.isSelectMode()) || (mType == 3 && selectManager.isSelectMode())) {
                mExpan.setEnabled(false);
                mExpan.setAlpha(0.2f);
            } else {
                mExpan.setEnabled(true);
                mExpan.setAlpha(1f);
            }
        }
    }

    /**
     * Grid cell for one photo or video; imageEntity is the item last bound, and selection and
     * clicks act on it.
     */
    private class PhotoHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        ColorImageView checked;
        LinearLayout gifMark;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;
        ImageEntity imageEntity;

        PhotoHolder(View view) {
            super(view);
            album = view.findViewById(R.id.item_image_view);
            checked = view.findViewById(R.id.item_image_select);
            checked.setBackgroundView(view.findViewById(R.id.item_image_select_bg));
            gifMark = view.findViewById(R.id.item_image_gif_view);
            videoMark = view.findViewById(R.id.item_image_mark_view);
            videoMarkIcon = view.findViewById(R.id.item_image_mark);
            videoTime = view.findViewById(R.id.item_image_mark_time);
            (view.findViewById(R.id.item_select_layout)).setOnClickListener(this);
            (view.findViewById(R.id.item_select_layout)).setOnLongClickListener(this);
            (view).setOnClickListener(this);
            (view).setOnLongClickListener(this);
        }

        /**
         * Shows the check mark and sets its state; reached only while photo select mode is on.
         */
        private void selectChange(boolean select) {
            checked.setVisibility(View.VISIBLE);
            checked.setSelected(select);
        }

        void bind() {
            int photoPosition = getPhotoPosition();
            // Skips binding when the adapter position maps past the end of the photo list.
            if (photoPosition < photos.size()) {
                imageEntity = (ImageEntity) photos.get(photoPosition);
                ImageLoader.loadThumbnail(activity, imageEntity, album);
                // Non-images get the duration badge; its small icon is hidden at five or more
                // columns.
                if (!imageEntity.isImage()) {
                    videoTime.setText(TimeUtil.formatDuration(imageEntity.getDuration()));
                    videoMarkIcon.setVisibility(AppConfig.columnsSize < 5 ? View.VISIBLE : View.GONE);
                    videoMark.setVisibility(View.VISIBLE);
                } else {
                    videoMark.setVisibility(View.GONE);
                }
                gifMark.setVisibility(AlbumNameUtil.isGif(imageEntity) ? View.VISIBLE : View.GONE);
                refreshCheckState();
            }
        }

        /**
         * Stores the choice in selectManager, which refreshCheckState reads on every rebind, then
         * posts a check payload so that rebind skips reloading the thumbnail.
         */
        void checkItem(boolean check) {
            selectManager.setSelected(imageEntity, check);
            checked.setSelected(check);
            notifyItemChanged(getAdapterPosition(), "check");
            selectChange(check);
        }

        /**
         * Example: with the photo header at 0, adapter position 3 maps to photo index 2.
         */
        int getPhotoPosition() {
            if (photoDividerPosition >= 0) {
                return getAdapterPosition() - 1;
            }
            return getAdapterPosition();
        }

        /**
         * Ignored while albums are being selected. In photo select mode a tap on the select area
         * toggles the photo and scrolls to it, and a tap elsewhere opens the preview in select
         * mode; outside select mode it opens the plain preview, first posting the search page name
         * when the host is SearchActivity.
         */
        @Override
        public void onClick(View v) {
            if (albumSelectManager.isSelectMode()) {
                return;
            }
            album.startAlpha();
            if (selectManager.isSelectMode() && v.getId() == R.id.item_select_layout) {
                int adapterPosition = getAdapterPosition();
                if (recyclerView != null && adapterPosition >= 0) {
                    recyclerView.smoothScrollToPosition(adapterPosition);
                }
                checkItem(!checked.isSelected());
            } else if (selectManager.isSelectMode()) {
                PhotoPreviewActivity.openSelectActivity(activity, photos, selectManager, getPhotoPosition());
            } else {
                if (activity instanceof SearchActivity) {
                    EventBus.getDefault().post(PageNames.getSearchPage());
                }
                PhotoPreviewActivity.openPreviewActivity(activity, photos, getPhotoPosition(), group, false);
            }
        }

        /**
         * Starts photo select mode with this photo selected, only when neither select mode is on.
         * Returning true consumes the press in every case, so no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            if (!albumSelectManager.isSelectMode() && !selectManager.isSelectMode()) {
                selectManager.setSelectMode(true);
                longPressed = true;
                selectManager.setSelected(imageEntity, true);
                SearchAdapter.this.refreshItems();
                int pos = getAdapterPosition();
                if (recyclerView != null && pos >= 0) {
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(pos), 500L);
                }
            }
            return true;
        }

        /**
         * Dims the cell to 0.2 alpha while album select mode is on; otherwise full alpha, with the
         * check mark shown only in photo select mode.
         */
        void refreshCheckState() {
            if (albumSelectManager.isSelectMode()) {
                ClickFilter.setViewAlpha(itemView, 0.2f);
            } else {
                ClickFilter.setViewAlpha(itemView, 1f);
                if (selectManager.isSelectMode()) {
                    selectChange(selectManager.isSelected(imageEntity));
                } else {
                    checked.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Album cell with cover, name, item count and an optional SD card badge; it mirrors
     * PhotoHolder but works against albumSelectManager.
     */
    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        ImageView sdCard;
        ColorImageView checked;
        TextView title;
        TextView count;
        GroupEntity groupEntity;

        AlbumHolder(View view) {
            super(view);
            checked = view.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            sdCard = view.findViewById(R.id.album_item_sdcard);
            album = view.findViewById(R.id.album_item_image);
            title = view.findViewById(R.id.album_item_title);
            count = view.findViewById(R.id.album_item_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind() {
            int albumPosition = getAlbumPosition();
            if (albumPosition < albums.size()) {
                groupEntity = (GroupEntity) albums.get(albumPosition);
                // The tag holds the path whose cover is loaded; albums are rebound in full even
                // for check payloads, so this skips reloading an unchanged cover.
                if (!groupEntity.getPath().equals(album.getTag())) {
                    ImageLoader.loadAlbumCover(activity, groupEntity, album);
                    album.setTag(groupEntity.getPath());
                }
                // The badge needs both the setting and a path that FileUtil reports as on the SD
                // card.
                boolean showSdCardLogo = AppConfig.showSdLogo && FileUtil.isSdCardFile(activity, groupEntity.getPath());
                sdCard.setVisibility(showSdCardLogo ? View.VISIBLE : View.GONE);
                count.setText(activity.getString(R.string.brackets_format, groupEntity.getCount()));
                title.setText(groupEntity.getBucketName());
                refreshCheckState();
            }
        }

        // Skips the photo divider and the shown photos, then the album divider
        int getAlbumPosition() {
            // Example: 12 shown photos give 12 + 1 + 1 = 14, so adapter position 14 is album 0;
            // with no photo header the album header is at 0 and albums start at 1.
            int startPositionSize = photoDividerPosition >= 0 ? displayedPhotos.size() + 1 + 1 : 1;
            return getAdapterPosition() - startPositionSize;
        }

        /**
         * Ignored during photo selection. Outside album select mode a tap opens the album; inside
         * it the tap toggles this album and repaints all rows.
         */
        @Override
        public void onClick(View v) {
            if (selectManager.isSelectMode()) {
                return;
            }
            album.startAlpha();
            if (activity instanceof SearchActivity) {
                EventBus.getDefault().post(PageNames.getSearchPage());
            }
            if (!albumSelectManager.isSelectMode()) {
                AlbumImageActivity.openAlbum(activity, groupEntity);
            } else {
                int adapterPosition = getAdapterPosition();
                if (recyclerView != null && adapterPosition >= 0) {
                    recyclerView.smoothScrollToPosition(adapterPosition);
                }
                boolean check = !checked.isSelected();
                albumSelectManager.setSelected(groupEntity, check);
                refreshItems();
            }
        }

        /**
         * Starts album select mode with this album selected when neither mode is on; no anchor
         * flag is set, because drag checking only changes photo cells.
         */
        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            if (!selectManager.isSelectMode() && !albumSelectManager.isSelectMode()) {
                albumSelectManager.setSelectMode(true);
                albumSelectManager.setSelected(groupEntity, true);
                SearchAdapter.this.refreshItems();
                int pos = getAdapterPosition();
                if (recyclerView != null && pos >= 0) {
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(pos), 500L);
                }
            }
            return true;
        }

        /**
         * Album counterpart of PhotoHolder.refreshCheckState; it also sets the cell's own selected
         * state to match.
         */
        void refreshCheckState() {
            if (selectManager.isSelectMode()) {
                ClickFilter.setViewAlpha(itemView, 0.2f);
            } else {
                ClickFilter.setViewAlpha(itemView, 1f);
                if (albumSelectManager.isSelectMode()) {
                    checked.setVisibility(View.VISIBLE);
                    checked.setSelected(albumSelectManager.isSelected(groupEntity));
                    itemView.setSelected(albumSelectManager.isSelected(groupEntity));
                } else {
                    checked.setVisibility(View.GONE);
                }
            }
        }
    }

    public AlbumSelector getAlbumSelectManager() {
        return albumSelectManager;
    }

    public int getAlbumCount() {
        return albums.size();
    }

    public int getPhotoCount() {
        return photos.size();
    }

    /**
     * Turns album select mode off on the manager and repaints all rows so dimming and check marks
     * update.
     */
    public void exitAlbumSelect() {
        albumSelectManager.setSelectMode(false);
        refreshItems();
    }

    public void exitPhotoSelect() {
        selectManager.setSelectMode(false);
        refreshItems();
    }

    /**
     * Returns the live list behind the adapter, not a copy.
     */
    public List getPhotos() {
        return photos;
    }

    /**
     * When found, returns the shown index plus one for the photo divider, which is its adapter
     * position. When not found, it returns -1.
     */
    public int indexOfPhoto(ImageEntity entity) {
        int i = -1;
        for (ImageEntity object : (List<ImageEntity>) displayedPhotos) {
            i++;
            // Only shown photos are searched, so a photo beyond the limit of a collapsed section
            // gives -1.
            if (object.equals(entity)) {
                return i + 1;
            }
        }
        return -1;
    }

    public SelectManager getSelectManager() {
        return selectManager;
    }

    /**
     * True for every row after the album header; false for all rows when there are no albums.
     */
    public boolean isAlbumPosition(int position) {
        return albumDividerPosition >= 0 && position > albumDividerPosition;
    }

    /**
     * Matches either header; an absent header is -1, which no valid position equals.
     */
    public boolean isDividerPosition(int position) {
        return position == photoDividerPosition || position == albumDividerPosition;
    }

    /**
     * Marks every row changed with the check payload, so photo cells refresh only selection and
     * dimming while headers and albums rebind in full.
     */
    public void refreshItems() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Copies both lists into the adapter, gives the caller's lists to the two select managers,
     * then rebuilds with the current expand flags before a full refresh.
     */
    public void setData(List photos, List albums) {
        this.photos.clear();
        this.photos.addAll(photos);
        this.albums.clear();
        this.albums.addAll(albums);
        selectManager.setDataList(photos);
        albumSelectManager.setGroups(albums);
        rebuildDisplayItems();
        notifyDataSetChanged();
    }

}
