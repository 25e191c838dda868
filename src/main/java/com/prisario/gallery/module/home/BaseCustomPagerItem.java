/*
 * Adds to the pager item a title view for selection mode, a load that starts on attach, empty
 * click and select-mode hooks for subclasses, and an album rename dialog.
 */
package com.prisario.gallery.module.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.MediaActions;
import com.lb.library.KeyboardUtils;
import com.lb.library.ToastUtils;

import photo.video.filter.hd.camera.R;

public abstract class BaseCustomPagerItem extends BasePagerItem implements View.OnClickListener {

    protected View mOperationTitleView;

    public BaseCustomPagerItem(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        mOperationTitleView = getOperationTitleView();
        load();
    }

    public View getOperationTitleView() {
        return mOperationTitleView;
    }

    public void onClick(View v) {

    }

    public void stopSelectModel() {

    }

    /**
     * A name that trims to nothing, such as "  ", only shows a toast and leaves the dialog open.
     * Any other name closes the dialog whether or not the rename worked, and select mode ends only
     * on success.
     */
    public void showEditDialog(GroupEntity album) {
        EditTextDialog dialog = new EditTextDialog(mActivity, new EditTextDialog.EditTextListener() {
            @Override
            public void initEditText(EditText editText) {
                editText.setText(album.getBucketName());
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(mActivity.getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, mActivity);
            }

            @Override
            public void onConfirm(Dialog dialog, String newName) {
                if (TextUtils.isEmpty(newName.trim())) {
                    ToastUtils.showToast(mActivity, R.string.new_album_name);
                    return;
                }
                if (MediaActions.renameAlbum(album, newName)) {
                    stopSelectModel();
                }
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base page is never in edit mode; subclasses report their own state.
     */
    public boolean isInEdit() {
        return false;
    }
}
