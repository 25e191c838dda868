/*
 * Shows the images in the trash in a grid and lets the user restore or permanently delete them one
 * selection at a time or all at once. The activity itself is the Runnable loaded on the
 * ExecutorHolder executor: run() reads the trash list from AlbumManager, then switches to the UI
 * thread to hand it to the adapter through onLoadEnded and to show or hide the more and restore
 * buttons. The same reload runs after bindView, after a successful empty or delete, and on each
 * DataChangedEvent or AlbumChangeEvent delivered by the bus. Selection state lives in the
 * adapter's selection manager, whose listener callbacks switch the title flipper and keep the
 * count and select-all icon current.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.gallery.adapter.TrashAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import decoration.SpaceItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import select.SelectManager;

import event.AlbumChangeEvent;
import event.DataChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import album.AlbumManager;
import executor.ExecutorHolder;
import menu.MainPopupMenu;
import popup.MenuItem;
import popup.PopupMenuBase;

import photo.video.filter.hd.camera.R;

public class TrashActivity extends BaseGalleryActivity implements PopupMenuBase.MenuActionListener, View.OnClickListener,
        Runnable, SelectManager.SelectListener {
    private GalleryRecyclerView mRecyclerView;
    private TrashAdapter mAdapter;
    private TextView mSelectDelete;
    private TextView mSelectRestore;
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private ViewFlipper mTitleViewFlipper;
    /**
     * True only until the first load is shown; it makes onLoadEnded do its one-time scroll and is
     * cleared inside the posted runnable.
     */
    private boolean isScrollToBottom;
    private ImageView mBack;
    private View mEmptyView;
    private TextView mRestore;
    private ImageView mMainMorePop;
    private SlidingSelectLayout mSlidingSelectLayout;

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tarsh;
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        super.bindView(view, bundle);
        // Set before initData starts the first load, so that load is the one that scrolls.
        isScrollToBottom = true;
        mTitleViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
        mBack = findViewById(R.id.back);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.trash);
        mMainMorePop = findViewById(R.id.image_main_iv_function_pup);
        mSelectAll = findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectCount = findViewById(R.id.select_count);
        mSelectDelete = findViewById(R.id.select_delete);
        // The share slot of the selection title is reused as restore, so the R.id.select_share
        // branch in onClick restores instead of sharing.
        mSelectRestore = findViewById(R.id.select_share);
        mSelectRestore.setText(R.string.main_restore);
        mRestore = findViewById(R.id.image_main_tv_restore);
        findViewById(R.id.select_menu).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.trash_auto_clear_tag)).setText(getString(R.string.trash_auto_clear_msg, AppConfig.trashTime));
        mSlidingSelectLayout = findViewById(R.id.sliding_select_layout);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // Starts hidden; the empty view is attached only in onLoadEnded, after the first list has
        // been set.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_view);
        ClickFilter.bindGroup(mEmptyView, new GroupEntity(13, getString(R.string.trash)));
        initData();
        initListener();
    }

    private void initData() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, AppConfig.columnsSize);
        mRecyclerView.setLayoutManager(layoutManager);
        // Creating the adapter once also registers this activity as select listener only once,
        // even if initData runs again.
        if (mAdapter == null) {
            mAdapter = new TrashAdapter(this);
            mAdapter.setViews(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectionManager().addSelectListener(this);
        }
        // Runs this activity's run() off the UI thread, so reading the trash list does not block
        // the UI.
        ExecutorHolder.getExecutor().execute(this);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectDelete.setOnClickListener(this);
        mSelectRestore.setOnClickListener(this);
        mRestore.setOnClickListener(this);
    }

    /**
     * Called on the UI thread from the runnable that run() posts with runOnUiThread.
     */
    private void onLoadEnded(List<ImageEntity> data) {
        mAdapter.setItems(data);
        if (isScrollToBottom) {
            // Scroll once after the first load, then show the empty view as usual
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // With reverseOrder the list jumps to the last item, otherwise to the top.
                    mRecyclerView.scrollToPosition(AppConfig.reverseOrder ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        } else
            mRecyclerView.setEmptyView(mEmptyView);
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        List<MenuItem> items = new ArrayList<>();
        items.add(MenuItem.create(R.string.select));
        items.add(MenuItem.create(R.string.trash_empty));
        items.add(MenuItem.create(R.string.setting));
        return items;
    }

    @Override
    public void onMenuItemClick(MenuItem menu, View anchor) {
        // Entering select mode on an empty trash only shows a toast.
        if (menu.getTitleResId() == R.string.select) {
            if (mAdapter.getItems().size() == 0 && mAdapter.getItems().size() == 0) {
                ToastUtils.showToast(this, R.string.not_play_slide);
                return;
            }
            mAdapter.startSelectMode();
        } else if (menu.getTitleResId() == R.string.trash_empty) {
            // Emptying the trash deletes every item the adapter holds; the same toast appears when
            // there is nothing to delete.
            List<ImageEntity> allItems = mAdapter.getItems();
            if (allItems.size() == 0) {
                ToastUtils.showToast(this, R.string.not_play_slide);
                return;
            }
            MediaActions.delete(this, allItems, new MediaActions.CompleteCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        // On success run() is called directly, so the trash list is read on the
                        // thread that delivers the callback rather than on the executor.
                        run();
                    }
                }
            });
        } else if (menu.getTitleResId() == R.string.setting) {
            SettingActivity.openSetting(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_main_iv_function_pup) {
            new MainPopupMenu(this, this).show(v);
        } else if (v.getId() == R.id.image_main_tv_restore) {
            // A copy is taken so the restore works on a fixed snapshot of the adapter's items.
            List<ImageEntity> allItems = new ArrayList<>(mAdapter.getItems());
            if (mAdapter.getItems().size() == 0) {
                ToastUtils.showToast(this, R.string.selected_picture);
                return;
            }
            // No callback is passed, so this branch does not reload the list itself.
            MediaActions.restore(this, allItems, null);
        } else if (v.getId() == R.id.back) {
            AndroidUtil.end(this);
        } else if (v.getId() == R.id.select_all) {
            // The argument is the opposite of the select-all view's current selected state, which
            // onSelectSizeChanged keeps in step with the selection.
            mAdapter.setSelectMode(!v.isSelected());
        } else if (v.getId() == R.id.select_delete) {
            List<ImageEntity> imageEntities = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
            if (imageEntities.isEmpty()) {
                ToastUtils.showToast(this, R.string.selected_picture);
                return;
            }
            // On success the selection mode ends and the list reloads, and the posted
            // AlbumChangeEvent is also received by this activity, which queues a second reload on
            // the executor.
            MediaActions.delete(this, imageEntities, new MediaActions.CompleteCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        mAdapter.stopSelectMode();
                        run();
                        EventBus.getDefault().post(AlbumChangeEvent.create(0));
                    }
                }
            });
        } else if (v.getId() == R.id.select_share) {
            List<ImageEntity> imageEntities = new ArrayList<>(mAdapter.getSelectionManager().getSelectedItems());
            if (imageEntities.isEmpty()) {
                ToastUtils.showToast(this, R.string.selected_picture);
                return;
            }
            // A successful restore only leaves select mode here; no reload is started in this
            // callback.
            MediaActions.restore(this, imageEntities, new MediaActions.CompleteCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        mAdapter.stopSelectMode();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // While selecting, back first leaves select mode; only a second back ends the activity.
        if (mAdapter.getSelectionManager().isSelectMode()) {
            mAdapter.stopSelectMode();
            return;
        }
        AndroidUtil.end(this);
    }

    @Override
    public void onSelectStateChanged(boolean isSelect) {
        if (isSelect) {
            // Child 1 of the flipper is the selection title and child 0 the normal title.
            mTitleViewFlipper.setDisplayedChild(1);
        } else {
            mTitleViewFlipper.setDisplayedChild(0);
        }
        // On both entering and leaving select mode the count is reset to 0 and select-all is
        // cleared.
        resetTitleState();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(getString(R.string.selected_count, size));
        // With 12 items, selecting all 12 lights the select-all icon; deselecting one to leave 11
        // clears it.
        this.refreshAllSelectState(size == mAdapter.getItemCount());
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.refreshChecks();
    }

    /**
     * The interstitial helper is handed the runnable that starts this activity, so the activity
     * opens through that helper.
     */
    public static void openTrash(final BaseActivity activity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, TrashActivity.class);
                activity.startActivity(intent);
            }
        };
        AdsHelper.showFeatureInterstitial(activity, 1, runnable);
    }

    private void refreshAllSelectState(boolean isSelect) {
        mSelectAll.setSelected(isSelect);
    }

    private void resetTitleState() {
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    /**
     * A data change anywhere reloads the trash on the executor.
     */
    @Subscribe
    public void onDataChange(DataChangedEvent event) {
        ExecutorHolder.getExecutor().execute(this);
    }

    @Override
    public void run() {
        // Runs on whatever thread calls run(): the executor for loads and bus events, or the
        // delete callback's thread.
        final List<ImageEntity> trashList = AlbumManager.getInstance().getTrashImages();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(trashList);
                // An empty trash hides the more menu and the restore-all button, since neither has
                // anything to act on.
                if (trashList.size() == 0) {
                    mMainMorePop.setVisibility(View.GONE);
                    mRestore.setVisibility(View.GONE);
                } else {
                    mMainMorePop.setVisibility(View.VISIBLE);
                    mRestore.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        ExecutorHolder.getExecutor().execute(this);
    }
}
