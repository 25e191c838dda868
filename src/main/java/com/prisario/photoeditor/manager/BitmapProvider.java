package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;

/**
 * Renders the picture a save task writes, on the task's thread when the task runs.
 */
public abstract class BitmapProvider {

    public abstract Bitmap createBitmap();
}
