package com.prisario.photoeditor.ui.freestyle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;

import java.util.ArrayList;
import java.util.List;

import data.AlbumDataManager;
import photo.video.filter.hd.camera.R;
import util.ImageLoader;

/**
 * Adds a photo to the freestyle collage (open type 0) or puts one on the selected card (type 1):
 * from the device's pictures listed here, the camera, or the system picker (request 52).
 */
public class FreestyleAddMenu extends BaseMenu implements View.OnClickListener {

    /** Request code of the system picker. */
    public static final int REQUEST_SYSTEM_PICKER = 52;

    private final FreestyleActivity activity;
    private final FreeStyleView freeStyleView;
    private final List<String> paths = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int openType;

    public FreestyleAddMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        view.findViewById(R.id.add_camera).setOnClickListener(this);
        view.findViewById(R.id.add_gallery).setOnClickListener(this);
        view.findViewById(R.id.menu_close).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.add_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int size = DensityUtils.dpToPx(parent.getContext(), 64);
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
                lp.setMargins(size / 16, 0, size / 16, 0);
                imageView.setLayoutParams(lp);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final String path = paths.get(position);
                ImageLoader.loadImage(FreestyleAddMenu.this.activity, path, (ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        add(path);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        };
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.freestyle_add_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(activity, 120);
    }

    /** 0: add a photo; 1: replace the photo of the selected card. */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        List<String> list = new ArrayList<>();
        for (ImageEntity entity : AlbumDataManager.getInstance().queryImages(new ArrayList<String>())) {
            if (entity.isImage()) {
                list.add(entity.getPath());
            }
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDataLoaded(Object data, Object result) {
        paths.clear();
        paths.addAll((List<String>) result);
        adapter.notifyDataSetChanged();
    }

    /** The device's pictures changed. */
    public void onDataChange() {
        loadData();
    }

    /** Access to the pictures was granted or taken away. */
    public void onImagePermissionChanged() {
        loadData();
    }

    public void onCameraResult(Photo photo) {
        add(photo.getData());
    }

    public void onGoogleGalleryResult(String path) {
        if (path != null) {
            add(path);
        }
    }

    private void add(String path) {
        Photo photo = new Photo();
        photo.setData(path);
        FreestylePhoto freestylePhoto = new FreestylePhoto(activity, photo);
        if (openType == 1) {
            freeStyleView.replaceCurrentPhoto(freestylePhoto);
        } else {
            freeStyleView.addPhoto(freestylePhoto);
        }
        activity.hideMenu();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_camera) {
            activity.openCamera();
        } else if (id == R.id.add_gallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activity.startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
        } else {
            activity.hideMenu();
        }
    }
}
