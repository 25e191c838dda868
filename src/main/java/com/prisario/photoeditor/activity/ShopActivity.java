/*
 * Hosts the shop pages for layouts, stickers, text, backgrounds and frames in a ViewPager2. It
 * shows either all five pages with tabs or just one requested page without tabs. Callers start it
 * for a result and pass the opening module, the page and the show-all flag as extras. When the
 * module is -1, useFont, useFrame and useResource open the photo picker with the chosen item; for
 * modules 0, 1, 2, 4 and 5 they return the item in the result and finish. useLayout always opens
 * the picker. Backing out returns RESULT_OK with an empty intent.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.fragment.pager.ShopFrameFragment;
import com.prisario.photoeditor.fragment.pager.ShopLayoutFragment;
import com.prisario.photoeditor.fragment.pager.ShopStickerFragment;
import com.prisario.photoeditor.fragment.pager.ShopTextFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.lb.library.ColorBlender;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.viewpager.TabConfigurator;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import photo.video.filter.hd.camera.R;

import widget.TabLayoutStyler;

public class ShopActivity extends BaseActivity {
    /**
     * These values match the page positions built in createFragment and can be passed as the page
     * to open.
     */
    public static final int PAGER_LAYOUT = 0;
    public static final int PAGER_STICKER = 1;
    public static final int PAGER_TEXT = 2;
    public static final int PAGER_BACKGROUND = 3;
    public static final int PAGER_FRAME = 4;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Read from the intent and -1 when absent. It decides whether the use methods open the picker,
     * return a result, or do nothing.
     */
    private int mOpenModule;

    /**
     * The two overloads differ only in the starter. When started from a fragment, the result is
     * delivered back to that fragment.
     */
    public static void openActivity(Activity activity, int openModule, int openPager, boolean showAllPager, int requestCode) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", openPager);
        intent.putExtra("key_shop_show_all_pager", showAllPager);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment fragment, int openModule, int openPager, boolean showAllPager, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", openPager);
        intent.putExtra("key_shop_show_all_pager", showAllPager);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.top_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Defaults: module -1, first page, and all pages shown.
        mOpenModule = getIntent().getIntExtra("key_open_module", -1);
        int openPager = getIntent().getIntExtra("key_shop_open_pager", 0);
        boolean showAllPager = getIntent().getBooleanExtra("key_shop_show_all_pager", true);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.container);
        // Keeps up to three pages on each side of the current one alive rather than recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Positions 0 to 4 map to layout, sticker, text, background and frame. Any other
                // position also yields the frame page.
                if(showAllPager){
                    if (position == 0) {
                        return new ShopLayoutFragment();
                    } else if (position == 1) {
                        return new ShopStickerFragment();
                    } else if(position == 2){
                        return new ShopTextFragment();
                    } else if(position == 3){
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                } else {
                    // Only the requested page is shown
                    if (openPager == 0) {
                        return new ShopLayoutFragment();
                    } else if (openPager == 1) {
                        return new ShopStickerFragment();
                    } else if(openPager == 2){
                        return new ShopTextFragment();
                    } else if(openPager == 3){
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                }
            }

            @Override
            public int getItemCount() {
                if(showAllPager){
                    return 5;
                } else {
                    return 1;
                }
            }
        });

        // With one page there is nothing to switch between, so tab setup and the jump to
        // `openPager` are skipped.
        if(!showAllPager){
            tabLayout.setVisibility(View.GONE);
            return;
        }


        TabConfigurator tabConfigurator = new TabConfigurator(tabLayout, viewPager,
                new TabConfigurator.TabConfigCallback() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // Each tab gets a custom view whose text colour is a state list built from
                        // two theme colours. Titles follow the same order as the pages.
                        View customView = LayoutInflater.from(ShopActivity.this).inflate(R.layout.item_live_effect_tab, tab.view, false);
                        TextView textView = customView.findViewById(R.id.text);
                        textView.setTextColor(ColorBlender.createColorStateList(ContextCompat.getColor(ShopActivity.this, R.color.color_start),
                                ContextCompat.getColor(ShopActivity.this, R.color.color_end)));
                        if (position == 0) {
                            textView.setText(R.string.tab_layout);
                        } else if (position == 1) {
                            textView.setText(R.string.tab_sticker);
                        } else if(position == 2){
                            textView.setText(R.string.tab_text);
                        } else if(position == 3){
                            textView.setText(R.string.tab_background);
                        } else {
                            textView.setText(R.string.tab_frame);
                        }
                        tab.setCustomView(customView);
                    }
                });
        tabConfigurator.attach();
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(this, DensityUtils.dpToPx(this, 30.0f), DensityUtils.dpToPx(this, 4.0f)));
        TabLayoutStyler.styleTabLayout(tabLayout);
        // Jumps straight to the requested page without animation, after the tabs are attached so
        // the selected tab matches.
        viewPager.setCurrentItem(openPager, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, but with no extras. Callers must therefore tell a pick from
        // a plain back by the extras, not by the result code.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected boolean isBlackNavigationIcon() {
        return true;
    }

    /**
     * With module -1, the picker opens for up to 18 photos and carries the font. With modules 0,
     * 1, 2, 4 or 5, the font is returned under "key_use_font". Any other module, such as 3, leaves
     * the call without effect.
     */
    public void useFont(FontEntity fontEntity) {
        if(mOpenModule == -1){
            PhotoSelectListener photoSelectListener = new PhotoSelectListener();
            photoSelectListener.setFont(fontEntity);
            PhotoSelectParams photoSelectParams = new PhotoSelectParams()
                    .setSelectMode(-1)
                    .setMaxCount(18)
                    .setSelectListener(photoSelectListener);
            EditorManager.openPhotoSelect(this, 0, photoSelectParams);
        } else if(mOpenModule == 0
                || mOpenModule == 1
                || mOpenModule == 2
                || mOpenModule == 4
                || mOpenModule == 5){
            Intent intent = new Intent();
            intent.putExtra("key_use_font", fontEntity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Follows the same module rules as useFont, but carries the frame to the picker or returns it
     * under "key_use_frame".
     */
    public void useFrame(FrameBean.Frame frame) {
        if(mOpenModule == -1){
            PhotoSelectListener photoSelectListener = new PhotoSelectListener();
            photoSelectListener.setFrame(frame);
            PhotoSelectParams photoSelectParams = new PhotoSelectParams()
                    .setSelectMode(-1)
                    .setMaxCount(18)
                    .setSelectListener(photoSelectListener);
            EditorManager.openPhotoSelect(this, 0, photoSelectParams);
        } else if(mOpenModule == 0
                || mOpenModule == 1
                || mOpenModule == 2
                || mOpenModule == 4
                || mOpenModule == 5){
            Intent intent = new Intent();
            intent.putExtra("key_use_frame", frame);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Ignores the module. The picker's limit equals the template's amount, so a template reporting
     * 4 allows up to 4 photos.
     */
    public void useLayout(Template template) {
        PhotoSelectListener photoSelectListener = new PhotoSelectListener();
        photoSelectListener.setTemplate(template);
        PhotoSelectParams photoSelectParams = new PhotoSelectParams()
                .setSelectMode(-1)
                .setMaxCount(template.getAmount())
                .setSelectListener(photoSelectListener);
        EditorManager.openPhotoSelect(this, 0, photoSelectParams);
    }

    /**
     * A null group is ignored. Type 2 limits the picker to one photo and any other type allows 18;
     * otherwise the group follows the same module rules as useFont, under "key_use_group".
     */
    public void useResource(int type, String group) {
        if(group == null){
            return;
        }
        if(mOpenModule == -1){
            PhotoSelectListener photoSelectListener = new PhotoSelectListener();
            photoSelectListener.setMode(type);
            photoSelectListener.setPath(group);
            PhotoSelectParams photoSelectParams = new PhotoSelectParams()
                    .setSelectMode(-1)
                    .setMaxCount(type == 2 ? 1 : 18)
                    .setSelectListener(photoSelectListener);
            EditorManager.openPhotoSelect(this, 0, photoSelectParams);
        } else if(mOpenModule == 0
                || mOpenModule == 1
                || mOpenModule == 2
                || mOpenModule == 4
                || mOpenModule == 5){
            Intent intent = new Intent();
            intent.putExtra("key_use_group", group);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
