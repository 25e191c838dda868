/*
 * Builds the background menu: a ViewPager2 with one page and one icon tab per BgGroup. Built-in
 * groups use negative resource indexes (-1 blur, -2 colour, -3 gradient, -4 matte), while online
 * groups use their position in onlineGroupList. initView fills the built-in list and calls
 * initData to show it at once. refreshData then starts a load whose result onDataLoaded stores
 * before rebuilding through initData. currentGroup follows page changes and reselects the same
 * page after a rebuild; leaving the colour page, hiding the menu or clicking a button ends colour
 * picking in FitFragment.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.pager.FitBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.FitBgColorFragment;
import com.prisario.photoeditor.fragment.pager.FitBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.FitBgImageFragment;
import com.prisario.photoeditor.fragment.pager.FitBgMatteFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.StringUtils;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.viewpager.TabConfigurator;

import photo.video.filter.hd.camera.R;

import app.config.BgGroupData;

import loader.FrameLoader;

import util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 主页按钮-背景
public class FitBgMenu extends BaseMenu implements View.OnClickListener {

    private PhotoEditorActivity mActivity;// 编辑器Activity
    private FitFragment fitFragment;// 编辑器页面
    /**
     * Built-in groups first, then online ones, so an online group's page index is its
     * onlineGroupList index plus defaultGroupList.size().
     */
    private final List<BgGroup> allGroupList = new ArrayList<>();// 所有背景集合
    private List<ResourceBean.GroupBean> onlineGroupList;// 背景网络请求集合
    /**
     * Updated on each page change and looked up with indexOf after every rebuild to keep the same
     * page selected.
     */
    private BgGroup currentGroup;// 当前背景组合
    /**
     * Last colour page made by the pager; null until the pager creates it, and setPickerColor
     * skips it then.
     */
    private FitBgColorFragment bgColorFragment;// 背景页-颜色
    private TabLayout tabLayout;// 背景组合
    private ViewPager2 viewPager;
    /**
     * Filled once in initView and reused by every initData call, so these objects stay the same
     * across rebuilds.
     */
    private final List<BgGroup> defaultGroupList = new ArrayList<>();

    private FitView fitView;

    public FitBgMenu(PhotoEditorActivity activity, FitFragment fragment, FitView fitView) {
        super(activity);
        this.mActivity = activity;
        this.fitFragment = fragment;
        this.fitView = fitView;
        initView();
    }

    public void initView() {
        // findViewById-底部主按钮里面的背景容器
        view.findViewById(R.id.btn_shop).setOnClickListener(this);
        view.findViewById(R.id.btn_shop).setVisibility(EditorManager.getInstance().getEditorConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentGroup = allGroupList.get(position);
                // -2 marks the colour group; switching to any other page ends colour picking.
                if (currentGroup.getResourcesIndex() != -2) {
                    fitFragment.onColorPickerEnd();
                }
            }
        });
        // Blur is always the first group and comes from no config entry.
        defaultGroupList.add(new BgGroup(-1, R.drawable.icon_bg_blur, null, null));
        // 单例中获取背景管理对象
        for (BgGroupData groupData : (List<BgGroupData>) EditorManager.getInstance().getEditorConfig().getBackgroundGroups()) {
            if (groupData.getType() == 0) {// 颜色
                defaultGroupList.add(new BgGroup(-2, groupData.getIconId(), null, null));
            } else if (groupData.getType() == 1) {// 渐变
                defaultGroupList.add(new BgGroup(-3, groupData.getIconId(), null, null));
            } else if (groupData.getType() == 2) {// 主界面-背景-磨砂
                defaultGroupList.add(new BgGroup(-4, groupData.getIconId(), null, null));
            }
        }
        // 默认的组合-初始化为第一个（模糊）
        currentGroup = defaultGroupList.get(0);
        // 设置所有数据加载给Data
        initData();
        // 再次刷新数据
        refreshData();
        // 预加载
        FrameLoader.preload();
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
        fitFragment.onColorPickerEnd();
    }

    @Override
    public int getHeight() {
        // Fixed 200 dp menu height, converted to pixels.
        return DensityUtils.dpToPx(mActivity, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fit_bg_menu;
    }

    private void initData() {
        // Cleared first so repeated calls don't add the same groups twice.
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);
        if (onlineGroupList != null) {
            String path;
            for (int i = 0; i < onlineGroupList.size(); i++) {
                ResourceBean.GroupBean groupBean = onlineGroupList.get(i);
                // Local file name is the String.hashCode() of the relative URL under the
                // background directory, so one URL maps to one file on every run.
                path = DownloadPaths.backgroundDir + groupBean.getGroup_bg_url().hashCode();
                if (new File(path).exists()) {
                    // The group's index i points back into onlineGroupList, which createFragment
                    // uses to build the page.
                    allGroupList.add(new BgGroup(i, 0, path, null));
                    continue;
                }
                // Not downloaded yet: the remote URL serves as the tab icon while the file
                // downloads to path, so a later rebuild finds it locally.
                allGroupList.add(new BgGroup(i, 0, DownloadPaths.baseUrl + groupBean.getGroup_bg_url(), null));
                DownloadManager.startDownload(DownloadPaths.baseUrl + groupBean.getGroup_bg_url(), path, true, null);
            }
        }
        // A fresh adapter on every call, so all pages are recreated from the current list.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public int getItemCount() {
                return allGroupList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                BgGroup bgGroup = allGroupList.get(position);
                if (bgGroup.getResourcesIndex() == -1) {
                    return new FitBgBlurFragment();// 主界面-背景-模糊数据
                } else if (bgGroup.getResourcesIndex() == -2) {
                    // Kept so setPickerColor can reach the colour page; a recreated page replaces
                    // the reference.
                    bgColorFragment = new FitBgColorFragment();
                    return bgColorFragment;// 颜色
                } else if (bgGroup.getResourcesIndex() == -3) {
                    return new FitBgGradientFragment();// 主界面-背景-简单渐变数据
                } else if (bgGroup.getResourcesIndex() == -4) {
                    return new FitBgMatteFragment();// 主界面-背景-磨砂
                } else {
                    // 网络背景
                    return FitBgImageFragment.create(onlineGroupList.get(bgGroup.getResourcesIndex()));
                }
            }
        });
        // Builds a custom tab view per position. Blur sets its drawable directly after clearing
        // any ImageLoader request on the view. The other built-ins load their icon resource, and
        // online groups load their icon path, each with 20 as the rounding argument.
        new TabConfigurator(tabLayout, viewPager, new TabConfigurator.TabConfigCallback() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_bg_group_tab, tab.view, false);
                ImageView icon = v.findViewById(R.id.tab_icon);
                BgGroup group = allGroupList.get(position);
                if (group.getResourcesIndex() == -1) {
                    ImageLoader.clear(mActivity, icon);
                    icon.setImageResource(group.getIconId());
                } else if (group.getResourcesIndex() == -2) {
                    ImageLoader.loadResource(mActivity, group.getIconId(), icon, 20);
                } else if (group.getResourcesIndex() == -3) {
                    ImageLoader.loadResource(mActivity, group.getIconId(), icon, 20);
                } else if (group.getResourcesIndex() == -4) {
                    ImageLoader.loadResource(mActivity, group.getIconId(), icon, 20);
                } else {
                    ImageLoader.loadRoundedImage(mActivity, group.getIconPath(), icon, 20);
                }
                tab.setCustomView(v);
            }
        }).attach();
        // Reselects currentGroup without animation; built-in groups are found because they are the
        // same objects on each rebuild.
        viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
    }

    @Override
    public void onClick(View v) {
        // Any click ends colour picking before acting.
        fitFragment.onColorPickerEnd();
        int id = v.getId();
        if (id == R.id.btn_shop) {
            // 打开素材商店
            ShopActivity.openActivity(fitFragment, 0, 3, false, 34);
        } else if (id == R.id.btn_close) {
            fitFragment.hideMenu();
        }
    }

    // 获取网络背景素材
    @Override
    protected Object loadDataInBackgroundThread(Object cacheData) {
        // Reads only FrameLoader's cached bean; without one it returns null and the menu keeps
        // only the built-in groups.
        ResourceBean resourceBean = FrameLoader.getCachedBean();
        if (resourceBean != null) {
            return resourceBean.getBackgrounds();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoaded(Object cacheData, Object data) {
        // Null data leaves onlineGroupList null, so the rebuild shows only built-in groups.
        onlineGroupList = (List<ResourceBean.GroupBean>) data;
        initData();
    }

    // 再次刷新数据
    public void refreshData() {
        loadData();
    }

    public void openGroup(String name) {
        if (onlineGroupList != null) {
            for (ResourceBean.GroupBean groupBean : onlineGroupList) {
                if (StringUtils.isEqual(groupBean.getGroup_name(), name)) {
                    // Page index is the online index plus the built-in count; with blur plus three
                    // configured groups and a match at online index 2, the page is 6.
                    int index = onlineGroupList.indexOf(groupBean) + defaultGroupList.size();
                    // Posted so the switch runs after the pager's pending work; only the first
                    // matching name is used, and nothing happens while online groups aren't
                    // loaded.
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

    public void setPickerColor(int colorPickerColor) {
        // Null until the pager has created the colour page, in which case the colour is dropped.
        if (bgColorFragment != null) {
            bgColorFragment.setPickerColor(colorPickerColor);
        }
    }
}
