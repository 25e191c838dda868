package com.prisario.photoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ToastUtils;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectCallback;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;
import com.prisario.photoeditor.manager.IPhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import drag.ItemMoveListener;
import drag.ItemTouchCallback;
import photo.video.filter.hd.camera.R;

/**
 * The editor's photo picker. It lists the pictures of MediaStore, newest first, by album (the
 * first entry holds them all); a tap picks a photo (the same photo may be picked again, up to the
 * maximum), a long press previews it, and the picked photos line up at the bottom, where they can
 * be reordered by dragging or removed. "Done" hands them, in that order, to the params' listener
 * with the select mode, which opens the editor. In mode 6 a single tap returns that photo at once.
 * The camera tile takes a new picture, which is picked when it comes back.
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener, PhotoSelectCallback {

    /** Mode that returns one photo instead of opening an editor. */
    public static final int MODE_RETURN_PHOTO = 6;
    private static final int REQUEST_READ = 0x91;
    private static final long ALL_PHOTOS_ID = -100L;

    private PhotoSelectParams params;
    private final List<Photo> selectedPhotos = new ArrayList<>();
    private final List<Photo> allPhotos = new ArrayList<>();
    private final Map<Long, List<Photo>> albumPhotos = new LinkedHashMap<>();
    private List<Album> albums = new ArrayList<>();

    private TextView titleView;
    private TextView countView;
    private View doneButton;
    private RecyclerView albumRecycler;
    private PhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private PhotoSelectAdapter selectAdapter;

    public static void openActivity(Activity activity, int requestCode, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment fragment, int requestCode, PhotoSelectParams params) {
        Intent intent = new Intent(fragment.requireContext(), PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectParams.EXTRA_PARAMS, params);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(PhotoSelectParams.EXTRA_PARAMS);
        if (params == null) {
            params = new PhotoSelectParams();
        }
        findViewById(R.id.select_back).setOnClickListener(this);
        titleView = findViewById(R.id.select_title);
        titleView.setOnClickListener(this);
        countView = findViewById(R.id.select_count);
        doneButton = findViewById(R.id.select_done);
        doneButton.setOnClickListener(this);

        RecyclerView photoRecycler = findViewById(R.id.photo_recycler);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter(this, isSingleMode(), new PhotoAdapter.PhotoAdapterListener() {
            @Override
            public int getSelectCount(Photo photo) {
                return Collections.frequency(selectedPhotos, photo);
            }

            @Override
            public void onPhotoClick(int position, Photo photo) {
                pickPhoto(photo);
            }

            @Override
            public void onPhotoLongClick(int position, List list) {
                showPreview(((Photo) list.get(position)).getData());
            }
        });
        photoAdapter.setShowEmptyItem(true);
        photoRecycler.setAdapter(photoAdapter);

        albumRecycler = findViewById(R.id.album_recycler);
        albumRecycler.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new AlbumAdapter(this, new AlbumAdapter.AlbumActionListener() {
            @Override
            public void onAlbumSelected(int index, Album album) {
                showAlbum(album);
            }

            @Override
            public int getAlbumCount() {
                return allPhotos.size();
            }

            @Override
            public Photo getCoverPhoto() {
                return allPhotos.get(0);
            }
        });
        albumRecycler.setAdapter(albumAdapter);

        RecyclerView selectRecycler = findViewById(R.id.select_recycler);
        selectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new PhotoSelectAdapter(this, this);
        selectRecycler.setAdapter(selectAdapter);
        new ItemTouchHelper(new ItemTouchCallback(new ItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                Collections.swap(selectedPhotos, fromPosition, toPosition);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled(int position) {
                return true;
            }
        })).attachToRecyclerView(selectRecycler);
        findViewById(R.id.select_bar).setVisibility(isSingleMode() ? View.GONE : View.VISIBLE);
        refreshCount();

        if (hasReadPermission()) {
            loadData();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{readPermission()}, REQUEST_READ);
        }
    }

    private boolean isSingleMode() {
        return params.getSelectMode() == MODE_RETURN_PHOTO || params.getMaxCount() <= 1;
    }

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasReadPermission() {
        return ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_READ && granted) {
            loadData();
        }
    }

    /** Reads every picture of MediaStore, newest first, grouped by album. */
    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        List<Photo> photos = new ArrayList<>();
        Map<Long, List<Photo>> groups = new LinkedHashMap<>();
        Map<Long, String> names = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Photo photo = new Photo();
                photo.setData(path);
                photos.add(photo);
                long bucket = cursor.getLong(1);
                List<Photo> group = groups.get(bucket);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(bucket, group);
                    names.put(bucket, cursor.getString(2));
                }
                group.add(photo);
            }
        }
        List<Album> list = new ArrayList<>();
        list.add(new Album(ALL_PHOTOS_ID, getString(R.string.all_photos), null, photos.size()));
        for (Map.Entry<Long, List<Photo>> entry : groups.entrySet()) {
            list.add(new Album(entry.getKey(), names.get(entry.getKey()), entry.getValue().get(0).getData(),
                    entry.getValue().size()));
        }
        return new Object[]{photos, groups, list};
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDataLoaded(Object data, Object result) {
        Object[] loaded = (Object[]) result;
        allPhotos.clear();
        allPhotos.addAll((List<Photo>) loaded[0]);
        albumPhotos.clear();
        albumPhotos.putAll((Map<Long, List<Photo>>) loaded[1]);
        albums = (List<Album>) loaded[2];
        albumAdapter.setItems(albums);
        showAlbum(albums.get(0));
    }

    private void showAlbum(Album album) {
        titleView.setText(album.getBucketDisplayName());
        List<Photo> photos = album.getBucketId() == ALL_PHOTOS_ID ? allPhotos : albumPhotos.get(album.getBucketId());
        photoAdapter.setPhotos(photos == null ? new ArrayList<Photo>() : photos);
        albumRecycler.setVisibility(View.GONE);
    }

    private void pickPhoto(Photo photo) {
        if (params.getSelectMode() == MODE_RETURN_PHOTO) {
            selectedPhotos.clear();
            selectedPhotos.add(photo);
            finishSelection();
            return;
        }
        if (isSingleMode()) {
            selectedPhotos.clear();
        } else if (selectedPhotos.size() >= params.getMaxCount()) {
            ToastUtils.showToast(this, getString(R.string.select_max_count, params.getMaxCount()));
            return;
        }
        selectedPhotos.add(photo);
        selectAdapter.notifyDataSetChanged();
        photoAdapter.notifyCheckChanged();
        refreshCount();
        if (isSingleMode()) {
            finishSelection();
        }
    }

    private void refreshCount() {
        countView.setText(getString(R.string.select_count, selectedPhotos.size(), params.getMaxCount()));
        doneButton.setEnabled(!selectedPhotos.isEmpty());
    }

    private void showPreview(String path) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, ImagePreviewFragment.create(path))
                .addToBackStack(null)
                .commit();
    }

    private void finishSelection() {
        IPhotoSelectListener listener = params.getSelectListener();
        if (listener == null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("key_selected_photo", new ArrayList<>(selectedPhotos));
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        listener.onPhotoSelected(this, true, params.getSelectMode(), new ArrayList<>(selectedPhotos));
    }

    @Override
    public List<Photo> getPhotos() {
        return selectedPhotos;
    }

    @Override
    public void onPhotoDeleteClick(int position) {
        if (position < 0 || position >= selectedPhotos.size()) {
            return;
        }
        selectedPhotos.remove(position);
        selectAdapter.notifyItemRemoved(position);
        photoAdapter.notifyCheckChanged();
        refreshCount();
    }

    @Override
    public void onCameraResult(Photo photo) {
        allPhotos.add(0, photo);
        photoAdapter.notifyDataSetChanged();
        pickPhoto(photo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_back) {
            onBackPressed();
        } else if (id == R.id.select_title) {
            albumRecycler.setVisibility(albumRecycler.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.select_done) {
            if (!selectedPhotos.isEmpty()) {
                finishSelection();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (albumRecycler.getVisibility() == View.VISIBLE) {
            albumRecycler.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
