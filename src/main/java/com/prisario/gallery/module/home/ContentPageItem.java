/*
 * Wraps one swappable child pager item in a FrameLayout that serves as this item's content view,
 * and forwards touch, popup-menu, menu-click, back and scroll calls to whichever child is current.
 * replaceChildPageItem detaches the previous child before attaching the new one, so through this
 * method the FrameLayout holds at most one child at a time. Most forwarding methods need a child
 * to be set first; only detachFromParent, isInEdit, onBackPressed and scrollToItem handle the case
 * where none has been set.
 */
package com.prisario.gallery.module.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import popup.MenuItem;

public class ContentPageItem extends BaseCustomPagerItem {
    private BaseCustomPagerItem mChildItem;
    private final ViewGroup mParent;

    public ContentPageItem(BaseGalleryActivity mActivity) {
        super(mActivity);
        // The same FrameLayout is both the content view this item exposes and the parent that
        // children are attached to.
        mParent = new FrameLayout(mActivity);
        mContentView = mParent;
    }

    @Override
    public void detachFromParent() {
        // The current child is detached before the container itself, so its detach logic runs
        // while the container is still in place.
        if (mChildItem != null) {
            mChildItem.detachFromParent();
        }
        super.detachFromParent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mChildItem.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

    }

    public BaseCustomPagerItem getChildItem() {
        return mChildItem;
    }

    @Override
    public List<MenuItem> getFirstSubPopupItem() {
        return mChildItem.getFirstSubPopupItem();
    }

    @Override
    public List<MenuItem> getForthSubPopupItem() {
        return mChildItem.getForthSubPopupItem();
    }

    @Override
    public List<MenuItem> getMainPopupItem() {
        return mChildItem.getMainPopupItem();
    }

    @Override
    public View getOperationTitleView() {
        return mChildItem.getOperationTitleView();
    }

    @Override
    public List<MenuItem> getSecondSubPopupItem() {
        return mChildItem.getSecondSubPopupItem();
    }

    @Override
    public List<MenuItem> getThirdSubPopupItem() {
        return mChildItem.getThirdSubPopupItem();
    }

    @Override
    public List<MenuItem> getTopMorePopupItem() {
        return mChildItem.getTopMorePopupItem();
    }

    @Override
    public List<MenuItem> getTopSubPopupItem() {
        return mChildItem.getTopSubPopupItem();
    }

    @Override
    public boolean isInEdit() {
        // With no child yet, the container reports that it is not in edit mode.
        return mChildItem != null && mChildItem.isInEdit();
    }

    @Override
    public boolean onBackPressed() {
        if (mChildItem != null) {
            // The press is consumed only when the child consumes it; with no child, false leaves
            // it unconsumed.
            return mChildItem.onBackPressed();
        }
        return false;
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem, View view) {
        mChildItem.onMenuItemClick(menuItem, view);
    }

    public void replaceChildPageItem(BaseCustomPagerItem mChildItem) {
        // The old child is detached before the field is overwritten; otherwise it would stay
        // attached to the FrameLayout with no reference left to remove it.
        if (this.mChildItem != null) {
            this.mChildItem.detachFromParent();
        }
        this.mChildItem = mChildItem;
        mChildItem.attachToParent(mParent);
    }

    @Override
    public int scrollToItem(ImageEntity image) {
        // Returns 0 when no child is set, instead of the child's position.
        return mChildItem != null ? mChildItem.scrollToItem(image) : 0;
    }

    @Override
    public void stopSelectModel() {
        mChildItem.stopSelectModel();
    }


}
