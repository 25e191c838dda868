package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.view.sticker.ImageSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.io.File;

import photo.video.filter.hd.camera.R;

/**
 * The app's image loading, over Glide. Paths may be files, "file:///android_asset/..." or
 * http(s) URLs. Files are keyed by their modification time as well, so a file rewritten in place
 * (a draft thumbnail, a custom sticker) is not served from the cache. Loads for a destroyed
 * activity are dropped. Corner radii are in dp.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Cancels the view's pending load and frees what it showed.
     */
    public static void clear(Context context, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            glide.clear(view);
        }
    }

    public static void loadImage(Context context, String path, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            request(glide.load(path), path).into(view);
        }
    }

    /**
     * Decodes the image as a bitmap for the target (blurred backgrounds, bitmap stickers).
     */
    public static void loadBitmap(Context context, String path, Target<Bitmap> target) {
        RequestManager glide = with(context);
        if (glide != null) {
            request(glide.asBitmap().load(path), path).into(target);
        }
    }

    /**
     * Loads the picture (at most 512 px) and adds it to the sticker view as a picture sticker.
     */
    public static void addSticker(final Context context, final StickerView stickerView, final String path) {
        RequestManager glide = with(context);
        if (glide != null) {
            request(glide.asBitmap().load(path), path).override(512, 512).fitCenter().into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    stickerView.addSticker(new ImageSticker(new BitmapDrawable(context.getResources(), resource), path));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    /**
     * Centre-cropped, with rounded corners.
     */
    public static void loadRoundedImage(Context context, String path, ImageView view, int radius) {
        RequestManager glide = with(context);
        if (glide != null) {
            rounded(request(glide.load(path), path), context, radius).into(view);
        }
    }

    /**
     * Centre-cropped to width x height pixels, with rounded corners.
     */
    public static void loadRoundedImage(Context context, String path, ImageView view, int radius, int width, int height) {
        RequestManager glide = with(context);
        if (glide != null) {
            rounded(request(glide.load(path), path), context, radius).override(width, height).into(view);
        }
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            glide.load(resId).into(view);
        }
    }

    /**
     * A drawable resource, centre-cropped with rounded corners.
     */
    public static void loadResource(Context context, int resId, ImageView view, int radius) {
        RequestManager glide = with(context);
        if (glide != null) {
            rounded(glide.load(resId), context, radius).into(view);
        }
    }

    /**
     * A remote image; both the download and the resized image are kept in the disk cache.
     */
    public static void loadUrl(Context context, String url, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            glide.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
        }
    }

    public static void loadUrl(Context context, String url, ImageView view, int radius) {
        RequestManager glide = with(context);
        if (glide != null) {
            rounded(glide.load(url).diskCacheStrategy(DiskCacheStrategy.ALL), context, radius).into(view);
        }
    }

    /**
     * Shows the placeholder resource (none when 0) until the image is there.
     */
    public static void loadUrl(Context context, String url, int placeholder, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            request(glide.load(url), url).placeholder(placeholder).into(view);
        }
    }

    /**
     * The album's cover picture.
     */
    public static void loadAlbumCover(Context context, GroupEntity group, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            request(glide.asBitmap().load(group.getPath()), group.getPath()).into(view);
        }
    }

    /**
     * A still frame of the picture or video, sized to the view.
     */
    public static void loadThumbnail(Context context, ImageEntity entity, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            request(glide.asBitmap().load(source(entity)), entity.getPath()).into(view);
        }
    }

    /**
     * The whole picture (a still frame for a video) at screen resolution, whatever the view's
     * size, so it stays sharp when zoomed and when the screen turns.
     */
    public static void loadPreview(Context context, ImageEntity entity, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            int size = screenSize(context);
            request(glide.asBitmap().load(source(entity)), entity.getPath()).override(size, size).fitCenter().into(view);
        }
    }

    /**
     * As {@link #loadPreview}, but GIFs and animated pictures play.
     */
    public static void loadPreviewAnimated(Context context, ImageEntity entity, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null) {
            int size = screenSize(context);
            request(glide.load(source(entity)), entity.getPath()).override(size, size).fitCenter().into(view);
        }
    }

    private static Object source(ImageEntity entity) {
        String path = entity.getPath();
        if ((path == null || path.isEmpty()) && entity.getUri() != null) {
            return Uri.parse(entity.getUri());
        }
        return path;
    }

    private static int screenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * For a view that is about to show a fixed icon instead of a loaded image: drops its load and
     * tints it in the icon colour.
     */
    public static void tintIcon(Context context, ImageView view) {
        clear(context, view);
        view.setColorFilter(ContextCompat.getColor(context, R.color.common_icon_tint));
    }

    private static RequestManager with(Context context) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }
        return Glide.with(context);
    }

    private static <T> RequestBuilder<T> request(RequestBuilder<T> builder, String path) {
        if (path != null && path.startsWith("/")) {
            return builder.signature(new ObjectKey(new File(path).lastModified()));
        }
        return builder;
    }

    private static <T> RequestBuilder<T> rounded(RequestBuilder<T> builder, Context context, int radius) {
        int pixels = Math.round(radius * context.getResources().getDisplayMetrics().density);
        if (pixels <= 0) {
            return builder.transform(new CenterCrop());
        }
        return builder.transform(new CenterCrop(), new RoundedCorners(pixels));
    }
}
