package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;

/**
 * The fit tool's shadow: how far the shadow under the photo spreads and how dark it is.
 */
public class FitShadowMenu extends BaseMenu implements OnSeekBarChangeListener, View.OnClickListener {

    private final FitFragment fitFragment;
    private final FitView fitView;
    private final TextView sizeText;
    private final TextView opacityText;
    private final CustomSeekBar opacitySeekBar;

    public FitShadowMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView) {
        super(activity);
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        view.findViewById(R.id.menu_close_button).setOnClickListener(this);
        sizeText = view.findViewById(R.id.shadow_size_text);
        opacityText = view.findViewById(R.id.shadow_opacity_text);
        CustomSeekBar sizeSeekBar = view.findViewById(R.id.shadow_size_seek_bar);
        opacitySeekBar = view.findViewById(R.id.shadow_opacity_seek_bar);
        sizeSeekBar.setProgress(fitView.getShadowProgress());
        opacitySeekBar.setProgress(Color.alpha(fitView.getShadowColor()) * 100 / 255);
        sizeText.setText(String.valueOf(sizeSeekBar.getProgress()));
        opacityText.setText(String.valueOf(opacitySeekBar.getProgress()));
        sizeSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_fit_shadow;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(activity, 140);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.shadow_size_seek_bar) {
            sizeText.setText(String.valueOf(progress));
            fitView.setShadowProgress(progress);
        } else {
            opacityText.setText(String.valueOf(progress));
            fitView.setShadowColor(Color.argb(progress * 255 / 100, 0, 0, 0));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        fitFragment.hideMenu();
    }
}
