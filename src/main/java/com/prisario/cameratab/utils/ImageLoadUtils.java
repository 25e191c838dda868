/*
 * Loads an image file into a round thumbnail view with Glide, falling back to the default gallery
 * icon when the path is empty or the file is missing. The view's tag records which path the
 * current request is for, and the Glide target checks it before drawing, so a result that arrives
 * after the view was pointed at another path is dropped.
 */
package com.prisario.cameratab.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.prisario.cameratab.views.CircleImageView;

import java.io.File;

import photo.video.filter.hd.camera.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class ImageLoadUtils {
    public static void loadCircleImage(Context context, CircleImageView imageView, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            // Clearing the tag makes any load still in flight for this view skip its result.
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.ic_gallery_default);
            return;
        }
        File file = new File(imagePath);
        if (file.exists()) {
            // Set before the request starts, because onResourceReady compares the path against it.
            imageView.setTag(imagePath);
            // The file's last-modified time is part of the cache key, so a file rewritten at the
            // same path loads fresh instead of from cache; the image is decoded at 100 by 100.
            Glide.with(context)
                    .load(imagePath).placeholder(R.drawable.ic_gallery_default)
                    //解决文件路径相同但是文件内容变了，而导致缓存图片不变的问题。
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .signature(new ModifiedTimeSignature(file.lastModified())).override(100, 100).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (!imagePath.equals(imageView.getTag())) {
                        return;
                    }
                    setDrawable((Drawable) resource, transition);
                }

                // onResourceReady calls this only while the view's tag still holds this path; the
                // loaded drawable then replaces whatever the view currently shows.
                public void setDrawable(Drawable drawable, Transition transition) {
                    imageView.setImageDrawable(drawable);
                }

                // The placeholder is shown while loading and again when Glide clears the target.
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    imageView.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    imageView.setImageDrawable(placeholder);
                }
            });
        } else {
            // The path no longer points at a file, so the view is reset the same way as for an
            // empty path.
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.ic_gallery_default);
        }
    }
}
