package com.prisario.photoeditor.ui.fit;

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
 * The fit tool's position: the photo's size (50-100 % of the whole fit) and where it sits in the
 * room left on each side (the bars run from left/top through centre to right/bottom).
 */
public class FitPositionMenu extends BaseMenu implements OnSeekBarChangeListener, View.OnClickListener {

    private final FitFragment fitFragment;
    private final FitView fitView;
    private final CustomSeekBar scaleSeekBar;
    private final CustomSeekBar horizontalSeekBar;
    private final CustomSeekBar verticalSeekBar;
    private final TextView scaleText;

    public FitPositionMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView) {
        super(activity);
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        view.findViewById(R.id.menu_close_button).setOnClickListener(this);
        scaleText = view.findViewById(R.id.position_scale_text);
        scaleSeekBar = view.findViewById(R.id.position_scale_seek_bar);
        horizontalSeekBar = view.findViewById(R.id.position_horizontal_seek_bar);
        verticalSeekBar = view.findViewById(R.id.position_vertical_seek_bar);
        scaleSeekBar.setOnSeekBarChangeListener(this);
        horizontalSeekBar.setOnSeekBarChangeListener(this);
        verticalSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_fit_position;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(activity, 180);
    }

    @Override
    public void show() {
        // The bars follow the view (a new frame or photo puts the position back).
        scaleSeekBar.setProgress(fitView.getPhotoScale() - 50);
        horizontalSeekBar.setProgress(fitView.getOffsetX() + 100);
        verticalSeekBar.setProgress(fitView.getOffsetY() + 100);
        scaleText.setText(String.valueOf(fitView.getPhotoScale()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        if (seekBar.getId() == R.id.position_scale_seek_bar) {
            fitView.setPhotoScale(progress + 50);
            scaleText.setText(String.valueOf(progress + 50));
        } else {
            fitView.setOffset(horizontalSeekBar.getProgress() - 100, verticalSeekBar.getProgress() - 100);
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
