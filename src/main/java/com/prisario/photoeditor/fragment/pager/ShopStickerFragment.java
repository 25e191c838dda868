/*
 * Shows the shop's sticker groups in a vertical list, reloading them whenever a StickerUpdateEvent
 * arrives on the app event bus. Resources load on a background thread through FrameLoader, and
 * only their sticker part reaches ShopResourcesAdapter. A result for request 37 refreshes the list
 * and tells ShopActivity which group to use.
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

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import loader.FrameLoader;

import org.greenrobot.eventbus.Subscribe;

import event.StickerUpdateEvent;
import org.greenrobot.eventbus.ThreadMode;

public class ShopStickerFragment extends BaseFragment {
	private ShopResourcesAdapter shopResourcesAdapter;

	@Override
	protected int getViewLayoutId() {
		return R.layout.s_fragment_shop_sticker;
	}

	@Override
	protected boolean isRegisterAppBus() {
		return true;
	}

	/**
	 * Delivered on the main thread, so loadData is started from the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStickerUpdate(StickerUpdateEvent event) {
		loadData();
	}

	@Override
	protected Object loadDataInBackgroundThread(Object o) {
		return FrameLoader.loadResources();
	}

	@Override
	protected void onDataLoaded(Object o, Object o1) {
		// A null result leaves the current list unchanged.
		if (o1 == null) {
			return;
		}
		ResourceBean resourceBean = (ResourceBean) o1;
		shopResourcesAdapter.setData(resourceBean.getStickers());
	}

	@Override
	protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
		RecyclerView rvSticker = rootView.findViewById(R.id.recycle_view);
		// The host must be a ShopActivity because of this cast; the 1 matches the value passed to
		// useResource below.
		shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 1);
		rvSticker.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
		int space8 = DensityUtils.dpToPx(mActivity, 8.0F);
		rvSticker.addItemDecoration(new SpaceItemDecoration2(space8, false, true, space8, space8));
		rvSticker.setAdapter(shopResourcesAdapter);
		// Calling the event handler with null just starts the first load, since the handler
		// ignores its argument.
		onStickerUpdate(null);
		FrameLoader.checkUpdate();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 37 with RESULT_OK refreshes the adapter, then passes the "key_use_group" extra
		// to ShopActivity.useResource.
		if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
			shopResourcesAdapter.refresh();
			String groupName = data.getStringExtra("key_use_group");
			((ShopActivity) mActivity).useResource(1, groupName);
		}
	}
}
