package com.prisario.gallery.activity;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lb.library.AndroidUtil;
import com.prisario.gallery.adapter.AddressAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import data.AlbumDataManager;
import executor.ExecutorHolder;
import photo.video.filter.hd.camera.R;

/**
 * The places albums: the located photos and videos grouped by where they were taken (about a
 * kilometre apart), each named by its address where the geocoder knows it, newest place first.
 */
public class AddressAlbumActivity extends BaseGalleryActivity {

    private AddressAdapter mAdapter;

    public static void openAddress(Activity activity) {
        AndroidUtil.start(activity, AddressAlbumActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_list;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText(R.string.address);
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddressAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        ExecutorHolder.getExecutor().execute(() -> {
            List<GroupEntity> groups = loadPlaces();
            runOnUiThread(() -> {
                if (!isDestroy) {
                    mAdapter.setGroups(groups);
                }
            });
        });
    }

    private List<GroupEntity> loadPlaces() {
        List<ImageEntity> located = AlbumDataManager.getInstance().getGroupImages(
                new GroupEntity(GroupEntity.ID_LOCATION, ""), AlbumDataManager.TYPE_ALL);
        Map<String, GroupEntity> places = new LinkedHashMap<>();
        for (ImageEntity entity : located) {
            String place = AlbumDataManager.placeOf(entity);
            GroupEntity group = places.get(place);
            if (group == null) {
                group = new GroupEntity(GroupEntity.ID_ADDRESS, addressOf(entity, place));
                group.setAddress(place);
                group.setPath(entity.getPath());
                group.setLastModify(entity.getDateTime());
                places.put(place, group);
            }
            group.setCount(group.getCount() + 1);
            if (entity.getDateTime() > group.getLastModify()) {
                group.setPath(entity.getPath());
                group.setLastModify(entity.getDateTime());
            }
        }
        List<GroupEntity> groups = new ArrayList<>(places.values());
        groups.sort((a, b) -> Long.compare(b.getLastModify(), a.getLastModify()));
        return groups;
    }

    /** The geocoder's name of the place, or its coordinates. */
    private String addressOf(ImageEntity entity, String place) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(entity.getLatitude(), entity.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String name = address.getLocality() != null ? address.getLocality() : address.getAddressLine(0);
                    if (name != null) {
                        return name;
                    }
                }
            }
        } catch (Exception e) {
            // No geocoder service: the coordinates name the place.
        }
        return place;
    }

    @Override
    public void onBackPressed() {
        if (mAdapter.getSelection().isSelectMode()) {
            mAdapter.exitSelectMode();
            return;
        }
        super.onBackPressed();
    }
}
