/*
 * Shows one album's media through a swappable page item, either a grid or a timeline, placed in
 * main_container, with a title bar that flips between the album title and a selection toolbar. The
 * album comes from intent extras or from a parsed shortcut string, and shortcut albums with id 3
 * or 6 are forwarded to other activities. Selection actions (favorite toggle, delete, share, copy
 * or move, details) act on the selected images of mCurrentPageItem. Option choices such as sort
 * type, column count and date view are saved in AppSettings or AppConfig and broadcast on
 * EventBus. mCurrentPageItem is read by almost every handler without a null check, so bindView
 * must build it before any click, menu or back handling runs.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumImageBasePageItem;
import com.prisario.gallery.module.home.AlbumImageGridPageItem;
import com.prisario.gallery.module.home.AlbumImageTimelinePageItem;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.util.MediaUriUtils;
import com.lb.library.AndroidUtil;
import com.lb.library.ActivityTracker;
import com.lb.library.KeyboardUtils;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import k8.EntityUtils;

import event.AlbumRefreshEvent;
import event.DateViewEvent;
import event.ImageListRefreshEvent;
import event.SortRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import media.MediaStoreManager;

import photo.video.filter.hd.camera.R;

import popup.ItemPopupMenu;
import menu.MainPopupMenu;
import popup.MenuItem;
import popup.OptionMenu;
import popup.PopupItemFactory;
import popup.PopupMenuBase;

import shortcut.ShortcutHelper;

import theme.Theme;

public class AlbumImageActivity extends BasePreviewActivity implements View.OnClickListener, PopupMenuBase.OnMenuItemClickListener {

	/**
	 * isShortcut makes exit() ignore refresh events. isAllFavorite is refreshed by
	 * onSelectSizeChanged and decides whether the favorite action adds or removes, and which title
	 * the top menu shows.
	 */
	private boolean isShortcut, isAllFavorite;

	private GroupEntity mGroupEntity;
	/**
	 * Comes from the "data_type" extra, defaulting to AppConfig.albumColumns, and is passed
	 * unchanged to every page item and to AddSelectPictureActivity.
	 */
	private int mDataType;
	private ImageView mBack, mSelectMore, mMainMorePop;
	private TextView mSelectDelete, mSelectUnfavorite, mSelectShare, mPicCount, mPhotoName;
	private TextView mSelectCount;
	private ColorImageView mSelectAll;
	/**
	 * Child 0 holds the normal title and child 1 the selection toolbar, as chosen in
	 * onSelectStateChanged.
	 */
	private ViewFlipper mTitleViewFlipper;// 切换选择
	private ViewGroup mMainContainer;
	/**
	 * Replaced by replaceItemView, which detaches the previous item first; onDestroy detaches the
	 * last one.
	 */
	private AlbumImageBasePageItem mCurrentPageItem;
	/**
	 * One reference shared by every popup this activity opens, so dispatchTouchEvent and
	 * replaceItemView can only dismiss the most recently shown one.
	 */
	private PopupMenuBase mPopupMenu;

	@Override
	public boolean isNavigationHide() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_album_image;
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		super.bindView(view, savedInstanceState);

		mTitleViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
		mBack = (ImageView) findViewById(R.id.back);

		mPhotoName = (TextView) findViewById(R.id.photo_name);
		// Needs mGroupEntity to be non-null; interceptBeforeSetContentView sets it before this
		// runs.
		mPhotoName.setText(mGroupEntity.getBucketName());
		mPicCount = (TextView) findViewById(R.id.pic_count);
		AppCompatImageView addImageV = (AppCompatImageView) findViewById(R.id.image_main_iv_function);

		// The add button is shown and wired only when the group is neither a privacy group nor
		// under a privacy path. Otherwise it keeps the layout's own visibility and gets no
		// listener here.
		if (!EntityUtils.isPrivacyGroup(mGroupEntity) && !MediaUriUtils.isPrivacyPath(this, mGroupEntity.getAlbumPath(), false)) {

			addImageV.setImageResource(R.drawable.vector_add_privacy_folder);
			addImageV.setOnClickListener(this);
			addImageV.setVisibility(View.VISIBLE);
		}

		mMainMorePop = (ImageView) findViewById(R.id.image_main_iv_function_pup);

		mSelectAll = (ColorImageView) findViewById(R.id.select_all);
		mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
		mSelectCount = (TextView) findViewById(R.id.select_count);
		mSelectDelete = (TextView) findViewById(R.id.select_delete);
		mSelectUnfavorite = (TextView) findViewById(R.id.select_unfavorite);
		mSelectShare = (TextView) findViewById(R.id.select_share);
		mSelectMore = (ImageView) findViewById(R.id.select_menu);

		// For group id 2 the selection bar shows unfavorite instead of delete; getTopMorePopupItem
		// offers delete through the menu for that same id.
		if (mGroupEntity.getId() == 2) {
			mSelectDelete.setVisibility(View.GONE);
			mSelectUnfavorite.setVisibility(View.VISIBLE);
		}
		// Listeners are attached only after every view above has been found, because initListener
		// dereferences them.
		initListener();
		mMainContainer = (ViewGroup) findViewById(R.id.main_container);
		// Must come after mMainContainer is assigned, since the page item attaches to it; the grid
		// or timeline choice is the saved preference.
		replaceItemView(AppSettings.getInstance().isAlbumImageTimeline());

		// Pads only the top edge by the system bar inset, so with a 63 px status bar the content
		// gets padding (0, 63, 0, 0). The insets are returned unconsumed.
		ViewCompat.setOnApplyWindowInsetsListener(mContentView, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
				mContentView.setPadding(0, top, 0, 0);
				return insets;
			}
		});

	}

	@Override
	protected boolean needRegisterAppBus() {
		return true;
	}

	@Override
	protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
		// Both extras are read first. A shortcut intent then replaces the group but keeps this
		// data type, which is the default when the shortcut carries no "data_type".
		mGroupEntity = getIntent().getParcelableExtra("group_entity");
		mDataType = getIntent().getIntExtra("data_type", AppConfig.albumColumns);

		if (ShortcutHelper.isShortcutIntent(getIntent())) {
			mGroupEntity = ShortcutHelper.parseGroupEntity(getIntent().getStringExtra("extra_data"));
			// An empty bucket name is treated as a failed parse: toast, finish, and return true so
			// the normal setup is skipped.
			if (TextUtils.isEmpty(mGroupEntity.getBucketName())) {
				ToastUtils.showToast(this, R.string.shortcut_data_error);
				finish();
				return true;
			}
			// Ids 3 and 6 are never shown here; the matching activity is opened and this one
			// finishes.
			if (mGroupEntity.getId() == 3) {
				VideoAlbumActivity.openVideoAlbum(this);
				finish();
				return true;
			}
			if (mGroupEntity.getId() == 6) {
				AddressAlbumActivity.openAddress(this);
				finish();
				return true;
			}
			isShortcut = true;

		}
		// Non-redirected intents, shortcut or not, continue with the base class's normal setup.
		return super.interceptBeforeSetContentView(savedInstanceState);
	}

	private void initListener() {
		mBack.setOnClickListener(this);
		mMainMorePop.setOnClickListener(this);
		mSelectMore.setOnClickListener(this);
		mSelectAll.setOnClickListener(this);
		mSelectUnfavorite.setOnClickListener(this);
		mSelectDelete.setOnClickListener(this);
		mSelectShare.setOnClickListener(this);
	}

	@Override
	public boolean isBannerEnable() {
		return true;
	}

	@Override
	protected boolean isCheckScroll() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// While selecting, back only leaves selection mode and keeps the activity open.
		if (mCurrentPageItem.getPictureSelector().isSelectMode()) {
			mCurrentPageItem.stopSelectedModel();
		} else {
			// When this is the only tracked activity (count 1 or less), the app's launch intent is
			// started first, so leaving does not close the whole app. A failure there is logged
			// and the activity still ends.
			if (ActivityTracker.getInstance().getActivityCount() <= 1) {
				try {
					startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AndroidUtil.end(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that ClickFilter reports as too fast are dropped before any branch runs.
		if (ClickFilter.isFastClick()) return;
		int id = v.getId();
		if (id == R.id.image_main_iv_function_pup) {
			mPopupMenu = new MainPopupMenu(this, this);
			mPopupMenu.show(v);
		} else if (id == R.id.image_main_iv_function) {
			AddSelectPictureActivity.open(AlbumImageActivity.this, mGroupEntity, mDataType);
		} else if (id == R.id.back) {
			onBackPressed();
		} else if (id == R.id.select_all) {
			// The button's selected state mirrors "all selected" (set in onSelectSizeChanged), so
			// a click while selected deselects everything, and otherwise selects all.
			mCurrentPageItem.changeAllSelected(!v.isSelected());
		} else if (id == R.id.select_unfavorite) {
			List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
			// With nothing selected only a toast is shown, with the wording chosen by whether the
			// group id is 3.
			if (selectImages.isEmpty()) {
				if (mGroupEntity.getId() == 3) {
					ToastUtils.showToast(this, R.string.selected_video);
				} else {
					ToastUtils.showToast(AlbumImageActivity.this, R.string.selected_picture);
				}
			} else {
				// With all selected items already favorite the action removes them; otherwise it
				// marks them. Example: 3 selected, all favorite, so setFavorite(..., false).
				// Selection mode ends only when setFavorite returns true.
				boolean isFavorite = !isAllFavorite;
				if (MediaActions.setFavorite(AlbumImageActivity.this, selectImages, isFavorite)) {
					mCurrentPageItem.stopSelectedModel();
				}
			}
		} else if (id == R.id.select_delete) {
			List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
			if (selectImages.isEmpty()) {
				if (mGroupEntity.getId() == 3) {
					ToastUtils.showToast(this, R.string.selected_video);
				} else {
					ToastUtils.showToast(AlbumImageActivity.this, R.string.selected_picture);
				}
			} else {
				// Deletion reports back through a callback, and selection mode ends only on a true
				// result.
				MediaActions.delete(AlbumImageActivity.this, selectImages, result -> {
					if (result) {
						mCurrentPageItem.stopSelectedModel();
					}
				});
			}
		} else if (id == R.id.select_share) {
			// The check needs at least one selected item, but the full image list is passed
			// together with the selector, and ShareActivity.share receives both.
			List<ImageEntity> allImages = mCurrentPageItem.getSelectImages();
			if (allImages.isEmpty()) {
				if (mGroupEntity.getId() == 3) {
					ToastUtils.showToast(this, R.string.selected_video);
				} else {
					ToastUtils.showToast(AlbumImageActivity.this, R.string.selected_picture);
				}

				return;
			}
			ShareActivity.share(AlbumImageActivity.this, mCurrentPageItem.getAllImages(), mCurrentPageItem.getPictureSelector());
		} else if (id == R.id.select_menu) {
			// The item popup opens only with a non-empty selection, so the selection-menu handlers
			// that follow always have at least one image.
			List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
			if (selectImages.isEmpty()) {
				if (mGroupEntity.getId() == 3) {
					ToastUtils.showToast(this, R.string.selected_video);
				} else {
					ToastUtils.showToast(AlbumImageActivity.this, R.string.selected_picture);
				}

				return;
			}

			mPopupMenu = new ItemPopupMenu(this, this);
			mPopupMenu.show(v);
		}
	}

	@Override
	public void onThemeChanged(Theme theme) {
		// A theme change reapplies the status bar and hides the navigation bar again, matching
		// isNavigationHide.
		changeStateBar();
		hideNavigationBar();
	}

	/**
	 * Runs on both entering and leaving selection mode; in both cases the count is reset to 0 and
	 * select-all is cleared.
	 */
	public void onSelectStateChanged(boolean selected) {
		if (selected) {
			mTitleViewFlipper.setDisplayedChild(1);
		} else {
			mTitleViewFlipper.setDisplayedChild(0);
		}
		resetTitleState();
	}

	/**
	 * select_all lights up only when the selection covers every image. Example: 10 images with
	 * size 10 gives selected, and size 9 gives not selected. isAllFavorite is also refreshed here.
	 */
	public void onSelectSizeChanged(int size) {
		mSelectCount.setText(getString(R.string.selected_count, size));
		refreshAllSelectState(size == mCurrentPageItem.getAllImages().size());
		isAllFavorite = mCurrentPageItem.getPictureSelector().isAllSelectedFavorite();
	}

	private void refreshAllSelectState(boolean isSelectAll) {
		mSelectAll.setSelected(isSelectAll);
	}

	private void resetTitleState() {
		mSelectCount.setText(getString(R.string.selected_count, 0));
		mSelectAll.setSelected(false);
	}

	@Override
	protected void onDestroy() {
		// The null check covers activities that finished during interceptBeforeSetContentView,
		// before any page item was built.
		if (mCurrentPageItem != null) mCurrentPageItem.detachFromParent();
		super.onDestroy();
	}

	/**
	 * Every ImageListRefreshEvent closes this screen unless it was opened from a shortcut.
	 */
	@Subscribe
	public void onExitAlbum(ImageListRefreshEvent event) {
		exit();
	}

	public void exit() {
		if (!isShortcut) {
			finish();
		}
	}

	/**
	 * Uses the same default data type that interceptBeforeSetContentView falls back to.
	 */
	public static void openAlbum(Activity activity, GroupEntity entity) {
		openAlbum(activity, entity, AppConfig.albumColumns);
	}

	public static void openAlbum(Activity activity, GroupEntity entity, int type) {
		// The intent is built and started only inside the callback given to
		// showFeatureInterstitial. Navigation happens only when that callback runs.
		AdsHelper.showFeatureInterstitial(activity, 1, () -> {
			Intent intent = new Intent(activity, AlbumImageActivity.class);
			intent.putExtra("group_entity", entity);
			intent.putExtra("data_type", type);
			activity.startActivity(intent);
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A finger-down while a popup is showing dismisses it and consumes the event, so the touch
		// does not reach the views beneath. A null event goes straight to the base class.
		if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (mPopupMenu != null && mPopupMenu.isShowing()) {
				mPopupMenu.onDismiss();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public List<MenuItem> getMainPopupItem() {
		List<MenuItem> items = new ArrayList<>();
		items.add(MenuItem.create(R.string.select));
		items.add(MenuItem.createSubMenu(R.string.view_as));

		if (mCurrentPageItem != null && mCurrentPageItem instanceof AlbumImageGridPageItem) {
			items.add(MenuItem.createSubMenu(R.string.sort_by));
		}
		items.add(MenuItem.createSubMenu(R.string.display_columns));
		if (mCurrentPageItem != null && mCurrentPageItem instanceof AlbumImageTimelinePageItem) {
			items.add(MenuItem.createSubMenu(R.string.date_view));
		}
		if (!EntityUtils.isPrivacyGroup(mGroupEntity)) {
			items.add(MenuItem.create(R.string.main_rename));
		}
		items.add(MenuItem.create(R.string.play_slide_show));
		items.add(MenuItem.create(R.string.setting));
		return items;
	}

	@Override
	public List<MenuItem> getTopMorePopupItem() {
		// The third entry is delete for group id 2, otherwise a favorite entry titled by
		// isAllFavorite. set_up_photos is added only for exactly one selected item that is not a
		// video.
		List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
		List<MenuItem> items = new ArrayList<>();
		items.add(MenuItem.create(R.string.copy_to));
		items.add(MenuItem.create(R.string.move_to));

		if (mGroupEntity.getId() == 2) {
			items.add(MenuItem.create(R.string.delete));
		} else {
			items.add(MenuItem.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
		}
		if (selectImages.size() == 1) {
			if (!EntityUtils.isVideoList(selectImages)) {
				items.add(MenuItem.create(R.string.set_up_photos));

			}
		}
		items.add(MenuItem.create(R.string.main_exif));
		return items;
	}

	@Override
	public List<MenuItem> getFirstSubPopupItem() {
		// The contents of all four sub-menus come straight from PopupItemFactory.
		return PopupItemFactory.createFirstSubItems();
	}

	@Override
	public List<MenuItem> getSecondSubPopupItem() {
		return PopupItemFactory.createSecondSubItems();
	}

	@Override
	public List<MenuItem> getThirdSubPopupItem() {
		return PopupItemFactory.createThirdSubItems();
	}

	@Override
	public List<MenuItem> getFourthSubPopupItem() {
		return PopupItemFactory.createFourthSubItems();
	}

	@Override
	public void onMenuItemClick(MenuItem item, View view) {
		// Items are matched by title resource id. Sub-menu entries open an OptionMenu with index 1
		// to 4, which replaces mPopupMenu.
		if (item.getTitleResId() == R.string.select) {
			// Starting selection on an empty album shows the not_play_slide toast instead.
			if (mCurrentPageItem.getAllImages().isEmpty()) {
				ToastUtils.showToast(this, R.string.not_play_slide);
			} else {
				mCurrentPageItem.startSelectedModel();
			}
		} else if (item.getTitleResId() == R.string.view_as) {
			mPopupMenu = new OptionMenu(this, 1, this);
			mPopupMenu.show(view);
		} else if (item.getTitleResId() == R.string.view_as_grid) {
			// The layout switches only when the saved preference differs; the preference is
			// written before the page is rebuilt.
			if (AppSettings.getInstance().isAlbumImageTimeline()) {
				AppSettings.getInstance().setAlbumImageTimeline(false);
				replaceItemView(false);
			}
		} else if (item.getTitleResId() == R.string.timeline) {
			if (!AppSettings.getInstance().isAlbumImageTimeline()) {
				AppSettings.getInstance().setAlbumImageTimeline(true);
				replaceItemView(true);
			}
		} else if (item.getTitleResId() == R.string.sort_by) {
			mPopupMenu = new OptionMenu(this, 2, this);
			mPopupMenu.show(view);
		} else if (item.getTitleResId() == R.string.sort_by_image_name) {
			// Each sort choice stores its numeric type code (name 1, size 2, date 3, path 5, last
			// modify 7) and posts SortRefreshEvent only when the code changes.
			if (AppSettings.getInstance().getAlbumImageSortType() != 1) {
				AppSettings.getInstance().setAlbumImageSortType(1);
				EventBus.getDefault().post(SortRefreshEvent.create());
			}
		} else if (item.getTitleResId() == R.string.sort_by_path) {
			if (AppSettings.getInstance().getAlbumImageSortType() != 5) {
				AppSettings.getInstance().setAlbumImageSortType(5);
				EventBus.getDefault().post(SortRefreshEvent.create());
			}
		} else if (item.getTitleResId() == R.string.size) {
			if (AppSettings.getInstance().getAlbumImageSortType() != 2) {
				AppSettings.getInstance().setAlbumImageSortType(2);
				EventBus.getDefault().post(SortRefreshEvent.create());
			}
		} else if (item.getTitleResId() == R.string.sort_by_last_modify) {
			if (AppSettings.getInstance().getAlbumImageSortType() != 7) {
				AppSettings.getInstance().setAlbumImageSortType(7);
				EventBus.getDefault().post(SortRefreshEvent.create());
			}
		} else if (item.getTitleResId() == R.string.sort_by_date) {
			if (AppSettings.getInstance().getAlbumImageSortType() != 3) {
				AppSettings.getInstance().setAlbumImageSortType(3);
				EventBus.getDefault().post(SortRefreshEvent.create());
			}
		} else if (item.getTitleResId() == R.string.sort_by_random) {
			// Unlike the other sort types, random (6) is stored and posted on every click, even
			// when it is already active.
			AppSettings.getInstance().setAlbumImageSortType(6);
			EventBus.getDefault().post(SortRefreshEvent.create());
		} else if (item.getTitleResId() == R.string.sort_reverse) {
			AppSettings.getInstance().toggleAlbumImageSortReverse();
			EventBus.getDefault().post(SortRefreshEvent.create());
		} else if (item.getTitleResId() == R.string.display_columns) {
			mPopupMenu = new OptionMenu(this, 3, this);
			mPopupMenu.show(view);
		} else if (item.getTitleResId() == 2) {
			if (AppConfig.columnsSize != 2) {
				AppSettings.getInstance().setColumnsSize(2);
				EventBus.getDefault().post(new AlbumRefreshEvent());
			}
		} else if (item.getTitleResId() == 3) {
			if (AppConfig.columnsSize != 3) {
				AppSettings.getInstance().setColumnsSize(3);
				EventBus.getDefault().post(new AlbumRefreshEvent());
			}
		} else if (item.getTitleResId() == 4) {
			if (AppConfig.columnsSize != 4) {
				AppSettings.getInstance().setColumnsSize(4);
				EventBus.getDefault().post(new AlbumRefreshEvent());
			}
		} else if (item.getTitleResId() == 5) {
			if (AppConfig.columnsSize != 5) {
				AppSettings.getInstance().setColumnsSize(5);
				EventBus.getDefault().post(new AlbumRefreshEvent());
			}
		} else if (item.getTitleResId() == R.string.date_view) {
			mPopupMenu = new OptionMenu(this, 4, this);
			mPopupMenu.show(view);
		} else if (item.getTitleResId() == R.string.date_view_day) {
			// Day view restores the default date view type, saves it and posts DateViewEvent. It
			// then reloads columnsSize from settings, sets auto column to 0 and posts
			// AlbumRefreshEvent.
			if (AppConfig.dateViewType != AppConfig.defaultDateViewType) {
				AppConfig.dateViewType = AppConfig.defaultDateViewType;
				AppSettings.getInstance().setDateViewType(AppConfig.dateViewType);
				EventBus.getDefault().post(new DateViewEvent());
				AppConfig.columnsSize = AppSettings.getInstance().getColumnsSize();
				AppSettings.getInstance().setImageAutoColumn(0);
				EventBus.getDefault().post(new AlbumRefreshEvent());
			}
		} else if (item.getTitleResId() == R.string.date_view_month) {
			// Month view stores AppConfig.defaultAlbumSortType as the date view type, then forces
			// 5 columns with auto column 5 before posting AlbumRefreshEvent.
			if (AppConfig.dateViewType != AppConfig.defaultAlbumSortType) {
				AppConfig.dateViewType = AppConfig.defaultAlbumSortType;
				AppSettings.getInstance().setDateViewType(AppConfig.dateViewType);
				EventBus.getDefault().post(new DateViewEvent());
				AppConfig.columnsSize = 5;
				AppSettings.getInstance().setImageAutoColumn(5);
				EventBus.getDefault().post(new AlbumRefreshEvent());
			}
		} else if (item.getTitleResId() == R.string.main_rename) {
			showRenameDialog(mGroupEntity);
		} else if (item.getTitleResId() == R.string.play_slide_show) {
			if (mCurrentPageItem.getAllImages().size() == 0) {
				ToastUtils.showToast(this, R.string.not_play_slide);
			} else {
				PhotoPreviewActivity.openSlideActivity(this, mCurrentPageItem.getAllImages(), mGroupEntity);
			}
		} else if (item.getTitleResId() == R.string.setting) {
			SettingActivity.openSetting(this);
		} else {
			// Any unmatched title falls through to the selection-menu handler.
			omSelectMenuClick(item);
		}
	}

	private void omSelectMenuClick(MenuItem item) {
		// Every branch acts on the current selection; copy_to and move_to open the same activity,
		// with true for copy and false for move.
		List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
		if (item.getTitleResId() == R.string.copy_to) {
			MoveToAlbumActivity.openMoveActivity(this, selectImages, true);
		} else if (item.getTitleResId() == R.string.move_to) {
			MoveToAlbumActivity.openMoveActivity(this, selectImages, false);
		} else if (item.getTitleResId() == R.string.remove_collection || item.getTitleResId() == R.string.collection) {
			if (MediaActions.setFavorite(AlbumImageActivity.this, selectImages, !isAllFavorite)) {
				mCurrentPageItem.stopSelectedModel();
			}
		} else if (item.getTitleResId() == R.string.delete) {
			MediaActions.delete(AlbumImageActivity.this, selectImages, result -> {
				if (result) {
					mCurrentPageItem.stopSelectedModel();
				}
			});
		} else if (item.getTitleResId() == R.string.set_up_photos) {
			// Safe to index 0 because this entry is offered only when exactly one image is
			// selected.
			MediaActions.setAs(this, selectImages.get(0));
		} else if (item.getTitleResId() == R.string.main_exif) {//详情
			DetailActivity.openDetailActivity(this, selectImages);
		}
	}

	/**
	 * The old item is detached before the new one is attached, so only one page ever sits in the
	 * container. The open popup is dismissed and the title returns to child 0.
	 */
	public void replaceItemView(boolean isTimeline) {
		if (mCurrentPageItem != null) {
			mCurrentPageItem.detachFromParent();
		}
		if (isTimeline) {
			mCurrentPageItem = new AlbumImageTimelinePageItem(this, mGroupEntity, mDataType);
		} else {
			mCurrentPageItem = new AlbumImageGridPageItem(this, mGroupEntity, mDataType);
		}
		mCurrentPageItem.attachToParent(mMainContainer);
		if (mPopupMenu != null) {//弹窗消失
			mPopupMenu.onDismiss();
		}
		if (mTitleViewFlipper != null) {
			mTitleViewFlipper.setDisplayedChild(0);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A shortcut intent goes through the same parsing and redirect checks as at creation, then
		// renames the title and rebuilds the page. Any other intent only clears isShortcut and
		// keeps the current group.
		if (ShortcutHelper.isShortcutIntent(intent)) {
			mGroupEntity = ShortcutHelper.parseGroupEntity(intent.getStringExtra("extra_data"));
			if (TextUtils.isEmpty(mGroupEntity.getBucketName())) {
				ToastUtils.showToast(this, R.string.shortcut_data_error);
				finish();
				return;
			}
			if (mGroupEntity.getId() == 3) {
				VideoAlbumActivity.openVideoAlbum(this);
				finish();
				return;
			}
			if (mGroupEntity.getId() == 6) {
				AddressAlbumActivity.openAddress(this);
				finish();
				return;
			}

			mPhotoName.setText(mGroupEntity.getBucketName());
			isShortcut = true;
			replaceItemView(AppSettings.getInstance().isAlbumImageTimeline());
		} else {
			isShortcut = false;
		}
	}

	@Override
	public boolean needChangeNavigationBarColor() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request codes 2 and 3 end selection and refresh MediaStoreManager whatever the result;
		// code 1 only refreshes. Codes 6, 7 and 8 end selection only on RESULT_OK, and all other
		// codes are ignored.
		if (requestCode == 3 || requestCode == 2) {
			mCurrentPageItem.stopSelectedModel();
			MediaStoreManager.getInstance().refresh();
		} else if (requestCode == 1) {
			MediaStoreManager.getInstance().refresh();
		} else {
			if (resultCode == RESULT_OK) {
				if (requestCode == 6 || requestCode == 7 || requestCode == 8) {
					mCurrentPageItem.stopSelectedModel();
				}
			}
		}
	}

	@Override
	public void scrollToItem(ImageEntity image) {
		if (mCurrentPageItem != null) {
			// Stores the index returned by the page item in mScrollIndex; nothing happens before a
			// page item exists.
			mScrollIndex = mCurrentPageItem.scrollToItem(image);
		}
	}

	@Override
	public void setBannerVisibility(int visibility) {
		// The banner visibility is applied to the button_banner_layout view in this layout.
		View bannerLayout = findViewById(R.id.button_banner_layout);
		bannerLayout.setVisibility(visibility);
	}

	public void showRenameDialog(GroupEntity group) {
		// The dialog is prefilled with the current name, selected in full, and shown with the
		// keyboard open.
		BaseDialog renameDialog = new EditTextDialog(this, 1, new EditTextDialog.EditTextListener() {
			@Override
			public void onBindText(EditText editText) {
				editText.setText(group.getBucketName());
				editText.setSelectAllOnFocus(true);
				editText.setHighlightColor(getResources().getColor(R.color.edit_text_hight_hint));
				KeyboardUtils.showKeyboard(editText, AlbumImageActivity.this);
			}

			@Override
			public void onConfirm(Dialog dialog, String inputText) {
				// A name that is blank after trimming shows a toast and leaves the dialog open;
				// for example "   " is rejected.
				if (TextUtils.isEmpty(inputText.trim())) {
					ToastUtils.showToast(AlbumImageActivity.this, R.string.new_album_name);
					return;
				}
				// The entity and title are updated only when renameAlbum succeeds, using the
				// untrimmed input. The dialog closes either way once the name is non-blank.
				if (MediaActions.renameAlbum(group, inputText)) {
					group.setBucketName(inputText);
					mPhotoName.setText(inputText);
				}
				dialog.dismiss();
			}
		});
		// Errors from showing the dialog are caught and logged, so a failed show does not
		// propagate.
		try {
			renameDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPicCount(int picCount) {
		// The count is written through brackets_format, and the null check covers calls made
		// before bindView has found the view.
		if (mPicCount != null) {
			mPicCount.setText(getString(R.string.brackets_format, picCount));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The navigation bar is hidden again each time the window regains focus, for example after
		// a dialog closes.
		if (hasFocus) {
			hideNavigationBar();
		}
	}
}
