/*
 * Presents three stamp font styles: plain, shadowed and shaded background. They are stored in
 * CameraPreferences as the strings "plain", "shadowed" and "shaded_background".
 * getStampTextStyleRes and the dialog's pre-check read the stored string the same way. The OK
 * listener writes the string for the chosen row and updates the summary view.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.video.filter.hd.camera.R;

public abstract class StampTextStyleDialog {
  public static int getStampTextStyleRes() {
    String style = CameraPreferences.getInstance().getStampFontStyle();
    // Calling equals on the literal keeps a null style from throwing; null or any unrecognised
    // string maps to the shaded-background label, as it does in the pre-check below.
    if ("plain".equals(style)) {
      return R.string.setting_stamp_text_style_plain;
    } else if ("shadowed".equals(style)) {
      return R.string.setting_stamp_text_style_shadowed;
    } else {
      return R.string.setting_stamp_text_style_shaded_background;
    }
  }

  public static void showStampTextStyleDialog(final Activity activity, final TextView summaryView) {
    Resources resources = activity.getResources();
    final String[] items = new String[3];
    items[0] = resources.getString(R.string.setting_stamp_text_style_plain);
    items[1] = resources.getString(R.string.setting_stamp_text_style_shadowed);
    items[2] = resources.getString(R.string.setting_stamp_text_style_shaded_background);

    // Row order must match the strings written in the OK listener: 0 plain, 1 shadowed, 2 shaded
    // background.
    int checkedItem;
    String style = CameraPreferences.getInstance().getStampFontStyle();
    if ("plain".equals(style)) {
      checkedItem = 0;
    } else if ("shadowed".equals(style)) {
      checkedItem = 1;
    } else {
      checkedItem = 2;
    }

    CommenMaterialListDialog.ListDialogParams builder = DialogUtils.createListDialog(activity);
    builder.title = resources.getString(R.string.setting_stamp_text_style_primary_text);
    builder.checkedIndex = checkedItem;
    final DialogUtils.ListDialogAdapter adapter = new DialogUtils.ListDialogAdapter(items, checkedItem, false);
    builder.adapter = adapter;
    builder.positiveButtonText = resources.getString(R.string.ok);
    builder.positiveButtonListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        int index = adapter.getSelectedIndex();
        // With three items, every index that passes this guard matches one of the three branches;
        // dismissAll runs only when a row is saved.
        if (index < items.length) {
          if (index == 0) {
            CameraPreferences.getInstance().setStampFontStyle("plain");
          } else if (index == 1) {
            CameraPreferences.getInstance().setStampFontStyle("shadowed");
          } else if (index == 2) {
            CameraPreferences.getInstance().setStampFontStyle("shaded_background");
          }
          summaryView.setText(items[index]);
          CommenBaseDialog.dismissAll();
        }
      }
    };
		builder.dialogCallback = new CommenBaseDialog.DialogCallback() {

			@Override
			public void onDialogCreated(Dialog dialog) {
				if (!StatusBarUtils.notchHandled) {
					Window window = dialog.getWindow();
					if (window != null) {
						window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				}
			}
		};
    CommenMaterialListDialog.showCommenListDialog(activity, builder);
  }
}
