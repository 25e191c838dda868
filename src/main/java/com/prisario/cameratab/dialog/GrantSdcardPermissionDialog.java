/*
 * Shows a dialog asking the user to grant access to a storage folder and, on confirm, opens the
 * system folder picker. The constructor does all the work. It builds the dialog from a custom
 * layout with zero content padding, wires the layout's own confirm and cancel buttons, styles
 * cancel for the current theme and shows the dialog. The picker's answer goes to the activity's
 * onActivityResult under request code 3; nothing here reads it.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import theme.ThemeManager;
import apptheme.ThemeConfig;

import photo.video.filter.hd.camera.R;

public class GrantSdcardPermissionDialog {

    public GrantSdcardPermissionDialog(final Activity context) {
        CommenMaterialDialog.Builder dialog = DialogUtils.createMaterialDialog(context);
        // Inflated without a parent because the dialog builder hosts it as its content view.
        dialog.contentView = LayoutInflater.from(context).inflate(R.layout.camera_sdcard_accredit, null);
        // All four paddings are zeroed so the inflated layout fills the content area edge to edge.
        dialog.contentPaddingRight = 0;
        dialog.contentPaddingBottom = 0;
        dialog.contentPaddingTop = 0;
        dialog.contentPaddingLeft = 0;
        dialog.title = context.getString(R.string.libfile_accredit_title);
        dialog.contentView.findViewById(R.id.libfile_dialog_button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All open dialogs are dismissed before the picker starts, so none is left on
                // screen when the activity comes back.
                CommenBaseDialog.dismissAll();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // ACTION_OPEN_DOCUMENT_TREE asks the user to choose a directory; the result
                // returns to this activity with request code 3.
                context.startActivityForResult(intent, 3);
            }
        });
        TextView cancel = (TextView) dialog.contentView.findViewById(R.id.libfile_dialog_button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
            }
        });
        // Both colors use alpha 0xB3, about 70% opacity: white text on the dark theme and black on
        // the light one.
        cancel.setTextColor(((ThemeConfig) ThemeManager.getInstance().getCurrentTheme()).isDarkTheme() ? 0xB3FFFFFF : 0xB3000000);
        dialog.dialogCallback = new CommenBaseDialog.DialogCallback() {
            @Override
            public void onDialogCreated(Dialog dialog) {
                if (!StatusBarUtils.notchHandled) {
                    Window window = dialog.getWindow();
                    if (window != null)
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        };
        CommenMaterialDialog.showCommenDialog(context, dialog);
    }
}
