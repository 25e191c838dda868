package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.welmerix.draw.DrawConfigure;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Prints the stamp images of its {@link BitmapStyle} along the stroke, one stamp of the stroke
 * width every 0.7 widths, cycling through the stamps; the opacity of the configure applies.
 */
public class BitmapPen extends Pen {

    private BitmapStyle bitmapStyle;
    private final List<Bitmap> stamps = new ArrayList<>();
    private float distance;
    private int stampIndex;

    public BitmapPen(Context context) {
        super(context);
    }

    public BitmapStyle getBitmapStyle() {
        return bitmapStyle;
    }

    public void setBitmapStyle(BitmapStyle bitmapStyle) {
        this.bitmapStyle = bitmapStyle;
        stamps.clear();
    }

    private void loadStamps() {
        if (!stamps.isEmpty() || bitmapStyle == null) {
            return;
        }
        try {
            if (bitmapStyle.isOnline()) {
                File[] files = new File(bitmapStyle.getUnzipPath()).listFiles();
                if (files == null) return;
                Arrays.sort(files);
                for (File file : files) {
                    if (file.getName().equals("icon")) continue;
                    try (InputStream in = new FileInputStream(file)) {
                        addStamp(BitmapFactory.decodeStream(in));
                    }
                }
            } else {
                String[] names = context.getAssets().list(bitmapStyle.getUnzipPath());
                if (names == null) return;
                Arrays.sort(names);
                for (String name : names) {
                    if (name.equals("icon")) continue;
                    try (InputStream in = context.getAssets().open(bitmapStyle.getUnzipPath() + "/" + name)) {
                        addStamp(BitmapFactory.decodeStream(in));
                    }
                }
            }
        } catch (IOException e) {
            stamps.clear();
        }
    }

    private void addStamp(Bitmap bitmap) {
        if (bitmap != null) stamps.add(bitmap);
    }

    @Override
    public void start(Canvas layer, float x, float y, DrawConfigure configure, float scale) {
        super.start(layer, x, y, configure, scale);
        loadStamps();
        paint.setAlpha(255 * configure.getOpacity() / 100);
        distance = 0f;
        stampIndex = 0;
        stamp(layer, x, y);
    }

    @Override
    protected void setupPaint(DrawConfigure configure) {
        paint.setFilterBitmap(true);
    }

    @Override
    public void move(Canvas layer, float x, float y) {
        float dx = x - lastX, dy = y - lastY;
        float length = (float) Math.hypot(dx, dy);
        float spacing = Math.max(1f, strokeWidth * 0.7f);
        float walked = 0f;
        while (distance + length - walked >= spacing) {
            walked += spacing - distance;
            distance = 0f;
            float t = walked / length;
            stamp(layer, lastX + dx * t, lastY + dy * t);
        }
        distance += length - walked;
        lastX = x;
        lastY = y;
    }

    private void stamp(Canvas layer, float x, float y) {
        if (stamps.isEmpty()) return;
        Bitmap bitmap = stamps.get(stampIndex++ % stamps.size());
        float half = strokeWidth / 2f;
        layer.drawBitmap(bitmap, null, new RectF(x - half, y - half, x + half, y + half), paint);
    }

    @Override
    public void end(Canvas layer) {
        path.reset();
    }

    @Override
    public void drawStroke(Canvas canvas) {
    }
}
