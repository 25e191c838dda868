/*
 * Places the activity's current bitmap on a canvas that the user reshapes with ratio, border,
 * shadow, position and background menus, then renders the canvas and returns it to the activity.
 * On bind it starts an asynchronous Palette pass that fills paletteColors, which the border menu
 * reads through getPaletteColors. After layout it applies an initial ratio, gives FitView the
 * bitmap and loads the same picture as the blurred background. Navigation clicks create each menu
 * once and show it through MenuManager. The color picker overlay samples a snapshot of FitView and
 * sends each picked color to whichever of the background or border menu is showing. Save renders
 * on an executor thread and posts the result back to the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import resource.GradientColorEntity;

import widget.TabLayoutStyler;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.fit.FitBgMenu;
import com.prisario.photoeditor.ui.fit.FitBorderMenu;
import com.prisario.photoeditor.ui.fit.FitPositionMenu;
import com.prisario.photoeditor.ui.fit.FitRatioMenu;
import com.prisario.photoeditor.ui.fit.FitShadowMenu;
import com.prisario.photoeditor.ui.fit.FitTwoLevelView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.ClickUtil;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.navigation.OnNavigationClickListener;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import event.BackgroundUpdateEvent;

import executor.ExecutorHolder;

import com.prisario.photoeditor.model.download.DownloadManager;

import utils.AppUtils;
import editor.EditorConfig;
import util.ImageLoader;

import androidx.palette.graphics.Palette;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.request.transition.Transition;

public class FitFragment extends BaseFragment
        implements View.OnTouchListener, View.OnClickListener, OnNavigationClickListener, ColorPickerView.OnColorPickerChangeListener {
    /**
     * Set by every setRatio call, including calls where the view already has that aspect and
     * nothing is resized.
     */
    private RatioEntity currentRatio;
    public FitView fitView;

    private FrameLayout layoutTitle;
    private FrameLayout layoutParent;
    private NavigationLayout navigationLayout;
    private MenuManager menuManager;
    private PhotoEditorActivity mActivity;
    private Bitmap mCurrentBitmap;
    /**
     * Stays null until the runnable posted in onBindView runs. Index 0 always holds the most
     * recently added path.
     */
    private ArrayList<String> mBackgroundBlurPictures;

    private FitRatioMenu fitRatioMenu; // 比例
    private FitBorderMenu fitBorderMenu; // 边框
    private FitShadowMenu fitShadowMenu; // 阴影
    private FitPositionMenu fitPositionMenu; // 位置
    private FitBgMenu fitBgMenu; // 背景

    private FitTwoLevelView fitTwoLevelView;
    private ColorPickerView colorPickerView;

    /**
     * Empty until the Palette callback fills it. Holds at most six colors, one per swatch that was
     * found.
     */
    private final List<Integer> paletteColors = new ArrayList<>();

    /**
     * 添加当前选择照片到模糊照片列表
     *
     * @param photo 用户选择图片
     */
    public void addBackgroundBlurPicture(Photo photo) {
        // Skips duplicate paths and inserts new ones at the front. A path that is already listed
        // keeps its old position and is not moved to the front. The method needs the list that the
        // posted runnable in onBindView creates.
        if (!mBackgroundBlurPictures.contains(photo.getData())) {
            mBackgroundBlurPictures.add(0, photo.getData());
        }
    }

    /**
     * 获取模糊照片
     *
     * @return 返回后模糊照片集合
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        return mBackgroundBlurPictures;
    }

    /**
     * 获取当前比例
     *
     * @return 比例类型
     */
    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    /**
     * Wraps each palette color in a GradientColorEntity whose first argument is 0. A new list is
     * built on each call, so callers never hold paletteColors itself. Before the Palette pass
     * finishes, the returned list is empty.
     */
    public List<GradientColorEntity> getPaletteColors() {
        List<GradientColorEntity> list = new ArrayList<>();
        for (int i = 0; i < paletteColors.size(); i++) {
            list.add(new GradientColorEntity(0, paletteColors.get(i)));
        }
        return list;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_fit;
    }

    public void hideMenu() {
        menuManager.hide();
    }

    /**
     * 接收返回结果，刷新背景并定位到返回的group
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code handles result 0x22 only when the background menu exists. The result code is
        // not checked: data is always refreshed, and a group is opened only when the
        // "key_use_group" extra is present.
        if (requestCode == 0x22) {
            if (fitBgMenu != null) {
                fitBgMenu.refreshData();
                if (data != null) {
                    String key = data.getStringExtra("key_use_group");
                    if (key != null) {
                        fitBgMenu.openGroup(key);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes PhotoEditorActivity the only host that works; any other context throws
        // ClassCastException here.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // The second-level view closes before the current menu hides, so one back press undoes one
        // layer. Returning false leaves the back press to the caller.
        if (fitTwoLevelView.closeLevel()) {
            return true;
        }
        if (menuManager.hideCurrent()) {
            return true;
        }
        return false;
    }

    /**
     * EventBus delivers this event on the main thread. Delivery happens only because
     * isRegisterAppBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        if (fitBgMenu != null) {
            fitBgMenu.refreshData();
        }
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rootView.setOnTouchListener(this);
        // Stores mCurrentBitmap and starts an asynchronous Palette generation, whose listener the
        // library calls back on the main thread. The rest of onBindView runs before the colors
        // arrive.
        Palette.from(mCurrentBitmap = mActivity.getCurrentBitmap()).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette p) {
                if (p != null) {
                    final int light_muted = p.getLightMutedColor(-1);
                    final int light_vibrant = p.getLightVibrantColor(-1);
                    final int dark_muted = p.getDarkMutedColor(-1);
                    final int dark_vibrant = p.getDarkVibrantColor(-1);
                    final int vibrant = p.getVibrantColor(-1);
                    final int palette_muted = p.getMutedColor(-1);
                    // Colors are added in a fixed order: light muted, light vibrant, dark muted,
                    // dark vibrant, vibrant, then muted. Each getter returns the -1 default when
                    // its swatch is missing, and such colors are not added.
                    paletteColors.clear();
                    if (light_muted != -1) paletteColors.add(light_muted);
                    if (light_vibrant != -1) paletteColors.add(light_vibrant);
                    if (dark_muted != -1) paletteColors.add(dark_muted);
                    if (dark_vibrant != -1) paletteColors.add(dark_vibrant);
                    if (vibrant != -1) paletteColors.add(vibrant);
                    if (palette_muted != -1) paletteColors.add(palette_muted);
                    // The border menu may not exist yet. If it is created later, it reads the
                    // finished list through getPaletteColors.
                    if (fitBorderMenu != null) {
                        fitBorderMenu.refreshPaletteColors();
                    }
                }
            }
        });
        layoutTitle = (FrameLayout) rootView.findViewById(R.id.layout_title);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.save).setOnClickListener(this);
        layoutParent = (FrameLayout) rootView.findViewById(R.id.layout_parent);
        fitView = rootView.findViewById(R.id.fit_view);

        colorPickerView = rootView.findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        navigationLayout = (NavigationLayout) rootView.findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        AppUtils.setupNavigation(mActivity, navigationLayout, EditorManager.getInstance().getEditorConfig().getTheme());

        // Posted so that layoutParent and fitView have measured sizes before setRatio divides by
        // them.
        fitView.post(new Runnable() {
            @Override
            public void run() {
                RatioEntity ratioEntity = RatioEntity.getRatioEntity(mActivity, 6);
                setRatio(ratioEntity);
                fitView.setOriginalBitmap(mCurrentBitmap, true);
                // The blur list starts with the activity's current path as its only entry.
                mBackgroundBlurPictures = new ArrayList<>();
                mBackgroundBlurPictures.add(mActivity.getCurrentPath());
                // The bitmap loads asynchronously. When it is ready, FitView gets it as the blur
                // background with blur progress 2. The path on the next statement is recorded at
                // once, before the bitmap arrives.
                ImageLoader.loadBitmap(mActivity, mBackgroundBlurPictures.get(0), new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setBlur((Bitmap) resource, transition);
                    }

                    public void setBlur(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        fitView.setBlurBg(bitmap);
                        fitView.setBlurProgress(2);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
                fitView.setBlurImagePath(mBackgroundBlurPictures.get(0));
            }
        });

        fitTwoLevelView = new FitTwoLevelView(rootView.findViewById(R.id.layout_two_level));
        // The title bar hides while a menu that asks for it is open. On hide, the bar is restored
        // only for such menus, because other menus never hid it.
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    layoutTitle.setVisibility(View.INVISIBLE);
                } else {
                    layoutTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    layoutTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.save) {
            // The picker overlay is closed and its snapshot released before rendering, so the
            // overlay is not showing during the save.
            onColorPickerEnd();
            mActivity.processing(true);
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int width = EditorConfig.getInstance().getOutputWidth();
                    // The scale keeps the view's aspect ratio at the output width. For example, an
                    // output width of 1080 with a 540×720 view gives scale 2.0, so the bitmap is
                    // 1080×1440.
                    float scale = (float) width / fitView.getWidth();
                    final Bitmap bitmap = fitView.createBitmap(scale, width, (int) (fitView.getHeight() * scale));
                    // The progress state, the result hand-off and leaving the fragment all touch
                    // views, so they run back on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onColorPicker(int color) {
        // The background menu is checked first. When neither menu is showing, the color is
        // ignored.
        if (menuManager.isShowing(fitBgMenu)) {
            fitBgMenu.setPickerColor(color);
        } else if (menuManager.isShowing(fitBorderMenu)) {
            fitBorderMenu.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples a snapshot taken at this moment. Later changes to fitView are not
        // seen until the picker is started again.
        colorPickerView.setCurrentBitmap(TabLayoutStyler.captureView(fitView));
        colorPickerView.reset();
    }



    @Override
    public void onDestroy() {
        DownloadManager.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onNavigationClick(int index) {
        // Fast repeated clicks are dropped. The menu id comes from the child's tag, which must be
        // an Integer, because a null tag fails on unboxing. Each menu is built once and reused
        // afterwards.
        if (!ClickUtil.isFastClick()) {
            int id = (int) navigationLayout.getChildAt(index).getTag();
            if (id == 0) { // 比例
                if (fitRatioMenu == null) {
                    fitRatioMenu = new FitRatioMenu(mActivity, this);
                }
                menuManager.show(fitRatioMenu);
            } else if (id == 1) { // 边框
                if (fitBorderMenu == null) {
                    fitBorderMenu = new FitBorderMenu(mActivity, this, fitView, fitTwoLevelView);
                }
                menuManager.show(fitBorderMenu);
            } else if (id == 2) { // 阴影
                if (fitShadowMenu == null) {
                    fitShadowMenu = new FitShadowMenu(mActivity, this, fitView);
                }
                menuManager.show(fitShadowMenu);
            } else if (id == 3) { // 位置
                if (fitPositionMenu == null) {
                    fitPositionMenu = new FitPositionMenu(mActivity, this, fitView);
                }
                menuManager.show(fitPositionMenu);
            } else if (id == 4) { // 背景
                if (fitBgMenu == null) {
                    fitBgMenu = new FitBgMenu(mActivity, this, fitView);
                }
                menuManager.show(fitBgMenu);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any press on the fragment's background hides the current menu. Returning true consumes
        // every touch so that none reaches views underneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            menuManager.hideCurrent();
        }
        return true;
    }

    /**
     * 设置当前比例并调整视图大小
     *
     * @param ratioEntity 要设置的参数
     */
    public void setRatio(RatioEntity ratioEntity) {
        currentRatio = ratioEntity;
        float ratio = ratioEntity.getWidth() / ratioEntity.getHeight();
        float viewRatio = (float) layoutParent.getWidth() / layoutParent.getHeight();
        // If fitView already has this aspect ratio, only currentRatio changes.
        if (ratio == (float) fitView.getWidth() / fitView.getHeight()) {
            return;
        }
        int newWidth, newHeight;
        // The ratio is fitted inside the parent and rounded by adding 0.5. For a 1080×1440 parent
        // (viewRatio 0.75), ratio 1.0 gives 1080×1080, and ratio 0.5 gives 720×1440.
        if (ratio > viewRatio) {
            newWidth = layoutParent.getWidth();
            newHeight = (int) (layoutParent.getWidth() / ratio + 0.5f);
        } else {
            newHeight = layoutParent.getHeight();
            newWidth = (int) (layoutParent.getHeight() * ratio + 0.5f);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fitView.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        fitView.setLayoutParams(layoutParams);

        // The picker overlay gets the same size as fitView, so its coordinates match the snapshot
        // it samples.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) colorPickerView.getLayoutParams();
        layoutParams2.width = newWidth;
        layoutParams2.height = newHeight;
        colorPickerView.setLayoutParams(layoutParams2);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
