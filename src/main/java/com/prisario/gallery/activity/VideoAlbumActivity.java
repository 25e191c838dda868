/*
 * Shows the video album as one swappable page item, either a timeline or a folder view, attached
 * to the main container. Which one is read from AppSettings at bind time; picking folder or
 * timeline in the view-as submenu saves the choice and swaps the item. Most popup item lists, menu
 * clicks this class does not handle, back presses and some activity results go to the current
 * item, which in turn supplies the operation title shown when the title flipper switches. A popup
 * opened from the title is kept so the next touch-down anywhere dismisses it.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.cameratab.utils.AdsHelper;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.BaseCustomPagerItem;
import com.prisario.gallery.module.home.VideoFolderPageItem;
import com.prisario.gallery.module.home.VideoTimelinePageItem;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.MediaActions;
import com.lb.library.ActivityTracker;
import com.lb.library.AndroidUtil;

import java.util.List;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.EventBus;
import media.MediaStoreManager;
import event.ActivityResumeEvent;
import theme.Theme;
import menu.MainPopupMenu;
import popup.MenuItem;
import popup.OptionMenu;
import popup.PopupItemFactory;
import popup.PopupMenuBase;

public class VideoAlbumActivity extends BasePreviewActivity implements View.OnClickListener,
        PopupMenuBase.MenuActionListener {
    /**
     * The single page item now in mMainContainer; replaced by replaceItemView and detached in
     * onDestroy.
     */
    private BaseCustomPagerItem mCurrentPagerItem;
    private ViewFlipper mTitleViewFlipper;
    private TextView mPicCount;
    private ViewGroup mOperationView;
    private ViewGroup mMainContainer;
    /**
     * Holds the most recent popup so dispatchTouchEvent can dismiss it.
     */
    private PopupMenuBase baseTitleMenu;

    /**
     * Starting the activity is passed as a runnable to the interstitial helper.
     */
    public static void openVideoAlbum(final Activity activity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AndroidUtil.start(activity, VideoAlbumActivity.class);
            }
        };
        AdsHelper.showFeatureInterstitial(activity, 1, runnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    protected void bindView(View mainView, Bundle savedInstanceState) {
        super.bindView(mainView, savedInstanceState);
        mTitleViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.photo_name)).setText(R.string.video);
        mPicCount = (TextView) findViewById(R.id.pic_count);
        findViewById(R.id.image_main_iv_function_pup).setOnClickListener(this);
        mOperationView = mTitleViewFlipper.findViewById(R.id.main_operation);

        mMainContainer = findViewById(R.id.main_container);
        // True from the saved setting selects the timeline item, false the folder item.
        replaceItemView(AppSettings.getInstance().isVideoAlbumShowType());
        // Apply the top window inset as padding of the content view
        ViewCompat.setOnApplyWindowInsetsListener(mContentView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Only the top system-bar inset is applied; other padding is zeroed, and the same
                // insets object is returned.
                Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                mContentView.setPadding(0, navigationInsets.top, 0, 0);
                return insets;
            }
        });
    }

    /**
     * The old item is detached before the new one is attached, so the container never holds both.
     */
    public void replaceItemView(boolean timelineItem) {
        if (mCurrentPagerItem != null) {
            mCurrentPagerItem.detachFromParent();
        }
        if (timelineItem) {
            mCurrentPagerItem = new VideoTimelinePageItem(this);
        } else {
            mCurrentPagerItem = new VideoFolderPageItem(this);
        }
        mCurrentPagerItem.attachToParent(mMainContainer);
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    @Override
    public boolean isBannerEnable() {
        return true;
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        changeStateBar();
        hideNavigationBar();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.image_main_iv_function_pup) {
            baseTitleMenu = new MainPopupMenu(this, this);
            baseTitleMenu.show(v);
        }
    }


    /**
     * The null check covers calls made before bindView has found the count view; a count of 25 is
     * formatted through brackets_format with 25.
     */
    public void changeTitleCount(int comprehensiveCount) {
        if (mPicCount != null) {
            mPicCount.setText(getString(R.string.brackets_format, comprehensiveCount));
        }
    }

    public void changeTitleView(boolean isChange) {
        if (isChange) {
            // The operation title comes from the current item and replaces any view left from a
            // previous switch before flipper child 1 is shown.
            View titleView = mCurrentPagerItem.getOperationTitleView();
            mOperationView.removeAllViews();
            mOperationView.addView(titleView);
            mTitleViewFlipper.setDisplayedChild(1);
        } else {
            mTitleViewFlipper.setDisplayedChild(0);
        }
    }


    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down while the popup is showing only dismisses it and is consumed, so the tap
        // does not also reach the views beneath.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN
                && baseTitleMenu != null && baseTitleMenu.isShowing()) {
            baseTitleMenu.onDismiss();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMenuItemClick(MenuItem menu, View anchor) {
        // View-as, sort-by and display-columns each open an OptionMenu at the tapped item and
        // store it in baseTitleMenu, so touch dismissal applies to it too.
        if (menu.getTitleResId() == R.string.view_as) {
            baseTitleMenu = new OptionMenu(this, 1, this);
            baseTitleMenu.show(anchor);
        } else if (menu.getTitleResId() == R.string.folder) {
            // The choice is saved before swapping, so the next bindView restores the same view.
            AppSettings.getInstance().setVideoAlbumShowType(false);
            replaceItemView(false);
        } else if (menu.getTitleResId() == R.string.timeline) {
            AppSettings.getInstance().setVideoAlbumShowType(true);
            replaceItemView(true);
        } else if (menu.getTitleResId() == R.string.sort_by) {
            baseTitleMenu = new OptionMenu(this, 2, this);
            baseTitleMenu.show(anchor);
        } else if (menu.getTitleResId() == R.string.display_columns) {
            baseTitleMenu = new OptionMenu(this, 3, this);
            baseTitleMenu.show(anchor);
        } else if (menu.getTitleResId() == R.string.create_video) {
            MediaActions.createVideo(this);
        } else if (menu.getTitleResId() == R.string.setting) {
            SettingActivity.openSetting(this);
        } else if (mCurrentPagerItem != null) {
            mCurrentPagerItem.onMenuItemClick(menu, anchor);
        }
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        if (mCurrentPagerItem == null) {
            return null;
        }
        return mCurrentPagerItem.getMainPopupItem();
    }

    @Override
    public List<MenuItem> getFirstSubPopupItem() {
        // The first submenu is a fixed list from the factory; the other lists depend on the
        // current item and are null when none is attached.
        return PopupItemFactory.createVideoViewItems();
    }

    @Override
    public List<MenuItem> getSecondSubPopupItem() {
        if (mCurrentPagerItem == null) {
            return null;
        }
        return mCurrentPagerItem.getSecondSubPopupItem();
    }

    @Override
    public List<MenuItem> getThirdSubPopupItem() {
        if (mCurrentPagerItem == null) {
            return null;
        }
        return mCurrentPagerItem.getThirdSubPopupItem();
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        if (mCurrentPagerItem == null) {
            return null;
        }
        return mCurrentPagerItem.getTopMorePopupItem();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the navigation bar again each time the window regains focus.
        if (hasFocus) hideNavigationBar();
    }

    @Override
    public void scrollToItem(ImageEntity imageEntity) {
        if (mCurrentPagerItem != null) {
            // The index returned by the item is stored in mScrollIndex, which comes from the base
            // class.
            mScrollIndex = mCurrentPagerItem.scrollToItem(imageEntity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads the media store whatever the result; codes 6 and 8 with RESULT_OK
        // send the current item a back press.
        if (requestCode == 1) {
            MediaStoreManager.getInstance().reload();
        } else if (resultCode == Activity.RESULT_OK &&
                (requestCode == 6 ||
                requestCode == 8))
        {
            if (mCurrentPagerItem != null) {
                mCurrentPagerItem.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The item is detached before super.onDestroy runs.
        if (mCurrentPagerItem != null) {
            mCurrentPagerItem.detachFromParent();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The current item gets the back press first; if it handles it, the activity stays open.
        if (mCurrentPagerItem != null && mCurrentPagerItem.onBackPressed()) {
            return;
        }
        // Last activity in the stack: relaunch the app's main entry before leaving
        if (ActivityTracker.getInstance().getActivities().size() <= 1) {
            try {
                // If launching the main entry throws, the error is printed and the back press
                // still goes on.
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts an ActivityResumeEvent on each resume.
        EventBus.getDefault().post(ActivityResumeEvent.create());
    }

    @Override
    public void setBannerVisibility(int visibility) {
        // Shows or hides the banner layout with the visibility value passed in.
        findViewById(R.id.button_banner_layout).setVisibility(visibility);
    }
}
