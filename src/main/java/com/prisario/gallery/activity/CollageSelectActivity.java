package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.TempDataStore;
import com.lb.library.ToastUtils;
import com.prisario.gallery.adapter.CollageAlbumAdapter;
import com.prisario.gallery.adapter.CollageImageAdapter;
import com.prisario.gallery.adapter.CollageSelectAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.CollageParams;

import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;
import drag.ItemMoveListener;
import drag.ItemTouchCallback;
import executor.ExecutorHolder;
import k8.SelectedImageProvider;
import photo.video.filter.hd.camera.R;

/**
 * Picks the photos of a collage: albums, then an album's photos, each tap adding the photo (again,
 * if it is there already) to the strip below, where photos are removed or dragged into order. Done
 * opens the collage editor with them.
 */
public class CollageSelectActivity extends BaseGalleryActivity implements SelectedImageProvider.OnChangeListener {

    private static final String KEY_LIST = "collage_list";
    /** The most photos a collage takes. */
    private static final int MAX_COUNT = 9;

    private final SelectedImageProvider mProvider = new SelectedImageProvider(this);
    private RecyclerView mAlbumList;
    private RecyclerView mImageList;
    private TextView mTitle;
    private TextView mCount;
    private CollageAlbumAdapter mAlbumAdapter;
    private CollageImageAdapter mImageAdapter;
    private CollageSelectAdapter mSelectAdapter;
    private boolean mAlbumOpen;

    /** Opens the picker with the photos already picked. */
    public static void open(Activity activity, List<ImageEntity> images) {
        TempDataStore.put(KEY_LIST, new ArrayList<>(images));
        activity.startActivityForResult(new Intent(activity, CollageSelectActivity.class), 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collage_select;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.collage_done).setOnClickListener(v -> startCollage());
        mTitle = findViewById(R.id.title);
        mCount = findViewById(R.id.collage_select_count);
        mAlbumList = findViewById(R.id.collage_album_list);
        mAlbumList.setLayoutManager(new LinearLayoutManager(this));
        mAlbumAdapter = new CollageAlbumAdapter(this);
        mAlbumList.setAdapter(mAlbumAdapter);
        mImageList = findViewById(R.id.collage_image_list);
        mImageList.setLayoutManager(new GridLayoutManager(this, AppConfig.columnsSize));
        mImageAdapter = new CollageImageAdapter(this, mProvider);
        mImageList.setAdapter(mImageAdapter);
        List<ImageEntity> picked = (List<ImageEntity>) TempDataStore.get(KEY_LIST, true);
        if (picked != null) {
            mProvider.getSelectedImages().addAll(picked.subList(0, Math.min(picked.size(), MAX_COUNT)));
        }
        RecyclerView selectList = findViewById(R.id.collage_selected_list);
        selectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectAdapter = new CollageSelectAdapter(this, mProvider);
        selectList.setAdapter(mSelectAdapter);
        new ItemTouchHelper(new ItemTouchCallback(new ItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                mProvider.move(fromPosition, toPosition);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled(int position) {
                return true;
            }
        })).attachToRecyclerView(selectList);
        showAlbums();
        onSelectedChanged();
        ExecutorHolder.getExecutor().execute(() -> {
            List<GroupEntity> albums = AlbumDataManager.getInstance().getGroups(AlbumDataManager.TYPE_IMAGE);
            runOnUiThread(() -> mAlbumAdapter.setAlbums(albums));
        });
    }

    private void showAlbums() {
        mAlbumOpen = false;
        mTitle.setText(R.string.collage);
        mAlbumList.setVisibility(View.VISIBLE);
        mImageList.setVisibility(View.GONE);
    }

    /** Shows an album's photos to pick from. */
    public void showAlbum(GroupEntity group) {
        mAlbumOpen = true;
        mTitle.setText(group.getBucketName());
        mAlbumList.setVisibility(View.GONE);
        mImageList.setVisibility(View.VISIBLE);
        mImageAdapter.setImages(new ArrayList<>());
        ExecutorHolder.getExecutor().execute(() -> {
            List<ImageEntity> images = AlbumDataManager.getInstance().getGroupImages(group, AlbumDataManager.TYPE_IMAGE);
            runOnUiThread(() -> mImageAdapter.setImages(images));
        });
    }

    /** Adds a photo to the collage. */
    public void addPhoto(ImageEntity entity) {
        if (mProvider.getSelectedImages().size() >= MAX_COUNT) {
            ToastUtils.showToast(this, getString(R.string.collage_max_count, MAX_COUNT));
            return;
        }
        mProvider.add(entity);
    }

    /** Views the photos full screen, starting at one of them. */
    public void expandPhoto(List<ImageEntity> images, int position) {
        PhotoPreviewActivity.openPreviewActivity(this, images, position, null, false);
    }

    @Override
    public void onSelectedChanged() {
        mSelectAdapter.notifyDataSetChanged();
        mImageAdapter.refreshAllChecks();
        mCount.setText(getString(R.string.collage_selected_count, mProvider.getSelectedImages().size(), MAX_COUNT));
    }

    private void startCollage() {
        List<ImageEntity> images = mProvider.getSelectedImages();
        if (images.isEmpty()) {
            ToastUtils.showToast(this, R.string.selected_picture);
            return;
        }
        List<Photo> photos = new ArrayList<>();
        for (ImageEntity entity : images) {
            Photo photo = new Photo();
            photo.setData(entity.getPath());
            photos.add(photo);
        }
        EditorManager.startCollage(this, 18, new CollageParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mAlbumOpen) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }
}
