/*
 * Shows the collage background choices as a tabbed pager: built-in groups (blur first, then one
 * color, gradient or matte page per configured group) followed by online image groups. initView
 * builds the built-in list and calls initData at once, so those pages show before any online data
 * arrives; refreshData then starts the base menu's load, and onDataLoaded stores the online group
 * list and calls initData again to rebuild the adapter and tabs. currentGroup carries the selected
 * page across rebuilds, and openGroupName holds a request made before the online list existed
 * until initData can apply it.
 */
package com.prisario.photoeditor.ui.collage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.CollageBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgColorFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgImageFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgMatteFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.StringUtils;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.viewpager.TabConfigurator;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.EventBus;
import app.config.BgGroupData;
import loader.FrameLoader;
import event.BlurBgChangedEvent;
import util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollageBgMenu extends BaseMenu implements View.OnClickListener {

    private CollageActivity mActivity;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private final List<BgGroup> allGroupList = new ArrayList<>();
    private final List<BgGroup> defaultGroupList = new ArrayList<>();
    private List<ResourceBean.GroupBean> onlineGroupList;
    private BgGroup currentGroup;
    private String openGroupName;
    private CollageBgColorFragment bgColorFragment;

    public CollageBgMenu(CollageActivity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_bg_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 200f);
    }

    @Override
    public void show() {
        EventBus.getDefault().post(new BlurBgChangedEvent());
    }

    public void initView() {
        view.findViewById(R.id.btn_shop).setOnClickListener(this);
        view.findViewById(R.id.btn_shop).setVisibility(EditorManager.getInstance().getEditorConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Kept current so initData can restore this page after it replaces the adapter.
                currentGroup = allGroupList.get(position);
                // Moving to any page other than the color group ends the activity's color picker
                // mode.
                if (currentGroup.getResourcesIndex() != -2) {
                    mActivity.onColorPickerEnd();
                }
            }
        });
        // Negative resource indexes mark the built-in groups: -1 blur, -2 color, -3 gradient, -4 matte
        defaultGroupList.add(new BgGroup(-1, R.drawable.icon_bg_blur, null, null));
        List<BgGroupData> groupList = EditorManager.getInstance().getEditorConfig().getBackgroundGroups();
        // Only config types 0, 1 and 2 are mapped; a group of any other type adds no page.
        for (BgGroupData groupData : groupList) {
            if (groupData.getType() == 0) {
                defaultGroupList.add(new BgGroup(-2, groupData.getIconId(), null, null));
            } else if (groupData.getType() == 1) {
                defaultGroupList.add(new BgGroup(-3, groupData.getIconId(), null, null));
            } else if (groupData.getType() == 2) {
                defaultGroupList.add(new BgGroup(-4, groupData.getIconId(), null, null));
            }
        }
        // The blur group, added first, is the starting selection.
        currentGroup = defaultGroupList.get(0);
        initData();
        refreshData();
        FrameLoader.requestResources();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        ResourceBean resourceBean = FrameLoader.readResourceBean();
        if (resourceBean != null) {
            return resourceBean.getBackgrounds();
        }
        return null;
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // The cast assumes the result is the group list returned by loadDataInBackgroundThread, or
        // null.
        this.onlineGroupList = (List<ResourceBean.GroupBean>) result;
        initData();
    }

    public void initData() {
        // The list is rebuilt on every call with the built-in groups first, so online group i sits
        // at page defaultGroupList.size() + i, which is the index openGroup computes.
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);
        if (onlineGroupList != null) {
            for (int i = 0; i < onlineGroupList.size(); i++) {
                ResourceBean.GroupBean groupBean = onlineGroupList.get(i);
                // The local file name is the hash code of the relative URL. If that file exists,
                // it becomes the tab icon. Otherwise the full URL is used as the icon and a
                // download to the same path starts, so a later rebuild finds the local file. The
                // group's resources index is i, its position in onlineGroupList.
                String savePath = DownloadPaths.BACKGROUND_DIR + groupBean.getGroup_bg_url().hashCode();
                if (new File(savePath).exists()) {
                    allGroupList.add(new BgGroup(i, 0,savePath, null));
                } else {
                    String downloadPath = DownloadPaths.BASE_URL + groupBean.getGroup_bg_url();
                    allGroupList.add(new BgGroup(i, 0,downloadPath, null));
                    DownloadManager.startDownload(downloadPath, savePath, true, null);
                }
            }
        }
        // A new adapter is set on every rebuild, so every page is created again. bgColorFragment
        // is reassigned whenever the color page is created.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public Fragment createFragment(int position) {
                BgGroup bgGroup = allGroupList.get(position);
                if (bgGroup.getResourcesIndex() == -1) {
                    return new CollageBgBlurFragment();
                } else if (bgGroup.getResourcesIndex() == -2) {
                    bgColorFragment = new CollageBgColorFragment();
                    return bgColorFragment;
                } else if (bgGroup.getResourcesIndex() == -3) {
                    return new CollageBgGradientFragment();
                } else if (bgGroup.getResourcesIndex() == -4) {
                    return new CollageBgMatteFragment();
                }
                // Any index that is not one of the negative built-in markers is a position in
                // onlineGroupList.
                return CollageBgImageFragment.create(onlineGroupList.get(bgGroup.getResourcesIndex()));
            }

            @Override
            public int getItemCount() {
                return allGroupList.size();
            }
        });
        new TabConfigurator(tabLayout, viewPager, new TabConfigurator.TabConfigCallback() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View layout = LayoutInflater.from(mActivity).inflate(R.layout.bg_tab_item, tab.view, false);
                final ImageView imageView = layout.findViewById(R.id.tab_icon);
                BgGroup bgGroup = allGroupList.get(position);
                if (bgGroup.getResourcesIndex() == -1) {
                    ImageLoader.clear(mActivity, imageView);
                    imageView.setImageResource(bgGroup.getIconId());
                } else if (bgGroup.getResourcesIndex() == -2) {
                    ImageLoader.loadResource(mActivity, bgGroup.getIconId(), imageView, 20);
                } else if (bgGroup.getResourcesIndex() == -3) {
                    ImageLoader.loadResource(mActivity, bgGroup.getIconId(), imageView, 20);
                } else if (bgGroup.getResourcesIndex() == -4) {
                    ImageLoader.loadResource(mActivity, bgGroup.getIconId(), imageView, 20);
                }else {
                    ImageLoader.loadRoundedImage(mActivity, bgGroup.getIconPath(), imageView, 20);
                }
                tab.setCustomView(layout);
            }
        }).attach();
        // A pending group name is applied only once the online list exists, and it is then cleared
        // so it runs a single time. In every other case the last selected group is reselected
        // without animation.
        if (!TextUtils.isEmpty(openGroupName) && onlineGroupList != null) {
            openGroup(openGroupName);
            openGroupName = null;
        } else {
            viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_shop) {
            ShopActivity.openActivity(mActivity, 1, 3, false, 34);
        } else if (id == R.id.btn_done) {
            mActivity.hideMenu();
        }
    }

    /**
     * Selects the online group whose name matches. The page change is posted so it runs after the
     * pager has processed its current adapter. Example: with 4 built-in groups, the group at
     * online index 2 opens page 6. When no name matches, nothing happens. When the online list is
     * not loaded yet, the name is stored for initData to apply.
     */
    public void openGroup(String groupName) {
        if (onlineGroupList != null) {
            for (ResourceBean.GroupBean groupBean : onlineGroupList) {
                if (StringUtils.isEqual(groupBean.getGroup_name(), groupName)) {
                    int index = defaultGroupList.size() + onlineGroupList.indexOf(groupBean);
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(index, false);
                        }
                    });
                    break;
                }
            }
        } else {
            openGroupName = groupName;
        }
    }

    public void refreshData() {
        loadData();
    }

    /**
     * Colors from the picker reach the color page only after it has been created; until then they
     * are dropped.
     */
    public void setPickerColor(int color){
        if (bgColorFragment != null){
            bgColorFragment.setPickerColor(color);
        }
    }
}
