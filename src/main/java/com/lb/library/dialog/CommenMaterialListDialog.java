package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.ViewUtil;

import photo.video.filter.hd.camera.R;

/**
 * A CommenMaterialDialog whose body is a list. A custom layoutId must hold a ListView with the id
 * lib_dialog_list (see R.layout.lib_material_list_dialog).
 */
public class CommenMaterialListDialog extends CommenMaterialDialog {

    public static class ListDialogParams extends CommenMaterialDialog.Builder {
        public ListAdapter adapter;
        /**
         * The row checked and scrolled to when the list opens; -1 for none.
         */
        public int checkedIndex = -1;
        /**
         * AbsListView choice mode, e.g. 1 = single choice.
         */
        public int choiceMode = AbsListView.CHOICE_MODE_NONE;
        /**
         * Fixed list height in px; 0 or less wraps the rows.
         */
        public int listHeight;
        /**
         * Applied to the text views of every row when set.
         */
        public Integer itemTextColor;

        protected ListDialogParams() {
            layoutId = R.layout.lib_material_list_dialog;
        }

        /**
         * A list dialog over adapter (may be set later), at the bottom of the screen across its
         * width when bottom, else centred.
         */
        public static ListDialogParams create(Context context, ListAdapter adapter, boolean bottom) {
            ListDialogParams params = new ListDialogParams();
            params.init(context);
            params.adapter = adapter;
            params.bottom = bottom;
            params.fullWidth = bottom;
            return params;
        }
    }

    protected CommenMaterialListDialog(Context context, ListDialogParams params) {
        super(context, params);
    }

    /**
     * Builds the list dialog from params and shows it.
     */
    public static CommenMaterialListDialog showCommenListDialog(Activity activity, ListDialogParams params) {
        CommenMaterialListDialog dialog = new CommenMaterialListDialog(activity, params);
        dialog.show();
        return dialog;
    }

    @Override
    protected void bindBody(View root) {
        super.bindBody(root);
        ListView listView = root.findViewById(R.id.lib_dialog_list);
        if (listView == null) {
            return;
        }
        ListDialogParams params = (ListDialogParams) builder;
        listView.setChoiceMode(params.choiceMode);
        if (params.itemTextColor != null) {
            final int color = params.itemTextColor;
            listView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    ViewUtil.forEachView(child, (view, meet) -> {
                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(color);
                        }
                        return false;
                    });
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
        listView.setAdapter(params.adapter);
        if (params.listHeight > 0) {
            listView.getLayoutParams().height = params.listHeight;
        }
        if (params.adapter != null && params.checkedIndex >= 0 && params.checkedIndex < params.adapter.getCount()) {
            if (params.choiceMode != AbsListView.CHOICE_MODE_NONE) {
                listView.setItemChecked(params.checkedIndex, true);
            }
            listView.setSelection(params.checkedIndex);
        }
    }
}
