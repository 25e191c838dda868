/*
 * Shows the shop's background packs in a vertical list and reloads them whenever a
 * BackgroundUpdateEvent arrives on the main thread. Loading goes through the base class's
 * loadData. The background-thread hook returns FrameLoader's ResourceBean, and onDataLoaded passes
 * its background list to a ShopResourcesAdapter created with resource type 0. When a result for
 * request code 37 comes back with RESULT_OK, the selection is cleared and the returned group is
 * passed to ShopActivity.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.lb.library.DensityUtils;

import decoration.SpaceItemDecoration2;

import event.BackgroundUpdateEvent;

import loader.FrameLoader;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopBackgroundFragment extends BaseFragment {

    private ShopResourcesAdapter shopResourcesAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_shop_pager;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object arg) {
        // Runs off the main thread; the returned object is the resultData later given to
        // onDataLoaded.
        return FrameLoader.loadBackgrounds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 37 with RESULT_OK is handled, and data is read without a null check,
        // so that result must carry an Intent.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            // Clears the list's selection before the activity switches to the returned group.
            shopResourcesAdapter.clearSelection();
            String resourceGroup = data.getStringExtra("key_use_group");
            // resource type 0: backgrounds
            ((ShopActivity) mActivity).useResource(0, resourceGroup);
        }
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = root.findViewById(R.id.bg_rv_images);
        // Type 0 here matches the type passed to useResource above, so list and result refer to
        // the same kind of resource.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        int spacing = DensityUtils.dpToPx(mActivity, 8.0F);
        // The same pixel spacing is passed for the gap and for both trailing spacing arguments.
        recyclerView.addItemDecoration(new SpaceItemDecoration2(spacing, false, true, spacing, spacing));
        recyclerView.setAdapter(shopResourcesAdapter);
        // Starts the first load through the same path a later update takes; the null event is
        // never read.
        onBackgroundUpdate(null);
        // Preloading is started after the first load is queued.
        FrameLoader.preloadBackgrounds();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundUpdate(BackgroundUpdateEvent updateEvent) {
        loadData();
    }

    @Override
    protected void onDataLoaded(Object arg, Object resultData) {
        // A null result leaves the adapter's current list untouched.
        if (resultData == null) {
            return;
        }
        ResourceBean resourceBean = (ResourceBean) resultData;
        shopResourcesAdapter.setResources(resourceBean.getBackgrounds());
    }
}
