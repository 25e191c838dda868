/*
 * Builds the background picker for the multi-fit editor as a ViewPager2 with one page and one
 * custom tab icon per background group. Built-in groups are read from the editor config in
 * initView, with a blur group first and then color, gradient and matte groups, and online groups
 * are added after onDataLoaded receives a list of them. initData rebuilds allGroupList from the
 * built-in groups plus the online ones, installs a fresh adapter and tabs, then restores the page
 * of currentGroup, which the page-change callback keeps current. openGroup turns an online group
 * name into its page index.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.MultiFitBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgColorFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgImageFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgMatteFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.StringUtils;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.viewpager.TabConfigurator;

import org.greenrobot.eventbus.EventBus;
import app.config.BgGroupData;
import event.BlurBgChangedEvent;
import util.ImageLoader;
import loader.FrameLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiFitBgMenu extends BaseMenu implements View.OnClickListener {

    /**
     * Backs both pages and tabs, so a position here is a page position; built-in groups always
     * come first, which puts online group i at defaultGroupList.size() + i.
     */
    private final List<BgGroup> allGroupList = new ArrayList<>();
    /**
     * Filled only in initView and kept across rebuilds, so the built-in BgGroup objects stay the
     * same instances each time initData runs.
     */
    private final List<BgGroup> defaultGroupList = new ArrayList<>();
    /**
     * Stays null until data is loaded; while null, initData shows only the built-in groups and
     * openGroup does nothing.
     */
    private List<ResourceBean.GroupBean> onlineGroupList;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private MultiFitActivity mActivity;
    /**
     * Remembered so initData can reselect the same group after it replaces the adapter.
     */
    private BgGroup currentGroup;

    public MultiFitBgMenu(MultiFitActivity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    /**
     * Runs once from initView and again on each data load, replacing the adapter and tabs
     * wholesale so the page count always matches the rebuilt list.
     */
    private void initData() {
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);
        if (onlineGroupList != null) {
            for (int i = 0; i < onlineGroupList.size(); i++) {
                ResourceBean.GroupBean groupBean = onlineGroupList.get(i);
                // The cache file name comes from the relative URL's hash code, so the same URL
                // always maps to the same local file and a later call finds it.
                String filePath = DownloadPaths.BACKGROUND_DIR + groupBean.getGroup_bg_url().hashCode();
                if (new File(filePath).exists()) {
                    // The resources index is the position in onlineGroupList, which createFragment
                    // later uses to fetch the group; the icon id is 0 because online tabs load
                    // their icon from the path.
                    allGroupList.add(new BgGroup(i, 0, filePath, null));
                } else {
                    // Show the remote icon and download it for the next time
                    allGroupList.add(new BgGroup(i, 0, DownloadPaths.BASE_URL + groupBean.getGroup_bg_url(), null));
                    // The tab uses the remote URL this time; once the file is saved, the next
                    // initData takes the local branch above.
                    DownloadManager.startDownload(DownloadPaths.BASE_URL + groupBean.getGroup_bg_url(), filePath, true, null);
                }
            }
        }
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                BgGroup group = allGroupList.get(position);
                // Negative indexes are the built-in groups, others index the online groups
                if (group.getResourcesIndex() == -1) {
                    return new MultiFitBgBlurFragment();
                } else if (group.getResourcesIndex() == -2) {
                    return new MultiFitBgColorFragment();
                } else if (group.getResourcesIndex() == -3) {
                    return new MultiFitBgGradientFragment();
                } else if (group.getResourcesIndex() == -4) {
                    return new MultiFitBgMatteFragment();
                }
                // Non-negative indexes only exist when onlineGroupList was non-null during the
                // rebuild, so this lookup has a list to read from.
                return MultiFitBgImageFragment.create(onlineGroupList.get(group.getResourcesIndex()));
            }

            @Override
            public int getItemCount() {
                return allGroupList.size();
            }
        });
        TabConfigurator tabConfigurator = new TabConfigurator(tabLayout, viewPager, new TabConfigurator.TabConfigCallback() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each tab gets its own inflated view, filled according to the same index codes
                // that createFragment uses.
                View bgView = LayoutInflater.from(mActivity).inflate(R.layout.editor_tab_bg, tab.view, false);
                ImageView icon = bgView.findViewById(R.id.tab_bg_icon);
                BgGroup bgGroup = allGroupList.get(position);
                // The blur icon is set directly, so any pending image load on the view is cleared
                // first; the other built-in icons and the online icons go through ImageLoader.
                if (bgGroup.getResourcesIndex() == -1) {
                    ImageLoader.clear(mActivity, icon);
                    icon.setImageResource(bgGroup.getIconId());
                } else if (bgGroup.getResourcesIndex() == -2) {
                    ImageLoader.loadResource(mActivity, bgGroup.getIconId(), icon, 20);
                } else if (bgGroup.getResourcesIndex() == -3) {
                    ImageLoader.loadResource(mActivity, bgGroup.getIconId(), icon, 20);
                } else if (bgGroup.getResourcesIndex() == -4) {
                    ImageLoader.loadResource(mActivity, bgGroup.getIconId(), icon, 20);
                } else {
                    // The icon path is either a local cached file or the remote URL, depending on
                    // which branch of the loop built the group.
                    ImageLoader.loadRoundedImage(mActivity, bgGroup.getIconPath(), icon, 20);
                }
                tab.setCustomView(bgView);
            }
        });
        tabConfigurator.attach();
        // On the first call currentGroup is the blur group at index 0; a group chosen by the user
        // keeps its page, since built-in groups keep their positions across rebuilds.
        viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 200.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_menu_fit_bg;
    }

    public void initView() {
        view.findViewById(R.id.layout_clear).setOnClickListener(this);
        // The clear button opens the shop, so it is hidden when the shop is disabled.
        view.findViewById(R.id.layout_clear).setVisibility(EditorManager.getInstance().getEditorConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        View iv_confirm = view.findViewById(R.id.iv_confirm);
        iv_confirm.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentGroup in step with the pager so a rebuild can restore the
                // selection.
                currentGroup = allGroupList.get(position);
            }
        });
        // The blur group is always added first, which makes it the default currentGroup below.
        defaultGroupList.add(new BgGroup(-1, R.drawable.editor_bg_blur, null, null));
        // Config type 0, 1 and 2 become index codes -2, -3 and -4; entries of any other type get
        // no page.
        for (BgGroupData bgGroupData : (List<BgGroupData>) EditorManager.getInstance().getEditorConfig().getBackgroundGroups()) {
            if (bgGroupData.getType() == 0) {
                defaultGroupList.add(new BgGroup(-2, bgGroupData.getIconId(), null, null));
            } else if (bgGroupData.getType() == 1) {
                defaultGroupList.add(new BgGroup(-3, bgGroupData.getIconId(), null, null));
            } else if (bgGroupData.getType() == 2) {
                defaultGroupList.add(new BgGroup(-4, bgGroupData.getIconId(), null, null));
            }
        }

        currentGroup = defaultGroupList.get(0);
        // Built-in pages show at once; refreshData then requests the online groups, which trigger
        // a second rebuild.
        initData();
        refreshData();
        FrameLoader.checkUpdate();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object arg) {
        // With no resource bean this returns null, and onDataLoaded then clears the online groups
        // and rebuilds with built-ins only.
        ResourceBean resourceBean = FrameLoader.getResourceBean();
        if (resourceBean != null) {
            return resourceBean.getBackgrounds();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_clear) {
            ShopActivity.openActivity(mActivity, 4, 3, false, 34);
        } else if (v.getId() == R.id.iv_confirm) {
            mActivity.hideMenu();
        }
    }

    @Override
    protected void onDataLoaded(Object arg, Object result) {
        // Replaces the whole online list, so any earlier online pages are dropped by the rebuild
        // that follows.
        onlineGroupList = (List<ResourceBean.GroupBean>) result;
        initData();
    }

    public void openGroup(String groupName) {
        List<ResourceBean.GroupBean> list = onlineGroupList;
        if (list == null) {
            return;
        }
        for (ResourceBean.GroupBean item : onlineGroupList) {
            if (StringUtils.isEqual(item.getGroup_name(), groupName)) {
                // Example: blur plus three configured groups gives defaultGroupList.size() = 4, so
                // the online group at index 2 opens page 6.
                int index = defaultGroupList.size() + onlineGroupList.indexOf(item);
                // Posting defers the page change to the view's message queue, after work already
                // queued on it.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                // Stops at the first group whose name matches.
                return;
            }
        }
    }

    public void refreshData() {
        loadData();
    }

    @Override
    public void show() {
        // Showing the menu posts a BlurBgChangedEvent on the default EventBus instead of any view
        // work here.
        EventBus.getDefault().post(new BlurBgChangedEvent());
    }

    @Override
    public boolean isOverlay() {
        return true;
    }
}
