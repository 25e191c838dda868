/*
 * Runs the gallery home screen. It shows a two-page pager of pictures and albums, with the albums
 * shown as a list or a grid, plus a tab strip, a title bar that flips to a page-supplied operation
 * bar while selecting, and a popup menu. Most menu, scroll, back and result handling goes to the
 * page item now shown, held in mCurrentPagerItem, which initData and onPageSelected keep in step
 * with the pager. The saved tab index is read before the content view is set, then bindView builds
 * the pages and starts a background trash load whose result comes back on the UI thread. View-mode
 * changes arrive over the event bus and swap the child of the album page.
 */
package com.prisario.gallery.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.gallery.adapter.MainPagerAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumGridPageItem;
import com.prisario.gallery.module.home.AlbumListPageItem;
import com.prisario.gallery.module.home.BaseCustomPagerItem;
import com.prisario.gallery.module.home.BasePagerItem;
import com.prisario.gallery.module.home.ContentPageItem;
import com.prisario.gallery.module.home.PicturePageItem;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.ClickFilter;
import com.prisario.gallery.util.MediaActions;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;
import com.prisario.photoeditor.activity.DraftActivity;
import com.prisario.photoeditor.activity.ShopNewActivity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.AndroidUtil;
import com.lb.library.ClassUtil;

import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import media.MediaStoreManager;
import event.MediaRefreshEvent;
import events.ResumeEvent;
import event.ViewModeEvent;
import album.AlbumManager;
import executor.ExecutorHolder;
import theme.Theme;
import theme.ThemeManager;
import menu.MainTitleMenu;
import popup.MenuItem;
import popup.PopupMenuBase;

public class MainActivity extends BasePreviewActivity implements View.OnClickListener, Runnable, PopupMenuBase.MenuActionListener {

    /**
     * Intent action that onNewIntent answers by moving the pager to index 2 with no animation.
     */
    public static final String ACTION_OPEN_PRIVACY = "open_privacy";
    /**
     * True while the title flipper shows the operation bar; changeTitleView compares against it so
     * that a repeated call with the same value does not rebuild the bar.
     */
    private boolean isSelect;
    private ViewFlipper mTitleViewFlipper;
    /**
     * Set in initData only when the saved index is 0, otherwise by onPageSelected once the posted
     * setCurrentItem runs, so it stays null until then.
     */
    private BaseCustomPagerItem mCurrentPagerItem;
    private ViewGroup mOperationView;
    private PagerSlidingTabStrip mMainTabTitle;
    private MyViewPager mMainViewPager;
    /**
     * Read from settings before the content view exists and written back on each page selection.
     */
    private int mLastIndex;
    /**
     * Index 0 is the picture page and index 1 the album container, matching the order of the tab
     * titles; replaceAlbumItem relies on index 1.
     */
    private List<BasePagerItem> views;
    private MainTitleMenu mMainTitleMenu;

    /**
     * Only stored and returned here; its value comes from whoever calls changeAllImageCount.
     */
    private int mAllImageCount;
    /**
     * One-shot flag: set by startShortcutRequest and cleared on the next onResume, which also ends
     * the current page's selection mode.
     */
    private boolean isShortcutResume;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Loaded before super so that bindView, which runs later, can restore the saved tab.
        mLastIndex = AppSettings.getInstance().getLastTabIndex();
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }

    public void changeAllImageCount(int count) {
        mAllImageCount = count;
    }

    public int getAllImageCount() {
        return mAllImageCount;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mTitleViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
        mOperationView = (ViewGroup) mTitleViewFlipper.findViewById(R.id.main_operation);
        findViewById(R.id.back_btn).setOnClickListener(this);
        int searchResId = R.drawable.vector_menu_search;

        AppCompatImageView searchView = (AppCompatImageView) findViewById(R.id.image_main_iv_function);
        searchView.setImageResource(searchResId);
        searchView.setOnClickListener(this);
        searchView.setVisibility(View.VISIBLE);

        findViewById(R.id.image_main_iv_function_pup).setOnClickListener(this);
        findViewById(R.id.appwall).setVisibility(View.VISIBLE);

        mMainTabTitle = (PagerSlidingTabStrip) findViewById(R.id.main_tab_title);
        mMainViewPager = (MyViewPager) findViewById(R.id.main_viewpager);

        // The pager and tab strip must be found before this, because initData wires them together.
        initData();

        // Runs this activity's run() on an executor thread so the trash list is read off the UI
        // thread.
        ExecutorHolder.getExecutor().execute(this);
        // Applies the current theme colours once at start; later theme changes arrive through
        // onThemeChanged.
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    private void initData() {
        // Copied into the shared AppConfig field before any page item is constructed.
        AppConfig.reverseOrder = AppSettings.getInstance().isBottomToTopSlide();
        PicturePageItem picturePageItem = new PicturePageItem(this);
        ContentPageItem contentPageItem = new ContentPageItem(this);
        // The album page's child is picked from the view-as setting; onViewAsChange repeats this
        // choice when the setting changes.
        if (AppSettings.getInstance().isViewAsList()) {
            contentPageItem.replaceChildPageItem(new AlbumListPageItem(this));
        } else {
            contentPageItem.replaceChildPageItem(new AlbumGridPageItem(this));
        }

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));

        views = new ArrayList<>();
        views.add(picturePageItem);
        views.add(contentPageItem);

        MainPagerAdapter adapter = new MainPagerAdapter(views, titles);

        // A limit of 2 covers both pages, so switching tabs keeps each page's views alive instead
        // of recreating them.
        mMainViewPager.setOffscreenPageLimit(2);
        mMainViewPager.setAdapter(adapter);
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int index) {
                // For example, swiping to index 1 saves 1, makes the album container current and
                // hides the soft keyboard.
                mLastIndex = index;
                AppSettings.getInstance().setLastTabIndex(mLastIndex);
                mCurrentPagerItem = (BaseCustomPagerItem) views.get(index);
                if (index != 2) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Without an input method service the keyboard step is skipped; the index and
                    // current page are already updated above.
                    if (imm == null) {
                        return;
                    }
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        mMainTabTitle.setViewPager(mMainViewPager);

        // Deferred through the view's message queue so the jump happens after the adapter and tab
        // strip are set up; the resulting onPageSelected then sets mCurrentPagerItem.
        if (mLastIndex != 0) {
            mMainViewPager.post(new Runnable() {
                public void run() {
                    mMainViewPager.setCurrentItem(mLastIndex, false);
                }
            });
        } else {
            mCurrentPagerItem = (BaseCustomPagerItem) views.get(mLastIndex);
        }

        // Pads the content by the top system-bar inset so it sits below the status bar, and
        // returns the insets unconsumed so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mContentView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets barHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                mContentView.setPadding(0, barHeight.top, 0, 0);
                return insets;
            }
        });
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    /**
     * Swiping and tab clicks are switched on every call, while the flipper changes only when the
     * state flips; entering selection puts the current page's operation view into mOperationView
     * in place of any earlier one and shows child 1.
     */
    public void changeTitleView(boolean isSelect) {
        mMainViewPager.setScrollble(!isSelect);
        ClickFilter.setViewEnabled(mMainTabTitle, !isSelect);
        if (this.isSelect != isSelect) {
            this.isSelect = isSelect;
            if (this.isSelect) {
                View titleView = ((BaseCustomPagerItem) views.get(mMainViewPager.getCurrentItem())).getOperationTitleView();
                mOperationView.removeAllViews();
                mOperationView.addView(titleView);
                mTitleViewFlipper.setDisplayedChild(1);
            } else {
                mTitleViewFlipper.setDisplayedChild(0);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is intercepted: an open title menu is dismissed and that touch is
        // consumed, otherwise each page item is offered the event in order and the first one to
        // return true consumes it.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mMainTitleMenu != null && mMainTitleMenu.isShowing()) {
                mMainTitleMenu.onDismiss();
                return true;
            }
            for (BasePagerItem item : views) {
                if (item.dispatchTouchEvent(ev)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_main_iv_function_pup) {
            // A new menu is built for each click and kept so dispatchTouchEvent can dismiss it.
            mMainTitleMenu = new MainTitleMenu(this, this);
            mMainTitleMenu.show(v);
        } else if (id == R.id.image_main_iv_function) {
            AndroidUtil.start(this, SearchActivity.class);
        } else if (id == R.id.back_btn) {
            // Calls the superclass directly, so the current page's back handling in this class's
            // onBackPressed is skipped.
            super.onBackPressed();
        }
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        // The page's list is extended in place, so a page must return a list that supports add.
        List<MenuItem> items = mCurrentPagerItem.getMainPopupItem();
        // The editor's screens, on every page.
        items.add(MenuItem.create(R.string.freestyle));
        items.add(MenuItem.create(R.string.multi_fit));
        items.add(MenuItem.create(R.string.template));
        items.add(MenuItem.create(R.string.draft_title));
        items.add(MenuItem.create(R.string.shop));
        return items;
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        return mCurrentPagerItem.getTopMorePopupItem();
    }

    @Override
    public List<MenuItem> getTopSubPopupItem() {
        return mCurrentPagerItem.getTopSubPopupItem();
    }

    @Override
    public List<MenuItem> getFirstSubPopupItem() {
        return mCurrentPagerItem.getFirstSubPopupItem();
    }

    @Override
    public List<MenuItem> getSecondSubPopupItem() {
        return mCurrentPagerItem.getSecondSubPopupItem();
    }

    @Override
    public List<MenuItem> getThirdSubPopupItem() {
        return mCurrentPagerItem.getThirdSubPopupItem();
    }

    @Override
    public List<MenuItem> getFourthSubPopupItem() {
        return mCurrentPagerItem.getForthSubPopupItem();
    }

    /**
     * Create-video, settings and the editor's screens are handled here for every page. Other items go to the current
     * page, if there is one.
     */
    @Override
    public void onMenuItemClick(MenuItem item, View v) {
        // Items shared by every page are matched first by title resource; only unmatched items
        // reach the page.
        if (item.getTitleResId() == R.string.create_video) {
            MediaActions.createVideo(this);
        } else if (item.getTitleResId() == R.string.setting) {
            SettingActivity.openSetting(this);
        } else if (item.getTitleResId() == R.string.freestyle) {
            openEditorPicker(2);
        } else if (item.getTitleResId() == R.string.multi_fit) {
            openEditorPicker(4);
        } else if (item.getTitleResId() == R.string.template) {
            openEditorPicker(5);
        } else if (item.getTitleResId() == R.string.draft_title) {
            AndroidUtil.start(this, DraftActivity.class);
        } else if (item.getTitleResId() == R.string.shop) {
            AndroidUtil.start(this, ShopNewActivity.class);
        } else if (mCurrentPagerItem != null) {
            mCurrentPagerItem.onMenuItemClick(item, v);
        }
    }

    /** The editor's photo picker for up to 18 photos, in the select mode of the editor screen it leads to. */
    private void openEditorPicker(int selectMode) {
        // Request code 0 and a fresh listener are used on every open.
        EditorManager.openPhotoSelect(this, 0, new PhotoSelectParams().setMaxCount(18).setSelectMode(selectMode)
                .setSelectListener(new PhotoSelectListener()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume posts a ResumeEvent to the default event bus.
        EventBus.getDefault().post(ResumeEvent.create());
        if (isShortcutResume) {
            isShortcutResume = false;
            // Ends the selection mode of the page current at resume after a shortcut request.
            mCurrentPagerItem.stopSelectModel();
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Refreshes the status bar and navigation bar, then recolours the tab text and indicator
        // from the theme's primary and secondary colours.
        changeStateBar();
        hideNavigationBar();
        mMainTabTitle.setTabTextColor(theme.getPrimaryColor(), theme.getSecondaryColor());
        mMainTabTitle.setIndicatorColor(theme.getPrimaryColor());
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    @Override
    public void scrollToItem(ImageEntity imageBean) {
        if (this.mCurrentPagerItem != null) {
            // Stores the page's returned position in the inherited mScrollIndex; with no current
            // page the old value is left as it is.
            this.mScrollIndex = mCurrentPagerItem.scrollToItem(imageBean);
        }
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // views is null if bindView never ran; each page is detached before the superclass tears
        // the activity down.
        if (views != null) {
            for (BasePagerItem pagerItem : views) {
                pagerItem.detachFromParent();
            }
        }
        super.onDestroy();
    }


    @Subscribe
    public void onViewAsChange(ViewModeEvent viewModeEvent) {
        // Re-reads the setting on each event and installs a new page item rather than reusing the
        // old one.
        if (AppSettings.getInstance().isViewAsList()) {
            replaceAlbumItem(new AlbumListPageItem(this));
        } else {
            replaceAlbumItem(new AlbumGridPageItem(this));
        }
    }

    /**
     * Always targets index 1 of views, cast to ContentPageItem.
     */
    public void replaceAlbumItem(BaseCustomPagerItem pagerItem) {
        ((ContentPageItem) (views.get(1))).replaceChildPageItem(pagerItem);
    }

    @Override
    public void run() {
        // Runs on the executor thread; the trash list is passed to the UI thread, where expired
        // trash is deleted.
        final List<ImageEntity> trashList = AlbumManager.getInstance().getTrashImages();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTrashFinish(trashList);
            }
        });
    }

    private void loadTrashFinish(List<ImageEntity> trashList) {
        MediaActions.deleteExpiredTrashAtStart(this, trashList);
    }

    @Override
    public boolean isBannerEnable() {
        return true;
    }

    @Override
    public void setBannerVisibility(int visibility) {
        findViewById(R.id.button_banner_layout).setVisibility(visibility);
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName componentName = intent.getComponent();
        // Intents with no explicit component are skipped; a target class that extends
        // BaseGalleryActivity flags a pending interstitial after the activity has been started.
        if (componentName != null && ClassUtil.isSubclass(componentName.getClassName(), BaseGalleryActivity.class)) {
            AdsHelper.setPendingInterstitial(true);
        }
    }

    public void startShortcutRequest() {
        isShortcutResume = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 and 3 let the current page handle back and then reload the media store;
        // code 1 only reloads.
        if (requestCode == 3 || requestCode == 2) {
            if (mCurrentPagerItem != null) {
                mCurrentPagerItem.onBackPressed();
            }
            MediaStoreManager.getInstance().refresh();
        } else if (requestCode == 1) {
            MediaStoreManager.getInstance().refresh();
        } else if (resultCode == RESULT_OK && (requestCode == 6 || requestCode == 7 || requestCode == 8)) {
            if (mCurrentPagerItem != null) {
                mCurrentPagerItem.onBackPressed();
            }
        } else if (requestCode == 2001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            // All-files access granted: turn the trash back on with a 30-day retention
            AppConfig.hideTrash = false;
            AppConfig.trashTime = 30;
            // Saved to settings as well so the values survive a restart; the refresh event lets
            // subscribers reload their media.
            AppSettings.getInstance().setHideTrash(AppConfig.hideTrash);
            AppSettings.getInstance().setTrashTime(AppConfig.trashTime);
            EventBus.getDefault().post(MediaRefreshEvent.create());
        }
    }


    @Override
    public void onBackPressed() {
        // The current page gets first chance; a true result means it consumed the back press, and
        // the activity is not closed.
        if (mCurrentPagerItem != null && mCurrentPagerItem.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // A null action is ignored; only ACTION_OPEN_PRIVACY changes the page.
        if (action != null && action.equals(ACTION_OPEN_PRIVACY)) {
            mMainViewPager.setCurrentItem(2, false);
        }
    }
}
