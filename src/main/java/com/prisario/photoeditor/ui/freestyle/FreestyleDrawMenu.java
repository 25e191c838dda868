package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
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
import com.welmerix.draw.PenUtils;

import app.resources.ColorRes;
import resources.IdRes;
import resources.LayoutRes;

import decoration.SpaceItemDecoration2;

import palette.PaletteColor;
import palette.PaletteManager;

import pen.BitmapPen;
import pen.BitmapStyle;
import pen.EraserPen;
import pen.Pen;

import bitmapstyle.BitmapStyleManager;

import java.util.List;

/**
 * Bottom menu for freehand drawing on the DrawView. It also listens to the shared DrawStackManager
 * so the undo and redo buttons track the drawing history.
 */
public class FreestyleDrawMenu extends BaseMenu implements View.OnClickListener, DrawStackManager.StackListener {
    private FreestyleActivity mActivity;
    private View drawTitleView;
    private View layoutOpacitySeekbar;
    private View layoutMiddle;
    private View btnUndo;
    private View btnRedo;
    private TextView tvSizeValue;
    private TextView tvOpacityValue;
    private ImageView btnEraser;
    private DrawBitmapAdapter drawBitmapAdapter;
    private DrawPenAdapter drawPenAdapter;
    private EraserPen eraserPen;
    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOpacity;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawView drawView;
    private DrawConfigure drawConfigure;
    private DoodlePenPreviewView penPreviewView;

    public FreestyleDrawMenu(FreestyleActivity activity, DrawView drawView) {
        super(activity);
        this.mActivity = activity;
        this.drawView = drawView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.freestyleDrawMenu;
    }

    /**
     * Swaps the activity title bar for the drawing title bar and turns on touch drawing. hide()
     * reverses both steps.
     */
    @Override
    public void show() {
        mActivity.findViewById(IdRes.mainTitleLayout).setVisibility(View.GONE);
        drawTitleView.setVisibility(View.VISIBLE);
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        mActivity.findViewById(IdRes.mainTitleLayout).setVisibility(View.VISIBLE);
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    /**
     * The fast-click check keeps a double tap from stacking two exit dialogs. Confirming discards
     * the history and the cached drawing before closing the menu.
     */
    private void showExitDialog() {
        if (ClickUtil.isNotFastClick()) {
            DialogExit dialog = DialogExit.create();
            dialog.setListener(new DialogExitListener() {
                @Override
                public void onExit() {
                    DrawStackManager.getInstance().clear();
                    drawView.setCacheFilePath(null);
                    mActivity.hideMenu();
                }
            });
            dialog.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
        }
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 200);
    }

    public void initView() {
        eraserPen = new EraserPen(mActivity);
        List<BitmapStyle> bitmapStyles = BitmapStyleManager.getInstance().getStyles();
        List<Pen> pens = PenUtils.createPens(mActivity);
        drawTitleView = mActivity.findViewById(IdRes.drawTitleLayout);
        // Consume touches so they do not reach the views underneath the title bar
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(IdRes.btnBack).setOnClickListener(this);
        drawTitleView.findViewById(IdRes.btnSave).setOnClickListener(this);
        // Undo and redo start dimmed and disabled until onStackChanged reports history.
        btnUndo = drawTitleView.findViewById(IdRes.btnUndo);
        btnUndo.setOnClickListener(this);
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(IdRes.btnRedo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        // The starting color is palette entry 5, so the palette needs at least six colors. These
        // widths and the size progress are the defaults for non-bitmap pens. onPenSelected changes
        // the widths when a bitmap pen is chosen.
        drawConfigure = new DrawConfigure()
                .setSpacing(4)
                .setHardness(0.3f)
                .setColor(((PaletteColor) PaletteManager.getInstance(mActivity).getColors().get(5)).getColor(), false)
                .setOpacity(100)
                .setMinWidth(DensityUtils.dp2px(mActivity, 2))
                .setMaxWidth(DensityUtils.dp2px(mActivity, 30))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        // The first pen is the default, so createPens must return at least one pen.
        drawView.setPen(pens.get(0));
        // Registers on the shared singleton so stack changes reach onStackChanged.
        DrawStackManager.getInstance().addListener(this);

        penPreviewView = mActivity.findViewById(IdRes.penPreviewView);

        seekBarSize = view.findViewById(IdRes.seekBarSize);
        tvSizeValue = view.findViewById(IdRes.tvSizeValue);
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
        // Set after the listener is attached, so the label and config stay in step with the
        // starting value.
        seekBarSize.setProgress(drawConfigure.getSizeProgress());

        seekBarOpacity = view.findViewById(IdRes.seekBarOpacity);
        tvOpacityValue = view.findViewById(IdRes.tvOpacityValue);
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
        layoutOpacitySeekbar = view.findViewById(IdRes.layoutOpacitySeekbar);
        layoutMiddle = view.findViewById(IdRes.layoutMiddle);

        int spaceHori = DensityUtils.dp2px(mActivity, 4);
        RecyclerView colorRecyclerView = view.findViewById(IdRes.recyclerColor);
        colorRecyclerView.addItemDecoration(new SpaceItemDecoration2(spaceHori, true, false, spaceHori, spaceHori));
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerView.setAdapter(colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 opens the color picker instead of choosing a color. A picked color
                // arrives later through setPickerColor, which marks it as custom.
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
                return drawConfigure.isCustomColor();
            }
        }));

        spaceHori = DensityUtils.dp2px(mActivity, 4);
        RecyclerView bitmapRecyclerView = view.findViewById(IdRes.recyclerBitmap);
        bitmapRecyclerView.addItemDecoration(new SpaceItemDecoration2(spaceHori, true, false, spaceHori, spaceHori));
        bitmapRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bitmapRecyclerView.setAdapter(drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmapStyles, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public void onBitmapStyleSelected(BitmapStyle style) {
                // Styles apply only while a bitmap pen is active. getSelectedStyle returns null
                // otherwise, so no style shows as checked.
                if (drawView.getPen() instanceof BitmapPen) {
                    ((BitmapPen) drawView.getPen()).setBitmapStyle(style);
                }
            }

            @Override
            public BitmapStyle getSelectedStyle() {
                if (drawView.getPen() instanceof BitmapPen) {
                    return ((BitmapPen) drawView.getPen()).getBitmapStyle();
                }
                return null;
            }
        }));

        btnEraser = view.findViewById(IdRes.btnEraser);
        btnEraser.setOnClickListener(this);
        ImageViewCompat.setImageTintList(btnEraser, ColorBlender.blend(Color.WHITE, ContextCompat.getColor(mActivity, ColorRes.accent)));

        spaceHori = DensityUtils.dp2px(mActivity, 8);
        RecyclerView penRecyclerView = view.findViewById(IdRes.recyclerPen);
        penRecyclerView.addItemDecoration(new SpaceItemDecoration2(spaceHori, true, false, spaceHori, spaceHori));
        penRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        penRecyclerView.setAdapter(drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(Pen pen) {
                mActivity.onColorPickerEnd();
                // Bitmap pens use a 30–60 dp width range instead of the usual 2–30 dp. They also
                // show the bitmap style list in place of the color list.
                if (pen instanceof BitmapPen) {
                    drawConfigure.setMinWidth(DensityUtils.dp2px(mActivity, 30))
                            .setMaxWidth(DensityUtils.dp2px(mActivity, 60));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    colorRecyclerView.setVisibility(View.GONE);
                    bitmapRecyclerView.setVisibility(View.VISIBLE);
                    BitmapPen bitmapPen = (BitmapPen) pen;
                    // A bitmap pen with no style falls back to the first style, so bitmapStyles
                    // must not be empty.
                    if (bitmapPen.getBitmapStyle() == null) {
                        bitmapPen.setBitmapStyle(bitmapStyles.get(0));
                    }
                } else {
                    drawConfigure.setMinWidth(DensityUtils.dp2px(mActivity, 2))
                            .setMaxWidth(DensityUtils.dp2px(mActivity, 30));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    colorRecyclerView.setVisibility(View.VISIBLE);
                    bitmapRecyclerView.setVisibility(View.GONE);
                }
                // Both branches show the opacity and middle layouts again, because choosing the
                // eraser hides them.
                drawView.setPen(pen);
                btnEraser.setSelected(false);
            }

            @Override
            public Pen getSelectedPen() {
                return drawView.getPen();
            }
        }));
    }

    @Override
    public boolean onBackPressed() {
        // An enabled undo or redo button means there are unsaved strokes. In that case the back
        // press is consumed and the user must confirm in a dialog. With no history, the stack and
        // cache path are cleared, and false lets the caller handle the back press.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
            return true;
        } else {
            DrawStackManager.getInstance().clear();
            drawView.setCacheFilePath(null);
            return false;
        }
    }

    /**
     * Called with the color from the picker. It is flagged as custom so the adapter can mark the
     * custom entry instead of a palette swatch.
     */
    public void setPickerColor(int color) {
        drawConfigure.setColor(color, true);
        colorPickerAdapter.notifyCheckChanged();
    }

    @Override
    public void onClick(View v) {
        // Any button click ends an active color pick first.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == IdRes.btnBack) {
            mActivity.onBackPressed();
        } else if (id == IdRes.btnUndo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().getUndoPath());
        } else if (id == IdRes.btnRedo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().getRedoPath());
        } else if (id == IdRes.btnSave) {
            // The history is cleared before the cache bitmap is saved and the menu closes.
            DrawStackManager.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == IdRes.btnEraser) {
            // Only switches when the eraser is not already active. The pen list is refreshed
            // because the eraser is not one of its items, so the list clears its check mark.
            if (!btnEraser.isSelected()) {
                drawView.setPen(eraserPen);
                drawPenAdapter.notifyCheckChanged();
                btnEraser.setSelected(true);
                layoutOpacitySeekbar.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * May be called off the main thread, so button state is changed inside runOnUiThread. Alpha
     * 0.4 marks a disabled button, and 1 marks an enabled one.
     */
    @Override
    public void onStackChanged(final int undoLength, final int redoLength) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undoLength > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undoLength > 0);
                btnRedo.setAlpha(redoLength > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redoLength > 0);
            }
        });
    }
}
