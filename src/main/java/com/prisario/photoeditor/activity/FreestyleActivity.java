/*
 * Runs the freestyle collage editor. It reads a FreestyleParams from the launching intent, lays
 * photos out in a FreeStyleView inside a FreestyleParentView, and stacks a StickerView, a DrawView
 * and a color picker over it. Bottom navigation taps open menus that are built on first use and
 * shown through a MenuManager, whose show and hide callbacks slide the action bar and clear the
 * selected layout. Export and draft thumbnails both draw the parent view into a bitmap scaled to
 * the configured maximum width. Drafts are saved as a folder of images plus a JSON config, and
 * restoreDraft reads that folder back, rebuilding the photos, background, drawing and stickers in
 * their saved stacking order.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import photo.video.filter.hd.camera.R;

import com.prisario.cameratab.utils.BitmapSaver;
import utils.DateFormatters;
import com.lb.library.FileUtil;
import utils.JsonUtils;
import com.lb.library.StorageUtils;
import widget.TabLayoutStyler;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.freestyle.FreestyleAddMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBgMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBorderMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleDrawMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleLayoutMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleRatioMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleSingleEditMenu;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerSlideMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.BannerAdsViewGroup;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleGuideLineView;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;
import com.prisario.photoeditor.view.freestyle.FreestyleOperateListener;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.freestyle.FreestyleSpaceView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.ImageSticker;
import com.prisario.photoeditor.view.sticker.LocalStickerManager;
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
import com.welmerix.common.view.CustomHorizontalScrollView;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.navigation.OnNavigationClickListener;
import com.welmerix.crop.CropConfig;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;

import background.BgResourceManager;
import resource.GradientColorEntity;
import org.greenrobot.eventbus.EventBus;
import media.UriUtils;
import media.DataChangeListener;
import media.CallbackRegistry;
import org.greenrobot.eventbus.Subscribe;
import font.FontManager;
import draft.DraftConfig;
import draft.DraftImageSticker;
import draft.DraftManager;
import draft.DraftTextSticker;
import draft.DraftUtils;
import event.BackgroundUpdateEvent;
import event.FontUpdateEvent;
import event.ImagePermissionEvent;
import event.StickerEvent;
import event.StickerUpdateEvent;
import sticker.Sticker;
import executor.ExecutorHolder;
import listener.ViewSizeListener;
import callback.SaveCallback;
import downloader.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import editor.ImagePicker;
import utils.AppUtils;
import editor.EditorConfig;
import helper.FolderPaths;
import util.ImageLoader;
import utils.ShaderResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity implements several listener interfaces itself, so this one instance receives media
 * data changes, clicks, root touches, navigation taps, color picker samples, action bar animation
 * frames and download callbacks, each routed to whichever menu exists at that moment.
 */
public class FreestyleActivity extends BaseEditorActivity implements DataChangeListener, View.OnClickListener, View.OnTouchListener, OnNavigationClickListener, ColorPickerView.OnColorPickerChangeListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {
    /**
     * Last ratio applied by setRatio or read from a draft. It is reapplied when the banner changes
     * size and saved as its position in drafts. It stays null until the first posted setRatio or
     * restoreDraft sets it.
     */
    private RatioEntity currentRatio;
    private MenuManager menuManager;
    private NavigationLayout navigationLayout;
    public FreeStyleView mFreeStyleView;
    public FreestyleParentView freestyleParentView;
    private FrameLayout mActionBar;
    /**
     * The bar's own LayoutParams instance, changed in place by the animators and hideActionBar.
     * Its topMargin is 0 while the bar is shown and minus the bar height once it has slid away.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators start as 0-to-0 placeholders in bindView. The real start and end values are
     * set just before each start, because the bar height is only known after layout.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private BannerAdsViewGroup adBannerView;
    private FreestyleSpaceView freestyleSpaceView;
    private CustomHorizontalScrollView navigationBar;
    private ColorPickerView colorPickerView;
    private FrameLayout mBottomBar;
    private StickerView mStickerView;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;
    private View mEditTextLayout;
    /**
     * Read from the launch intent. It supplies the photos, the save path and listener, the share
     * and home delegates and an optional draft.
     */
    private FreestyleParams freestyleParams;
    /**
     * Menus below are built on first use and stay null until then. Every use therefore checks for
     * null or goes through menuManager.isShowing.
     */
    private FreestyleAddMenu freestyleAddMenu;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleBorderMenu freestyleBorderMenu;
    private FreestyleDrawMenu freestyleDrawMenu;
    private FreestyleLayoutMenu freestyleLayoutMenu;
    private FreestyleFilterMenu freestyleFilterMenu;
    private FreestyleRatioMenu freestyleRatioMenu;
    private FreestyleSingleEditMenu freestyleSingleEditMenu;
    private FreestyleGuideLineView freestyleGuideLineView;
    private DrawView drawView;
    /**
     * Paths of extra photos offered for blurred backgrounds, newest first, with no duplicates. The
     * list is created at the end of bindView.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    /**
     * Whichever of the sticker menu or the text sticker menu was shown last. Back presses and root
     * touches go to it before the editor itself handles them.
     */
    private StickerSlideMenuView stickerFunctionView;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    private View rootView;
    /**
     * Non-null when an existing draft is being edited or after the first draft save. It decides
     * whether back saves silently or asks through the exit dialog.
     */
    private DraftEntity draftEntity;

    /**
     * Starts the editor for a result under requestCode and passes the params as a parcelable
     * extra. The two zero arguments turn off the enter and exit transition animations.
     */
    public static void openActivity(Activity activity, int requestCode, FreestyleParams freestyleParams) {
        Intent intent = new Intent(activity, FreestyleActivity.class);
        intent.putExtra(FreestyleParams.EXTRA_PARAMS, freestyleParams);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    private void savePic() {
        // Saving requires more than 50 MB of free storage
        if (StorageUtils.getAvailableSize() <= 50 * 1000 * 1000) {
            ToastUtils.showToast(this, R.string.storage_not_enough);
            return;
        }

        // Clears the selected layout and sticker first, so their selection handles are not drawn
        // into the exported image.
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);

        // The provider does not render here. It draws from the live parent view when the save task
        // calls createBitmap.
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap createBitmap() {
                int maxSize = EditorConfig.getInstance().getMaxSize();
                // The scale maps the view width to maxSize and keeps the aspect ratio. For
                // example, with a maxSize of 2048 and a 1024 by 1536 view, the scale is 2 and the
                // bitmap is 2048 by 3072.
                float scale = maxSize / (float) freestyleParentView.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(maxSize, (int) (freestyleParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Fills white first, so areas the view leaves transparent come out white in the
                // result.
                canvas.drawColor(Color.WHITE);
                // Scaling the canvas before drawing lets the view paint at its own size while
                // filling the larger bitmap.
                canvas.scale(scale, scale);
                freestyleParentView.draw(canvas);
                return bitmap;
            }
        };

        // The save is queued in SaveManager and runs on its own. The share screen below opens
        // right away without waiting for it, and the first entry of SAVE_PATHS is passed along as
        // the task's extra path.
        SaveTask saveTask = new BitmapSaveTask(bitmapProvider, freestyleParams.getSavePath(), UriUtils.SAVE_PATHS[0]);
        saveTask.setSaveListener(freestyleParams.getSaveListener());
        SaveManager.getInstance().addTask(saveTask);
        IGoShareDelegate shareDelegate = freestyleParams.getGoShareDelegate();
        Runnable shareTask = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(FreestyleActivity.this, new ShareParams().setGoHomeDelegate(freestyleParams.getGoHomeDelegate()));
            }
        };
        // With a share delegate, the delegate receives the task and decides when to run it.
        // Without one, the share screen opens directly.
        if (shareDelegate != null) {
            shareDelegate.goShare(this, shareTask);
        } else {
            shareTask.run();
        }
    }

    /**
     * Sets an OK result carrying the Photo of each collage entry, in list order, under
     * key_selected_photo. Only the exit-dialog path calls this before finishing.
     */
    private void setBackData() {
        ArrayList<Photo> selectPhotos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", selectPhotos);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Inserts at index 0 so the newest choice is listed first. A path already present is left
     * where it is, so the list never holds duplicates. The list is only created at the end of
     * bindView, so this must not run earlier.
     */
    public void addBackgroundBlurPicture(Photo photo) {
        if (!mBackgroundBlurPictures.contains(photo.getData())) {
            mBackgroundBlurPictures.add(0, photo.getData());
        }
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Without params there is nothing to edit, so the activity finishes before it touches any
        // view.
        freestyleParams = getIntent().getParcelableExtra(FreestyleParams.EXTRA_PARAMS);
        if (freestyleParams == null) {
            finish();
            return;
        }
        draftEntity = freestyleParams.getDraftEntity();
        // The root's touch listener is onTouch below, which closes open menus when the user taps
        // outside them.
        view.setOnTouchListener(this);
        rootView = findViewById(R.id.root_layout);
        mActionBar = findViewById(R.id.action_bar);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);
        findViewById(R.id.shuffle_button).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);

        adBannerView = (BannerAdsViewGroup) findViewById(R.id.banner_layout);
        // When the banner changes height, the space left for the collage changes too, so the
        // current ratio is reapplied. Posting delays this until the new layout pass has updated
        // the space view's height, which setRatio reads.
        adBannerView.setOnViewSizeChangeListener(new ViewSizeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                freestyleSpaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentRatio != null) {
                            setRatio(currentRatio);
                        }
                    }
                });
            }
        });

        mBottomBar = findViewById(R.id.bottom_bar);
        navigationBar = findViewById(R.id.navigation_bar);
        navigationLayout = findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        AppUtils.setupNavigation(this, navigationLayout, EditorManager.getInstance().getEditorConfig().getTheme());

        freestyleSpaceView = findViewById(R.id.freestyle_space_view);
        freestyleParentView = findViewById(R.id.freestyle_parent_view);
        freestyleSpaceView.bindView(freestyleParentView);

        drawView = findViewById(R.id.draw_view);

        mFreeStyleView = findViewById(R.id.freestyle_view);
        // Collage taps keep the menus in step with the selection. The filter and border menus take
        // priority over the single-edit menu. A blank tap re-shows the first two but closes all
        // menus while single-edit is open.
        mFreeStyleView.setOperateListener(new FreestyleOperateListener() {
            @Override
            public void onBlankClick() {
                if (menuManager.isShowing(freestyleFilterMenu)) {
                    menuManager.show(freestyleFilterMenu);
                } else if (menuManager.isShowing(freestyleBorderMenu)) {
                    menuManager.show(freestyleBorderMenu);
                } else if (menuManager.isShowing(freestyleSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onDragStart() {
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.hide();
                }
            }

            @Override
            public void onTouchDown() {
                if (menuManager.isShowing(freestyleSingleEditMenu)) {
                    hideMenu();
                }
                if (menuManager.isShowing(freestyleAddMenu)) {
                    menuManager.show(freestyleAddMenu);
                }
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.hide();
                }
            }

            @Override
            public void onLayoutClick(FreestyleLayout freestyleLayout) {
                if (menuManager.isShowing(freestyleFilterMenu)) {
                    menuManager.show(freestyleFilterMenu);
                } else if (menuManager.isShowing(freestyleBorderMenu)) {
                    menuManager.show(freestyleBorderMenu);
                } else if (menuManager.isShowing(freestyleSingleEditMenu)) {
                    menuManager.show(freestyleSingleEditMenu);
                }
            }

            @Override
            public void onLayoutLongPress(FreestyleLayout layout) {
                if (freestyleSingleEditMenu == null) {
                    freestyleSingleEditMenu = new FreestyleSingleEditMenu(FreestyleActivity.this, mFreeStyleView);
                }
                if (menuManager.isShowing(freestyleFilterMenu)) {
                    menuManager.show(freestyleFilterMenu);
                } else if (menuManager.isShowing(freestyleBorderMenu)) {
                    menuManager.show(freestyleBorderMenu);
                } else {
                    menuManager.show(freestyleSingleEditMenu);
                }
            }
        });

        freestyleGuideLineView = findViewById(R.id.guide_line_view);
        freestyleGuideLineView.bindFreestyleView(mFreeStyleView);

        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);

        mStickerView = findViewById(R.id.sticker_view);
        // Keeps the text sticker menu matched to the selected sticker. Adding, clicking or
        // double-tapping a text sticker opens it. Clicking another sticker, deleting, or touching
        // a blank area closes it.
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                showTextStickerFunctionView(false);
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // A double tap also opens the keyboard, with the sticker's text loaded into the
                // field through showEditLayout.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                } else {
                    showTextStickerFunctionView(false);
                }
            }

            @Override
            public void onBlankTouched(MotionEvent event) {
                // A blank touch closes both the sticker picker and the text menu.
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });

        mEditTextLayout = findViewById(R.id.edit_text_layout);
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; //拦截事件
            }
        });
        mEditOkBtn = findViewById(R.id.edit_ok);
        findViewById(R.id.edit_toggle_button).setOnClickListener(this);
        findViewById(R.id.edit_ok).setOnClickListener(this);

        mEditText = findViewById(R.id.edit_text);
        // The OK button is only visible while the field has text, so empty input cannot be
        // confirmed with it.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mEditOkBtn.setVisibility(View.GONE);
                } else {
                    mEditOkBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keyboard visibility drives text editing. Showing the keyboard opens the edit overlay
        // above it, and hiding it commits the typed text. Both callbacks ignore events while the
        // window lacks focus or while the ratio menu is open.
        SoftKeyBoardListener.register(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int height) {
                // On hide, the overlay closes and the action bar returns. Non-empty text either
                // replaces the current text sticker's text, only when it differs, or becomes a new
                // text sticker that uses the first font. Empty text changes nothing.
                if (hasWindowFocus() && !menuManager.isShowing(freestyleRatioMenu)) {
                    mStickerView.setHideCurrentTextSticker(false);
                    mEditTextLayout.setVisibility(View.GONE);
                    mActionBar.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mEditText.getText())) {
                        Sticker sticker = mStickerView.getCurrentSticker();
                        if (sticker instanceof TextSticker) {
                            if (!mEditText.getText().toString().equals(((TextSticker) sticker).getText())) {
                                ((TextSticker) sticker).setText(mEditText.getText().toString()).refreshLayout();
                                mStickerView.invalidate();
                            }
                        } else {
                            mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                            stickerTextMenuView.showFontPager();
                        }
                    }
                }
            }

            @Override
            public void onKeyboardShown(int height) {
                if (hasWindowFocus() && !menuManager.isShowing(freestyleRatioMenu)) {
                    // The sticker being edited is hidden while typing. The overlay gets bottom
                    // padding equal to the keyboard height, so the field sits just above the
                    // keyboard.
                    mStickerView.setHideCurrentTextSticker(true);
                    mEditTextLayout.setPadding(0, 0, 0, height);
                    mEditTextLayout.setVisibility(View.VISIBLE);
                    mActionBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Menus report show and hide here. A menu that hides the action bar slides it away,
        // instantly when it overlays, and brings it back when it hides. Any other menu makes sure
        // the bar is visible. Every hide also clears the selected layout.
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    hideActionBar(baseMenu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    showActionBar();
                }
                mFreeStyleView.setCurrentLayoutNull();
            }
        });

        // A new collage wraps each incoming Photo; an existing draft is rebuilt from its folder
        // instead.
        if (draftEntity == null) {
            List<Photo> photos = freestyleParams.getPhotos();
            List<FreestylePhoto> freestylePhotos = new ArrayList<>();
            for (Photo photo : photos) {
                freestylePhotos.add(new FreestylePhoto(this, photo));
            }
            mFreeStyleView.setFreestylePhotos(freestylePhotos);
            // The default template is picked by photo count.
            final Template template = TemplateHelper.get().getDefaultTemplate(photos.size());
            // Posted so it runs after the first layout, when the heights that setRatio reads are
            // known. The ratio is applied before the template, so the parent view has its size
            // first.
            mFreeStyleView.post(new Runnable() {
                @Override
                public void run() {
                    // Ratio position 2 is the starting ratio for a new collage.
                    setRatio(RatioEntity.getRatioEntity(FreestyleActivity.this, 2));
                    mFreeStyleView.setTemplate(template);
                }
            });

            // Runs once: the listener removes itself on the first layout, jumps the navigation bar
            // to its end, then calls scrollToStart with 1000 to scroll back to the start.
            navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    navigationBar.scrollToEnd();
                    navigationBar.scrollToStart(1000);
                }
            });
        } else {
            restoreDraft();
        }

        // Created after all views are bound, so addBackgroundBlurPicture only works once bindView
        // has finished. The media and download registrations are undone in onDestroy.
        this.mBackgroundBlurPictures = new ArrayList<>();
        CallbackRegistry.getInstance().register(this);
        DownloadManager.register(this);
    }


    /**
     * Builds a text sticker that uses the first font from FontManager, passing 0 to the
     * constructor. The get(0) call needs at least one font in the list.
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        textSticker.setFontEntity(FontManager.getInstance().getFonts().get(0));
        textSticker.refreshLayout();
        return textSticker;
    }

    /**
     * Merges the blur list with the collage photo paths, blur entries first, skipping repeats. For
     * example, blur paths [b, a] and photo paths [a, c] give [b, a, c]. Each call returns a new
     * list.
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> list = new ArrayList<>();
        for (String path : mBackgroundBlurPictures) {
            if (!list.contains(path)) {
                list.add(path);
            }
        }
        for (FreestylePhoto photo : mFreeStyleView.getFreestylePhotos()) {
            if (!list.contains(photo.getPath())) {
                list.add(photo.getPath());
            }
        }
        return list;
    }

    /**
     * The root height minus the action bar and navigation bar heights. All three are 0 before the
     * first layout, which is why the callers post their work.
     */
    public int getCollageSpaceHeight() {
        int viewHeight = rootView.getHeight();
        return viewHeight - mActionBar.getHeight() - navigationBar.getHeight();
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_freestyle;
    }

    /**
     * The number of photos currently in the collage, read from the view's list.
     */
    public int getPhotoSize() {
        return mFreeStyleView.getFreestylePhotos().size();
    }

    /**
     * Returns the Photo behind each collage entry, in collage list order, in a new list.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> result = new ArrayList<>();
        for (FreestylePhoto photo : mFreeStyleView.getFreestylePhotos()) {
            result.add(photo.getPhoto());
        }
        return result;
    }

    /**
     * An immediate hide resets the margin to 0 and only makes the bar invisible, so it still takes
     * its space. The animated hide slides the bar up by its height using the top margin, and is
     * skipped when the margin is already there. In both cases the banner visibility follows the
     * bottom bar.
     */
    public void hideActionBar(boolean immediate) {
        if (immediate) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
        } else {
            setBannerViewVisible();
            if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
                hideAnimator.setIntValues(0, -mActionBar.getHeight());
                hideAnimator.start();
            }
        }
    }

    public void hideMenu() {
        menuManager.hideAll();
    }

    /**
     * Hiding the bottom bar also hides the banner, since setBannerViewVisible copies the bottom
     * bar's state.
     */
    public void hideOperationBar() {
        mBottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 65, the current photo takes the returned file path and crop config, and then the
        // bitmaps reload. Nothing happens when there is no current photo.
        if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            String outPath = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            FreestylePhoto photo = mFreeStyleView.getCurrentPhoto();
            if (photo != null) {
                photo.setPath(outPath);
                photo.setCropConfig(cropConfig);
                mFreeStyleView.loadBitmaps();
            }
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            // For 66, the current photo's file is replaced with the MOSAIC_PATH result and the
            // bitmaps reload.
            String lastPicturePath = data.getStringExtra("MOSAIC_PATH");
            mFreeStyleView.getCurrentPhoto().setPath(lastPicturePath);
            mFreeStyleView.loadBitmaps();
        } else if (requestCode == 34) {
            // For 34, the background menu refreshes and, if the result names a group, opens that
            // group.
            if (freestyleBgMenu != null) {
                freestyleBgMenu.refreshData();
                if (data != null) {
                    String typePagerName = data.getStringExtra("key_use_group");
                    if (typePagerName != null) {
                        freestyleBgMenu.openGroup(typePagerName);
                    }
                }
            }
        } else if (requestCode == 33 && Activity.RESULT_OK == resultCode) {
            // For 33, stickers refresh and the returned group is selected. For 38, the stickers
            // only refresh.
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
                String typePagerName = data.getStringExtra("key_use_group");
                if (typePagerName != null) {
                    stickerMenuView.setSelectPager(typePagerName);
                }
            }
        } else if (requestCode == 38) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
        } else if (requestCode == 35) {
            // For 35, the returned font is applied through the text sticker menu.
            if (stickerTextMenuView != null && data != null) {
                FontEntity fontEntity = data.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
        } else if (requestCode == 81 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                // For 81, the picked photo starts a cutout under request 82, so these two codes
                // run as a chain.
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    ImagePicker.startCutout(this, photo.getData(), 1, 82);
                }
            }
        } else if (requestCode == 82 && Activity.RESULT_OK == resultCode) {
            // For 82, custom stickers refresh and the cutout is added as a sticker of type 0,
            // which is not recorded as recent. At 25 or more stickers, the cutout is not added
            // here.
            if (stickerMenuView != null) {
                stickerMenuView.refreshCustomSticker();
            }
            if (mStickerView.getStickerCount() < 25) {
                String path = data.getStringExtra("CUTOUT_PATH");
                onSelectedSticker(new StickerEvent(0, path));
            }
        } else if (requestCode == 52 && resultCode == Activity.RESULT_OK && data != null && freestyleAddMenu != null) {
            // For 52, the first clip item is used when several URIs come back, otherwise the
            // single data URI. The resolved path goes to the add menu.
            if (data.getClipData() != null) {
                String path = UriUtils.getPath(this, data.getClipData().getItemAt(0).getUri());
                freestyleAddMenu.onGoogleGalleryResult(path);
            } else if (data.getData() != null) {
                String path = UriUtils.getPath(this, data.getData());
                freestyleAddMenu.onGoogleGalleryResult(path);
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        mActionBarLayoutParams.topMargin = (int) animator.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            if (!fragment.onBack()) {
                removeFragment(fragment);
            }
        } else {
            if (isSaving) {
                return;
            }
            // Closing the picker does not end the press; it continues to the checks below.
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            } else if (menuManager.onBackPressed()) {
            } else {
                // An existing draft is saved silently, and the editor finishes on success.
                // isSaving blocks further presses and is cleared only on failure, because success
                // finishes the activity.
                if (draftEntity != null) {
                    isSaving = true;
                    saveToDraft(new SaveCallback() {
                        @Override
                        public void onFailure() {
                            isSaving = false;
                        }

                        @Override
                        public void onSuccess() {
                            finish();
                            ToastUtils.showToast(FreestyleActivity.this, R.string.draft_saved_hint);
                        }
                    });
                    return;
                }
                // A new collage asks through the exit dialog. The user can leave without saving,
                // or save a draft.
                showExitDialog(true, new DialogExitListener() {
                    @Override
                    public void onExit() {
                        // Leaving without saving first returns the photo list to the caller.
                        setBackData();
                        FreestyleActivity.super.onBackPressed();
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
                                final IGoHomeDelegate delegate = freestyleParams.getGoHomeDelegate();
                                // After a new draft is saved, every tracked BaseActivity is
                                // finished, closing the editor stack. A home delegate receives
                                // this runnable and decides when to run it.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        List<Activity> activities = ActivityTracker.getInstance().getActivities();
                                        for (Activity activity : activities) {
                                            if (activity instanceof BaseActivity) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                };
                                if (delegate != null) {
                                    delegate.goHome(FreestyleActivity.this, runnable);
                                } else {
                                    runnable.run();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so the background menu can refresh its views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        if (freestyleBgMenu != null) {
            freestyleBgMenu.refreshData();
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped by ClickUtil, so a double tap on save queues only one
        // export.
        if (!ClickUtil.isFastClick()) {
            int id = v.getId();
            if (id == R.id.back_button) {
                onBackPressed();
            } else if (id == R.id.save_button) {
                // The sticker picker is hidden before the export starts.
                if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                    stickerFunctionView.hide(false);
                }
                savePic();
            } else if (id == R.id.shuffle_button) {
                mFreeStyleView.shuffleLayout();
            } else if (id == R.id.edit_toggle_button) {
                // The toggle loads the current text sticker's text with the cursor at the end. For
                // a non-text sticker or no sticker, the field is cleared, so confirming creates a
                // new sticker when the keyboard hides.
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
                KeyboardUtils.toggleKeyboard(mEditText, this);
            } else if (id == R.id.edit_ok) {
                // OK only toggles the keyboard. The keyboard-hidden callback commits the text.
                KeyboardUtils.toggleKeyboard(mEditText, this);
            }
        }
    }

    @Override
    public void onColorPicker(int color) {
        if (color == 0) {
            return;
        }
        if (menuManager.isShowing(freestyleBorderMenu)) {
            freestyleBorderMenu.setPickerColor(color);
        } else if (menuManager.isShowing(freestyleBgMenu)) {
            freestyleBgMenu.setPickerColor(color);
        } else if (menuManager.isShowing(freestyleDrawMenu)) {
            freestyleDrawMenu.setPickerColor(color);
        } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        // The shuffle button stays hidden while the draw menu is open. The captured bitmap is
        // released by clearing it.
        if (!menuManager.isShowing(freestyleDrawMenu)) {
            findViewById(R.id.shuffle_button).setVisibility(View.VISIBLE);
        }
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * Captures the collage as it looks now, so the picker samples from a still image. Later edits
     * are not seen until the picker is started again.
     */
    public void onColorPickerStart() {
        findViewById(R.id.shuffle_button).setVisibility(View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(TabLayoutStyler.captureView(freestyleParentView));
        colorPickerView.reset();
    }

    @Override
    public void onDataChange() {
        mFreeStyleView.checkPhotoExists();
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onDataChange();
        }
    }

    @Override
    protected void onDestroy() {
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
    public void onDownloadEnd(String path, int result) {
        if (result == 0) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onImagePermissionChanged();
        }
    }

    @Override
    public void onNavigationClick(int index) {
        if (!ClickUtil.isFastClick()) {
            int tag = (int) navigationLayout.getChildAt(index).getTag();
            switch (tag) {
                case 0:
                    showLayoutMenu();
                    break;
                case 1:
                    if (freestyleBgMenu == null) {
                        freestyleBgMenu = new FreestyleBgMenu(this);
                    }
                    menuManager.show(freestyleBgMenu);
                    break;
                case 2:
                    showRatioMenu();
                    break;
                case 3:
                    showBorderMenu();
                    break;
                case 4:
                    showStickerFunctionView(true);
                    break;
                case 5:
                    showAddMenu(0);
                    break;
                case 6:
                    // Text stickers share the same 25-sticker cap as image stickers.
                    if (mStickerView.getStickerCount() >= 25) {
                        AppUtils.showStickerLimit(this);
                    } else {
                        showEditLayout();
                    }
                    break;
                case 7:
                    if (freestyleDrawMenu == null) {
                        freestyleDrawMenu = new FreestyleDrawMenu(this, drawView);
                    }
                    menuManager.show(freestyleDrawMenu);
                    break;
                case 8:
                    // Opens another app by its package id.
                    AppUtils.openApp(this, "pic.collage.maker.photocollage");
                    break;
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                    showFilterMenu(tag);
                    break;
            }
        }
    }

    @Subscribe
    public void onSelectedSticker(StickerEvent event) {
        if (mStickerView.getStickerCount() >= 25) {
            AppUtils.showStickerLimit(this);
        } else {
            ImageLoader.addSticker(this, mStickerView, event.getPath());
            if (event.getType() == 1) {
                LocalStickerManager.addRecentSticker(event.getPath());
                if (stickerMenuView != null) {
                    stickerMenuView.refreshRecentSticker();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                return false;
            }
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (menuManager.onBackPressed()) {
                return true;
            }
            return stickerFunctionView != null && stickerFunctionView.onBackPressed();
        }
        return false;
    }

    /**
     * Reads draftFolder/config as JSON. A missing file or an IllegalArgumentException is rethrown
     * as a RuntimeException. A config without layouts deletes the draft and finishes the editor.
     */
    public void restoreDraft() {
        if (draftEntity != null) {
            DraftConfig draftConfig;
            try {
                draftConfig = JsonUtils.fromJson(IoUtils.readString(new FileInputStream(draftEntity.getPath().concat(File.separator).concat("config"))), DraftConfig.class);
            } catch (FileNotFoundException | IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
            if (draftConfig != null && draftConfig.getLayouts() != null) {
                // Restores the exact saved pixel size and skips fit-to-space scaling, unlike
                // setRatio.
                setCollageViewSize(draftConfig.getWidth(), draftConfig.getHeight(), true);
                currentRatio = RatioEntity.getRatioEntity(this, draftConfig.getRatioPosition());

                List<DraftConfig.PhotoItem> photos = draftConfig.getPhotoItems();
                final List<FreestylePhoto> freestylePhotos = new ArrayList<>();
                for (DraftConfig.PhotoItem photo : photos) {
                    Photo p = new Photo();
                    // Only the stored file name is used, joined to the current draft folder path,
                    // so photos load from wherever the draft folder now is.
                    p.setData(draftEntity.getPath().concat(File.separator).concat(FileUtil.getFileName(photo.getPath(), true)));
                    freestylePhotos.add(new FreestylePhoto(this, p));
                }
                final Template template = draftConfig.getFreestyleTemplate();
                final List<DraftConfig.DraftLayout> layouts = draftConfig.getLayouts();
                final int color = draftConfig.getBorderColor();
                final boolean isPickerColor = draftConfig.isPickerBorderColor();
                final int ratio = draftConfig.getBorderRatio();
                // Posted until after layout, so the collage has its restored size when the
                // layouts, template and border are applied.
                mFreeStyleView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFreeStyleView.restoreFromDraft(layouts, freestylePhotos, template, color, isPickerColor, ratio);
                    }
                });

                // Background type: 0 color, 1 gradient, 2 shader, otherwise image
                int bgType = draftConfig.getBgType();
                if (bgType == 0) {
                    freestyleParentView.setColorBg(draftConfig.getBgColor(), draftConfig.isPickerColor());
                } else if (bgType == 1) {
                    // Gradients and shaders are stored as list indices, so a restore needs those
                    // resource lists in the same order as when the draft was saved.
                    freestyleParentView.setGradientBg((GradientColorEntity) BgResourceManager.getInstance(this).getGradientColors().get(draftConfig.getGradientIndex()));
                } else if (bgType == 2) {
                    freestyleParentView.setShaderBg(ShaderResources.SHADER_IDS[draftConfig.getShaderIndex()]);
                } else {
                    String bgPath = draftEntity.getPath().concat(File.separator).concat(FileUtil.getFileName(draftConfig.getBgImage(), true));
                    Bitmap bitmap = BitmapFactory.decodeFile(bgPath);
                    freestyleParentView.setImageBg(bitmap);
                    freestyleParentView.setImagePath(bgPath);
                }

                if (draftConfig.getDrawImage() != null) {
                    // The saved drawing layer is decoded and set as the draw view's cache bitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(draftEntity.getPath().concat(File.separator).concat(FileUtil.getFileName(draftConfig.getDrawImage(), true)));
                    drawView.setSaveCacheBitmap(bitmap);
                }

                final List<Sticker> stickerViews = new ArrayList<>();
                // Orders the restored stickers by their saved stacking index
                Map<Integer, Sticker> treeMap = new TreeMap<>(new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1.compareTo(o2);
                    }
                });
                final List<DraftImageSticker> imageStickers = draftConfig.getImageStickers();
                final List<DraftTextSticker> textStickers = draftConfig.getTextStickers();
                // Loading runs on the executor because Glide's submit().get() blocks until the
                // file is decoded. The finished list is handed to the sticker view on the UI
                // thread.
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (DraftImageSticker imageSticker : imageStickers) {
                            Drawable drawable = null;
                            try {
                                // Memory and disk caches are bypassed, so each file is read fresh.
                                // A failed load skips that sticker and leaves a gap in the keys,
                                // which the sorted map ignores.
                                drawable = com.bumptech.glide.Glide.with(FreestyleActivity.this).asDrawable().load(imageSticker.getPath()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).submit().get();
                                ImageSticker sticker = new ImageSticker(drawable, imageSticker.getPath());
                                sticker.applyDraft(imageSticker);
                                treeMap.put(imageSticker.getOrder(), sticker);
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        for (DraftTextSticker textSticker : textStickers) {
                            TextSticker sticker = new TextSticker(FreestyleActivity.this, 0);
                            sticker.applyDraft(textSticker);
                            treeMap.put(textSticker.getOrder(), sticker);
                        }
                        stickerViews.addAll(treeMap.values());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mStickerView.addDraftStickers(stickerViews);
                            }
                        });
                    }
                });
            } else {
                DraftManager.deleteDraft(draftEntity, true);
                finish();
            }
        }
    }

    @Override
    public void onDownloadStart(String url) {

    }

    @Override
    public void onDownloadProgress(String url, long processed, long total) {

    }

    public void saveToDraft(final SaveCallback callback) {
        // Clears selections so the thumbnail has no handles. The storage check fails fast, calling
        // onFailure before any work.
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);
        if (StorageUtils.getAvailableSize() <= 50 * 1000 * 1000) {
            callback.onFailure();
            ToastUtils.showToast(this, R.string.storage_not_enough);
            return;
        }
        // Marks the editor busy; the success path clears it once the background write is done.
        processing(true);
        final long currentTime = System.currentTimeMillis();
        final String coverPath = UriUtils.SAVE_PATHS[0];
        // A first save creates the entity: type 2, a date-formatted name, and a folder under
        // Draft_New named by the millisecond timestamp. Later saves only update the time.
        if (draftEntity == null) {
            draftEntity = new DraftEntity();
            String name = DateFormatters.getDateFormat().format(currentTime);
            final String folderPath = FolderPaths.getFolderPath("Draft_New").concat(File.separator).concat(String.valueOf(currentTime));
            draftEntity.setType(2);
            draftEntity.setName(name);
            draftEntity.setCreateTime(currentTime);
            draftEntity.setUpdateTime(currentTime);
            draftEntity.setPath(folderPath);
            draftEntity.setCoverPath(coverPath);
        } else {
            draftEntity.setUpdateTime(currentTime);
        }

        // The thumbnail is drawn here on the main thread, where views are drawn, with the same
        // scale and white fill as savePic. Only the file writing moves to the executor.
        final DraftConfig draftConfig = new DraftConfig();
        int maxSize = EditorConfig.getInstance().getMaxSize();
        float scale = maxSize / (float) freestyleParentView.getWidth();
        final Bitmap thumb = Bitmap.createBitmap(maxSize, (int) (freestyleParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        canvas.drawColor(Color.WHITE);
        canvas.scale(scale, scale);
        freestyleParentView.draw(canvas);

        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String thumbPath = draftEntity.getPath().concat(File.separator).concat("thumb");
                BitmapSaver.saveBitmap(thumb, thumbPath, Bitmap.CompressFormat.JPEG, false);
                draftConfig.setThumb(FileUtil.getFileName(thumbPath, true));
                draftConfig.setWidth(freestyleParentView.getWidth());
                draftConfig.setHeight(freestyleParentView.getHeight());
                // The ratio's position is stored so restoreDraft can look the ratio up again.
                draftConfig.setRatioPosition(currentRatio.getPosition());
                draftConfig.setFreestyleTemplate(mFreeStyleView.getTemplate());
                draftConfig.setBorderColor(mFreeStyleView.getBorderColor());
                draftConfig.setPickerBorderColor(mFreeStyleView.isPickerBorderColor());
                draftConfig.setBorderRatio(mFreeStyleView.getBorderRatio());

                // Background type: 0 color, 1 gradient, 2 shader, 3 image
                Object bg = freestyleParentView.getBgObject();
                // The background object's runtime type picks how it is stored: a color keeps its
                // value, a gradient or shader keeps an index, and a bitmap is saved as a JPEG
                // file.
                if (bg instanceof Integer) {
                    draftConfig.setBgType(0);
                    draftConfig.setBgColor((Integer) bg);
                    draftConfig.setPickerColor(freestyleParentView.isPickerColor());
                } else if (bg instanceof Drawable) {
                    draftConfig.setBgType(1);
                    draftConfig.setGradientIndex(DraftUtils.getGradientIndex(FreestyleActivity.this, freestyleParentView.getGradientColorEntity()));
                } else if (bg instanceof Shader) {
                    draftConfig.setBgType(2);
                    draftConfig.setShaderIndex(DraftUtils.getShaderIndex(freestyleParentView.getShaderDrawableId()));
                } else if (bg instanceof Bitmap) {
                    draftConfig.setBgType(3);
                    String bgPath = draftEntity.getPath().concat(File.separator).concat("bg_image");
                    BitmapSaver.saveBitmap((Bitmap) bg, bgPath, Bitmap.CompressFormat.JPEG, false);
                    draftConfig.setBgImage(FileUtil.getFileName(bgPath, true));
                }
                // The drawing layer is saved as PNG, which keeps its transparency, while photos
                // and the background use JPEG.
                if (drawView.getSaveCacheBitmap() != null) {
                    String drawPath = draftEntity.getPath().concat(File.separator).concat("draw_image");
                    BitmapSaver.saveBitmap(drawView.getSaveCacheBitmap(), drawPath, Bitmap.CompressFormat.PNG, false);
                    draftConfig.setDrawImage(FileUtil.getFileName(drawPath, true));
                }

                List<DraftConfig.PhotoItem> photos = new ArrayList<>();
                List<FreestylePhoto> freestylePhotos = mFreeStyleView.getFreestylePhotos();
                // Each photo's current bitmap is written as image_i, where i is its list position,
                // and restoreDraft rebuilds the photo list in that order.
                for (int i = 0; i < freestylePhotos.size(); i++) {
                    FreestylePhoto photo = freestylePhotos.get(i);
                    Bitmap bitmap = photo.getBitmap();
                    String photoPath = draftEntity.getPath().concat(File.separator).concat("image_" + i);
                    BitmapSaver.saveBitmap(bitmap, photoPath, Bitmap.CompressFormat.JPEG, false);
                    DraftConfig.PhotoItem draftPhoto = new DraftConfig.PhotoItem();
                    draftPhoto.setPath(FileUtil.getFileName(photoPath, true));
                    photos.add(draftPhoto);
                }
                draftConfig.setPhotoItems(photos);

                List<DraftConfig.DraftLayout> layouts = mFreeStyleView.getFreestyleLayoutEntities();
                draftConfig.setLayouts(layouts);

                List<DraftImageSticker> imageStickers = new ArrayList<>();
                List<DraftTextSticker> textStickers = new ArrayList<>();
                List<Sticker> stickers = mStickerView.getStickers();
                // The order field records each sticker's position in the shared list, which
                // restoreDraft uses to rebuild one stacking order from the two per-type lists.
                // Stickers of any other type are not saved.
                for (int i = 0; i < stickers.size(); i++) {
                    Sticker sticker = stickers.get(i);
                    if (sticker instanceof ImageSticker) {
                        DraftImageSticker imageSticker = ((ImageSticker) sticker).createDraft();
                        imageSticker.setOrder(i);
                        imageStickers.add(imageSticker);
                    } else if (sticker instanceof TextSticker) {
                        DraftTextSticker textSticker = ((TextSticker) sticker).createDraft();
                        textSticker.setOrder(i);
                        textStickers.add(textSticker);
                    }
                }
                draftConfig.setImageStickers(imageStickers);
                draftConfig.setTextStickers(textStickers);

                // The config is written last, after every file it names.
                String configPath = draftEntity.getPath().concat(File.separator).concat("config");
                IoUtils.writeString(JsonUtils.toJson(draftConfig), new File(configPath));

                // Back on the UI thread, the entity is stored through DraftManager, the busy state
                // is cleared, and the callback runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DraftManager.updateDraft(draftEntity);
                        processing(false);
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * The banner follows the bottom bar: visible only while the bar is visible, otherwise
     * invisible but still taking its space.
     */
    public void setBannerViewVisible() {
        if (mBottomBar.getVisibility() == View.VISIBLE) {
            adBannerView.setVisibility(View.VISIBLE);
        } else {
            adBannerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the parent view's exact pixel size. Outside drafts, a height taller than the space view
     * shrinks it evenly with view scaling; for example, a height of 2000 in a 1600 space gives
     * 0.8. Otherwise the scale is reset to 1.
     */
    public void setCollageViewSize(int width, int height, boolean isFromDraft) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freestyleParentView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        freestyleParentView.setLayoutParams(layoutParams);
        if (!isFromDraft) {
            float scale = 1;
            if (height > freestyleSpaceView.getHeight()) {
                scale = freestyleSpaceView.getHeight() / (float) height;
            }
            freestyleParentView.setScaleX(scale);
            freestyleParentView.setScaleY(scale);
        }
    }

    /**
     * Fits the ratio into a box of screen width by collage space height. A ratio width of 0 or
     * less fills the whole box. Otherwise the wider shape decides: in a 1080 by 1500 box, f = 1
     * beats 0.72, giving 1080 by 1080; f = 0.5 gives 750 by 1500. Adding 0.5 rounds to the nearest
     * pixel.
     */
    public void setRatio(RatioEntity ratio) {
        currentRatio = ratio;

        int width, height;
        if (ratio.getWidth() <= 0) {
            width = ScreenUtil.getScreenWidth(this);
            height = getCollageSpaceHeight();
        } else {
            float f = ratio.getWidth() / ratio.getHeight();
            if (f > ScreenUtil.getScreenWidth(this) / (float) getCollageSpaceHeight()) {
                width = ScreenUtil.getScreenWidth(this);
                height = (int) (ScreenUtil.getScreenWidth(this) / f + 0.5f);
            } else {
                height = getCollageSpaceHeight();
                width = (int) (getCollageSpaceHeight() * f + 0.5f);
            }
        }
        setCollageViewSize(width, height, false);
    }

    /**
     * Makes the bar visible, then slides it down from minus its height, only when it is not
     * already at margin 0.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * The type is passed to the add menu before it is shown; the navigation bar passes 0.
     */
    public void showAddMenu(int type) {
        if (freestyleAddMenu == null) {
            freestyleAddMenu = new FreestyleAddMenu(this, mFreeStyleView);
        }
        freestyleAddMenu.setOpenType(type);
        menuManager.show(freestyleAddMenu);
    }

    public void showBorderMenu() {
        if (freestyleBorderMenu == null) {
            freestyleBorderMenu = new FreestyleBorderMenu(this, mFreeStyleView);
        }
        menuManager.show(freestyleBorderMenu);
    }

    /**
     * Does the same text loading as the toggle button, but always shows the keyboard. The
     * keyboard-shown callback then opens the edit overlay.
     */
    public void showEditLayout() {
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

    /**
     * The filter type is the navigation tag, 100 to 105, applied before the menu is shown.
     */
    public void showFilterMenu(int type) {
        if (freestyleFilterMenu == null) {
            freestyleFilterMenu = new FreestyleFilterMenu(this, mFreeStyleView);
        }
        freestyleFilterMenu.open(type);
        menuManager.show(freestyleFilterMenu);
    }

    public void showLayoutMenu() {
        if (freestyleLayoutMenu == null) {
            freestyleLayoutMenu = new FreestyleLayoutMenu(this, mFreeStyleView);
        }
        menuManager.show(freestyleLayoutMenu);
    }

    /**
     * Showing the bottom bar also drops the selected sticker and brings the banner back.
     */
    public void showOperationBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
    }

    public void showRatioMenu() {
        if (freestyleRatioMenu == null) {
            freestyleRatioMenu = new FreestyleRatioMenu(this);
        }
        menuManager.show(freestyleRatioMenu);
    }

    /**
     * true shows the sticker picker, building it on the first call with different show flags, and
     * makes it the back target. false hides it only when it is the current target.
     */
    public void showStickerFunctionView(boolean showWithAnimation) {
        if (showWithAnimation) {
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

    /**
     * Closes all menus first, then shows the text menu, refreshing it when it is reused. false
     * hides it only when it is the current target.
     */
    public void showTextStickerFunctionView(boolean showWithAnimation) {
        if (showWithAnimation) {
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

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
