/*
 * Shows groups of similar photos that were handed over through TempDataStore under the
 * "group_entity" key. It lets the user select images in them and delete, copy, move, favorite,
 * share or inspect them. bindView reads and copies the list, sets up the views and calls initData,
 * which builds the grid and adapter and queues this activity's run() on the executor. run() drops
 * images whose files are gone and groups left empty, titles the groups, stores the list back and
 * posts onLoadEnded to the UI thread to fill the adapter. AlbumChangeEvent reruns the same run(),
 * and the select-listener callbacks keep the title bar, count and select-all icon in step with the
 * adapter's selection.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.adapter.PictureSimilarPhotoAdapter;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.GroupItemDecoration;
import decoration.SpaceItemDecoration;
import com.lb.library.ToastUtils;
import com.lb.library.FileUtil;
import com.lb.library.TempDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import event.AlbumChangeEvent;
import select.SelectManager;
import executor.ExecutorHolder;

import photo.video.filter.hd.camera.R;

import popup.ItemPopupMenu;
import popup.MenuItem;
import popup.PopupMenuBase;

public class SimilarPhotoActivity extends BasePreviewActivity implements PopupMenuBase.MenuActionListener, View.OnClickListener, Runnable, SelectManager.SelectListener {

    private ConfirmDialog mExitDialog;
    private ViewFlipper mTitleViewFlipper;
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private List<ImageGroupEntity> mGroupEntityList;

    private SlidingSelectLayout mSlidingSelectLayout;
    private GalleryRecyclerView mRecyclerView;
    private View mEmptyView;
    private PictureSimilarPhotoAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private LottieAnimationView mAnimationView;
    private boolean needScrollToBottom;
    private boolean isAllFavorite;

    /**
     * The groups go through TempDataStore rather than the Intent extras; bindView reads them back
     * under the same "group_entity" key, so both key strings must stay identical.
     */
    public static void openSimilarPhoto(Context context, List<ImageGroupEntity> entities) {
        Intent intent = new Intent(context, SimilarPhotoActivity.class);
        TempDataStore.put("group_entity", entities);
        context.startActivity(intent);
    }

    /**
     * onSelectSizeChanged passes true here only when the selected count equals the adapter's total
     * count.
     */
    private void refreshAllSelectState(boolean isSelectAll) {
        mSelectAll.setSelected(isSelectAll);
    }

    /**
     * Called on every select-mode start or end, so the count always restarts at 0 and select-all
     * is cleared.
     */
    private void resetTitleState() {
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        mAdapter.getSelectManager().getSelectedItems();
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(MenuItem.create(R.string.copy_to));
        menuItems.add(MenuItem.create(R.string.move_to));
        menuItems.add(MenuItem.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
        menuItems.add(MenuItem.create(R.string.main_share));
        menuItems.add(MenuItem.create(R.string.main_exif));
        return menuItems;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similarphoto;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle arg1) {
        super.bindView(view, arg1);
        List<ImageGroupEntity> groupEntityList = (List<ImageGroupEntity>) TempDataStore.get("group_entity", false);
        // With nothing stored under the key there is nothing to show, so the activity closes
        // before any view is bound.
        if (groupEntityList == null) {
            finish();
            return;
        }
        // The outer list is copied, so removing groups in run() leaves the stored list object
        // untouched; the group objects and their image lists are still shared.
        mGroupEntityList = new ArrayList<>(groupEntityList);
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.similar_photos);
        mSelectAll = findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = findViewById(R.id.select_count);
        findViewById(R.id.select_delete).setOnClickListener(this);
        findViewById(R.id.select_menu).setOnClickListener(this);
        mSlidingSelectLayout = findViewById(R.id.sliding_select_layout);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The grid stays hidden and the loading animation runs until onLoadEnded pauses and hides
        // it.
        mRecyclerView.setVisibility(View.GONE);
        mAnimationView = findViewById(R.id.load_anim_view);
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();
        mEmptyView = findViewById(R.id.empty_view);
        TextView emptyTextView = mEmptyView.findViewById(R.id.empty_message);
        emptyTextView.setText(getString(R.string.similar_photo_no_items));
        mEmptyView.findViewById(R.id.empty_message_info).setVisibility(View.GONE);
        initData();
    }


    private void initData() {
        mLayoutManager = new GridLayoutManager(this, AppConfig.columnsSize);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Header rows take the whole row and images one cell, so each group starts on a fresh row;
        // with 4 columns a header has span 4 and each image span 1.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        // The adapter and its select listener are created only once, even if initData runs again.
        if (mAdapter == null) {
            mAdapter = new PictureSimilarPhotoAdapter(this);
            mAdapter.bindLayout(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectManager().addSelectListener(this);
        }
        mRecyclerView.addItemDecoration(new GroupItemDecoration(this, mAdapter));
        // Only the first load scrolls; later reloads from onDataChange reach onLoadEnded with this
        // already false.
        needScrollToBottom = true;
        // The file checks in run() happen on the executor thread, not the UI thread.
        ExecutorHolder.getExecutor().execute(this);
    }

    /**
     * Runs on the UI thread; a non-empty list always ends in select mode and an empty list always
     * leaves it.
     */
    private void onLoadEnded(List<ImageGroupEntity> entities) {
        mAdapter.setGroups(entities);
        if (entities.isEmpty() && mAdapter.getSelectManager().isSelectMode()) {
            mAdapter.cancelSelect();
        } else if (!entities.isEmpty() && !mAdapter.getSelectManager().isSelectMode()) {
            mAdapter.startSelect();
        }
        if (needScrollToBottom) {
            needScrollToBottom = false;
            // The scroll is delayed 300 ms and lands on the last item when reverseOrder is set,
            // otherwise on the first. This matches the title order set in run(), so the view opens
            // on "set 1". On the first load the empty view is also attached only after this delay.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(AppConfig.reverseOrder ? mAdapter.getItemCount() - 1 : 0);
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }, 300);
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
        // Refreshed after setGroups because a reload can replace the groups the selection was
        // counted from.
        mSelectCount.setText(getString(R.string.selected_count, mAdapter.getSelectManager().getSelectedItems().size()));
        mAnimationView.pauseAnimation();
        mAnimationView.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // The dialog is built once and reused; confirming it finishes the activity.
        if (mExitDialog == null) {
            mExitDialog = new ConfirmDialog(this, getString(R.string.exit), getString(R.string.exit_similar), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mExitDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.select_all) {
            // Only the adapter is told here; the select-all icon itself is updated later through
            // onSelectSizeChanged.
            mAdapter.toggleSelectAll(v.isSelected());
        } else if (id == R.id.select_delete) {
            // A snapshot of the selection is deleted, and the selection is cleared only when the
            // delete reports success, so a failed delete keeps it.
            final List<ImageEntity> list = new ArrayList<>(mAdapter.getSelectManager().getSelectedItems());
            if (list.isEmpty()) {
                ToastUtils.showToast(this, R.string.selected_picture);
                return;
            }
            MediaActions.delete(this, list, new MediaActions.CompleteCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        mAdapter.getSelectManager().clearSelection();
                    }
                }
            });
        } else if (id == R.id.select_menu) {
            // The popup opens only with at least one image selected; otherwise a toast asks for a
            // selection.
            final List<ImageEntity> list = mAdapter.getSelectManager().getSelectedItems();
            if (list.isEmpty()) {
                ToastUtils.showToast(this, R.string.selected_picture);
                return;
            }
            ItemPopupMenu popupMenu = new ItemPopupMenu(this, this);
            popupMenu.show(v);
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item, View view) {
        // Each action is chosen by the title resource id that getTopMorePopupItem gave the item,
        // and acts on a copy of the selection.
        ArrayList<ImageEntity> list = new ArrayList<>(mAdapter.getSelectManager().getSelectedItems());
        if (item.getTitleResId() == R.string.copy_to) {
            MoveToAlbumActivity.openMoveActivity(this, list, true);
        } else if (item.getTitleResId() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(this, list, false);
        } else if (item.getTitleResId() == R.string.remove_collection || item.getTitleResId() == R.string.collection) {
            // Inverts the shared state: if every selected image is a favorite, all are unset;
            // otherwise all are set.
            MediaActions.setFavorite(this, list, !isAllFavorite);
        } else if (item.getTitleResId() == R.string.main_share) {
            // Share gets every photo plus the select manager instead of the copied list.
            ShareActivity.share(this, mAdapter.getAllPhotos(), mAdapter.getSelectManager());
        } else if (item.getTitleResId() == R.string.main_exif) {
            DetailActivity.openDetailActivity(this, list);
        }
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent albumChangeEvent) {
        if (mAdapter != null && mAdapter.getSelectManager() != null) {
            isAllFavorite = mAdapter.getSelectManager().isAllFavorite();
        }
        ExecutorHolder.getExecutor().execute(this);
    }

    @Override
    public void onSelectStateChanged(boolean selectStart) {
        if (selectStart) {
            mTitleViewFlipper.setDisplayedChild(1);
        } else {
            mTitleViewFlipper.setDisplayedChild(0);
        }
        resetTitleState();
    }

    @Override
    public void onSelectSizeChanged(int selectedCount) {
        mSelectCount.setText(getString(R.string.selected_count, selectedCount));
        // With 10 images in total, selecting all 10 marks select-all; deselecting one (9 of 10)
        // clears it.
        refreshAllSelectState(selectedCount == mAdapter.getTotalCount());
        isAllFavorite = mAdapter.getSelectManager().isAllFavorite();
    }

    @Override
    public void onSelectItemChange() {
        // Tells the adapter to redraw its check marks after an item's selection changes.
        mAdapter.notifyCheckChanged();
    }

    @Override
    public void run() {
        try {
            // Drop images whose files are gone, and groups left empty by that
            for (int j = 0; j < mGroupEntityList.size(); j++) {
                for (int k = 0; k < mGroupEntityList.get(j).getImages().size(); k++) {
                    String path = ((ImageEntity) mGroupEntityList.get(j).getImages().get(k)).getPath();
                    // An image is dropped when its path yields an empty file name or its file no
                    // longer exists.
                    if (TextUtils.isEmpty(FileUtil.getFileName(path, true)) || !new File(path).exists()) {
                        mGroupEntityList.get(j).getImages().remove(k);
                        // Removing shifts later images down one place, so k is stepped back to
                        // recheck the same index.
                        k--;
                        // Example: a group holding two missing images loses the first (k back to
                        // -1), then the second at k=0; the group is now empty, so it is removed, j
                        // steps back and the inner loop stops, letting the next group be checked
                        // at the same index.
                        if (mGroupEntityList.get(j).getImages().size() <= 0) {
                            mGroupEntityList.remove(j);
                            j--;
                            break;
                        }
                    }
                }
            }
            // Titles count down when reverseOrder is set (3 groups: 3, 2, 1), otherwise up (1, 2,
            // 3).
            for (int i = 0; i < mGroupEntityList.size(); i++) {
                if (AppConfig.reverseOrder) {
                    mGroupEntityList.get(i).setTitle(getString(R.string.set_index, mGroupEntityList.size() - i));
                } else {
                    mGroupEntityList.get(i).setTitle(getString(R.string.set_index, i + 1));
                }
            }
        } catch (Exception e) {
        }
        // Any exception ends the filtering early, but the list is still stored back and shown in
        // whatever state it reached.
        TempDataStore.put("group_entity", mGroupEntityList);
        // onLoadEnded touches views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(mGroupEntityList);
            }
        });
    }
}
