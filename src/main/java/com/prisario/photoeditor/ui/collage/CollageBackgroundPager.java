package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import editor.EditorConfig;
import photo.video.filter.hd.camera.R;

/**
 * The layout menu's border page: sliders for the margin round the grid, the gap between cells,
 * the cells' corner radius and the width of their border (each per mille of the collage width).
 * The margin, gap and radius are kept in the editor settings, which drafts save.
 */
public class CollageBackgroundPager extends BasePager implements OnSeekBarChangeListener {

    private final CollageView collageView;
    private final SeekBar paddingBar;
    private final SeekBar spaceBar;
    private final SeekBar radiusBar;
    private final SeekBar borderBar;

    public CollageBackgroundPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.collageView = collageView;
        mContentView = activity.getLayoutInflater().inflate(R.layout.collage_border_pager, null);
        paddingBar = mContentView.findViewById(R.id.padding_seek_bar);
        spaceBar = mContentView.findViewById(R.id.space_seek_bar);
        radiusBar = mContentView.findViewById(R.id.radius_seek_bar);
        borderBar = mContentView.findViewById(R.id.border_seek_bar);
        paddingBar.setOnSeekBarChangeListener(this);
        spaceBar.setOnSeekBarChangeListener(this);
        radiusBar.setOnSeekBarChangeListener(this);
        borderBar.setOnSeekBarChangeListener(this);
        refreshData();
    }

    @Override
    public void refreshData() {
        EditorConfig config = EditorConfig.getInstance();
        paddingBar.setProgress(config.getPadding());
        spaceBar.setProgress(config.getSpace());
        radiusBar.setProgress(config.getRadius());
        borderBar.setProgress(collageView.getBorderRatio());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        EditorConfig config = EditorConfig.getInstance();
        if (seekBar == paddingBar) {
            config.setPadding(progress);
            collageView.setPadding(progress);
        } else if (seekBar == spaceBar) {
            config.setSpace(progress);
            collageView.setSpace(progress);
        } else if (seekBar == radiusBar) {
            config.setRadius(progress);
            collageView.setRadius(progress);
        } else if (seekBar == borderBar) {
            collageView.setBorderRatio(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
