package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.multifit.MultiFitBgMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFilterMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFitMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFrameMenu;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.multifit.MultiFitView;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.navigation.OnNavigationClickListener;

import java.util.ArrayList;
import java.util.List;

import editor.EditorConfig;
import media.UriUtils;
import photo.video.filter.hd.camera.R;

/**
 * Multi-fit (extra {@link MultiFitParams#EXTRA_PARAMS}): every photo fitted whole into a square
 * of its own, all squares styled alike by one {@link MultiFitConfigure} (background, border,
 * shadow, size, frame, filters). Save writes one square picture per photo, in order, and opens the
 * share screen.
 */
public class MultiFitActivity extends BaseEditorActivity implements View.OnClickListener, OnNavigationClickListener {

    public MultiFitConfigure multiFitConfigure;

    private MultiFitParams params;
    private final List<MultiFitPhoto> multiFitPhotos = new ArrayList<>();
    private final ArrayList<String> backgroundBlurPictures = new ArrayList<>();
    private MultiFitAdapter adapter;
    private NavigationLayout navigationLayout;
    private MenuManager menuManager;
    private MultiFitBgMenu bgMenu;
    private MultiFitFitMenu fitMenu;
    private MultiFitFrameMenu frameMenu;
    private MultiFitFilterMenu filterMenu;
    private boolean edited;

    public static void openActivity(Activity activity, int requestCode, MultiFitParams params) {
        Intent intent = new Intent(activity, MultiFitActivity.class);
        intent.putExtra(MultiFitParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_fit;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(MultiFitParams.EXTRA_PARAMS);
        if (params == null || params.getPhotos() == null || params.getPhotos().isEmpty()) {
            finish();
            return;
        }
        multiFitConfigure = new MultiFitConfigure();
        for (Photo photo : params.getPhotos()) {
            multiFitPhotos.add(new MultiFitPhoto(photo, multiFitConfigure));
            backgroundBlurPictures.add(photo.getData());
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        navigationLayout = findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        menuManager = new MenuManager(this, null);

        int columns = multiFitPhotos.size() == 1 ? 1 : 2;
        int photoSize = getResources().getDisplayMetrics().widthPixels / columns;
        RecyclerView recyclerView = findViewById(R.id.multi_fit_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        adapter = new MultiFitAdapter(this, multiFitConfigure, photoSize);
        recyclerView.setAdapter(adapter);
        adapter.setPhotos(multiFitPhotos);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    hideMenu();
                }
                return false;
            }
        });
    }

    public void refreshBackground() {
        edited = true;
        adapter.notifyBackgroundChanged();
    }

    public void refreshBitmap() {
        edited = true;
        adapter.notifyBitmapChanged();
    }

    public void refreshBorder() {
        edited = true;
        adapter.notifyBorderChanged();
    }

    public void refreshShadow() {
        edited = true;
        adapter.notifyShadowChanged();
    }

    public void refreshScale() {
        edited = true;
        adapter.notifyScaleChanged();
    }

    public void refreshFrame() {
        edited = true;
        adapter.notifyFrameChanged();
    }

    public void hideMenu() {
        menuManager.hideAll();
    }

    /** A picture picked for the blur background goes first in the blur list (once). */
    public void addBackgroundBlurPicture(Photo photo) {
        if (!backgroundBlurPictures.contains(photo.getData())) {
            backgroundBlurPictures.add(0, photo.getData());
        }
    }

    /** The pictures the blur background can be made of: picked ones, then the photos. */
    public ArrayList<String> getBackgroundBlurPictures() {
        return backgroundBlurPictures;
    }

    @Override
    public void onNavigationClick(int index) {
        int tag = (Integer) navigationLayout.getChildAt(index).getTag();
        if (tag == 0) {
            if (bgMenu == null) {
                bgMenu = new MultiFitBgMenu(this);
            }
            menuManager.show(bgMenu);
        } else if (tag == 1) {
            if (fitMenu == null) {
                fitMenu = new MultiFitFitMenu(this, multiFitConfigure);
            }
            menuManager.show(fitMenu);
        } else if (tag == 2) {
            if (frameMenu == null) {
                frameMenu = new MultiFitFrameMenu(this, multiFitConfigure);
            }
            menuManager.show(frameMenu);
        } else if (tag >= 100) {
            if (filterMenu == null) {
                filterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
            }
            filterMenu.open(tag);
            menuManager.show(filterMenu);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.save) {
            save();
        }
    }

    /** One square of the output width for the photo, styled as on screen. */
    private Bitmap renderSquare(MultiFitPhoto photo, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getRealPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getRealPath(), options);
        if (bitmap == null) {
            return null;
        }
        MultiFitView view = new MultiFitView(this);
        view.setMultiFitConfigure(multiFitConfigure);
        view.setImageBitmap(MultiFitPhoto.applyFilters(bitmap, multiFitConfigure));
        if (!multiFitConfigure.isSameBg()) {
            view.setBgBitmap(MultiFitConfigure.blur(bitmap, multiFitConfigure.getBlurProgress()));
        }
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.drawSquare(new Canvas(square), size, size);
        return square;
    }

    private void save() {
        if (SaveManager.getInstance().isSaving() || !hasRoomToSave()) {
            return;
        }
        hideMenu();
        final int size = EditorConfig.getInstance().getOutputWidth();
        for (final MultiFitPhoto photo : multiFitPhotos) {
            BitmapSaveTask task = new BitmapSaveTask(new BitmapProvider() {
                @Override
                public Bitmap createBitmap() {
                    return renderSquare(photo, size);
                }
            }, params.getSavePath(), UriUtils.SAVE_PATHS[0]);
            task.setSaveListener(params.getSaveListener());
            SaveManager.getInstance().addTask(task);
        }
        edited = false;
        setResult(RESULT_OK);
        openShare(params.getGoShareDelegate(), params.getGoHomeDelegate());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34 && bgMenu != null) {
            // From the background shop: reload the groups and open the one used, if any.
            bgMenu.refreshData();
            String group = data == null ? null : data.getStringExtra("key_use_group");
            if (group != null) {
                bgMenu.openGroup(group);
            }
        } else if (requestCode == 36 && resultCode == RESULT_OK && data != null && frameMenu != null) {
            FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
            frameMenu.useFrame(frame);
        }
    }

    @Override
    public void onBackPressed() {
        if (isProcessing()) {
            return;
        }
        if (menuManager.onBackPressed()) {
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
