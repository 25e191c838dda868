package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.FontGroupAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import event.FontUpdateEvent;
import loader.FrameLoader;
import photo.video.filter.hd.camera.R;

/**
 * Shop page of the downloadable fonts, by language. It reloads whenever a FontUpdateEvent arrives.
 */
public class ShopTextFragment extends BaseFragment {

    private FontGroupAdapter fontGroupAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_shop_text;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        fontGroupAdapter = new FontGroupAdapter((BaseActivity) mActivity);
        recyclerView.setAdapter(fontGroupAdapter);
        onFontUpdate(null);
        FrameLoader.load(false, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontUpdate(FontUpdateEvent event) {
        loadData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return FrameLoader.loadFonts();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        fontGroupAdapter.setGroups((List) result);
    }
}
