/*
 * Runs the collage editor screen: it lays out the chosen photos in a CollageView, or rebuilds a
 * saved draft, and lets the user change layout, ratio, background, frame, drawing, filters,
 * stickers and text before saving. bindView must run first, since it reads CollageParams from the
 * intent, wires every view listener and creates the MenuManager that the other methods use. Bottom
 * panels are shown through MenuManager, whose show and hide callbacks slide or hide the action
 * bar, while the sticker and text panels are tracked separately through stickerFunctionView.
 * Saving goes two ways: savePhoto queues a BitmapSaveTask and opens the share screen, and
 * saveToDraft writes a config JSON plus image files into a draft folder. restoreDraft reads that
 * same folder layout back, so the two must keep matching file names and background type codes.
 * onActivityResult routes the results of child screens (crop, cutout, photo picking, resource
 * stores) to the matching menu or sticker.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.cameratab.utils.BitmapSaver;
import utils.DateFormatters;
import com.lb.library.FileUtil;
import utils.JsonUtils;
import com.lb.library.StorageUtils;
import widget.TabLayoutStyler;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.collage.CollageAddMenu;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageDrawMenu;
import com.prisario.photoeditor.ui.collage.CollageFilterMenu;
import com.prisario.photoeditor.ui.collage.CollageFrameMenu;
import com.prisario.photoeditor.ui.collage.CollageGuideView;
import com.prisario.photoeditor.ui.collage.CollageLayoutMenu;
import com.prisario.photoeditor.ui.collage.CollageOverlayMenu;
import com.prisario.photoeditor.ui.collage.CollageRatioMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleEditMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleRotateMenu;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerSlideMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageAction;
import com.prisario.photoeditor.view.collage.CollageItem;
import com.prisario.photoeditor.view.collage.CollageOperateListener;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageGuideLineView;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageSpaceView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.ImageSticker;
import com.prisario.photoeditor.view.sticker.LocalStickerManager;
import com.prisario.photoeditor.view.sticker.StickerItem;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.ActivityTracker;
import com.lb.library.KeyboardUtils;
import com.lb.library.ClickUtil;
import com.lb.library.IoUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;
import com.welmerix.common.SoftKeyBoardListener;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.navigation.OnNavigationClickListener;
import com.welmerix.crop.CropConfig;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;

import photo.video.filter.hd.camera.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import sticker.Sticker;
import draft.DraftBitmapSticker;
import draft.DraftConfig;
import draft.DraftImageSticker;
import draft.DraftManager;
import draft.DraftTextSticker;
import draft.DraftUtils;

import event.BackgroundUpdateEvent;
import event.FontUpdateEvent;
import event.FrameUpdateEvent;
import event.ImagePermissionEvent;
import event.StickerEvent;
import event.StickerUpdateEvent;

import downloader.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;

import callback.SaveCallback;

import utils.AppUtils;
import editor.EditorConfig;
import helper.FolderPaths;
import util.ImageLoader;
import editor.ImagePicker;
import utils.ShaderResources;

import background.BgResourceManager;
import resource.GradientColorEntity;

import media.DataChangeListener;
import media.CallbackRegistry;
import media.UriUtils;

import font.FontManager;

import executor.ExecutorHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Listens for gallery data changes, touches on the root view, clicks, navigation tabs, color
 * picker picks, action bar animation frames and download events; each interface is served by one
 * of the override methods below.
 */
public class CollageActivity extends BaseEditorActivity implements DataChangeListener,
        View.OnTouchListener, View.OnClickListener, OnNavigationClickListener, ColorPickerView.OnColorPickerChangeListener,
        ValueAnimator.AnimatorUpdateListener, DownloadListener {

    /**
     * The root layout's height feeds getCollageSpaceHeight, which sizes the collage when the ratio
     * changes.
     */
    private View rootView;
    private LinearLayout mActionBar;
    /**
     * Shared by onAnimationUpdate, showActionBar and hideActionBar; its topMargin is 0 when the
     * bar is fully shown and minus the bar height when it has slid up out of view.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators are built as ofInt(0, 0) in bindView and get their real start and end values
     * just before each start, because the bar height is only known once the view is laid out.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    private NavigationLayout navigationLayout;
    private HorizontalScrollView navigationBar;

    /**
     * Read from the intent in bindView; when it is absent the activity finishes at once, so every
     * later method can assume it is set.
     */
    private CollageParams collageParams;
    private CollageSpaceView collageSpace;
    public CollageParentView collageParentView;
    private CollageFrameView collageFrameView;
    private CollageGuideLineView collageGuideLineView;
    private View adBannerView;
    private View bottomBar;
    private CollageView collageView;
    private ColorPickerView colorPickerView;

    private MenuManager menuManager;

    //region Draft
    private DraftEntity draftEntity;
    /**
     * Set to ratio entity 6 for a new collage, to the draft's stored position when restoring, and
     * by setRatio; saveToDraft stores its position so the ratio can be selected again on restore.
     */
    private RatioEntity currentRatio;
    //endregion

    //region 文字编辑
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;
    private FontEntity fontEntity;
    //endregion

    private StickerView mStickerView;

    //region Menu
    private CollageRatioMenu collageRatioMenu;
    private CollageLayoutMenu collageLayoutMenu;
    private CollageAddMenu collageAddMenu;
    private CollageBgMenu collageBgMenu;
    /**
     * Compared with 0 and 1 in bindView: 0 opens the background menu on mUseGroupName, 1 opens the
     * sticker panel on that group.
     */
    private int mResourceType;
    private String mUseGroupName;
    private CollageSingleRotateMenu collageSingleRotateMenu;
    private CollageFilterMenu collageFilterMenu;
    private CollageSingleEditMenu collageSingleEditMenu;
    /**
     * A frame handed in through CollageParams; for a new collage it is applied in bindView and the
     * frame menu is opened.
     */
    private FrameBean.Frame frame;
    private CollageFrameMenu collageFrameMenu;
    private CollageDrawMenu collageDrawMenu;
    private DrawView drawView;
    private CollageGuideView collageGuideView;
    //endregion

    //region Sticker Menu

    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    /**
     * Points at whichever sticker panel, the sticker list or the text sticker menu, was shown
     * last; back handling and the hide checks in showStickerFunctionView and
     * showTextStickerFunctionView rely on it to tell which panel is current.
     */
    private StickerSlideMenuView stickerFunctionView;
    private CollageOverlayMenu overlayMenu;
    //endregion

    private ArrayList<String> mBackgroundBlurPictures;

    /**
     * Starts the editor for a result with no transition animation, passing the parameters under
     * CollageParams.EXTRA_PARAMS, which bindView reads back.
     */
    public static void openActivity(Activity activity, int requestCode, CollageParams collageParams) {
        Intent intent = new Intent(activity, CollageActivity.class);
        intent.putExtra(CollageParams.EXTRA_PARAMS, collageParams);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Returns the photos currently in the collage to the caller under "key_selected_photo" with
     * RESULT_OK; it runs only on the plain exit path of the back dialog, just before the activity
     * closes.
     */
    private void setBackData() {
        ArrayList<Photo> list = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", list);
        setResult(RESULT_OK, intent);
    }


    /**
     * Inserts the photo path at the front so newer pictures come first, and skips a path that is
     * already present; for example, adding B to [A] gives [B, A], and adding A again leaves it
     * unchanged.
     */
    public void addBackgroundBlurPicture(Photo photo) {
        if (!mBackgroundBlurPictures.contains(photo.getData())) {
            mBackgroundBlurPictures.add(0, photo.getData());
        }
    }


    /**
     * Sets up the whole screen in a fixed order: parameters first, then views and their listeners,
     * then the MenuManager, then either a fresh collage or a restored draft, and last the data
     * change and download registrations that onDestroy undoes.
     */
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        collageParams = getIntent().getParcelableExtra(CollageParams.EXTRA_PARAMS);
        if (collageParams == null) {
            finish();
            return;
        }
        draftEntity = collageParams.getDraftEntity();
        fontEntity = collageParams.getFontEntity();
        mResourceType = collageParams.getResourceType();
        mUseGroupName = collageParams.getUseGroupName();
        frame = collageParams.getFrame();

        // Touches that reach the root view go to onTouch, which clears selections and closes one
        // open panel per touch.
        view.setOnTouchListener(this);
        rootView = findViewById(R.id.root_layout);
        mActionBar = findViewById(R.id.action_bar);
        findViewById(R.id.action_back).setOnClickListener(this);
        findViewById(R.id.action_guide).setOnClickListener(this);
        findViewById(R.id.action_save).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // Placeholder ranges only; showActionBar and hideActionBar call setIntValues before each
        // start.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = findViewById(R.id.ad_banner);
        bottomBar = findViewById(R.id.bottom_bar);
        navigationBar = findViewById(R.id.navigation_bar);
        navigationLayout = findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        // Each navigation child carries an int tag, and onNavigationClick reads that tag to choose
        // the menu, so the child order can change without changing the switch.
        AppUtils.setupNavigation(this, navigationLayout, EditorManager.getInstance().getEditorConfig().getCollageNavigation());
        collageSpace = findViewById(R.id.collage_space);
        collageParentView = findViewById(R.id.collage_parent);
        collageFrameView = findViewById(R.id.collage_frame);
        drawView = findViewById(R.id.draw_view);
        // Binds the parent view to the space view that holds it, so the space view has the view it
        // works on before any size is set.
        collageSpace.bindView(collageParentView);
        collageView = findViewById(R.id.collage_view);
        collageView.setOperateListener(new CollageOperateListener() {
            @Override
            public void onLayoutUnselected() {
                // When a cell is deselected while filters are open, the filter menu is shown
                // again; the single edit menu is closed instead, because it only applies to a
                // selected cell.
                if (menuManager.isShowing(collageFilterMenu)) {
                    menuManager.show(collageFilterMenu);
                } else if (menuManager.isShowing(collageSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onPhotoDeleted() {
                // The template is reset to the default for the new photo count, so deleting one
                // photo from three switches to the default two photo template and drops any custom
                // layout.
                collageView.setTemplate(TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
            }

            @Override
            public void onPhotoAdded() {
                // Same rule as deletion: after adding, the default template for the new photo
                // count replaces the current one.
                collageView.setTemplate(TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
            }

            @Override
            public void onTemplateChanged() {
                if (collageLayoutMenu != null) collageLayoutMenu.refreshPagers();

            }

            @Override
            public void onItemClick(CollageItem collageItem) {
                // 得到collageItem为负值时，需要打开添加图片弹窗选择图
                if (collageItem.getPhotoIndex() < 0) {
                    showAddMenu(0);
                } else {
                    if (collageSingleEditMenu == null) {
                        // Created lazily on the first tap of a filled cell and kept for later
                        // taps.
                        collageSingleEditMenu = new CollageSingleEditMenu(CollageActivity.this, collageView);
                    }

                    // Keeps the rotate menu, then the filter menu, in front if either is already
                    // open, and falls back to the single edit menu, so tapping another cell keeps
                    // the tool the user is using.
                    if (menuManager.isShowing(collageSingleRotateMenu)) {
                        menuManager.show(collageSingleRotateMenu);
                    } else if (menuManager.isShowing(collageFilterMenu)) {
                        menuManager.show(collageFilterMenu);
                    } else {
                        menuManager.show(collageSingleEditMenu);
                    }
                }
            }

            @Override
            public void onItemSelected(CollageItem collageItem) {
                // Selecting a different cell refreshes an already open rotate or filter menu but
                // never opens a new one.
                if (menuManager.isShowing(collageSingleRotateMenu)) {
                    menuManager.show(collageSingleRotateMenu);
                } else if (menuManager.isShowing(collageFilterMenu)) {
                    menuManager.show(collageFilterMenu);
                }
            }
        });
        collageGuideLineView = findViewById(R.id.guide_line_view);
        collageGuideLineView.bindCollageView(collageView);
        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        mStickerView = findViewById(R.id.sticker_view);
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                // A new text sticker brings up the text menu, and a new bitmap sticker
                // (StickerItem) brings up the overlay menu.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
                if (sticker instanceof StickerItem) {
                    showOverlayMenu(true);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting any sticker closes the text menu; the overlay menu only closes when the
                // deleted sticker was a bitmap sticker.
                showTextStickerFunctionView(false);
                if (sticker instanceof StickerItem) {
                    showOverlayMenu(false);
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // A text sticker opens the text menu; tapping any other sticker while the text
                // menu is open only closes that menu, and the early return skips the overlay
                // update for this tap.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
                    // 若新选中用户其他类型贴纸，隐藏文字贴纸菜单
                    showTextStickerFunctionView(false);
                    return;
                }
                // Bitmap stickers get the overlay menu and every other type hides it.
                if (sticker instanceof StickerItem) {
                    showOverlayMenu(true);
                } else {
                    showOverlayMenu(false);
                }
            }

            @Override
            public void onBlankTouched(MotionEvent motionEvent) {
                // A tap on empty canvas closes the sticker list, the text menu and the overlay
                // menu together.
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
                showOverlayMenu(false);
            }
        });
        //region 文字输入相关
        mEditTextLayout = findViewById(R.id.edit_text_layout);
        // Returning true swallows every touch on the text input layout, so taps there never reach
        // the collage underneath.
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 主要是防止输入框布局防止触摸穿透
                return true;
            }
        });

        mEditOkBtn = findViewById(R.id.edit_ok);
        findViewById(R.id.edit_cancel).setOnClickListener(this);
        findViewById(R.id.edit_ok).setOnClickListener(this);

        mEditText = findViewById(R.id.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is shown only while the field has text; an empty field can
                // only be cancelled.
                if (s.length() == 0) {
                    // 没有文字隐藏确认按钮
                    mEditOkBtn.setVisibility(View.GONE);
                } else {
                    mEditOkBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Text entry is driven by the keyboard itself: showing the keyboard opens the input
        // layout, and hiding it commits the typed text. Both callbacks do nothing while the window
        // lacks focus or the ratio menu is showing.
        SoftKeyBoardListener.register(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                if (!hasWindowFocus()) {
                    return;
                }
                if (menuManager.isShowing(collageRatioMenu)) {
                    return;
                }
                // Brings back the text sticker that was hidden during editing and restores the
                // action bar before checking the text.
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                mActionBar.setVisibility(View.VISIBLE);
                // Empty text ends editing with nothing changed, so cancelling with an empty field
                // never creates a blank sticker.
                if (TextUtils.isEmpty(mEditText.getText())) {
                    return;
                }
                Sticker sticker = mStickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    String text = mEditText.getText().toString();
                    // The sticker is changed and redrawn only when the text really differs, so
                    // closing the keyboard after a cancel, which puts the old text back, leaves
                    // the sticker untouched.
                    if (!text.equals(((TextSticker) sticker).getText())) {
                        ((TextSticker) sticker).setText(mEditText.getText().toString()).refreshLayout();
                        mStickerView.invalidate();
                    }
                } else {
                    // With no text sticker selected, a new one is created with the current font
                    // and added, and the text menu switches to its font page.
                    mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                    stickerTextMenuView.showFontPager();
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (!hasWindowFocus()) {
                    return;
                }
                if (menuManager.isShowing(collageRatioMenu)) {
                    return;
                }
                // Hides the sticker being edited while typing, and pads the input layout by the
                // keyboard height so the field sits just above the keyboard.
                mStickerView.setHideCurrentTextSticker(true);
                mEditTextLayout.setPadding(0, 0, 0, keyboardHeight);
                mEditTextLayout.setVisibility(View.VISIBLE);
                mActionBar.setVisibility(View.INVISIBLE);
            }

        });
        //endregion
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
                // Menus that hide the action bar either slide it out or, for overlay menus, hide
                // it in place; any other menu brings the bar back.
                if (menu.isHideActionBar()) {
                    hideActionBar(menu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                // The action bar is restored only if this menu was the one that hid it.
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                // Closing a menu clears the selected cell unless a second stage swap is in
                // progress, because clearing it then would break the swap.
                if (collageView.getAction() != CollageAction.SWAP2) {
                    // 不是swap2，关闭页面后取消选中
                    collageView.setCurrentLayoutNull();
                }
            }
        });

        // A new collage starts as a square as wide as the screen; initialize is true, so no scale
        // is applied before the real space height is known.
        if (draftEntity == null) {
            int size = ScreenUtil.getScreenWidth(this);
            setCollageViewSize(size, size, true);
            currentRatio = RatioEntity.getRatioEntity(this, 6);
            final List<Photo> photos = collageParams.getPhotos();
            List<CollagePhoto> collagePhotos = new ArrayList<>();
            for (Photo photo : photos) {
                collagePhotos.add(new CollagePhoto(this, photo));
            }
            collageView.setCollagePhotos(collagePhotos);
            // Uses the template from the parameters when given, otherwise the default for the
            // number of photos, for example the two photo default when two photos were picked.
            final Template template = collageParams.getTemplate() == null ? TemplateHelper.get().getDefaultTemplate(photos.size()) : collageParams.getTemplate();
            // The template is queued with post, so it is applied after bindView returns and after
            // the photos above are set.
            collageView.post(new Runnable() {
                @Override
                public void run() {
                    collageView.setTemplate(template);
                }
            });
            // Only one start up panel is opened, in this priority: background group, sticker
            // group, text entry for a given font, given frame, and the layout menu otherwise. Each
            // waits 500 ms on the collage view's queue so the first layout is done.
            if (mResourceType == 0 && !TextUtils.isEmpty(mUseGroupName)) {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collageBgMenu = new CollageBgMenu(CollageActivity.this);
                        collageBgMenu.openGroup(mUseGroupName);
                        menuManager.show(collageBgMenu);
                    }
                }, 500);
            } else if (mResourceType == 1 && !TextUtils.isEmpty(mUseGroupName)) {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showStickerFunctionView(true);
                        stickerMenuView.setSelectPager(mUseGroupName);
                    }
                }, 500);
            } else if (fontEntity != null) {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEditLayout();
                    }
                }, 500);
            } else if (frame != null) {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collageFrameView.setFrame(frame);
                        showFrameMenu();
                    }
                }, 500);
            } else {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLayoutMenu();
                    }
                }, 500);
            }
        } else {
            // An existing draft replaces all of the set up above; its size, photos, template,
            // background and stickers come from the saved config.
            restoreDraft();
        }
        // Created after the collage is built, so addBackgroundBlurPicture and
        // getBackgroundBlurPictures only work once bindView has finished.
        mBackgroundBlurPictures = new ArrayList<>();
        // Both registrations are undone in onDestroy.
        CallbackRegistry.getInstance().register(this);
        DownloadManager.register(this);
    }

    /**
     * Builds a text sticker and lays it out; with no font in the parameters it uses the first font
     * from FontManager.
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        if (fontEntity == null) {
            List<FontEntity> fontEntities = FontManager.getInstance().getFonts();
            textSticker.setFontEntity((fontEntities.get(0)));
        } else {
            textSticker.setFontEntity(fontEntity);
        }
        textSticker.refreshLayout();
        return textSticker;
    }

    public ArrayList<String> getBackgroundBlurPictures() {
        // Merges the saved blur pictures and the collage photo paths into a new list without
        // duplicates, blur pictures first; for example, blur [A, B] and photos [B, C] give [A, B,
        // C].
        ArrayList<String> arrayList = new ArrayList<>();
        for (String string : mBackgroundBlurPictures) {
            if (!arrayList.contains(string)) {
                arrayList.add(string);
            }
        }
        List<CollagePhoto> collagePhotos = collageView.getCollagePhotos();
        for (CollagePhoto collagePhoto : collagePhotos) {
            if (!arrayList.contains(collagePhoto.getRealPath())) {
                arrayList.add(collagePhoto.getRealPath());
            }
        }
        return arrayList;
    }

    public int getCollageSpaceHeight() {
        // The height left for the collage: root height minus the action bar, banner and navigation
        // bar; for example, 2000 - 150 - 150 - 200 = 1500.
        return rootView.getHeight() - mActionBar.getHeight() - adBannerView.getHeight() - navigationBar.getHeight();
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collage;
    }

    public int getPhotoSize() {
        return collageView.getCollagePhotos().size();
    }

    /**
     * Builds a new list of the Photo objects behind the collage photos, in collage order.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (CollagePhoto collagePhoto : collageView.getCollagePhotos()) {
            photos.add(collagePhoto.getPhoto());
        }
        return photos;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Shared by both animators: each frame copies the animated value into the action bar's top
        // margin, from minus the bar height up to 0 when showing and back down when hiding.
        mActionBarLayoutParams.topMargin = (int) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed() {
        if (isSaving) {
            return;
        }
        if (collageGuideView != null && collageGuideView.isShow()) {
            collageGuideView.hide();
            return;
        }
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        if (overlayMenu != null && overlayMenu.onBackPressed()) {
            return;
        }
        if (menuManager.onBackPressed()) {
            return;
        }
        // 返回草稿箱，直接保存
        if (draftEntity != null) {
            // Setting isSaving blocks more back presses while the draft is written; only failure
            // clears it, since success finishes the activity.
            isSaving = true;
            saveToDraft(new SaveCallback() {
                @Override
                public void onFailure() {
                    isSaving = false;
                }

                @Override
                public void onSuccess() {
                    CollageActivity.this.finish();
                    ToastUtils.showToast(CollageActivity.this, R.string.draft_save_success);
                }
            });
            return;
        }
        // A new, unsaved collage asks the user first: exit returns the current photos, and saving
        // a draft then leaves for home.
        showExitDialog(true, new DialogExitListener() {
            @Override
            public void onExit() {
                setBackData();
                CollageActivity.super.onBackPressed();
            }

            @Override
            public void onSaveDraft() {
                isSaving = true;
                saveToDraft(new SaveCallback() {
                    @Override
                    public void onFailure() {
                        isSaving = false;
                    }

                    @Override
                    public void onSuccess() {
                        // After the draft is saved, every tracked BaseActivity is finished; a home
                        // delegate, if set, decides when that runnable runs.
                        final IGoHomeDelegate goHomeDelegate = collageParams.getGoHomeDelegate();
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                List<Activity> activityList = ActivityTracker.getInstance().getActivities();
                                for (Activity activity : activityList) {
                                    if (activity instanceof BaseActivity) {
                                        activity.finish();
                                    }
                                }
                            }
                        };
                        if (goHomeDelegate != null) {
                            goHomeDelegate.goHome(CollageActivity.this, runnable);
                        } else {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        if (collageBgMenu != null) {
            collageBgMenu.refreshData();
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (collageAddMenu != null) {
            // 显示拍照结果
            collageAddMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onClick(View view) {
        // Any click ends a pending second stage swap before the fast click filter, so a swap is
        // cancelled even when the click itself is dropped.
        if (collageView.getAction() == CollageAction.SWAP2) {
            collageView.cancelSwap();
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.action_back) {
            onBackPressed();
        } else if (viewId == R.id.action_guide) {
            if (collageGuideView == null) {
                collageGuideView = new CollageGuideView(this);
            }
            collageGuideView.show();
        } else if (viewId == R.id.action_save) {
            // Closes the sticker panel and overlay menu before saving.
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            showOverlayMenu(false);
            savePhoto();
        } else if (viewId == R.id.edit_cancel) {
            // Cancel puts the field back to the selected text sticker's text, or clears it when no
            // text sticker is selected; hiding the keyboard then runs onKeyboardHidden, which sees
            // unchanged or empty text and changes nothing.
            Sticker sticker = mStickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                String string = ((TextSticker) sticker).getText();
                if (!TextUtils.isEmpty(string)) {
                    mEditText.setText(string);
                    mEditText.setSelection(string.length());
                }
            } else {
                mEditText.setText("");
            }
            KeyboardUtils.hideKeyboard(mEditText, this);
        } else if (viewId == R.id.edit_ok) {
            // Confirm only hides the keyboard; onKeyboardHidden then applies or adds the typed
            // text.
            KeyboardUtils.hideKeyboard(mEditText, this);
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A picked color of 0 is ignored; any other color goes to the first showing target, in
        // order: layout menu, background menu, draw menu, text menu.
        if (color == 0) {
            return;
        }
        if (menuManager.isShowing(collageLayoutMenu)) {
            collageLayoutMenu.setPickerColor(color);
        } else if (menuManager.isShowing(collageBgMenu)) {
            collageBgMenu.setPickerColor(color);
        } else if (menuManager.isShowing(collageDrawMenu)) {
            collageDrawMenu.setPickerColor(color);
        } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        }

    }

    @Override
    public void onColorPickerEnd() {
        // Hides the picker and drops its snapshot.
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples colors from a fresh snapshot of the whole collage, so it shows what
        // is on screen right now.
        colorPickerView.setCurrentBitmap(TabLayoutStyler.captureView(collageParentView));
        colorPickerView.reset();
    }

    @Override
    public void onDataChange() {
        // After the device's media changes, the collage checks its photos still exist, and the add
        // menu refreshes its list.
        collageView.checkPhotoExists();
        if (collageAddMenu != null) {
            collageAddMenu.onDataChange();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in bindView and releases the download and draw history
        // managers; the cache clearing runs on the background executor so it does not hold up the
        // UI thread.
        CallbackRegistry.getInstance().unregister(this);
        DownloadManager.unregister(this);
        DownloadManager.release();
        SoftKeyBoardListener.unregister(this);
        DrawStackManager.getInstance().release();
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppUtils.clearCache();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDownloadEnd(String path, int code) {
        // Only code 0 is handled. A path that belongs to an online sticker group refreshes the
        // sticker list and selects that group; a path containing "font" registers the font on the
        // executor and then posts FontUpdateEvent.
        if (code == 0) {
            if (stickerMenuView != null && stickerMenuView.isOnlineGroup(path)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(path);
            } else if (path.contains("font")) {
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().addDownloadedFont(path);
                        EventBus.getDefault().post(new FontUpdateEvent());
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadProgress(String code, long current, long total) {
    }

    @Override
    public void onDownloadStart(String path) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (collageAddMenu != null) {
            collageAddMenu.onImagePermissionChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameUpdate(FrameUpdateEvent event) {
        if (collageFrameMenu != null) {
            collageFrameMenu.loadData();
        }
    }

    @Override
    public void onNavigationClick(int index) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The child's tag holds the type, so the switch below works on types rather than on tab
        // positions.
        int type = (int) navigationLayout.getChildAt(index).getTag();
        switch (type) {
            case 0: // 布局
                showLayoutMenu();
                break;
            case 1: // 尺寸
                if (collageRatioMenu == null) {
                    collageRatioMenu = new CollageRatioMenu(this);
                }
                menuManager.show(collageRatioMenu);
                break;
            case 2: // 背景
                if (collageBgMenu == null) {
                    collageBgMenu = new CollageBgMenu(this);
                }
                menuManager.show(collageBgMenu);
                break;
            case 3: // 贴纸
                showStickerFunctionView(true);
                break;
            case 4:  //文字
                // Text stickers count toward the limit of 25 stickers in total; at 25 the limit
                // message is shown instead of the input.
                if (mStickerView.getStickerCount() >= 25) {
                    AppUtils.showStickerLimit(this);
                    break;
                }
                showEditLayout();
                break;
            case 5:  //绘画
                if (collageDrawMenu == null) {
                    collageDrawMenu = new CollageDrawMenu(this, drawView);
                }
                menuManager.show(collageDrawMenu);
                break;
            case 6:  //框架
                showFrameMenu();
                break;
            case 7: //添加图片
                showAddMenu(0);
                break;
            case 8:
                // At most 4 bitmap stickers are allowed; otherwise a single photo is picked and
                // comes back under request code 49 in onActivityResult.
                if (mStickerView.getBitmapStickerCount() >= 4) {
                    ToastUtils.showToast(this, String.format(getString(R.string.sting_mast_4), 4));
                    break;
                }
                PhotoSelectActivity.openActivity(this, 49, new PhotoSelectParams().setMaxCount(1).setSelectMode(6).setSelectListener(new PhotoSelectListener()));
                break;
            case 9: // 推广
                // Opens another app by its package name through AppUtils.
                AppUtils.openApp(this, "pic.collage.maker.photocollage");
                break;
            // Types 100 to 105 all open the filter menu, and the type tells it which page to open.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                // 滤镜
                showFilterMenu(type);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (collageView != null) {
            // Turns off the output mode that savePhoto and saveToDraft switch on, for example when
            // coming back from the share screen.
            collageView.setOutput(false);
        }
    }

    /**
     * Adds a sticker from a path, capped at 25 stickers in total. It is declared without a thread
     * mode and is also called directly for cutout results in onActivityResult. Type 1 paths are
     * recorded as recent stickers.
     */
    @Subscribe
    public void onSelectedSticker(StickerEvent stickerEvent) {
        if (mStickerView.getStickerCount() >= 25) {
            // 添加的贴纸总个数不超过25个
            AppUtils.showStickerLimit(this);
            return;
        }
        ImageLoader.addSticker(this, mStickerView, stickerEvent.getPath());
        if (stickerEvent.getType() == 1) {
            LocalStickerManager.addRecentSticker(stickerEvent.getPath());
            if (stickerMenuView != null) stickerMenuView.refreshRecentSticker();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled: it closes the picker, cancels a swap and clears the
        // selected cell, then closes at most one panel per touch, the menu first; returning true
        // consumes that touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (collageView.getAction() == CollageAction.SWAP2) {
                collageView.cancelSwap();
            }
            if (collageView.getCurrentLayout() != null) {
                collageView.setCurrentLayoutNull();
            }
            if (menuManager.onBackPressed()) { // 消耗一次触摸事件
                return true;
            }
            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }
            if (overlayMenu != null && overlayMenu.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the editor from a draft folder by reading its "config" JSON; a missing file or
     * unreadable config leaves the screen as it is. Collage state is set in a posted runnable,
     * background and frame are set at once, and stickers are loaded on the executor and added
     * later on the UI thread.
     */
    public void restoreDraft() {
        if (draftEntity == null) {
            return;
        }
        DraftConfig config = null;
        try {
            FileInputStream inputStream = new FileInputStream(draftEntity.getPath().concat(File.separator)
                    .concat("config"));
            String json = IoUtils.readString(inputStream);
            config = JsonUtils.fromJson(json, DraftConfig.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (config == null) {
            return;
        }
        // The stored size is applied with initialize true, so no scale is computed here.
        setCollageViewSize(config.getWidth(), config.getHeight(), true);
        currentRatio = RatioEntity.getRatioEntity(this, config.getRatioPosition());
        final List<DraftConfig.PhotoItem> photoItems = config.getPhotoItems();
        final List<CollagePhoto> collagePhotos = new ArrayList<>();
        for (DraftConfig.PhotoItem item : photoItems) {
            Photo photo = new Photo();
            // Only the file name of each stored path is kept and joined to the current draft
            // folder, which matches how saveToDraft writes image_0, image_1 and so on.
            photo.setData(draftEntity.getPath().concat(File.separator).concat(FileUtil.getFileName(item.getPath(), true)));
            collagePhotos.add(new CollagePhoto(this, photo));
        }
        final Template template = config.getTemplate();
        final List<DraftConfig.CollageLayoutEntity> collageLayoutEntities = config.getCollageLayoutEntities();
        final int padding = config.getPadding();
        final int space = config.getSpace();
        final int radius = config.getRadius();
        final int borderColor = config.getBorderColor();
        final boolean pickerBorderColor = config.isPickerBorderColor();
        final int borderRatio = config.getBorderRatio();
        // The photos, template, layout entities, padding, spacing, radius and border are applied
        // together on the collage view's queue, after its size change above.
        collageView.post(new Runnable() {
            @Override
            public void run() {
                collageView.setCollagePhotos(collagePhotos);
                collageView.setTemplate(template);
                collageView.setCollageLayoutEntities(collageLayoutEntities);
                collageView.setPadding(padding);
                collageView.setSpace(space);
                collageView.setRadius(radius);
                collageView.setBorderColor(borderColor, pickerBorderColor);
                collageView.setBorderRatio(borderRatio);
            }
        });
        // bg
        int bgType = config.getBgType();
        // Background type codes match those written by saveToDraft: 0 color, 1 gradient index, 2
        // shader index, 3 image file in the draft folder.
        if (bgType == 0) {
            // color
            collageParentView.setColorBg(config.getBgColor(), config.isPickerColor());
        } else if (bgType == 1) {
            // gradient
            GradientColorEntity colorEntity = BgResourceManager.getInstance(this).getGradientColors().get(config.getGradientIndex());
            collageParentView.setGradientBg(colorEntity);
        } else if (bgType == 2) {
            // shader
            collageParentView.setShaderBg(ShaderResources.SHADER_IDS[config.getShaderIndex()]);
        } else {
            // image
            String bgPath = draftEntity.getPath().concat(File.separator).concat(FileUtil.getFileName(config.getBgImage(), true));
            Bitmap bgBitmap = BitmapFactory.decodeFile(bgPath);
            collageParentView.setImageBg(bgBitmap);
            collageParentView.setImagePath(bgPath);
        }
        if (config.getDrawImage() != null) {
            // draw
            Bitmap bitmap = BitmapFactory.decodeFile(draftEntity.getPath().concat(File.separator)
                    .concat(FileUtil.getFileName(config.getDrawImage(), true)));
            drawView.setSaveCacheBitmap(bitmap);
        }
        if (config.getFrame() != null) {
            // frame
            collageFrameView.setFrame(config.getFrame());
        }
        final List<Sticker> list = new ArrayList<>();
        // Sorted by the stored sticker index in ascending order, so stickers of all three kinds
        // come back in their saved stacking order; for example, image 0, text 1 and bitmap 2 are
        // added as 0, 1, 2.
        final Map<Integer, Sticker> map = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        final List<DraftImageSticker> imageStickers = config.getImageStickers();
        final List<DraftTextSticker> textStickers = config.getTextStickers();
        final List<DraftBitmapSticker> bitmapStickers = config.getBitmapStickers();
        // Glide's submit().get() blocks until the image loads, so this runs on the executor; an
        // image sticker that fails to load is skipped and leaves a gap in the indices.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DraftImageSticker sticker : imageStickers) {
                    try {
                        Drawable drawable = Glide.with(CollageActivity.this)
                                .asDrawable()
                                .load(sticker.getPath())
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .submit().get();
                        ImageSticker imageSticker = new ImageSticker(drawable, sticker.getPath());
                        imageSticker.applyDraft(sticker);
                        map.put(sticker.getIndex(), imageSticker);
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                for (DraftTextSticker textSticker : textStickers) {
                    TextSticker sticker = new TextSticker(CollageActivity.this, 0);
                    sticker.applyDraft(textSticker);
                    map.put(textSticker.getIndex(), sticker);
                }
                for (int i = 0; i < bitmapStickers.size(); i++) {
                    DraftBitmapSticker bitmapSticker = bitmapStickers.get(i);
                    String bitmapPath = draftEntity.getPath().concat(File.separator)
                            .concat(FileUtil.getFileName(bitmapSticker.getPath(), true));
                    Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
                    Sticker sticker = new StickerItem(CollageActivity.this, bitmap, bitmapPath, 0);
                    // Restores the bitmap sticker's position, scale and rotation from the nine
                    // saved matrix values.
                    sticker.getMatrix().setValues(bitmapSticker.getMatrixValues());
                    map.put(bitmapSticker.getIndex(), sticker);
                }
                list.addAll(map.values());
                // Stickers are handed to the sticker view on the UI thread, in index order.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerView.addDraftStickers(list);
                    }
                });
            }
        });
    }

    public void savePhoto() {
        // Saving stops with a message when StorageUtils reports no more than 50000000 available.
        if (StorageUtils.getAvailableSize() <= 50000000L) {
            ToastUtils.showToast(this, R.string.storage_limited);
            return;
        }
        // Clears the sticker and cell selection and switches the collage to output mode, so
        // selection handles are not drawn into the picture.
        mStickerView.setHandlingSticker(null);
        collageView.setCurrentLayoutNull();
        collageView.setOutput(true);
        // The capture is queued with post, so it runs after the selection and output changes
        // above.
        collageView.post(new Runnable() {
            @Override
            public void run() {
                BitmapProvider bitmapProvider = new BitmapProvider() {
                    @Override
                    public Bitmap createBitmap() {
                        int width = EditorConfig.getInstance().getOutputWidth();
                        // Scales the view to the configured output width; for example, width 1080
                        // over a 720 wide view gives scale 1.5, and a 900 high view gives a 1350
                        // high bitmap.
                        float scale = (float) width / collageParentView.getWidth();
                        Bitmap bitmap = Bitmap.createBitmap(width, (int) (collageParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmap);
                        // White is drawn first, so transparent areas of the collage come out
                        // white.
                        canvas.drawColor(Color.WHITE);

                        canvas.scale(scale, scale);
                        collageParentView.draw(canvas);
                        return bitmap;
                    }
                };

                // The bitmap is built by the provider when the save task runs, and the share
                // screen opens right after the task is queued, either directly or through the
                // share delegate.
                SaveTask saveTask = new BitmapSaveTask(bitmapProvider, collageParams.getSavePath(), UriUtils.SAVE_PATHS[0]);
                saveTask.setSaveListener(collageParams.getSaveListener());
                SaveManager.getInstance().addTask(saveTask);
                final IGoShareDelegate goShareDelegate = collageParams.getGoShareDelegate();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ShareActivity.openActivity(CollageActivity.this,
                                new ShareParams().setGoHomeDelegate(collageParams.getGoHomeDelegate()));
                    }
                };
                if (goShareDelegate != null) {
                    goShareDelegate.goShare(CollageActivity.this, runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }

    public void saveToDraft(final SaveCallback callback) {
        // Same storage threshold as savePhoto, but the callback's onFailure is called so the
        // caller can clear its saving flag.
        if (StorageUtils.getAvailableSize() <= 50000000L) {
            callback.onFailure();
            ToastUtils.showToast(this, R.string.storage_limited);
            return;
        }
        processing(true);
        long currentTime = System.currentTimeMillis();
        String originPath = UriUtils.SAVE_PATHS[0];
        // A new draft gets a folder named after the current time in milliseconds under
        // "Draft_New", the same time as its create and update time, and type 1; an existing draft
        // only updates its time.
        if (draftEntity == null) {
            draftEntity = new DraftEntity();
            String createTime = DateFormatters.getDateFormat().format(currentTime);
            String draftPath = FolderPaths.getFolderPath("Draft_New")
                    .concat(File.separator).concat(String.valueOf(currentTime));
            draftEntity.setType(1);
            draftEntity.setDateText(createTime);
            draftEntity.setCreateTime(currentTime);
            draftEntity.setUpdateTime(currentTime);
            draftEntity.setPath(draftPath);
            draftEntity.setSavePath(originPath);
        } else {
            draftEntity.setUpdateTime(currentTime);
        }
        final DraftConfig config = new DraftConfig();
        mStickerView.setHandlingSticker(null);
        collageView.setCurrentLayoutNull();
        // The thumbnail is drawn on the UI thread because it draws views; the file writing then
        // moves to the executor.
        collageView.setOutput(true);
        int width = EditorConfig.getInstance().getOutputWidth();
        float scale = (float) width / collageParentView.getWidth();
        final Bitmap thumbBitmap = Bitmap.createBitmap(width, (int) (collageParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(thumbBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(scale, scale);
        collageParentView.draw(canvas);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Writes the thumbnail as JPEG and stores only its file name in the config.
                String thumb = draftEntity.getPath().concat(File.separator).concat("thumb");
                BitmapSaver.saveBitmap(thumbBitmap, thumb, Bitmap.CompressFormat.JPEG, false);
                config.setThumb(FileUtil.getFileName(thumb, true));
                // Records the unscaled size of the collage view; restoreDraft applies it as the
                // view size.
                config.setWidth(collageParentView.getWidth());
                config.setHeight(collageParentView.getHeight());
                config.setRatioPosition(currentRatio.getPosition());
                config.setTemplate(collageView.getTemplate());
                config.setPadding(EditorConfig.getInstance().getPadding());
                config.setSpace(EditorConfig.getInstance().getSpace());
                config.setRadius(EditorConfig.getInstance().getRadius());
                config.setBorderColor(collageView.getBorderColor());
                config.setPickerBorderColor(collageView.isPickerBorderColor());
                config.setBorderRatio(collageView.getBorderRatio());
                // The class of the background object picks the stored type: Integer color 0,
                // Drawable gradient 1, Shader 2, Bitmap 3, which is saved as "bg_image".
                Object object = collageParentView.getBgObject();
                if (object instanceof Integer) {
                    config.setBgType(0);
                    config.setBgColor((Integer) object);
                    config.setPickerColor(collageParentView.isPickerColor());
                } else if (object instanceof Drawable) {
                    config.setBgType(1);
                    config.setGradientIndex(DraftUtils.getGradientIndex(CollageActivity.this, collageParentView.getGradientColorEntity()));
                } else if (object instanceof Shader) {
                    config.setBgType(2);
                    config.setShaderIndex(DraftUtils.getShaderIndex(collageParentView.getShaderDrawableId()));
                } else if (object instanceof Bitmap) {
                    config.setBgType(3);
                    String bgFile = draftEntity.getPath().concat(File.separator).concat("bg_image");
                    BitmapSaver.saveBitmap((Bitmap) object, bgFile, Bitmap.CompressFormat.JPEG, false);
                    config.setBgImage(FileUtil.getFileName(bgFile, true));
                }
                // The drawing layer is saved as PNG only when a drawing exists, so a draft without
                // drawing has no draw image entry.
                if (drawView.getSaveCacheBitmap() != null) {
                    String drawFile = draftEntity.getPath().concat(File.separator).concat("draw_image");
                    BitmapSaver.saveBitmap(drawView.getSaveCacheBitmap(), drawFile, Bitmap.CompressFormat.PNG, false);
                    config.setDrawImage(FileUtil.getFileName(drawFile, true));
                }

                List<DraftConfig.PhotoItem> collagePhotoList = new ArrayList<>();
                List<CollagePhoto> collagePhotos = collageView.getCollagePhotos();
                // Each photo's current bitmap is written as image_i, where i is its place in the
                // collage, so restore keeps the same order.
                for (int i = 0; i < collagePhotos.size(); i++) {
                    Bitmap bitmap = collagePhotos.get(i).getBitmap();
                    String collagePhotoFile = draftEntity.getPath().concat(File.separator).concat("image_" + i);
                    BitmapSaver.saveBitmap(bitmap, collagePhotoFile, Bitmap.CompressFormat.JPEG, false);
                    DraftConfig.PhotoItem photoItem = new DraftConfig.PhotoItem();
                    photoItem.setPath(FileUtil.getFileName(collagePhotoFile, true));
                    collagePhotoList.add(photoItem);
                }
                config.setPhotoItems(collagePhotoList);
                List<DraftConfig.CollageLayoutEntity> layoutEntities = collageView.getCollageLayoutEntities();
                config.setCollageLayoutEntities(layoutEntities);
                if (collageFrameView.getFrame() != null) {
                    config.setFrame(collageFrameView.getFrame());
                }
                List<DraftImageSticker> imageStickers = new ArrayList<>();
                List<DraftTextSticker> textStickers = new ArrayList<>();
                List<DraftBitmapSticker> bitmapStickers = new ArrayList<>();
                final List<Sticker> stickers = mStickerView.getStickers();
                // Each sticker's index is its place in the sticker view's list, which restoreDraft
                // uses to rebuild the stacking order across the three sticker lists.
                for (int i = 0; i < stickers.size(); i++) {
                    Sticker sticker = stickers.get(i);
                    if (sticker instanceof ImageSticker) {
                        DraftImageSticker draftImageSticker = ((ImageSticker) sticker).createDraft();
                        draftImageSticker.setIndex(i);
                        imageStickers.add(draftImageSticker);
                    } else if (sticker instanceof TextSticker) {
                        DraftTextSticker draftTextSticker = ((TextSticker) sticker).createDraft();
                        draftTextSticker.setIndex(i);
                        textStickers.add(draftTextSticker);
                    } else if (sticker instanceof StickerItem) {
                        DraftBitmapSticker draftBitmapSticker = new DraftBitmapSticker();
                        draftBitmapSticker.setIndex(i);
                        Bitmap bitmap = ((StickerItem) sticker).getBitmap();
                        // Bitmap sticker files are numbered by how many bitmap stickers came
                        // before; for example, stickers [text, bitmap, image, bitmap] get indices
                        // 1 and 3 and files bitmapSticker_0 and bitmapSticker_1.
                        String bitmapFile = draftEntity.getPath().concat(File.separator).concat("bitmapSticker_" + bitmapStickers.size());
                        BitmapSaver.saveBitmap(bitmap, bitmapFile, Bitmap.CompressFormat.PNG, false);
                        draftBitmapSticker.setPath(FileUtil.getFileName(bitmapFile, true));
                        float[] values = new float[9];
                        sticker.getMatrix().getValues(values);
                        draftBitmapSticker.setMatrixValues(values);
                        bitmapStickers.add(draftBitmapSticker);
                    }
                }
                config.setImageStickers(imageStickers);
                config.setTextStickers(textStickers);
                config.setBitmapStickers(bitmapStickers);
                String configFile = draftEntity.getPath().concat(File.separator).concat("config");
                // The config is written after all image files, then the draft entry is saved and
                // onSuccess is called back on the UI thread.
                IoUtils.writeString(JsonUtils.toJson(config), new File(configFile));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DraftManager.saveDraft(draftEntity);
                        processing(false);
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    public void setBannerViewVisible() {
        // The banner follows the bottom bar; when the bar is hidden it becomes INVISIBLE rather
        // than GONE, so it keeps its space and the layout does not jump.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            adBannerView.setVisibility(View.VISIBLE);
        } else {
            adBannerView.setVisibility(View.INVISIBLE);
        }
    }

    public void setCollageViewSize(int width, int height, boolean initialize) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageParentView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        collageParentView.setLayoutParams(layoutParams);

        // With initialize true only the layout size is set; otherwise the view is scaled down to
        // fit the space height, for example height 1800 in a 1500 space gives scale 1500 / 1800 =
        // 0.83, while a height that fits keeps scale 1.
        if (initialize) return;
        float scale = 1;
        if (height > collageSpace.getHeight()) {
            scale = (float) collageSpace.getHeight() / height;
        }
        collageParentView.setScaleX(scale);
        collageParentView.setScaleY(scale);
    }

    public void setRatio(RatioEntity entity) {
        currentRatio = entity;
        // Compares the ratio with the aspect of the free space: wider than the space fills the
        // screen width, otherwise it fills the space height. For example, with width 1080 and
        // space height 1500 (0.72), ratio 1 gives 1080 x 1080 and ratio 0.5 gives 750 x 1500,
        // rounded by adding 0.5 before the cast.
        float ratio = entity.getWidth() / entity.getHeight();
        int width, height;
        if (ratio > (float) ScreenUtil.getScreenWidth(this) / getCollageSpaceHeight()) {
            width = ScreenUtil.getScreenWidth(this); // 当前允许的原始最大宽度
            height = (int) (ScreenUtil.getScreenWidth(this) / ratio + 0.5f);
        } else {
            height = getCollageSpaceHeight(); // 当前允许的原始最大高度
            width = (int) (getCollageSpaceHeight() * ratio + 0.5f);
        }
        setCollageViewSize(width, height, false);
    }

    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        // Animates only when the bar is not already at margin 0, sliding it from minus its height
        // down to 0.
        if (mActionBarLayoutParams.topMargin == 0) return;
        showAnimator.setIntValues(-mActionBar.getHeight(), 0);
        showAnimator.start();
    }

    public void showAddMenu(int position) {
        if (collageAddMenu == null) {
            collageAddMenu = new CollageAddMenu(this, collageView);
        }
        // The position is passed on as the add menu's open type before the menu is shown.
        collageAddMenu.setOpenType(position);
        menuManager.show(collageAddMenu);
    }

    public void showEditLayout() {
        // Fills the field with the selected text sticker's text, cursor at the end, or clears it
        // otherwise; showing the keyboard then runs onKeyboardShown, which reveals the input
        // layout.
        Sticker sticker = mStickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        KeyboardUtils.showKeyboard(mEditText, this);
    }

    public void showFilterMenu(int type) {
        if (collageFilterMenu == null) {
            collageFilterMenu = new CollageFilterMenu(this, collageView);
        }
        collageFilterMenu.open(type);
        menuManager.show(collageFilterMenu);
    }

    public void showFrameMenu() {
        if (collageFrameMenu == null) {
            collageFrameMenu = new CollageFrameMenu(this, collageFrameView);
        }
        menuManager.show(collageFrameMenu);
    }

    public void showLayoutMenu() {
        if (collageLayoutMenu == null) {
            collageLayoutMenu = new CollageLayoutMenu(this, collageView, collageParentView);
        }
        menuManager.show(collageLayoutMenu);
    }

    public void showOperationBar() {
        bottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
    }

    public void showOverlayMenu(boolean showMenu) {
        // Showing the overlay menu closes every MenuManager menu first; hiding leaves them alone.
        if (showMenu) {
            hideMenu();
        }
        if (overlayMenu == null) {
            overlayMenu = new CollageOverlayMenu(this, mStickerView);
        }
        overlayMenu.show(showMenu);
    }

    public void showSingleRotateMenu() {
        if (collageSingleRotateMenu == null) {
            collageSingleRotateMenu = new CollageSingleRotateMenu(this, collageView);
        }
        menuManager.show(collageSingleRotateMenu);
    }

    public void showStickerFunctionView(boolean show) {
        // The first show passes true as the second argument and later shows pass false; hiding
        // only happens when the sticker list is the current function view, so it cannot close the
        // text menu by mistake.
        if (show) {
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(this);
                stickerMenuView.show(false, true);
            } else {
                stickerMenuView.show(false, false);
            }
            stickerFunctionView = stickerMenuView;
        } else {
            if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
                stickerMenuView.hide(true);
            }
        }
    }

    public void showTextStickerFunctionView(boolean show) {
        // Showing the text menu closes the MenuManager menus and refreshes data on later shows;
        // hiding applies only when the text menu is the current function view.
        if (show) {
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
            stickerFunctionView = stickerTextMenuView;
        } else {
            if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
                stickerTextMenuView.hide(true);
            }
        }
    }

    public void hideMenu() {
        menuManager.hideAll();
    }

    public void hideOperationBar() {
        bottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }

    public void hideActionBar(boolean isOverlay) {
        // Overlay menus reset the margin to 0 and just make the bar invisible, so showActionBar
        // later makes it visible without animating; other menus slide it up by its height unless
        // it is already there.
        if (isOverlay) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
            return;
        }
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop result: the current photo takes the new path and crop config, and all bitmaps are
        // reloaded; nothing happens when no photo is selected.
        if (requestCode == 65 && RESULT_OK == resultCode) {
            String path = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            CollagePhoto collagePhoto = collageView.getCurrentPhoto();
            if (collagePhoto != null) {
                collagePhoto.setRealPath(path);
                collagePhoto.setCropConfig(cropConfig);
                // 重新加载新的裁剪图
                collageView.loadBitmaps();
            }
        } else if (requestCode == 66 && RESULT_OK == resultCode) {
            String mosaicPath = data.getStringExtra("MOSAIC_PATH");
            collageView.getCurrentPhoto().setRealPath(mosaicPath);
            collageView.loadBitmaps();
        } else if (requestCode == 34) {
            if (collageBgMenu != null) {
                collageBgMenu.refreshData();
                if (data != null) {
                    String groupName = data.getStringExtra("key_use_group");
                    if (groupName != null) {
                        collageBgMenu.openGroup(groupName);
                    }
                }
            }
        } else if (requestCode == 33 && RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
                String name = data.getStringExtra("key_use_group");
                if (name != null) {
                    stickerMenuView.setSelectPager(name);
                }
            }
        } else if (requestCode == 38
            ) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
        } else if (requestCode == 35) {
            if (stickerTextMenuView != null && data != null) {
                FontEntity fontEntity = data.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
        } else if (requestCode == 36 && RESULT_OK == resultCode) {
            if (collageFrameMenu != null && data != null) {
                FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
                collageFrameMenu.useFrame(frame);
            }
        } else if (requestCode == 81 && RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    ImagePicker.startCutout(this, photo.getData(), 1, 82);
                }
            }
        } else if (requestCode == 82 && RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshCustomSticker();
            }
            // The cutout is added through onSelectedSticker with type 0, so it counts toward the
            // limit of 25 but is not recorded as a recent sticker.
            if (mStickerView.getStickerCount() < 25) {
                String name = data.getStringExtra("CUTOUT_PATH");
                onSelectedSticker(new StickerEvent(0, name));
            }
        } else if (requestCode == 49 && RESULT_OK == resultCode) {
            if (data != null) {
                final Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // The picked photo is decoded with a 640 x 640 size limit and no disk cache,
                    // then added as a bitmap sticker once it is ready.
                    Glide.with(this).asBitmap().load(photo.getData())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(640, 640)
                            .into(new CustomTarget<Bitmap>() {

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    addBitmapSticker((Bitmap) resource, transition);
                                }

                                public void addBitmapSticker(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    mStickerView.addSticker(new StickerItem(CollageActivity.this, bitmap, photo.getData(), 0));
                                }
                            });
                }
            }
        } else if (requestCode == 97 && RESULT_OK == resultCode) {
            // Applies a new crop to the selected bitmap sticker and redraws it; it does nothing
            // when there is no data or no bitmap sticker is selected.
            if (data == null || mStickerView.getCurrentBitmapSticker() == null) {
                return;
            }
            String path = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            StickerItem bitmapSticker = mStickerView.getCurrentBitmapSticker();
            bitmapSticker.setPath(path);
            bitmapSticker.setCropConfig(cropConfig);
            mStickerView.refreshSticker(this, bitmapSticker);
        } else if (requestCode == 52 && resultCode == RESULT_OK && data != null && collageAddMenu != null) {
            // google 相册选图返回数据
            ClipData clipData = data.getClipData();
            // Takes the first item of a multi select result, or the single data Uri otherwise,
            // converts it to a file path and passes it to the add menu.
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                Uri uri = item.getUri();
                String realPath = UriUtils.getPath(this, uri);
                collageAddMenu.onGoogleGalleryResult(realPath);
            } else if (data.getData() != null) {
                Uri uri = data.getData();
                String realPath = UriUtils.getPath(this, uri);
                collageAddMenu.onGoogleGalleryResult(realPath);
            }
        }
    }
}
