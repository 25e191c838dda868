package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lb.library.ToastUtils;
import com.prisario.photoeditor.base.BaseStickerEditorActivity;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.pager.TemplatePagerFragment;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.template.TemplateDrawMenu;
import com.prisario.photoeditor.ui.template.TemplateFilterMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import event.TemplateSelectedEvent;
import loader.TemplateLoader;
import media.UriUtils;
import photo.video.filter.hd.camera.R;
import widget.TabLayoutStyler;

/**
 * Poster templates. The screen opens on the template list (one page of {@link TemplatePagerFragment}
 * per template type); a template chosen there ({@link TemplateSelectedEvent}) is filled with the
 * photos given (extra "key_selected_photo", in cell order) and edited: a tap on an empty cell picks
 * a photo for it, taps on two cells swap their photos; filters, drawing and text go over it. Save
 * writes the poster at the template's size and opens the share screen; back returns to the list.
 */
public class TemplateActivity extends BaseStickerEditorActivity {

    public static final String EXTRA_PHOTOS = "key_selected_photo";
    /** Request code of the photo picked for a cell. */
    private static final int REQUEST_CELL_PHOTO = 53;

    private TemplateBean templateBean;
    private TemplateBean.Template template;
    private final List<String> photoPaths = new ArrayList<>();
    private int pickingCell = -1;

    private View listLayout;
    private View editLayout;
    private View saveButton;
    private TemplateViewGroup templateViewGroup;
    private DrawView drawView;
    private MenuManager menuManager;
    private TemplateFilterMenu filterMenu;
    private TemplateDrawMenu drawMenu;

    public static void openActivity(Activity activity, int requestCode, ArrayList<Photo> photos) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, photos);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        if (photos != null) {
            for (Photo photo : photos) {
                photoPaths.add(photo.getData());
            }
        }
        bindEditorViews(R.id.navigation_layout);
        listLayout = findViewById(R.id.template_list_layout);
        editLayout = findViewById(R.id.template_edit_layout);
        saveButton = findViewById(R.id.save);
        templateViewGroup = findViewById(R.id.template_view_group);
        templateViewGroup.setOnCellClickListener(new TemplateViewGroup.OnCellClickListener() {
            @Override
            public void onCellClick(int index) {
                pickingCell = index;
                PhotoSelectActivity.openActivity(TemplateActivity.this, REQUEST_CELL_PHOTO, new PhotoSelectParams()
                        .setMaxCount(1).setSelectMode(6).setSelectListener(new PhotoSelectListener()));
            }
        });
        drawView = findViewById(R.id.draw_view);
        drawView.setDrawEnable(false);
        menuManager = new MenuManager(this, null);
        showList();
        loadData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateLoader.loadTemplateBean();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        templateBean = (TemplateBean) result;
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return TemplatePagerFragment.create(
                        templateBean.getTemplatesByType(templateBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return templateBean.getTypes().size();
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(templateBean.getTypes().get(position).getType());
            }
        }).attach();
        TabLayoutStyler.styleTabLayout(tabLayout);
    }

    /** A template chosen in the list: fill it with the photos and edit it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateSelected(TemplateSelectedEvent event) {
        try {
            templateViewGroup.setTemplate(event.getTemplate().getUnzipPath());
        } catch (JSONException | RuntimeException e) {
            ToastUtils.showToast(this, R.string.template_load_failed);
            return;
        }
        template = event.getTemplate();
        for (int i = 0; i < templateViewGroup.getCellCount() && !photoPaths.isEmpty(); i++) {
            templateViewGroup.setPhoto(i, photoPaths.get(i % photoPaths.size()));
        }
        templateViewGroup.setSwapEnabled(true);
        listLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        navigationLayout.setVisibility(View.VISIBLE);
        edited = false;
    }

    private void showList() {
        hideMenu();
        template = null;
        drawView.setSaveCacheBitmap(null);
        editLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        navigationLayout.setVisibility(View.GONE);
    }

    public void hideMenu() {
        menuManager.hideAll();
    }

    @Override
    public void showOperationBar() {
        super.showOperationBar();
        stickerView.setHandlingSticker(null);
    }

    @Override
    protected View getPictureLayout() {
        return findViewById(R.id.template_layout);
    }

    @Override
    public void onColorPicker(int color) {
        if (drawMenu != null && menuManager.isShowing(drawMenu)) {
            drawMenu.setPickerColor(color);
        }
    }

    @Override
    public void onNavigationClick(int index) {
        int tag = (Integer) navigationLayout.getChildAt(index).getTag();
        edited = true;
        if (tag >= 100) {
            if (filterMenu == null) {
                filterMenu = new TemplateFilterMenu(this, templateViewGroup);
            }
            filterMenu.open(tag);
            menuManager.show(filterMenu);
        } else if (tag == 1) {
            if (drawMenu == null) {
                drawMenu = new TemplateDrawMenu(this);
            }
            menuManager.show(drawMenu);
        } else if (tag == 2) {
            hideMenu();
            showEditLayout();
        }
    }

    /** The poster at the template's size: photos, drawing and stickers. */
    private Bitmap renderPoster() {
        int width = templateViewGroup.getTemplateWidth();
        int height = templateViewGroup.getTemplateHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        templateViewGroup.drawTemplate(canvas, 1f);
        if (templateViewGroup.getWidth() > 0) {
            canvas.scale((float) width / templateViewGroup.getWidth(), (float) height / templateViewGroup.getHeight());
            drawView.draw(canvas);
            stickerView.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void save() {
        if (template == null || SaveManager.getInstance().isSaving() || !hasRoomToSave()) {
            return;
        }
        hideMenu();
        stickerView.setHandlingSticker(null);
        BitmapSaveTask task = new BitmapSaveTask(new BitmapProvider() {
            @Override
            public Bitmap createBitmap() {
                return renderPoster();
            }
        }, null, UriUtils.SAVE_PATHS[0]);
        task.setSaveListener(new PhotoSaveListener());
        SaveManager.getInstance().addTask(task);
        edited = false;
        setResult(RESULT_OK);
        openShare(null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CELL_PHOTO && resultCode == RESULT_OK && data != null && pickingCell >= 0) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null && pickingCell < templateViewGroup.getCellCount()) {
                templateViewGroup.setPhoto(pickingCell, photo.getData());
                edited = true;
            }
            pickingCell = -1;
        }
    }

    @Override
    public void onBackPressed() {
        if (onBackInEditor()) {
            return;
        }
        if (menuManager.onBackPressed()) {
            return;
        }
        if (template != null) {
            if (edited) {
                showExitDialog(false, new DialogExitListener() {
                    @Override
                    public void onExit() {
                        showList();
                    }
                });
            } else {
                showList();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The draw menu listens to the shared stack manager, which must not keep this screen.
        DrawStackManager.getInstance().release();
        super.onDestroy();
    }
}
