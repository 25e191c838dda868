/*
 * Shows shop frames as tabbed pages, one ViewPager2 page per frame type. Frames load through the
 * base class's loadData and reload on each FrameUpdateEvent. onDataLoaded stores the FrameBean,
 * then builds a fresh FragmentStateAdapter and tab configurator from it. Each page gets a
 * ShopFramePagerFragment holding only the frames whose type string equals that page's type. Each
 * tab shows a name that ResourceNameUtil resolves for the same type. Pages and tabs read frameBean
 * when they are created, so the field must hold the current data by then.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.welmerix.common.view.viewpager.TabConfigurator;

import event.FrameUpdateEvent;

import helper.ResourceNameUtil;

import loader.FrameLoader;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFrameFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FrameBean frameBean;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_shop_frame;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object arg) {
        return FrameLoader.loadFrames();
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
        // Starts the first load through the same path a later update takes; the null event is
        // never read.
        onFrameUpdate(null);
        FrameLoader.preloadFrames();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameUpdate(FrameUpdateEvent updateEvent) {
        loadData();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onDataLoaded(Object arg, Object resultData) {
        if (resultData == null) {
            return;
        }
        // Stored in a field because the adapter and tab callbacks below read it after this method
        // returns.
        frameBean = (FrameBean) resultData;
        // A new adapter on every load replaces any pages built from older data.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // One page per entry in getTypes; for example, three types give three pages and
                // three tabs.
                return frameBean.getTypes().size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Page and tab at the same position both read getTypes().get(position), so each
                // label matches its page's frames.
                return ShopFramePagerFragment.create(getFrameByType(((FrameBean.Type) frameBean.getTypes().get(position)).getType()));
            }

        });
        new TabConfigurator(tabLayout, viewPager, new TabConfigurator.TabConfigCallback() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // The custom view is inflated against tab.view without being attached;
                // setCustomView then installs it.
                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.tab_main_item, tab.view, false);
                TextView textView = inflate.findViewById(R.id.text_view_title);
                textView.setText(ResourceNameUtil.getTypeName(mActivity, ((FrameBean.Type) frameBean.getTypes().get(position)).getType()));
                tab.setCustomView(inflate);
            }
        }).attach();
    }

    /**
     * Keeps frames whose type string matches exactly, in getFrames order. For example, types a, b,
     * a with type a give the first and third frames, and a type with no frames gives an empty
     * page.
     */
    private ArrayList<FrameBean.Frame> getFrameByType(String type) {
        ArrayList<FrameBean.Frame> frameList = new ArrayList<>();
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            if (frame.getType().equals(type)) {
                frameList.add(frame);
            }
        }
        return frameList;
    }
}
