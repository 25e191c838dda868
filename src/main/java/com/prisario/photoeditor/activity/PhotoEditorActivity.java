package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lb.library.ToastUtils;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.base.BaseStickerEditorActivity;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.welmerix.common.view.navigation.NavigationItem;

import editor.EditorConfig;
import media.UriUtils;
import photo.video.filter.hd.camera.R;

/**
 * The single-photo editor (extra {@link EditorParams#EXTRA_PARAMS}). It shows the working picture
 * (with its frame and text stickers) and opens one tool at a time over it, in the container
 * id_poster_fragment: fit, frame, draw, cut-out, poster and filter. Each tool reads the picture
 * ({@link #getCurrentBitmap()}) and hands its result back ({@link #onBitmapChanged},
 * {@link #onFrameChanged}); save writes the picture to the params' folder and opens the share
 * screen. In mode {@link #MODE_CUTOUT} it opens straight on the cut-out tool, whose sticker comes
 * back to the caller as "CUTOUT_PATH". The tools are created by class name, as the editors are
 * started by EditorManager, so a tool not in this build is simply not offered.
 */
public class PhotoEditorActivity extends BaseStickerEditorActivity {

    /** Cut a subject out of the photo into a custom sticker; the result carries its path. */
    public static final int MODE_CUTOUT = 1;
    /** Mode whose params' savePath names a resource group instead of a folder. */
    public static final int MODE_DECORATE = 2;

    private static final String FRAGMENT_PACKAGE = "com.prisario.photoeditor.fragment.";
    private static final int TOOL_TEXT = 6;
    /** Tag, tool fragment (class in {@link #FRAGMENT_PACKAGE}; null: handled here), icon, name. */
    private static final Object[][] TOOLS = {
            {0, "FitFragment", R.drawable.menu_fit, R.string.fit},
            {1, "FrameFragment", R.drawable.menu_frame, R.string.frame},
            {2, "DrawFragment", R.drawable.menu_draw, R.string.draw},
            {3, "CutoutFragment", R.drawable.menu_cutout, R.string.cutout},
            {4, "PosterFragment", R.drawable.menu_template, R.string.template},
            {5, "GpuFilterFragment", R.drawable.menu_filter, R.string.filter},
            {TOOL_TEXT, null, R.drawable.menu_text, R.string.text}};

    private EditorParams params;
    private Bitmap currentBitmap;
    private FrameBean.Frame currentFrame;

    private EditFrameLayout photoSpace;
    private FrameLayout photoLayout;
    private FrameView photoView;
    private BaseFragment currentFragment;

    public static void openActivity(Activity activity, int requestCode, EditorParams params) {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.putExtra(EditorParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        if (params == null || TextUtils.isEmpty(params.getPhotoPath())) {
            finish();
            return;
        }
        bindEditorViews(R.id.bottom_bar);
        photoSpace = findViewById(R.id.photo_space);
        photoLayout = findViewById(R.id.photo_layout);
        photoView = findViewById(R.id.photo_view);
        for (Object[] tool : TOOLS) {
            if (tool[1] != null && !isToolAvailable((String) tool[1])) {
                continue;
            }
            NavigationItem item = new NavigationItem(this);
            item.init((Integer) tool[2], (Integer) tool[3]);
            item.setTag(tool[0]);
            navigationLayout.addView(item, new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.editor_navigation_item_width),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        photoSpace.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                layoutPhoto();
            }
        });
        processing(true);
        loadData(params.getPhotoPath());
    }

    /** Decodes the photo at most {@link EditorConfig#getMaxSize()} on its longest side. */
    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        String path = (String) data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSize = EditorConfig.getInstance().getMaxSize();
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        processing(false);
        if (result == null) {
            ToastUtils.showToast(this, R.string.photo_load_failed);
            finish();
            return;
        }
        setCurrentBitmap((Bitmap) result);
        if (params.getMode() == MODE_CUTOUT) {
            openTool("CutoutFragment");
        }
    }

    private static boolean isToolAvailable(String name) {
        try {
            Class.forName(FRAGMENT_PACKAGE + name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        photoView.setImageBitmap(bitmap);
        layoutPhoto();
    }

    /** Sizes the picture's frame to the picture's ratio, as large as the space allows. */
    private void layoutPhoto() {
        int w = photoSpace.getWidth();
        int h = photoSpace.getHeight();
        if (currentBitmap == null || w == 0 || h == 0) {
            return;
        }
        float scale = Math.min((float) w / currentBitmap.getWidth(), (float) h / currentBitmap.getHeight());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) photoLayout.getLayoutParams();
        lp.width = Math.round(currentBitmap.getWidth() * scale);
        lp.height = Math.round(currentBitmap.getHeight() * scale);
        photoLayout.setLayoutParams(lp);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /** The photo being edited. */
    public String getCurrentPath() {
        return params.getPhotoPath();
    }

    public FrameBean.Frame getCurrentFrame() {
        return currentFrame;
    }

    /** A tool's result becomes the working picture. */
    public void onBitmapChanged(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        edited = true;
        setCurrentBitmap(bitmap);
    }

    /** The frame drawn over the picture (null: none). */
    public void onFrameChanged(FrameBean.Frame frame) {
        edited = true;
        currentFrame = frame;
        photoView.setFrame(frame);
    }

    public boolean isCutoutMode() {
        return params.getMode() == MODE_CUTOUT;
    }

    /** Ends the cut-out mode with the custom sticker saved at path. */
    public void onCutoutSaved(String path) {
        setResult(RESULT_OK, new Intent().putExtra("CUTOUT_PATH", path));
        finish();
    }

    private void openTool(String name) {
        if (currentBitmap == null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), FRAGMENT_PACKAGE + name);
        currentFragment = (BaseFragment) fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.id_poster_fragment, fragment).commitNow();
        stickerView.setHandlingSticker(null);
        hideOperationBar();
    }

    /** Closes the open tool, keeping the picture as it is. */
    public void clearFragment() {
        if (currentFragment != null) {
            removeFragment(currentFragment);
            currentFragment = null;
        }
        colorPickerView.setVisibility(View.GONE);
        if (isCutoutMode()) {
            finish();
            return;
        }
        showOperationBar();
    }

    @Override
    protected View getPictureLayout() {
        return photoLayout;
    }

    @Override
    public void onColorPicker(int color) {
        if (currentFragment instanceof ColorPickerView.OnColorPickerChangeListener) {
            ((ColorPickerView.OnColorPickerChangeListener) currentFragment).onColorPicker(color);
        }
    }

    @Override
    public void onNavigationClick(int index) {
        int tag = (Integer) navigationLayout.getChildAt(index).getTag();
        for (Object[] tool : TOOLS) {
            if ((Integer) tool[0] != tag) {
                continue;
            }
            if (tag == TOOL_TEXT) {
                showEditLayout();
            } else {
                openTool((String) tool[1]);
            }
        }
    }

    /** The picture at its own size, with the frame and the stickers (scaled from the screen). */
    private Bitmap renderOutput() {
        Bitmap bitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(currentBitmap, 0, 0, null);
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (currentFrame != null) {
            Bitmap frame = FrameView.decodeFrame(currentFrame);
            if (frame != null) {
                canvas.drawBitmap(frame, null, bounds, null);
            }
        }
        if (stickerView.getStickerCount() > 0 && stickerView.getWidth() > 0) {
            canvas.scale((float) bitmap.getWidth() / stickerView.getWidth(), (float) bitmap.getHeight() / stickerView.getHeight());
            stickerView.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void save() {
        if (currentBitmap == null || SaveManager.getInstance().isSaving() || !hasRoomToSave()) {
            return;
        }
        stickerView.setHandlingSticker(null);
        String saveDir = params.getMode() == MODE_DECORATE ? null : params.getSavePath();
        BitmapSaveTask task = new BitmapSaveTask(new BitmapProvider() {
            @Override
            public Bitmap createBitmap() {
                return renderOutput();
            }
        }, saveDir, UriUtils.SAVE_PATHS[0]);
        task.setSaveListener(params.getSaveListener());
        SaveManager.getInstance().addTask(task);
        edited = false;
        setResult(RESULT_OK);
        openShare(params.getGoShareDelegate(), params.getGoHomeDelegate());
    }

    @Override
    public void onBackPressed() {
        if (onBackInEditor()) {
            return;
        }
        if (currentFragment != null) {
            if (!currentFragment.onBack()) {
                clearFragment();
            }
            return;
        }
        if (edited) {
            showExitDialog(false, new DialogExitListener() {
                @Override
                public void onExit() {
                    finish();
                }
            });
            return;
        }
        super.onBackPressed();
    }
}
