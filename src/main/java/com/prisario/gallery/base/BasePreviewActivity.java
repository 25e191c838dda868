package com.prisario.gallery.base;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElementHelper;

import popup.PopupMenuBase;

/**
 * Base of the screens that open the full-screen preview and of the previews themselves. When the
 * preview closes it leaves its current item in {@link SharedElementHelper}; a screen that checks
 * scrolling then brings that item into view on its return. Its menus list the entries of
 * {@link PopupMenuBase.MenuActionListener}.
 */
public abstract class BasePreviewActivity extends BaseGalleryActivity implements PopupMenuBase.MenuActionListener {

    @Override
    protected void onResume() {
        super.onResume();
        if (isCheckScroll()) {
            ImageEntity entity = SharedElementHelper.takeCurrentEntity();
            if (entity != null) {
                scrollToItem(entity);
            }
        }
    }

    protected boolean isCheckScroll() {
        return false;
    }

    /** Brings the item into view; screens with a list override it. */
    public void scrollToItem(ImageEntity imageEntity) {
        mScrollIndex = -1;
    }
}
