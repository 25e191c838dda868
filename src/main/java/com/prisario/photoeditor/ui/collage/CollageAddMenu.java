package com.prisario.photoeditor.ui.collage;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;

/**
 * Adds a photo to the collage (open type {@link #TYPE_ADD}, up to {@link #MAX_PHOTOS}) or puts one
 * in the selected cell ({@link #TYPE_REPLACE}): the newest pictures of the device with a camera
 * tile first, and a button to the system picker (its result comes back as request 52).
 */
public class CollageAddMenu extends BaseMenu {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_REPLACE = 1;
    public static final int MAX_PHOTOS = 18;
    public static final int REQUEST_SYSTEM_PICKER = 52;

    private final CollageActivity mActivity;
    private final CollageView collageView;
    private final PhotoAdapter photoAdapter;
    private int openType;

    public CollageAddMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        RecyclerView recyclerView = view.findViewById(R.id.add_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        photoAdapter = new PhotoAdapter(activity, true, new PhotoAdapter.PhotoAdapterListener() {
            @Override
            public int getSelectCount(Photo photo) {
                int count = 0;
                for (CollagePhoto collagePhoto : CollageAddMenu.this.collageView.getCollagePhotos()) {
                    if (photo.equals(collagePhoto.getPhoto())) {
                        count++;
                    }
                }
                return count;
            }

            @Override
            public void onPhotoClick(int position, Photo photo) {
                usePhoto(photo);
            }

            @Override
            public void onPhotoLongClick(int position, List list) {
            }
        });
        photoAdapter.setShowEmptyItem(true);
        recyclerView.setAdapter(photoAdapter);
        view.findViewById(R.id.add_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                try {
                    mActivity.startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
                } catch (android.content.ActivityNotFoundException e) {
                    ToastUtils.showToast(mActivity, R.string.app_not_found);
                }
            }
        });
        view.findViewById(R.id.menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.hideMenu();
            }
        });
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_add_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 160);
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /** A picture taken with the camera tile. */
    public void onCameraResult(Photo photo) {
        usePhoto(photo);
        loadData();
    }

    /** A picture picked in the system picker. */
    public void onGoogleGalleryResult(String path) {
        if (path == null) {
            return;
        }
        Photo photo = new Photo();
        photo.setData(path);
        usePhoto(photo);
    }

    public void onDataChange() {
        loadData();
    }

    public void onImagePermissionChanged() {
        loadData();
    }

    private void usePhoto(Photo photo) {
        if (openType == TYPE_REPLACE) {
            collageView.replaceCurrentPhoto(new CollagePhoto(mActivity, photo));
            mActivity.hideMenu();
            return;
        }
        if (collageView.getCollagePhotos().size() >= MAX_PHOTOS) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.select_max_count, MAX_PHOTOS));
            return;
        }
        collageView.addPhoto(new CollagePhoto(mActivity, photo));
        photoAdapter.notifyCheckChanged();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        List<Photo> photos = new ArrayList<>();
        try (Cursor cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    Photo photo = new Photo();
                    photo.setData(path);
                    photos.add(photo);
                }
            }
        } catch (SecurityException e) {
            // Without the permission to read pictures only the camera and the system picker remain.
        }
        return photos;
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        photoAdapter.setPhotos((List) result);
    }
}
