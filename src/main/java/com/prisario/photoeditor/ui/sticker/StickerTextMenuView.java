/*
 * Text-sticker editing panel that fills the sliding function container with a four-tab menu:
 * preset, font, color and adjust pages in a pager, each given the shared sticker view. Tab clicks
 * bring the panel to its fully open position, jump straight to the matching page and mark that tab
 * selected. The close button clears the sticker view's handled sticker and slides the panel away.
 * show(anim, true) attaches the inflated menu, and the refresh methods have individual pages
 * reload. Every click and every hide first ends the color page's picker.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.PagerItemAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.pager.TextAdjustPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextColorPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextFontPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextPresetPagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.viewpager.NoScrollViewPager;

import photo.video.filter.hd.camera.R;

import java.util.ArrayList;
import java.util.List;

public class StickerTextMenuView extends StickerSlideMenuView implements View.OnClickListener {
    private StickerView mStickerView;
    private View mView;
    private LinearLayout btnPreset, btnFont, btnColor, btnEdit;
    /**
     * Last tab marked selected; hide clears its mark but keeps the reference.
     */
    private View mCurrentSelectBtn;
    private NoScrollViewPager viewPager;
    private List<BasePager> pagerItemList;
    private TextPresetPagerItem textPresetPagerItem;
    private TextFontPagerItem textFontPagerItem;
    private TextColorPagerItem textColorPagerItem;
    private TextAdjustPagerItem textStylePagerItem;

    public StickerTextMenuView(AppCompatActivity context, StickerView stickerView) {
        super(context);
        this.mStickerView = stickerView;
        // Inflated without a parent; it joins the function container only through show(anim,
        // true).
        mView = context.getLayoutInflater().inflate(R.layout.layout_sticker_text_menu, null);
        // Consume touches so they don't pass through to the views beneath the menu
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.btn_show_edit).setOnClickListener(this);
        mView.findViewById(R.id.btn_close).setOnClickListener(this);

        btnPreset = mView.findViewById(R.id.btn_preset);
        btnFont = mView.findViewById(R.id.btn_font);
        btnColor = mView.findViewById(R.id.btn_color);
        btnEdit = mView.findViewById(R.id.btn_edit);
        btnPreset.setOnClickListener(this);
        btnFont.setOnClickListener(this);
        btnColor.setOnClickListener(this);
        btnEdit.setOnClickListener(this);

        viewPager = mView.findViewById(R.id.view_pager);
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        textPresetPagerItem = new TextPresetPagerItem(mActivity,this, stickerView, false);
        textFontPagerItem = new TextFontPagerItem(mActivity,this, stickerView, false);
        textColorPagerItem = new TextColorPagerItem(mActivity,this, stickerView, false);
        textStylePagerItem = new TextAdjustPagerItem(mActivity,stickerView, false);
        // Insertion order fixes the page indexes the tab handlers use: 0 preset, 1 font, 2 color,
        // 3 adjust.
        pagerItemList.add(textPresetPagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);
        viewPager.setAdapter(new PagerItemAdapter(mActivity, pagerItemList, null));
    }

    private void setSelectBtnState(View view) {
        if (mCurrentSelectBtn != null) {
            mCurrentSelectBtn.setSelected(false);
        }
        if (view != null) {
            mCurrentSelectBtn = view;
            mCurrentSelectBtn.setSelected(true);
        }
    }

    @Override
    public void hide(boolean anim) {
        // Runs even when the panel is already wholly hidden and the superclass does nothing, so
        // the tab mark and color picker are reset on every call.
        super.hide(anim);
        setSelectBtnState(null);
        textColorPagerItem.endColorPicker();
    }


    @Override
    public void onClick(View v) {
        // Ends the color picker before any button is handled, so switching pages or closing
        // doesn't leave it open.
        textColorPagerItem.endColorPicker();
        int id = v.getId();
        if (id == R.id.btn_show_edit) {
            if (mActivity instanceof PhotoEditorActivity) {
                ((PhotoEditorActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof CollageActivity) {
                ((CollageActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof FreestyleActivity) {
                ((FreestyleActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof TemplateActivity) {
                ((TemplateActivity) mActivity).showEditLayout();
            }
        } else if (id == R.id.btn_preset) {
            // show(false) returns if the margin is already 0, otherwise it animates to 0; the page
            // switch itself is immediate.
            show(false);
            viewPager.setCurrentItem(0,false);
            setSelectBtnState(btnPreset);
        } else if (id == R.id.btn_font) {
            show(false);
            viewPager.setCurrentItem(1,false);
            setSelectBtnState(btnFont);
        } else if (id == R.id.btn_color) {
            show(false);
            viewPager.setCurrentItem(2,false);
            setSelectBtnState(btnColor);
        }else if (id == R.id.btn_edit) {
            show(false);
            viewPager.setCurrentItem(3,false);
            setSelectBtnState(btnEdit);
            // The adjust page alone is reloaded on each visit.
            refreshStyleData();
        }else if (id == R.id.btn_close) {
            mStickerView.setHandlingSticker(null);
            mStickerView.invalidate();
            hide(true);
        }



    }

    /**
     * Reloads the color page, exactly as refreshColorData does.
     */
    public void refreshBackgroundData() {
        textColorPagerItem.refreshData();
    }

    public void refreshColorData() {
        textColorPagerItem.refreshData();
    }

    public void refreshData() {
        textPresetPagerItem.refreshData();
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }

    public void refreshFontData() {
        textFontPagerItem.refreshData();
    }

    public void refreshStyleData() {
        textStylePagerItem.refreshData();
    }

    public void setPickerColor(int pickerColor) {
        textColorPagerItem.setPickerColor(pickerColor);
    }

    /**
     * The first flag chooses animation. With showTextView true the menu view is added to the
     * container, so it must have no parent then, because Android's addView throws for a view that
     * already has one; with false it is taken as attached and moved to the front of its siblings.
     */
    public void show(boolean show, boolean showTextView) {
        super.show(show);
        if (showTextView) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    /**
     * Same as pressing the font tab, except the color picker is not ended first.
     */
    public void showFontPager() {
        show(false);
        viewPager.setCurrentItem(1,false);
        setSelectBtnState(btnFont);
    }

    public void useFontEntity(FontEntity entity) {
        textFontPagerItem.useFontEntity(entity);
    }
}
