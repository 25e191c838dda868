package com.prisario.gallery.module.sharedElements;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Hands the item a closing preview ended on back to the list that opened it, which then scrolls
 * it into view.
 */
public final class SharedElementHelper {

    private static ImageEntity sCurrentEntity;

    private SharedElementHelper() {
    }

    public static void setCurrentEntity(ImageEntity entity) {
        sCurrentEntity = entity;
    }

    /** The item left by the last preview, once. */
    public static ImageEntity takeCurrentEntity() {
        ImageEntity entity = sCurrentEntity;
        sCurrentEntity = null;
        return entity;
    }
}
