/*
 * Drives freehand drawing on a DrawView over the collage, with pens, bitmap brush styles, colors,
 * size and opacity, an eraser, and undo and redo. A single DrawConfigure object is shared by the
 * draw view, the seek bars, the color list and the size preview. Each control writes to it, and
 * the draw view and preview read from it. The DrawStackManager singleton reports undo and redo
 * sizes through onStackChanged, which enables or disables the title bar buttons. Those enabled
 * states then decide whether back asks before discarding. show and hide toggle the activity's draw
 * title bar together with the draw view's drawing state.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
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
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.draw.DrawConfigure;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;
import com.welmerix.draw.PenFactory;

import photo.video.filter.hd.camera.R;

import background.BgResourceManager;
import decoration.SpaceItemDecoration2;
import bitmapstyle.BitmapStyleManager;
import pen.BitmapPen;
import pen.BitmapStyle;
import pen.EraserPen;
import pen.Pen;

import java.util.List;

public class CollageDrawMenu extends BaseMenu implements View.OnClickListener, DrawStackManager.StackListener {

    /**
     * The activity supplies the title bar views and color picker mode, and hideMenu closes this
     * menu.
     */
    private CollageActivity mActivity;
    private DrawView drawView;
    private DrawPenAdapter drawPenAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawConfigure drawConfigure;
    private CustomSeekBar seekBarSize, seekBarOpacity;
    private View drawTitleView;
    private TextView tvSizeValue, tvOpacityValue;
    private ImageView btnEraser;
    private View btnUndo, btnRedo, layoutOpacitySeekbar, layoutMiddle;
    /**
     * Held apart from the pen list and selected only through the eraser button.
     */
    private EraserPen eraserPen;
    private DoodlePenPreviewView penPreviewView;

    public CollageDrawMenu(CollageActivity activity, DrawView drawView) {
        super(activity);
        this.mActivity = activity;
        this.drawView = drawView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_draw_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dpToPx(mActivity, 200f);
    }

    @Override
    public void show() {
        drawTitleView.setVisibility(View.VISIBLE);
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    public void initView() {
        eraserPen = new EraserPen(mActivity);
        List<BitmapStyle> bitmapStyles = BitmapStyleManager.getInstance().getBitmapStyles();
        List<Pen> penList = PenFactory.createPens(mActivity);
        drawTitleView = mActivity.findViewById(R.id.layout_draw_title);
        // Consume touches so they do not reach the views below the title bar
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(R.id.draw_exit).setOnClickListener(this);
        drawTitleView.findViewById(R.id.btn_done).setOnClickListener(this);

        // Undo and redo start disabled and dimmed to 0.4 alpha until onStackChanged reports
        // history.
        btnUndo = drawTitleView.findViewById(R.id.draw_undo);
        btnUndo.setOnClickListener(this);
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(R.id.draw_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);


        // Starts with the sixth background color, full opacity and size progress 20, between 2dp
        // and 30dp stroke widths. The false flag marks the color as a normal choice rather than a
        // picked one.
        drawConfigure = new DrawConfigure()
                .setTouchTolerance(4F)
                .setSmoothFactor(0.3F)
                .setColor(BgResourceManager.getInstance(mActivity).getColors().get(5).getColor(), false)
                .setOpacity(100)
                .setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 2f))
                .setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 30f))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        // The first pen from the factory is the default.
        drawView.setPen(penList.get(0));
        // Registers for stack size changes, which drive the undo and redo buttons.
        DrawStackManager.getInstance().addListener(this);

        penPreviewView = mActivity.findViewById(R.id.pen_preview_view);
        seekBarSize = view.findViewById(R.id.seekbar_size);
        tvSizeValue = view.findViewById(R.id.tv_size_value);
        seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSizeValue.setText(String.valueOf(progress));
                drawConfigure.setSizeProgress(progress);
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mActivity.onColorPickerEnd();
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
                penPreviewView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                penPreviewView.setVisibility(View.GONE);
            }
        });
        // Progress is set after the listener is attached, so the label and config are synced at
        // startup. The same applies to the opacity bar below.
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
        seekBarOpacity.setProgress(drawConfigure.getOpacity());
        layoutOpacitySeekbar = view.findViewById(R.id.layout_opacity_seekbar);
        layoutMiddle = view.findViewById(R.id.layout_middle);
        RecyclerView colorRecycler = view.findViewById(R.id.color_recycler_view);
        int colorSpace = DensityUtils.dpToPx(mActivity, 4f);
        colorRecycler.addItemDecoration(new SpaceItemDecoration2(colorSpace, true, false, colorSpace, colorSpace));
        colorRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.ColorPickerListener() {

            @Override
            public void onColorSelected(int position, int color) {
                // Slot 0 is not a color: it starts the activity's picker mode. A picked color
                // later arrives through setPickerColor.
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    mActivity.onColorPickerEnd();
                    drawConfigure.setColor(color, false);
                    // Refreshes check marks, which the adapter reads back through getSelectedColor
                    // and isCustomSelected.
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
        colorRecycler.setAdapter(colorPickerAdapter);

        int bitmapSpace = DensityUtils.dpToPx(mActivity, 4f);
        RecyclerView bitmapRecycler = view.findViewById(R.id.bitmap_recycler_view);
        bitmapRecycler.addItemDecoration(new SpaceItemDecoration2(bitmapSpace, true, false, bitmapSpace, bitmapSpace));
        bitmapRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmapStyles, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public void onBitmapStyleSelected(BitmapStyle drawBitmap) {
                // A style applies only while a bitmap pen is active, and getSelectedStyle returns
                // null for any other pen.
                if (drawView.getPen() instanceof BitmapPen) {
                    ((BitmapPen) drawView.getPen()).setBitmapStyle(drawBitmap);
                }
            }

            @Override
            public BitmapStyle getSelectedStyle() {
                return drawView.getPen() instanceof BitmapPen ? ((BitmapPen) drawView.getPen()).getBitmapStyle() : null;
            }
        });
        bitmapRecycler.setAdapter(drawBitmapAdapter);

        btnEraser = view.findViewById(R.id.btn_eraser);
        btnEraser.setOnClickListener(this);
        ImageViewCompat.setImageTintList(btnEraser, ColorBlender.createColorStateList(Color.WHITE, ContextCompat.getColor(mActivity, R.color.color_primary)));
        int penSize = DensityUtils.dpToPx(mActivity, 8f);
        RecyclerView penRecycler = view.findViewById(R.id.pen_recycler_view);
        penRecycler.addItemDecoration(new SpaceItemDecoration2(penSize, true, false, penSize, penSize));
        penRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawPenAdapter = new DrawPenAdapter(mActivity, penList, new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(Pen pen) {
                mActivity.onColorPickerEnd();
                // Bitmap pens get a wider 30 to 60dp stroke range and show the style list instead
                // of colors. If the pen has no style yet, it gets the first one. Other pens return
                // to 2 to 30dp and show the color list.
                if (pen instanceof BitmapPen) {
                    drawConfigure.setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 30f)).setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 60f));
                    // The opacity and middle layouts are shown in both branches because selecting
                    // the eraser hides them.
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    colorRecycler.setVisibility(View.GONE);
                    bitmapRecycler.setVisibility(View.VISIBLE);
                    BitmapPen penBrush = (BitmapPen) pen;
                    if (penBrush.getBitmapStyle() == null) {
                        penBrush.setBitmapStyle(bitmapStyles.get(0));
                    }
                } else {
                    drawConfigure.setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 2f)).setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 30f));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    colorRecycler.setVisibility(View.VISIBLE);
                    bitmapRecycler.setVisibility(View.GONE);
                }
                drawView.setPen(pen);
                // Choosing any pen leaves eraser mode.
                btnEraser.setSelected(false);
            }

            @Override
            public Pen getSelectedPen() {
                return drawView.getPen();
            }
        });
        penRecycler.setAdapter(drawPenAdapter);
    }

    /**
     * The true flag marks the color as picked, so the color list shows its custom slot as
     * selected.
     */
    public void setPickerColor(int color){
        drawConfigure.setColor(color, true);
        colorPickerAdapter.notifyCheckChanged();
    }

    @Override
    public boolean onBackPressed() {
        // Enabled undo or redo means there is drawing history, so back opens the exit dialog and
        // is consumed. Otherwise the history and cache path are reset, and false lets the caller
        // handle back.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
            return true;
        } else {
            DrawStackManager.getInstance().clear();
            drawView.setCacheFilePath(null);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every button ends color picker mode first.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == R.id.draw_exit) {
            mActivity.onBackPressed();
        } else if (id == R.id.draw_undo) {
            // Undo and redo work by loading the cache file path from the stack manager into the
            // draw view.
            String undoFilePath = DrawStackManager.getInstance().getUndoCachePath();
            drawView.setCacheFilePath(undoFilePath);
        } else if (id == R.id.draw_redo) {
            String redoFilePath = DrawStackManager.getInstance().getRedoCachePath();
            drawView.setCacheFilePath(redoFilePath);
        } else if (id == R.id.btn_done) {
            // Done drops the history, then saves the draw view's cache bitmap before closing the
            // menu.
            DrawStackManager.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == R.id.btn_eraser) {
            // A second click on a selected eraser does nothing; the eraser is left by choosing a
            // pen.
            if (!btnEraser.isSelected()) {
                drawView.setPen(eraserPen);
                // The pen list is refreshed because the selected pen is now the eraser, so no list
                // pen shows as checked.
                drawPenAdapter.notifyCheckChanged();
                btnEraser.setSelected(true);
                layoutOpacitySeekbar.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
            }
        }
    }

    private void showExitDialog() {
        // isFastClick filters rapid repeat presses so the exit dialog is not opened twice.
        if (!ClickUtil.isFastClick()) {
            DialogExit exit = DialogExit.create();
            exit.setListener(new DialogExitListener() {
                @Override
                public void onExit() {
                    // Confirming discards the history and cache path the same way back does with
                    // no history, then closes the menu.
                    DrawStackManager.getInstance().clear();
                    drawView.setCacheFilePath(null);
                    mActivity.hideMenu();
                }
            });
            exit.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
        }
    }

    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        // The updates are posted with runOnUiThread so they run on the main thread, whatever
        // thread reports the change.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undoSize > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undoSize > 0);
                btnRedo.setAlpha(redoSize > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redoSize > 0);
            }
        });
    }
}
