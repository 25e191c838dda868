/*
 * Runs the freehand drawing panel over a DrawView. initView builds one DrawConfigure and hands it,
 * with the first factory pen, to the view. It then wires the size and opacity bars, the color
 * list, the bitmap-style list and the pen list so that each one edits that shared configure or the
 * view's current pen. While shown, the activity's main title bar is swapped for the drawing title
 * bar and drawing is enabled; hide reverses both. Undo and redo buttons follow stack-change
 * callbacks from the DrawStackManager singleton, and their enabled state decides whether back asks
 * for confirmation before the stack and the view's cache path are cleared.
 */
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
import com.welmerix.draw.PenFactory;

import photo.video.filter.hd.camera.R;

import decoration.SpaceItemDecoration2;

import resource.GradientColorEntity;
import background.BgResourceManager;

import pen.BitmapPen;
import pen.BitmapStyle;
import pen.EraserPen;
import pen.Pen;

import bitmapstyle.BitmapStyleManager;

import java.util.List;

public class FreestyleDrawMenu extends BaseMenu implements View.OnClickListener, DrawStackManager.StackListener {
    private FreestyleActivity mActivity;
    private View drawTitleView;
    /**
     * Hidden together with layoutMiddle while the eraser is active, and shown again whenever a pen
     * is picked from the list.
     */
    private View layoutOpacitySeekbar;
    private View layoutMiddle;
    private View btnUndo;
    private View btnRedo;
    private TextView tvSizeValue;
    private TextView tvOpacityValue;
    private ImageView btnEraser;
    private DrawBitmapAdapter drawBitmapAdapter;
    private DrawPenAdapter drawPenAdapter;
    /**
     * Created once and kept outside the factory pen list, so it never appears in the pen adapter;
     * it is reached only through the eraser button.
     */
    private EraserPen eraserPen;
    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOpacity;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawView drawView;
    /**
     * Shared by the view and every control in this menu: the seek bars, color list and pen
     * selection all write into this one object rather than into the pen.
     */
    private DrawConfigure drawConfigure;
    private DoodlePenPreviewView penPreviewView;

    /**
     * drawView must be assigned before initView runs, because initView installs the configure and
     * first pen on it.
     */
    public FreestyleDrawMenu(FreestyleActivity activity, DrawView drawView) {
        super(activity);
        this.mActivity = activity;
        this.drawView = drawView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.freestyle_draw_menu;
    }

    @Override
    public void show() {
        // The activity's main title and this menu's drawing title occupy the same place, so
        // exactly one of them is visible at a time.
        mActivity.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
        drawTitleView.setVisibility(View.VISIBLE);
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        mActivity.findViewById(R.id.main_title_layout).setVisibility(View.VISIBLE);
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    private void showExitDialog() {
        if (!ClickUtil.isFastClick()) {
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
        return DensityUtils.dpToPx(mActivity, 200);
    }

    public void initView() {
        // Both lists must be non-empty, because pens.get(0) and bitmapStyles.get(0) are read below
        // without checks.
        eraserPen = new EraserPen(mActivity);
        List<BitmapStyle> bitmapStyles = BitmapStyleManager.getInstance().getBitmapStyles();
        List<Pen> pens = PenFactory.createPens(mActivity);
        drawTitleView = mActivity.findViewById(R.id.layout_draw_title);
        // Consume touches so they do not reach the views underneath the title bar
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(R.id.draw_exit).setOnClickListener(this);
        drawTitleView.findViewById(R.id.btn_save).setOnClickListener(this);
        btnUndo = drawTitleView.findViewById(R.id.draw_undo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start dimmed to 0.4 alpha and disabled; only onStackChanged turns them on
        // once the stack reports entries.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(R.id.draw_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        // The starting color is entry 5 of the background color list, so that list needs at least
        // six items and that item must be a GradientColorEntity or the cast throws. Stroke width
        // is bounded to 2–30 dp, opacity starts at 100 and the size slider at 20.
        drawConfigure = new DrawConfigure()
                .setTouchTolerance(4)
                .setSmoothFactor(0.3f)
                .setColor(((GradientColorEntity) BgResourceManager.getInstance(mActivity).getColors().get(5)).getColor(), false)
                .setOpacity(100)
                .setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 2))
                .setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 30))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(pens.get(0));
        // Registered on the shared singleton; nothing in this class removes the listener.
        DrawStackManager.getInstance().addListener(this);

        penPreviewView = mActivity.findViewById(R.id.pen_preview_view);

        seekBarSize = view.findViewById(R.id.seekbar_size);
        tvSizeValue = view.findViewById(R.id.tv_size_value);
        // Slider progress is not a width. drawConfigure turns it into a stroke width inside the
        // current min/max range, and the preview is redrawn with that computed width.
        seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSizeValue.setText(String.valueOf(progress));
                drawConfigure.setSizeProgress(progress);
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching any control in this panel first calls onColorPickerEnd, which ends the
                // activity's color-picking mode before the new setting is applied.
                mActivity.onColorPickerEnd();
                penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
                // The preview dot is visible only while the size slider is being dragged.
                penPreviewView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                penPreviewView.setVisibility(View.GONE);
            }
        });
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

        int spaceHori = DensityUtils.dpToPx(mActivity, 4);
        RecyclerView colorRecyclerView = view.findViewById(R.id.recycler_color);
        colorRecyclerView.addItemDecoration(new SpaceItemDecoration2(spaceHori, true, false, spaceHori, spaceHori));
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerView.setAdapter(colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 is the custom-picker entry. It starts the activity's picker instead
                // of applying a color, and the picked color arrives later through setPickerColor.
                // Every other position applies its color with the picker flag false.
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
        }));

        spaceHori = DensityUtils.dpToPx(mActivity, 4);
        RecyclerView bitmapRecyclerView = view.findViewById(R.id.bitmap_list);
        bitmapRecyclerView.addItemDecoration(new SpaceItemDecoration2(spaceHori, true, false, spaceHori, spaceHori));
        bitmapRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bitmapRecyclerView.setAdapter(drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmapStyles, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public void onBitmapStyleSelected(BitmapStyle style) {
                // A style is applied only when the current pen is a BitmapPen. For any other pen
                // getSelectedStyle returns null, so no style is reported as selected.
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

        // The button's selected flag is the eraser-mode state: onClick sets it and pen selection
        // clears it.
        btnEraser = view.findViewById(R.id.btn_eraser);
        btnEraser.setOnClickListener(this);
        ImageViewCompat.setImageTintList(btnEraser, ColorBlender.createColorStateList(Color.WHITE, ContextCompat.getColor(mActivity, R.color.accent)));

        spaceHori = DensityUtils.dpToPx(mActivity, 8);
        RecyclerView penRecyclerView = view.findViewById(R.id.pen_list);
        penRecyclerView.addItemDecoration(new SpaceItemDecoration2(spaceHori, true, false, spaceHori, spaceHori));
        penRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        penRecyclerView.setAdapter(drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.PenSelectionListener() {
            @Override
            public void onPenSelected(Pen pen) {
                mActivity.onColorPickerEnd();
                // Bitmap pens use a wider 30–60 dp range, and other pens go back to 2–30 dp. The
                // slider progress is left unchanged, so the same position gives a different width;
                // progress 20, for example, maps into whichever range is active.
                if (pen instanceof BitmapPen) {
                    drawConfigure.setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 30))
                            .setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 60));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    colorRecyclerView.setVisibility(View.GONE);
                    bitmapRecyclerView.setVisibility(View.VISIBLE);
                    BitmapPen bitmapPen = (BitmapPen) pen;
                    // A bitmap pen picked with no style set gets the first style, so it never
                    // draws with a null style.
                    if (bitmapPen.getBitmapStyle() == null) {
                        bitmapPen.setBitmapStyle(bitmapStyles.get(0));
                    }
                } else {
                    drawConfigure.setMinStrokeWidth(DensityUtils.dpToPx(mActivity, 2))
                            .setMaxStrokeWidth(DensityUtils.dpToPx(mActivity, 30));
                    layoutOpacitySeekbar.setVisibility(View.VISIBLE);
                    layoutMiddle.setVisibility(View.VISIBLE);
                    colorRecyclerView.setVisibility(View.VISIBLE);
                    bitmapRecyclerView.setVisibility(View.GONE);
                }
                drawView.setPen(pen);
                // Picking any pen leaves eraser mode, which re-arms the eraser button's click
                // handler.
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
        // If any undo or redo step exists, back is consumed (true) and the user is asked to
        // confirm. Otherwise the stack and cache path are cleared, and false lets the caller
        // continue its own back handling.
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
     * Takes the color chosen in the activity's picker. The true flag is what isCustomSelected
     * reports to the color adapter.
     */
    public void setPickerColor(int color) {
        drawConfigure.setColor(color, true);
        colorPickerAdapter.notifyCheckChanged();
    }

    @Override
    public void onClick(View v) {
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == R.id.draw_exit) {
            mActivity.onBackPressed();
        } else if (id == R.id.draw_undo) {
            // Undo and redo do not replay strokes here; they point the view at a cache file path
            // taken from the stack.
            drawView.setCacheFilePath(DrawStackManager.getInstance().getUndoCachePath());
        } else if (id == R.id.draw_redo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().getRedoCachePath());
        } else if (id == R.id.btn_save) {
            // The stack is cleared before the cached bitmap is saved and the menu hidden.
            DrawStackManager.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == R.id.btn_eraser) {
            // Only acts when not already erasing. After the eraser pen is set, the pen adapter is
            // refreshed, and getSelectedPen then returns a pen that is not in its list. Opacity
            // and the middle row are hidden for the eraser.
            if (!btnEraser.isSelected()) {
                drawView.setPen(eraserPen);
                drawPenAdapter.notifyCheckChanged();
                btnEraser.setSelected(true);
                layoutOpacitySeekbar.setVisibility(View.GONE);
                layoutMiddle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStackChanged(final int undoLength, final int redoLength) {
        // runOnUiThread runs the block at once on the UI thread and posts it from any other
        // thread, so the button updates are safe whichever thread the stack calls from.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A length of 0 gives alpha 0.4 and disabled; a length of 3, for example, gives
                // alpha 1 and enabled.
                btnUndo.setAlpha(undoLength > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undoLength > 0);
                btnRedo.setAlpha(redoLength > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redoLength > 0);
            }
        });
    }
}
