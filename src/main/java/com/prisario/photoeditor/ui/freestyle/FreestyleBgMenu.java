/*
 * Builds the freestyle background menu: a ViewPager2 of background groups with a custom tab for
 * each group. Built-in groups come first and use negative resource indexes (blur, then color,
 * gradient and matte entries taken from the editor config). Online groups follow, using their
 * index in onlineGroupList. initView builds the built-in groups and calls initData once with no
 * online data. refreshData then starts loadData; loadDataInBackgroundThread reads the FrameLoader
 * resource bean, and onDataLoaded stores the result and calls initData again to rebuild the pager
 * and tabs. currentGroup tracks the selected page, so a rebuild can return to it.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import photo.video.filter.hd.camera.R;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.FreestyleBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgColorFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgImageFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgMatteFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;
import com.lb.library.StringUtils;
import com.welmerix.common.view.viewpager.TabConfigurator;

import org.greenrobot.eventbus.EventBus;
import app.config.BgGroupData;
import loader.FrameLoader;
import event.BlurBgChangedEvent;
import util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FreestyleBgMenu extends BaseMenu implements View.OnClickListener {
    private FreestyleActivity mActivity;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    /**
     * Holds defaultGroupList followed by one entry per online group in list order, so a pager
     * position is an index into this list.
     */
    private final List<BgGroup> allGroupList = new ArrayList();
    private final List<BgGroup> defaultGroupList = new ArrayList<>();
    /**
     * Stays null until a background load returns a non-null result, and until then only built-in
     * groups are shown.
     */
    private List<ResourceBean.GroupBean> onlineGroupList;
    /**
     * Holds the last color fragment the adapter created, so setPickerColor can forward picked
     * colors to it.
     */
    private FreestyleBgColorFragment bgColorFragment;
    private BgGroup currentGroup;

    public FreestyleBgMenu(FreestyleActivity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    /**
     * Clears and rebuilds allGroupList and installs a new pager adapter and tab set, so it can run
     * again whenever online data arrives.
     */
    private void initData() {
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);
        if (onlineGroupList != null) {
            for (int i = 0; i < onlineGroupList.size(); i++) {
                ResourceBean.GroupBean groupBean = onlineGroupList.get(i);
                // The cache file name is the hash code of the group icon URL. If that file exists,
                // the local path is used for the icon. Otherwise the remote URL is shown and a
                // download into that path is started, so a later rebuild finds the file.
                String path = DownloadPaths.cachePath + groupBean.getGroup_bg_url().hashCode();
                if (new File(path).exists()) {
                    // The first argument is the group's index in onlineGroupList, which
                    // createFragment uses to find the group again.
                    allGroupList.add(new BgGroup(i, 0, path, null));
                } else {
                    allGroupList.add(new BgGroup(i, 0, DownloadPaths.baseUrl + groupBean.getGroup_bg_url(), null));
                    DownloadManager.startDownload(DownloadPaths.baseUrl + groupBean.getGroup_bg_url(), path, true, null);
                }
            }
        }

        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public Fragment createFragment(int position) {
                // Negative indexes select a built-in fragment type; any index of zero or more
                // falls through to an image fragment for that online group.
                BgGroup group = allGroupList.get(position);
                if (group.getResourcesIndex() == -1) {
                    return new FreestyleBgBlurFragment();
                } else if (group.getResourcesIndex() == -2) {
                    // Each time the color page is created, this field is replaced, so it always
                    // points at the most recent color fragment.
                    bgColorFragment = new FreestyleBgColorFragment();
                    return bgColorFragment;
                } else if (group.getResourcesIndex() == -3) {
                    return new FreestyleBgGradientFragment();
                } else if (group.getResourcesIndex() == -4) {
                    return new FreestyleBgMatteFragment();
                }
                return FreestyleBgImageFragment.create(onlineGroupList.get(group.getResourcesIndex()));
            }

            @Override
            public int getItemCount() {
                return allGroupList.size();
            }
        });

        // Each tab gets its own inflated view: the blur icon first clears any earlier ImageLoader
        // request on the view and then sets the resource directly, other built-in icons load from
        // resources, and online icons load from a cached path or URL.
        TabConfigurator tabConfigurator = new TabConfigurator(tabLayout, viewPager, new TabConfigurator.TabConfigCallback() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.bg_tab_item, tab.view, false);
                ImageView imageView = inflate.findViewById(R.id.tab_icon);
                BgGroup group = allGroupList.get(position);
                if (group.getResourcesIndex() == -1) {
                    ImageLoader.clear(mActivity, imageView);
                    imageView.setImageResource(group.getIconId());
                } else if (group.getResourcesIndex() == -2) {
                    ImageLoader.loadResource(mActivity, group.getIconId(), imageView, 20);
                } else if (group.getResourcesIndex() == -3) {
                    ImageLoader.loadResource(mActivity, group.getIconId(), imageView, 20);
                } else if (group.getResourcesIndex() == -4) {
                    ImageLoader.loadResource(mActivity, group.getIconId(), imageView, 20);
                } else {
                    ImageLoader.loadRoundedImage(mActivity, group.getIconPath(), imageView, 20);
                }
                tab.setCustomView(inflate);
            }
        });
        tabConfigurator.attach();
        // After a rebuild this reopens the page of currentGroup without animation, looked up by
        // its position in the new list.
        viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
    }

    @Override
    public int getHeight() {
        // The menu height is fixed at 200dp, converted to pixels for the current screen density.
        return DensityUtils.dpToPx(mActivity, 200f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.freestyle_bg_menu;
    }

    public void initView() {
        view.findViewById(R.id.shop_button).setOnClickListener(this);
        view.findViewById(R.id.shop_button).setVisibility(EditorManager.getInstance().getEditorConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.close_button).setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        // Each page change updates currentGroup, and leaving a color page (index -2) tells the
        // activity to end color picking.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentGroup = allGroupList.get(position);
                if (currentGroup.getResourcesIndex() != -2) {
                    mActivity.onColorPickerEnd();
                }
            }
        });
        // Built-in groups use negative indexes: -1 blur, -2 color, -3 gradient, -4 matte
        defaultGroupList.add(new BgGroup(-1, R.drawable.editor_bg_blur, null, null));
        // Config types 0, 1 and 2 map to color, gradient and matte groups; any other type adds no
        // tab.
        for (BgGroupData bgGroupData : (List<BgGroupData>) EditorManager.getInstance().getEditorConfig().getBackgroundGroups()) {
            if (bgGroupData.getType() == 0) {
                defaultGroupList.add(new BgGroup(-2, bgGroupData.getIconId(), null, null));
            } else if (bgGroupData.getType() == 1) {
                defaultGroupList.add(new BgGroup(-3, bgGroupData.getIconId(), null, null));
            } else if (bgGroupData.getType() == 2) {
                defaultGroupList.add(new BgGroup(-4, bgGroupData.getIconId(), null, null));
            }
        }
        // Blur, always the first built-in group, is the page selected at start.
        currentGroup = defaultGroupList.get(0);
        initData();
        refreshData();

        FrameLoader.load();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        ResourceBean resourceBean = FrameLoader.getResourceBean();
        if (resourceBean != null) {
            return resourceBean.getBackgrounds();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shop_button) {
            ShopActivity.openActivity(mActivity, 2, 3, false, 0x22);
        } else if (id == R.id.close_button) {
            mActivity.hideMenu();
        }
    }


    @Override
    protected void onDataLoaded(Object data, Object result) {
        // A null result leaves onlineGroupList null, and initData then rebuilds with built-in
        // groups only.
        onlineGroupList = (List<ResourceBean.GroupBean>) result;
        initData();
    }

    /**
     * Opens the online group whose name matches. Its page is the count of built-in groups plus its
     * online index; for example, with 4 built-in groups and a match at online index 2, page 6
     * opens. It does nothing before online data is loaded or when no name matches.
     */
    public void openGroup(String groupName) {
        if (onlineGroupList != null) {
            for (ResourceBean.GroupBean groupBean : onlineGroupList) {
                if (StringUtils.isEqual(groupBean.getGroup_name(), groupName)) {
                    int index = defaultGroupList.size() + onlineGroupList.indexOf(groupBean);
                    // Posted so the page change runs after pending pager updates, such as a
                    // just-installed adapter.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(index, false);
                        }
                    });
                    break;
                }
            }
        }
    }

    public void refreshData() {
        loadData();
    }

    public void setPickerColor(int color) {
        // The null check covers the case where the color page has not been created yet.
        if (bgColorFragment != null) {
            bgColorFragment.setPickerColor(color);
        }
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void show() {
        // Showing the menu posts a BlurBgChangedEvent on the default EventBus.
        EventBus.getDefault().post(new BlurBgChangedEvent());
    }
}
