/*
 * Builds the collage bottom menu: a tab row over a non-swipeable pager with layout, background and
 * color-picker pages, all editing the same CollageView. The pagers list is read by index, so its
 * order (0 layout, 1 background, 2 color picker) must stay matched with the titles list,
 * refreshPagers and setPickerColor. Closing the menu or switching tabs calls
 * activity.onColorPickerEnd, so a color pick in progress ends whenever the user leaves the page.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import widget.TabLayoutStyler;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.PagerItemAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import photo.video.filter.hd.camera.R;

import java.util.ArrayList;
import java.util.List;

public class CollageLayoutMenu extends BaseMenu {

    private CollageActivity activity;
    private CollageView collageView;
    private CollageParentView collageParentView;

    private TabLayout tabLayout;
    private NoScrollViewPager contentPager;
    private List pagers;
    private List pageTitles;

    public CollageLayoutMenu(CollageActivity activity, CollageView collageView, CollageParentView collageParentView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        this.collageParentView = collageParentView;
        initView();
    }

    /**
     * Only the layout and background pages are refreshed; the color-picker page at index 2 is left
     * as it is.
     */
    public void refreshPagers() {
        ((BasePager) pagers.get(0)).refreshData();
        ((BasePager) pagers.get(1)).refreshData();
    }

    @Override
    public int getHeight() {
        // Fixed height of 200 dp, converted to pixels for the screen density.
        return DensityUtils.dpToPx(activity, 200.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_layout_menu;
    }

    /**
     * Runs from the constructor and uses view, so the base menu must have created view by then.
     */
    public void initView() {
        view.findViewById(R.id.menu_hidden_button).setVisibility(View.GONE);
        ImageView btnEnd = view.findViewById(R.id.menu_close_action);
        btnEnd.setImageResource(R.drawable.menu_close_icon);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends color picking before hiding, so a pick in progress does not stay active
                // after the menu closes.
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });

        tabLayout = view.findViewById(R.id.tab_layout);
        contentPager = view.findViewById(R.id.view_pager);
        CollageLayoutPager layoutPager = new CollageLayoutPager(activity, collageView);
        CollageBackgroundPager backgroundPager = new CollageBackgroundPager(activity, collageView);
        CollageColorPickerPager colorPickerPager = new CollageColorPickerPager(activity, collageView);

        // With three pages, a limit of 2 keeps every page alive whichever tab is selected, so
        // pages keep their state across tab switches.
        contentPager.setOffscreenPageLimit(2);
        pagers = new ArrayList<>();
        pagers.add(layoutPager);
        pagers.add(backgroundPager);
        pagers.add(colorPickerPager);
        pageTitles = new ArrayList<>();
        pageTitles.add(activity.getString(R.string.layout_tab));
        pageTitles.add(activity.getString(R.string.background_tab));
        pageTitles.add(activity.getString(R.string.color_tab));
        PagerItemAdapter pagerAdapter = new PagerItemAdapter(activity, pagers, pageTitles);
        contentPager.setAdapter(pagerAdapter);
        // Tabs are the only way to change page; swiping and page-change animation are off.
        contentPager.setScrollable(false);
        contentPager.setAnimation(false);
        // Linked after the adapter is set so the TabLayout builds its tabs from that adapter.
        tabLayout.setupWithViewPager(contentPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity,
                DensityUtils.dpToPx(activity, 60.0F), DensityUtils.dpToPx(activity, 2.0F)));
        TabLayoutStyler.styleTabLayout(tabLayout);

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any tab change, to any page, ends color picking.
                activity.onColorPickerEnd();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Forwards to the color-picker page and relies on it sitting at index 2.
     */
    public void setPickerColor(int color) {
        ((CollageColorPickerPager) pagers.get(2)).setPickerColor(color);
    }

}
