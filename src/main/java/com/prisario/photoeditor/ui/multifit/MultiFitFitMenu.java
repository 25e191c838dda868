/*
 * A fit menu with three tabs, Border, Shadow and Size. Each tab shows its own editing view inside
 * the shared fitOneLevelView container. A tab's view is created and added on its first click, and
 * on later clicks the same instance is brought to the front. The selected tab is tinted with
 * select_color, and the tab it replaces goes back to white. currentSelectView tracks which tab is
 * active, and Border is selected when the menu is built.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

public class MultiFitFitMenu extends BaseMenu implements View.OnClickListener {
    private FrameLayout fitOneLevelView;
    private LinearLayout btnBorder;
    private LinearLayout btnShadow;
    private LinearLayout btnSize;
    private View currentSelectView;
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private MultiFitBorderView multiFitBorderView;
    private MultiFitSizeView multiFitSizeView;
    private MultiFitShadowView multiFitShadowView;

    public MultiFitFitMenu(MultiFitActivity mActivity, MultiFitConfigure multiFitConfigure) {
        super(mActivity);
        this.mActivity = mActivity;
        this.multiFitConfigure = multiFitConfigure;
        initView();
    }


    /**
     * selectView is the tab being left and currentView the tab being entered. Either may be null,
     * as on the first selection when nothing was active.
     */
    public void changeSelectView(View selectView, View currentView) {
        if (selectView != null) {
            ((ImageView) selectView.findViewById(R.id.item_icon)).setColorFilter(new LightingColorFilter(0, Color.WHITE));
            ((TextView) selectView.findViewById(R.id.item_text)).setTextColor(Color.WHITE);
        }
        if (currentView != null) {
            ((ImageView) currentView.findViewById(R.id.item_icon)).setColorFilter(new LightingColorFilter(0, ContextCompat.getColor(mActivity, R.color.select_color)));
            ((TextView) currentView.findViewById(R.id.item_text))
                    .setTextColor(ContextCompat.getColor(mActivity, R.color.select_color));
        }
        // onClick compares against this field to ignore a click on the tab that is already active.
        this.currentSelectView = currentView;
    }

    @Override
    public int getHeight() {
        // The menu height is fixed at 258dp, converted to pixels for the current screen density.
        return DensityUtils.dpToPx(mActivity, 258);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multi_fit_fit_menu;
    }

    public void initView() {
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        fitOneLevelView = (FrameLayout) view.findViewById(R.id.fit_one_level_view);

        btnBorder = (LinearLayout) view.findViewById(R.id.btn_border);
        btnBorder.setOnClickListener(this);
        ((ImageView) btnBorder.findViewById(R.id.item_icon)).setImageResource(R.drawable.ic_border);
        ((TextView) btnBorder.findViewById(R.id.item_text)).setText(R.string.border);

        btnShadow = (LinearLayout) view.findViewById(R.id.btn_shadow);
        btnShadow.setOnClickListener(this);
        ((ImageView) btnShadow.findViewById(R.id.item_icon)).setImageResource(R.drawable.ic_shadow);
        ((TextView) btnShadow.findViewById(R.id.item_text)).setText(R.string.shadow);

        btnSize = (LinearLayout) view.findViewById(R.id.btn_size);
        btnSize.setOnClickListener(this);
        ((ImageView) btnSize.findViewById(R.id.item_icon)).setImageResource(R.drawable.ic_size);
        ((TextView) btnSize.findViewById(R.id.item_text)).setText(R.string.size);

        // Runs last because the buttons and container must exist first. With currentSelectView
        // still null, this tints Border and creates the border view.
        onClick(btnBorder);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            // Back is handed to the activity rather than handled inside the menu.
            mActivity.onBackPressed();
        } else if (i == R.id.btn_border) {
            // A repeated click on the active tab does nothing, so its view is neither rebuilt nor
            // re-added.
            if (currentSelectView != btnBorder) {
                changeSelectView(currentSelectView, btnBorder);
                if (multiFitBorderView == null) {
                    // Created lazily on the first click only. The instance is kept, so later
                    // visits bring the same view forward instead of constructing another one.
                    multiFitBorderView = new MultiFitBorderView(mActivity, multiFitConfigure);
                    multiFitBorderView.addToLayout(fitOneLevelView);
                } else {
                    multiFitBorderView.bringToFront(fitOneLevelView);
                }
            }
        } else if (i == R.id.btn_shadow) {
            if (currentSelectView != btnShadow) {
                changeSelectView(currentSelectView, btnShadow);
                if (multiFitShadowView == null) {
                    multiFitShadowView = new MultiFitShadowView(mActivity, multiFitConfigure);
                    multiFitShadowView.addToLayout(fitOneLevelView);
                } else {
                    multiFitShadowView.bringToFront(fitOneLevelView);
                }
            }
        } else if (i == R.id.btn_size) {
            if (currentSelectView != btnSize) {
                changeSelectView(currentSelectView, btnSize);
                if (multiFitSizeView == null) {
                    multiFitSizeView = new MultiFitSizeView(mActivity, multiFitConfigure);
                    multiFitSizeView.addToLayout(fitOneLevelView);
                } else {
                    multiFitSizeView.bringToFront(fitOneLevelView);
                }
            }
        }
    }
}
