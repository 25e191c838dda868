/*
 * Builds the sticker menu: a tabbed ViewPager2 of sticker groups. The first two pages are fixed
 * "custom" and "history" entries, then locally stored groups, then groups from the online resource
 * list. Two background loads fill the lists. Key 0 turns local sticker groups into GroupBean
 * wrappers, and key 1 sorts the resource's sticker groups. onDataLoaded stores each result and
 * calls initData, which rebuilds allGroupList and gives it to the adapter. currentGroup follows
 * the visible page, so the same group stays selected across rebuilds.
 */
package com.prisario.photoeditor.ui.sticker;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.LocalStickerGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.sticker.adapter.StickerGroupAdapter;
import com.prisario.photoeditor.view.sticker.LocalStickerManager;
import com.lb.library.ListUtil;
import com.welmerix.common.view.viewpager.CustomTabLayout;
import com.welmerix.common.view.viewpager.TabViewPagerMediator;

import photo.video.filter.hd.camera.R;

import loader.FrameLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.ImageLoader;

public class StickerMenuView extends StickerSlideMenuView implements View.OnClickListener {

    private String openGroupName;
    private StickerGroupAdapter stickerAdapter;
    /**
     * All groups in page order: defaults, then local, then online. Page positions in
     * onPageSelected and onBindTab index straight into this list.
     */
    private final List<ResourceBean.GroupBean> allGroupList = new ArrayList<>();
    /**
     * Holds the two name-only placeholder groups for the custom and history pages, always at
     * positions 0 and 1.
     */
    private final List<ResourceBean.GroupBean> defaultGroupList = new ArrayList<>();
    /**
     * Stays null until the key 1 load returns a resource; callers test for null.
     */
    private List<ResourceBean.GroupBean> onlineGroupList;
    private final List<ResourceBean.GroupBean> localGroupList = new ArrayList<>();
    /**
     * The last selected group. initData finds it again with indexOf after a rebuild.
     */
    private ResourceBean.GroupBean currentGroup;
    private final CustomTabLayout tabLayout;
    private final ViewPager2 viewPager;
    private TabViewPagerMediator mediator;
    private View mView;

    public StickerMenuView(AppCompatActivity activity) {
        super(activity);
        mView = activity.getLayoutInflater().inflate(R.layout.layout_sticker_menu, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.shop_button).setOnClickListener(this);
        mView.findViewById(R.id.shop_button).setVisibility(EditorManager.getInstance().getEditorConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.close_button).setOnClickListener(this);
         tabLayout = mView.findViewById(R.id.tab_layout);
         viewPager = mView.findViewById(R.id.view_pager);
        // Saving the group, not the position, lets initData restore the page even when groups are
        // inserted ahead of it.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentGroup = allGroupList.get(position);
            }
        });
        stickerAdapter = new StickerGroupAdapter(mActivity);
        viewPager.setAdapter(stickerAdapter);
        mediator = new TabViewPagerMediator(tabLayout, viewPager, new TabViewPagerMediator.TabItemCallback() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_sticker_tab;
            }

            @Override
            public void onBindTab(View itemView, int position) {
                ImageView tab_icon = itemView.findViewById(R.id.tab_icon);
                // Positions 0 and 1 match the order of defaultGroupList: custom, then history.
                if (position == 0) {
                    ImageLoader.tintIcon(mActivity, tab_icon);
                    tab_icon.setImageResource(R.drawable.icon_sticker_custom);
                } else if (position == 1) {
                    ImageLoader.tintIcon(mActivity, tab_icon);
                    tab_icon.setImageResource(R.drawable.icon_sticker_history);
                } else {
                    if (allGroupList.get(position).getLocalStickerGroup() != null) {
                        // Clears the tint that a reused tab view may carry from the first two
                        // positions.
                        tab_icon.setColorFilter(null);
                        LocalStickerGroup localStickerGroup = allGroupList.get(position).getLocalStickerGroup();
                        if (TextUtils.isEmpty(localStickerGroup.getGroupIcon())) {
                            // With no group icon, the first sticker's image stands in, so the
                            // group's sticker list must not be empty here.
                            ImageLoader.loadImage(mActivity, localStickerGroup.getStickerList().get(0).getPath(), tab_icon);
                        } else {
                            ImageLoader.loadImage(mActivity, localStickerGroup.getGroupIcon(), tab_icon);
                        }
                    } else {
                        // Online group: use the cached icon, otherwise load it from the server and cache it
                        ResourceBean.GroupBean groupBean = allGroupList.get(position);
                        // The cache file is named by the hash code of the relative icon URL, so
                        // the same URL always maps to the same file.
                        String path = DownloadPaths.iconCachePath + groupBean.getGroup_bg_url().hashCode();
                        if (new File(path).exists()) {
                            ImageLoader.loadImage(mActivity, path, tab_icon);
                        } else {
                            ImageLoader.loadUrl(mActivity, DownloadPaths.baseUrl + groupBean.getGroup_bg_url(), tab_icon);
                            // This tab shows the icon from the URL. The download fills the cache
                            // file, so later binds load it from disk.
                            DownloadManager.startDownload(DownloadPaths.baseUrl + groupBean.getGroup_bg_url(), path, true, null);
                        }
                    }
                }
            }
        });
        // Attached after the adapter is set, so tabs can be created for its pages.
        mediator.attach();

        ResourceBean.GroupBean customBean = new ResourceBean.GroupBean();
        customBean.setGroup_name("custom");
        defaultGroupList.add(customBean);
        ResourceBean.GroupBean recentBean = new ResourceBean.GroupBean();
        recentBean.setGroup_name("history");
        defaultGroupList.add(recentBean);
        //添加sticker
        initData();
        // Local groups (key 0) and online groups (key 1) load separately. Each result triggers its
        // own initData rebuild.
        loadData(0);
        loadData(1);
        FrameLoader.requestResource();
    }


    /**
     * On the first call, currentGroup is null and no locals exist yet. indexOf returns -1, and
     * ViewPager2 clamps that to page 0. Once locals arrive and nothing is selected, the first
     * local group becomes the target page.
     */
    public void initData() {
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);
        if (!ListUtil.isEmpty(localGroupList)) {
            allGroupList.addAll(localGroupList);
            if (currentGroup == null) currentGroup = localGroupList.get(0);
        }
        if (onlineGroupList != null) allGroupList.addAll(onlineGroupList);

        stickerAdapter.setGroups(allGroupList);
        viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
    }

    /**
     * A linear scan by group name. It returns false until online data has loaded.
     */
    public boolean isOnlineGroup(String groupName) {
        if (onlineGroupList == null) return false;
        for (ResourceBean.GroupBean groupBean : onlineGroupList) {
            if (groupBean.getGroup_name().equals(groupName)) return true;
        }
        return false;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object key) {
        if (key.equals(0)) {
            List<LocalStickerGroup> list = LocalStickerManager.getLocalStickerGroups(mActivity);
            List<ResourceBean.GroupBean> data = new ArrayList<>();
            for (LocalStickerGroup groupBeans : list) {
                ResourceBean.GroupBean groupBean = new ResourceBean.GroupBean();
                groupBean.setLocalStickerGroup(groupBeans);
                data.add(groupBean);
            }
            return data;
        } else if (key.equals(1)) {
            ResourceBean resource = FrameLoader.getResource();
            if (resource != null) {
                List<ResourceBean.GroupBean> groupBeans = resource.getStickers();
                // Downloaded groups first, most recently downloaded at the top
                Collections.sort(groupBeans, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        ResourceBean.GroupBean oldItem = (ResourceBean.GroupBean) o1;
                        ResourceBean.GroupBean newItem = (ResourceBean.GroupBean) o2;
                        boolean isDownload1 = LocalStickerManager.isDownloaded(oldItem);
                        boolean isDownload2 = LocalStickerManager.isDownloaded(newItem);
                        if (isDownload1 && isDownload2) {
                            File file1 = new File(DownloadPaths.stickerPath + oldItem.getGroup_name());
                            File file2 = new File(DownloadPaths.stickerPath + newItem.getGroup_name());
                            long subTime = file1.lastModified() - file2.lastModified();
                            // Returning only the sign, rather than casting the long difference to
                            // int, keeps large time gaps from wrapping around.
                            return subTime > 0 ? -1 : (subTime < 0 ? 1 : 0);
                        } else if (isDownload1) {
                            return -1;
                        } else if (isDownload2) {
                            return 1;
                        }
                        return 0;
                    }
                });
                return groupBeans;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shop_button) {
            if (mActivity instanceof PhotoEditorActivity) {
                ShopActivity.openActivity(mActivity, 0, 1, false, 33);
            } else if (mActivity instanceof CollageActivity) {
                ShopActivity.openActivity(mActivity, 1, 1, false, 33);
            } else if (mActivity instanceof FreestyleActivity) {
                ShopActivity.openActivity(mActivity, 2, 1, false, 33);
            } else if (mActivity instanceof TemplateActivity) {
                ShopActivity.openActivity(mActivity, 5, 1, false, 33);
            }
        } else if (id == R.id.close_button) {
            hide(true);
        }
    }

    @Override
    protected void onDataLoaded(Object key, Object data) {
        if (key.equals(0)) {
            localGroupList.clear();
            localGroupList.addAll((List<ResourceBean.GroupBean>) data);
        } else if (key.equals(1)) {
            onlineGroupList = (List<ResourceBean.GroupBean>) data;
        }
        initData();
    }

    public void refreshCustomSticker() {
        // Re-binds only page 0 with the "state" payload, not the whole pager.
        stickerAdapter.refreshItem(0, "state");
    }

    public void refreshData() {
        // Reloads only the online groups, and the rebuild follows in onDataLoaded.
        loadData(1);
    }

    public void refreshRecentSticker() {
        stickerAdapter.refreshItem(1, "state");
    }

    /**
     * The page index is the count of default groups plus local groups plus the position in the
     * online list. For example, 2 defaults, 3 locals and online index 4 give page 9. Only the
     * first name match is used, and an unknown name changes nothing.
     */
    public void setSelectPager(String path) {
        if (onlineGroupList == null) return;
        for (ResourceBean.GroupBean groupBean : onlineGroupList) {
            if (groupBean.getGroup_name().equals(path)) {
                final int index = (defaultGroupList.size() + localGroupList.size()) + onlineGroupList.indexOf(groupBean);
                // Posting runs the page change on a later pass of the UI thread, after the current
                // work has finished.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(index,false);
                    }
                });
                return;
            }
        }
    }

    /**
     * Pass _static as true only on the first show, because it adds mView to the group, and adding
     * it twice throws. Later shows just raise the existing view.
     */
    public void show(boolean isSmoothShow, boolean _static) {
        super.show(isSmoothShow);
        if (_static) mFunctionViewGroup.addView(mView);
        else mFunctionViewGroup.bringChildToFront(mView);
    }
}
