package com.prisario.gallery.base;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElementHelper;

import java.util.ArrayList;
import java.util.List;

import popup.MenuItem;

/**
 * Base of the screens that open the full-screen preview and of the previews themselves. When the
 * preview closes it leaves its current item in {@link SharedElementHelper}; a screen that checks
 * scrolling then brings that item into view on its return.
 */
public abstract class BasePreviewActivity extends BaseGalleryActivity {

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

    public List<MenuItem> getMainPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuItem> getTopMorePopupItem() {
        return new ArrayList<>();
    }

    public List<MenuItem> getTopSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuItem> getFirstSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuItem> getSecondSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuItem> getThirdSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuItem> getFourthSubPopupItem() {
        return new ArrayList<>();
    }
}
