/*
 * Builds the border menu of the fit editor, with one tab page per border group from the editor
 * config: a color page for group type 0 and a style page for type 1, each titled from the group's
 * resource id. The tabs drive a view pager that cannot be swiped, and its scroll callbacks route
 * to selectPager. selectPager switches the FitView's border type and its source bitmap between the
 * plain current bitmap and one merged with the selected frame. The color page is kept so that
 * palette and picker calls from outside can be forwarded to it; those calls do nothing when no
 * type 0 group exists.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import widget.TabLayoutStyler;
import com.prisario.cameratab.utils.BitmapSaver;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.PagerItemAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;
import app.config.BgGroupData;
import border.BorderEntity;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import photo.video.filter.hd.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FitBorderMenu extends BaseMenu implements View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private NoScrollViewPager viewPager;
    /**
     * Pages in config order; the adapter and the tab strip both index into this list.
     */
    private List<BasePager> pagerItems;
    private FitBorderStylePager fitBorderStylePager;
    /**
     * Stays null when no type 0 group exists, which is why every forward below checks it first.
     */
    private FitBorderColorPager fitBorderColorPager;
    /**
     * Gets one entry per group, including groups of a type other than 0 or 1, so it can hold more
     * entries than pagerItems.
     */
    private List<String> titles;
    private ExtendTabLayout tabLayout;
    private FitFragment fitFragment;
    private FitView fitView;
    private FitTwoLevelView fitTwoLevelView;

    public FitBorderMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitTwoLevelView fitTwoLevelView) {
        super(activity);
        this.mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitTwoLevelView = fitTwoLevelView;
        initView();
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 200.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_fit_border;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        // Ends any color picking in the fragment whenever the menu is hidden.
        fitFragment.onColorPickerEnd();
    }


    public void initView() {
        // The hidden button is removed from layout; only the close button gets a listener, handled
        // in onClick.
        view.findViewById(R.id.menu_hidden_button).setVisibility(View.GONE);
        view.findViewById(R.id.menu_close_button).setOnClickListener(this);
        pagerItems = new ArrayList<>();
        titles = new ArrayList<>();
        // Iteration order of the config groups fixes the tab order.
        for (BgGroupData bgGroupData : (List<BgGroupData>) EditorManager.getInstance().getEditorConfig().getBorderGroups()) {
            if (bgGroupData.getType() == 0) {
                // If several type 0 groups existed, this field would keep only the last page
                // created.
                fitBorderColorPager = new FitBorderColorPager(mActivity, fitFragment, fitView, this);
                pagerItems.add(fitBorderColorPager);
            } else if (bgGroupData.getType() == 1) {
                fitBorderStylePager = new FitBorderStylePager(mActivity, fitFragment, fitView, fitTwoLevelView);
                pagerItems.add(fitBorderStylePager);
            }

            titles.add(mActivity.getString(bgGroupData.getTitleResId()));
        }

        tabLayout = view.findViewById(R.id.tab_menu_layout);
         tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void configureTab(TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(mActivity).inflate(R.layout.menu_btn, tab.view, false);
                TextView tvMenu = customView.findViewById(R.id.tv_menu);
                tvMenu.setText(titles.get(position));
                // With a single page the tab is styled as a plain white 16 sp label with no
                // background, so it reads as a header rather than a selectable tab.
                if (pagerItems.size() == 1) {
                    tvMenu.setTextColor(Color.WHITE);
                    tvMenu.setTextSize(16);
                    customView.setBackground(null);
                }
                tab.setCustomView(customView);
            }
        });
        // The 60 by 2 dp indicator is used only when there is something to switch between; a
        // single tab gets a transparent one so nothing is underlined.
        if (pagerItems.size() > 1) {
             tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtils.dpToPx(mActivity, 60.0F), DensityUtils.dpToPx(mActivity, 2.0F)));
        } else {
             tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
        }
        viewPager = view.findViewById(R.id.menu_view_pager);
        final   PagerItemAdapter ad = new PagerItemAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(ad);
         // With swiping off, pages change only through the tabs.
         viewPager.setScrollable(false);
         viewPager.setAnimation(false);
         tabLayout.setupWithViewPager(viewPager);
        TabLayoutStyler.styleTabLayout( tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback, not once in onPageSelected, so selectPager can be
                // called several times for the same page and must give the same result each time.
                selectPager((BasePager) pagerItems.get(position));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Sets border type 1 for the color page and 2 for the style page, and sets the FitView's
     * source bitmap to match.
     */
    public void selectPager(BasePager pager) {
        if (pager instanceof FitBorderColorPager) {
            // Leaving the style page: the plain current bitmap replaces the frame-merged one
            // before the type changes.
            if (fitView.getBorderType() == 2) {
                fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
            }
            fitView.setBorderType(1);
            setSeekBarShow(true);

        } else if (pager instanceof FitBorderStylePager) {
             fitView.setBorderType(2);
            // Reapplies the frame chosen on the style page by decoding its mask and layer images
            // from the entity folder and merging them with the current bitmap; with no frame
            // chosen, the plain bitmap is used.
            BorderEntity selectedEntity = fitBorderStylePager.getSelectedEntity();
            if (selectedEntity != null) {
                Bitmap bitmap = mActivity.getCurrentBitmap();
                Bitmap maskBitmap = BitmapFactory.decodeFile(selectedEntity.getFolderPath() + File.separator + selectedEntity.getImageName());
                Bitmap bitmapLayer = BitmapFactory.decodeFile(selectedEntity.getFolderPath() + File.separator + selectedEntity.getLayerName());
                fitView.setOriginalBitmap(BitmapSaver.mergeBitmaps(bitmap, maskBitmap, bitmapLayer), true);
            } else {
                fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
            }
            setSeekBarShow(false);
        }

        // Picking is ended after any page switch, including a switch to the color page itself.
        fitFragment.onColorPickerEnd();
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view registered with this listener.
        fitFragment.hideMenu();
    }

    private void setSeekBarShow(boolean isShow) {
        if (fitBorderColorPager != null) {
            fitBorderColorPager.setSeekBarShow(isShow);
        }
    }

    public void refreshPaletteColors() {
        if (fitBorderColorPager != null) {
            fitBorderColorPager.refreshPaletteColors();
        }
    }

    public void setPickerColor(int color) {
        if (fitBorderColorPager != null) {
            fitBorderColorPager.setPickerColor(color);
        }
    }
}
