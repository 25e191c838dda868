/*
 * Runs a freehand drawing mode over a template, with a bottom panel for choosing a pen, a color or
 * bitmap style, a size and an opacity, plus a title bar with exit, save, undo and redo. All these
 * choices are written into one shared DrawConfigure that is set on the DrawView. Undo and redo
 * load a cache file path from the DrawStackManager singleton into the DrawView, and the stack's
 * counts come back through onStackChanged to enable or dim those buttons. Leaving by back, exit or
 * save clears the stack. initView binds every view in the constructor, so show and hide can safely
 * use these fields afterwards.
 */
package com.prisario.photoeditor.ui.template;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.DialogExitListener;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.lb.library.ClickUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ColorBlender;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.draw.DrawConfigure;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;
import com.welmerix.draw.PenFactory;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import pen.BitmapPen;
import pen.BitmapStyle;
import pen.EraserPen;
import pen.Pen;

import bitmapstyle.BitmapStyleManager;

import background.BgResourceManager;
import resource.GradientColorEntity;

import java.util.List;

/**
 * Registered as a StackListener on the DrawStackManager singleton in initView, so undo/redo button
 * state follows the stack's counts.
 */
public class TemplateDrawMenu extends BaseMenu implements View.OnClickListener, DrawStackManager.StackListener {

    private DrawView drawView;
    private TemplateActivity mActivity;

    private View drawTitleView;

    private View btnUndo;
    private View btnRedo;

    private DrawConfigure drawConfigure;

    private ColorPickerAdapter colorPickerAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;

    private ImageView btnEraser;
    private EraserPen eraserPen;
    private DoodlePenPreviewView penPreviewView;
    private DrawPenAdapter drawPenAdapter;

    private TextView tvOpacityValue;
    private CustomSeekBar seekBarOpacity;
    private TextView tvSizeValue;
    private CustomSeekBar seekBarSize;
    private View layoutOpacitySeekbar;
    private View layoutMiddle;

    public TemplateDrawMenu(TemplateActivity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed panel height of 200dp, converted to pixels for the current screen density.
        return DensityUtils.dpToPx(mActivity, 200.0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_draw_menu;
    }

    @Override
    public void hide() {
        // The title bar belongs to the activity layout, not this menu's view, so it has to be
        // hidden here. Turning drawing off stops touches on the canvas from producing strokes
        // while the menu is away.
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    public void initView() {
        eraserPen = new EraserPen(mActivity);
        List<BitmapStyle> bitmapStyles = BitmapStyleManager.getInstance().getBitmapStyles();
        List<Pen> pens = PenFactory.createPens(mActivity);

        drawTitleView = mActivity.findViewById(R.id.layout_draw_title);
        // Returning true consumes every touch on the title bar, so touches there do not reach the
        // views beneath it.
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(R.id.draw_exit).setOnClickListener(this);
        drawTitleView.findViewById(R.id.draw_save).setOnClickListener(this);
        btnUndo = drawTitleView.findViewById(R.id.draw_undo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start dimmed and disabled until onStackChanged reports entries.
        // onBackPressed also reads their enabled state to decide whether there are edits to
        // confirm.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(R.id.draw_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        drawView = mActivity.findViewById(R.id.draw_view);
        // Default configuration: the color comes from entry index 5 of the gradient color list, so
        // that list needs at least six entries. Opacity starts at 100, and the size slider starts
        // at 20 within a 2dp to 30dp stroke range.
        drawConfigure = new DrawConfigure()
                .setTouchTolerance(4.0f)
                .setSmoothFactor(0.3f)
                .setColor(((GradientColorEntity) BgResourceManager.getInstance(mActivity).getGradientColors().get(5)).getColor(), false)
                .setOpacity(100)
                .setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 2.0f))
                .setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 30.0f))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        // The first pen from the factory is active at start, so createPens must return at least
        // one pen.
        drawView.setPen(pens.get(0));

        DrawStackManager.getInstance().addListener(this);

        penPreviewView = mActivity.findViewById(R.id.pen_preview_view);

        seekBarSize = view.findViewById(R.id.seekbar_size);
        tvSizeValue = view.findViewById(R.id.tv_size_value);
        seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSizeValue.setText(String.valueOf(progress));
                // The config turns the slider progress into a stroke width within its current
                // min/max range, and the preview view draws that width while the user drags.
                drawConfigure.setSizeProgress(progress);
                //预览画笔效果
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag ends any active color-picker session. The pen preview is visible
                // only between the start and the end of the drag.
                mActivity.onColorPickerEnd();
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
                penPreviewView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                penPreviewView.setVisibility(View.GONE);
            }
        });
        // The slider is positioned from the config so it matches the default size progress.
        seekBarSize.setProgress(drawConfigure.getSizeProgress());

        seekBarOpacity = view.findViewById(R.id.seekbar_opacity);
        tvOpacityValue = view.findViewById(R.id.tv_opacity_value);
        seekBarOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvOpacityValue.setText(String.valueOf(progress));
                drawConfigure.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mActivity.onColorPickerEnd();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The opacity slider is likewise positioned from the config, so it starts at the default
        // of 100.
        seekBarOpacity.setProgress(drawConfigure.getOpacity());

        layoutOpacitySeekbar = view.findViewById(R.id.layout_opacity_seekbar);
        layoutMiddle = view.findViewById(R.id.layout_middle);

        int margin = DensityUtils.dpToPx(mActivity, 4.0f);
        RecyclerView recyclerView = view.findViewById(R.id.color_list);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(margin, true, false, margin, margin));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Position 0 of the color list starts the activity's color picker instead of choosing a
        // color. Any other position sets a plain color with the picker flag false. A color chosen
        // in the picker arrives through setPickerColor with the flag true, and isCustomSelected
        // reports that flag back to the adapter.
        colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int color) {
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    mActivity.onColorPickerEnd();
                    drawConfigure.setColor(color, false);
                    colorPickerAdapter.notifyCheckChanged();
                }
            }

            @Override
            public int getSelectedColor() {
                return drawConfigure.getColor();
            }

            @Override
            public boolean isCustomSelected() {
                return drawConfigure.isPickerColor();
            }
        });
        recyclerView.setAdapter(colorPickerAdapter);

        margin = DensityUtils.dpToPx(mActivity, 4.0f);
        RecyclerView bitmapRecyclerView = view.findViewById(R.id.bitmap_list);
        bitmapRecyclerView.addItemDecoration(new SpaceItemDecoration2(margin, true, false, margin, margin));
        bitmapRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Bitmap styles only apply while the active pen is a BitmapPen. For any other pen,
        // selection does nothing and no style reports as selected.
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmapStyles, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public void onBitmapStyleSelected(BitmapStyle bitmapStyle) {
                if (drawView.getPen() instanceof BitmapPen) {
                    ((BitmapPen) drawView.getPen()).setBitmapStyle(bitmapStyle);
                }
            }

            @Override
            public BitmapStyle getSelectedStyle() {
                if (drawView.getPen() instanceof BitmapPen) {
                    return ((BitmapPen) drawView.getPen()).getBitmapStyle();
                }
                return null;
            }
        });
        bitmapRecyclerView.setAdapter(drawBitmapAdapter);

        btnEraser = view.findViewById(R.id.btn_eraser);
        btnEraser.setOnClickListener(this);
        ImageViewCompat.setImageTintList(btnEraser, ColorBlender.createColorStateList(Color.WHITE, ContextCompat.getColor(mActivity, R.color.iconTint)));

        int penMargin = DensityUtils.dpToPx(mActivity, 8.0f);
        RecyclerView penRecyclerView = view.findViewById(R.id.pen_list);
        penRecyclerView.addItemDecoration(new SpaceItemDecoration2(penMargin, true, false, penMargin, penMargin));
        penRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Bitmap pens get a 30dp to 60dp stroke range, and other pens get 2dp to 30dp. The size
        // progress stays unchanged, so the same slider position gives a wider stroke with a bitmap
        // pen. Bitmap pens swap the color list for the style list and fall back to the first style
        // if none is set. Both layouts are shown again because the eraser hides them.
        drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(Pen pen) {
                mActivity.onColorPickerEnd();
                if (pen instanceof BitmapPen) {
                    drawConfigure.setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 30.0f)).setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 60.0f));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    bitmapRecyclerView.setVisibility(View.VISIBLE);
                    BitmapPen bitmapPen = (BitmapPen) pen;
                    if (bitmapPen.getBitmapStyle() == null) {
                        bitmapPen.setBitmapStyle(bitmapStyles.get(0));
                    }
                } else {
                    drawConfigure.setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 2.0f)).setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 30.0f));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    bitmapRecyclerView.setVisibility(View.GONE);
                }
                // The pen is set only after the config ranges change, and the eraser highlight is
                // dropped because a regular pen now replaces it.
                drawView.setPen(pen);
                btnEraser.setSelected(false);
            }

            @Override
            public Pen getSelectedPen() {
                return drawView.getPen();
            }
        });
        penRecyclerView.setAdapter(drawPenAdapter);
    }

    @Override
    public boolean onBackPressed() {
        // An enabled undo or redo button means the stack holds edits, so the exit dialog is shown
        // and returning true consumes the back press. Otherwise history and the cache path are
        // cleared, and false lets the caller continue its own back handling.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
            return true;
        }
        DrawStackManager.getInstance().clear();
        drawView.setCacheFilePath(null);
        return false;
    }

    private void showExitDialog() {
        // Fast-click guard so rapid taps do not open several dialogs.
        if (!ClickUtil.isFastClick()) {
            DialogExit dialogExit = DialogExit.create();
            dialogExit.setListener(new DialogExitListener() {
                @Override
                public void onExit() {
                    // Confirming exit does the same cleanup as the no-edit back path, then closes
                    // the menu through the activity.
                    DrawStackManager.getInstance().clear();
                    drawView.setCacheFilePath(null);
                    mActivity.hideMenu();
                }
            });
            dialogExit.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View view) {
        // Any click ends a pending color-picker session before it is handled.
        mActivity.onColorPickerEnd();
        int id = view.getId();
        if (id == R.id.draw_exit) {
            // Exit goes through the activity's back handling rather than closing the menu
            // directly.
            mActivity.onBackPressed();
        } else if (id == R.id.draw_undo) {
            // Undo and redo both work by pointing the DrawView at a cache file path supplied by
            // the stack manager.
            drawView.setCacheFilePath(DrawStackManager.getInstance().getUndoCachePath());
        } else if (id == R.id.draw_redo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().getRedoCachePath());
        } else if (id == R.id.draw_save) {
            // History is cleared before the cached drawing is saved, then the menu closes.
            DrawStackManager.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == R.id.btn_eraser) {
            // The eraser only switches on here. Tapping it again while it is selected does
            // nothing, and picking a pen in the pen list switches it off.
            if (!btnEraser.isSelected()) {
                drawView.setPen(eraserPen);
                // The pen adapter's selected pen is read from the DrawView, which now holds the
                // eraser, so refreshing its checks removes the old pen's highlight.
                drawPenAdapter.notifyCheckChanged();
                btnEraser.setSelected(true);
                layoutOpacitySeekbar.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        // The update is posted to the UI thread, so these view changes run there whichever thread
        // the stack reports from. A count of 0 dims its button to 0.4 alpha and disables it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undoCount > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undoCount > 0);
                btnRedo.setAlpha(redoCount > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redoCount > 0);
            }
        });
    }

    public void setPickerColor(int color) {
        // The true flag marks this as a picker color, so the adapter's custom slot shows as
        // selected.
        drawConfigure.setColor(color, true);
        colorPickerAdapter.notifyCheckChanged();
    }

    @Override
    public void show() {
        // Reverses hide: shows the activity's title bar again and lets the canvas accept strokes.
        drawTitleView.setVisibility(View.VISIBLE);
        drawView.setDrawEnable(true);
    }
}
