package com.prisario.photoeditor.ui.editor.cutout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import executor.ExecutorHolder;
import helper.FolderPaths;
import photo.video.filter.hd.camera.R;

/**
 * The cut-out's last step: the cut-out shown over a background of the user's choice (none,
 * a colour, or a photo picked with request 49 through the cut-out tool). Done puts the result in
 * the editor; in the editor's cut-out mode it is kept as a custom sticker instead (a 300 x 300 PNG
 * in the "CustomSticker" folder, named by the time), whose path goes back to the caller.
 */
public class CutoutEditMenu implements View.OnClickListener {

    /** Side of a saved custom sticker. */
    public static final int STICKER_SIZE = 300;
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835};

    private final PhotoEditorActivity activity;
    private final CutoutFragment fragment;
    private final View view;
    private final ImageView backgroundView;
    private final ImageView cutoutView;
    private Bitmap cutout;
    /** The background: null none, an Integer colour, or a Bitmap picture. */
    private Object background;

    public CutoutEditMenu(PhotoEditorActivity activity, CutoutFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        view = activity.getLayoutInflater().inflate(R.layout.menu_cutout_edit, null);
        view.setClickable(true);
        backgroundView = view.findViewById(R.id.cutout_edit_background);
        cutoutView = view.findViewById(R.id.cutout_edit_image);
        view.findViewById(R.id.cutout_edit_back).setOnClickListener(this);
        view.findViewById(R.id.cutout_edit_done).setOnClickListener(this);
        view.findViewById(R.id.cutout_edit_none).setOnClickListener(this);
        view.findViewById(R.id.cutout_edit_photo).setOnClickListener(this);
        LinearLayout colors = view.findViewById(R.id.cutout_edit_colors);
        int size = DensityUtils.dpToPx(activity, 36);
        int margin = DensityUtils.dpToPx(activity, 6);
        for (final int color : COLORS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBackground(color);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            colors.addView(swatch, lp);
        }
    }

    public void show(Bitmap bitmap) {
        cutout = bitmap;
        cutoutView.setImageBitmap(bitmap);
        setBackground(null);
        if (view.getParent() == null) {
            ((ViewGroup) fragment.getView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShow() {
        return view.getParent() != null;
    }

    public void hide() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A picked photo becomes the background. */
    public void setCustomImagePath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            setBackground(bitmap);
        }
    }

    private void setBackground(Object bg) {
        background = bg;
        if (bg instanceof Integer) {
            backgroundView.setImageBitmap(null);
            backgroundView.setBackgroundColor((Integer) bg);
        } else if (bg instanceof Bitmap) {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            backgroundView.setImageBitmap((Bitmap) bg);
        } else {
            backgroundView.setImageBitmap(null);
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** The cut-out over the background, at the cut-out's size. */
    private Bitmap compose() {
        Bitmap result = Bitmap.createBitmap(cutout.getWidth(), cutout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (background instanceof Integer) {
            canvas.drawColor((Integer) background);
        } else if (background instanceof Bitmap) {
            Bitmap bg = (Bitmap) background;
            float scale = Math.max((float) result.getWidth() / bg.getWidth(), (float) result.getHeight() / bg.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate((result.getWidth() - bg.getWidth() * scale) / 2f, (result.getHeight() - bg.getHeight() * scale) / 2f);
            canvas.drawBitmap(bg, matrix, paint);
        }
        canvas.drawBitmap(cutout, 0, 0, paint);
        return result;
    }

    /** The picture fitted whole into a transparent STICKER_SIZE square. */
    private static Bitmap toSticker(Bitmap bitmap) {
        Bitmap sticker = Bitmap.createBitmap(STICKER_SIZE, STICKER_SIZE, Bitmap.Config.ARGB_8888);
        float scale = Math.min((float) STICKER_SIZE / bitmap.getWidth(), (float) STICKER_SIZE / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((STICKER_SIZE - bitmap.getWidth() * scale) / 2f, (STICKER_SIZE - bitmap.getHeight() * scale) / 2f);
        new Canvas(sticker).drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return sticker;
    }

    private void done() {
        final Bitmap result = compose();
        if (!activity.isCutoutMode()) {
            hide();
            activity.onBitmapChanged(result);
            activity.clearFragment();
            return;
        }
        activity.processing(true);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(FolderPaths.getFolderPath("CustomSticker"), String.valueOf(System.currentTimeMillis()));
                file.getParentFile().mkdirs();
                boolean saved;
                try (OutputStream out = new FileOutputStream(file)) {
                    saved = toSticker(result).compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    saved = false;
                }
                final String path = saved ? file.getAbsolutePath() : null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.processing(false);
                        if (path == null) {
                            ToastUtils.showToast(activity, R.string.save_failed);
                            return;
                        }
                        activity.onCutoutSaved(path);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cutout_edit_back) {
            hide();
        } else if (id == R.id.cutout_edit_done) {
            done();
        } else if (id == R.id.cutout_edit_none) {
            setBackground(null);
        } else if (id == R.id.cutout_edit_photo) {
            PhotoSelectActivity.openActivity(fragment, 49, new PhotoSelectParams().setMaxCount(1).setSelectMode(6)
                    .setSelectListener(new PhotoSelectListener()));
        }
    }
}
