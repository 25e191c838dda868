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

import resources.Colors;
import resources.Ids;
import resources.Layouts;

import palette.BgResourceManager;
import decoration.SpaceItemDecoration2;
import loader.DrawBitmapManager;
import pens.BitmapPen;
import pens.DrawBitmap;
import pens.EraserPen;
import pens.Pen;

import java.util.List;

public class CollageDrawMenu extends BaseMenu implements View.OnClickListener, DrawStackManager.OnStackChangedListener {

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
        return Layouts.collageDrawMenu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 200f);
    }

    @Override
    public void show() {
        drawTitleView.setVisibility(View.VISIBLE);
        // The draw view accepts strokes only while this menu is shown.
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    public void initView() {
        eraserPen = new EraserPen(mActivity);
        List<DrawBitmap> bitmapStyles = DrawBitmapManager.getInstance().getBitmapList();
        List<Pen> penList = PenFactory.createPens(mActivity);
        drawTitleView = mActivity.findViewById(Ids.drawTitleLayout);
        // Consume touches so they do not reach the views below the title bar
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(Ids.btnBack).setOnClickListener(this);
        drawTitleView.findViewById(Ids.btnDone).setOnClickListener(this);

        btnUndo = drawTitleView.findViewById(Ids.btnUndo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start disabled and dimmed to 40% until onStackChanged reports history.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(Ids.btnRedo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);


        // The initial color is entry 5 of the palette, so the palette needs at least six colors.
        // Size progress 20 is mapped by DrawConfigure onto the 2 to 30 dp width range.
        drawConfigure = new DrawConfigure()
                .setSpacing(4F)
                .setSmoothness(0.3F)
                .setColor(BgResourceManager.getInstance(mActivity).getColorEntities().get(5).getColor(), false)
                .setOpacity(100)
                .setMinWidth(DensityUtils.dp2px(mActivity, 2f))
                .setMaxWidth(DensityUtils.dp2px(mActivity, 30f))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(penList.get(0));
        // The stack manager is a shared instance; this menu receives its undo and redo size
        // changes.
        DrawStackManager.getInstance().setOnStackChangedListener(this);

        penPreviewView = mActivity.findViewById(Ids.penPreviewView);
        seekBarSize = view.findViewById(Ids.seekBarSize);
        tvSizeValue = view.findViewById(Ids.tvSizeValue);
        seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSizeValue.setText(String.valueOf(progress));
                drawConfigure.setSizeProgress(progress);
                // The label shows the raw progress, while the preview uses the width DrawConfigure
                // derives from it.
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting to drag either slider ends an active color pick.
                mActivity.onColorPickerEnd();
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
                penPreviewView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                penPreviewView.setVisibility(View.GONE);
            }
        });
        seekBarSize.setProgress(drawConfigure.getSizeProgress());
        seekBarOpacity = view.findViewById(Ids.seekBarOpacity);
        tvOpacityValue = view.findViewById(Ids.tvOpacityValue);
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
        layoutOpacitySeekbar = view.findViewById(Ids.layoutOpacitySeekbar);
        layoutMiddle = view.findViewById(Ids.layoutMiddle);
        RecyclerView colorRecycler = view.findViewById(Ids.colorRecyclerView);
        int colorSpace = DensityUtils.dp2px(mActivity, 4f);
        colorRecycler.addItemDecoration(new SpaceItemDecoration2(colorSpace, true, false, colorSpace, colorSpace));
        colorRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.ColorPickerListener() {

            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 starts picking a color from the image. Any other position applies its
                // color directly and marks it as not picked.
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    mActivity.onColorPickerEnd();
                    drawConfigure.setColor(color, false);
                    colorPickerAdapter.notifyColorChanged();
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

        int bitmapSpace = DensityUtils.dp2px(mActivity, 4f);
        RecyclerView bitmapRecycler = view.findViewById(Ids.bitmapRecyclerView);
        bitmapRecycler.addItemDecoration(new SpaceItemDecoration2(bitmapSpace, true, false, bitmapSpace, bitmapSpace));
        bitmapRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmapStyles, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public void onBitmapStyleSelected(DrawBitmap drawBitmap) {
                // A style only applies to a bitmap pen. For other pens the selection is ignored
                // and getSelectedStyle reports null.
                if (drawView.getPen() instanceof BitmapPen) {
                    ((BitmapPen) drawView.getPen()).setDrawBitmap(drawBitmap);
                }
            }

            @Override
            public DrawBitmap getSelectedStyle() {
                return drawView.getPen() instanceof BitmapPen ? ((BitmapPen) drawView.getPen()).getDrawBitmap() : null;
            }
        });
        bitmapRecycler.setAdapter(drawBitmapAdapter);

        btnEraser = view.findViewById(Ids.btnEraser);
        btnEraser.setOnClickListener(this);
        ImageViewCompat.setImageTintList(btnEraser, ColorBlender.createColorStateList(Color.WHITE, ContextCompat.getColor(mActivity, Colors.colorPrimary)));
        int penSize = DensityUtils.dp2px(mActivity, 8f);
        RecyclerView penRecycler = view.findViewById(Ids.penRecyclerView);
        penRecycler.addItemDecoration(new SpaceItemDecoration2(penSize, true, false, penSize, penSize));
        penRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawPenAdapter = new DrawPenAdapter(mActivity, penList, new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(Pen pen) {
                mActivity.onColorPickerEnd();
                if (pen instanceof BitmapPen) {
                    // Bitmap pens use a 30 to 60 dp width range, other pens 2 to 30 dp. The same
                    // size progress therefore gives a different stroke width after switching.
                    drawConfigure.setMinWidth(DensityUtils.dp2px(mActivity, 30f)).setMaxWidth(DensityUtils.dp2px(mActivity, 60f));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    colorRecycler.setVisibility(View.GONE);
                    bitmapRecycler.setVisibility(View.VISIBLE);
                    BitmapPen penBrush = (BitmapPen) pen;
                    // On first use a bitmap pen gets the first style, so bitmapStyles must not be
                    // empty.
                    if (penBrush.getDrawBitmap() == null) {
                        penBrush.setDrawBitmap(bitmapStyles.get(0));
                    }
                } else {
                    drawConfigure.setMinWidth(DensityUtils.dp2px(mActivity, 2f)).setMaxWidth(DensityUtils.dp2px(mActivity, 30f));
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

    public void setPickerColor(int color){
        // true marks the color as picked, so isCustomSelected reports the custom entry as
        // selected.
        drawConfigure.setColor(color, true);
        colorPickerAdapter.notifyColorChanged();
    }

    @Override
    public boolean onBackPressed() {
        // Any undo or redo history means unsaved strokes, so back asks for confirmation and is
        // consumed. Otherwise the history and cache path are cleared, and false lets the back
        // press continue.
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
        // Every button here ends an active color pick first.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == Ids.btnBack) {
            mActivity.onBackPressed();
        } else if (id == Ids.btnUndo) {
            // undo returns the cache file of the previous state, which the view reloads; redo
            // works the same way.
            String undoFilePath = DrawStackManager.getInstance().undo();
            drawView.setCacheFilePath(undoFilePath);
        } else if (id == Ids.btnRedo) {
            String redoFilePath = DrawStackManager.getInstance().redo();
            drawView.setCacheFilePath(redoFilePath);
        } else if (id == Ids.btnDone) {
            // Done discards the undo history but keeps the drawing through saveCacheBitmap.
            DrawStackManager.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == Ids.btnEraser) {
            // Clicking the eraser again does nothing. It is deselected only when a pen is chosen.
            if (!btnEraser.isSelected()) {
                drawView.setPen(eraserPen);
                // getSelectedPen now returns the eraser, so the pen list refreshes to drop its
                // highlight.
                drawPenAdapter.notifyCheckChanged();
                btnEraser.setSelected(true);
                layoutOpacitySeekbar.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
            }
        }
    }

    private void showExitDialog() {
        if (ClickUtil.canClick()) {
            DialogExit exit = DialogExit.create();
            exit.setListener(new DialogExitListener() {
                @Override
                public void onExit() {
                    // Exiting drops the history and the cached drawing before the menu closes.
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
        // runOnUiThread keeps the button updates on the main thread, whichever thread reports the
        // stack change.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Undo and redo are enabled exactly when their stacks are non-empty. onBackPressed
                // relies on this to decide whether to confirm.
                btnUndo.setAlpha(undoSize > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undoSize > 0);
                btnRedo.setAlpha(redoSize > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redoSize > 0);
            }
        });
    }
}
