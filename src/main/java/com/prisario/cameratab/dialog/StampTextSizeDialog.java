/*
 * Shows a seek bar for choosing the stamp text size and saves the result to CameraPreferences when
 * OK is pressed. The bar's progress is the size minus an offset of 6; the offset is removed when
 * loading and added back when saving. The summary view shows the saved size as a number. Cancel
 * closes without saving, and the bar animates only while it is being dragged.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.cameratab.utils.StatusBarUtils;
import com.prisario.cameratab.views.NumberSeekBar;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import photo.video.filter.hd.camera.R;
import theme.ThemeManager;

public abstract class StampTextSizeDialog {
  public static void showStampTextSizeDialog(final Activity activity, final TextView summaryView) {
    boolean whiteTheme = ThemeManager.getInstance().getCurrentTheme().isDarkTheme();
    View contentView = LayoutInflater.from(activity).inflate(R.layout.stamp_text_size_dialog_view, null);
    final NumberSeekBar seekBar = (NumberSeekBar) contentView.findViewById(R.id.stamp_text_size_seekbar);
    // Only touch start and stop matter here: they turn the bar's animation on and off. Progress
    // changes need no handling because the value is read on OK.
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {}

      @Override
      public void onStartTrackingTouch(SeekBar bar) {
        seekBar.animStart(true);
      }

      @Override
      public void onStopTrackingTouch(SeekBar bar) {
        seekBar.animStart(false);
      }
    });
    Resources resources = activity.getResources();
    seekBar.setTextColor(resources.getColor(whiteTheme ? R.color.white_secondary : R.color.black_primary));
    // Example: a stored size of 14 puts the bar at progress 8. ProgressBar clamps progress to its
    // range, so a size below 6 shows as 0.
    seekBar.setProgress(CameraPreferences.getInstance().getStampTextSize() - 6);
    CommenMaterialDialog.Builder builder = DialogUtils.createBackgroundDialog(activity);
    builder.contentView = contentView;
    builder.contentPaddingRight = 0;
    builder.contentPaddingBottom = 0;
    builder.contentPaddingTop = 0;
    builder.contentPaddingLeft = 0;
    builder.title = resources.getString(R.string.setting_stamp_text_size_primary_text);
    builder.positiveButtonText = resources.getString(R.string.dialog_ok);
    builder.negativeButtonText = resources.getString(R.string.accessibility_review_cancel);
    builder.positiveButtonListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The listener keeps its own reference to the seek bar, so its progress can still be read
        // after dismissAll; progress 8 saves and shows 14.
        CommenBaseDialog.dismissAll();
        int stampTextSize = seekBar.getProgress() + 6;
        CameraPreferences.getInstance().setStampTextSize(stampTextSize);
        summaryView.setText(Integer.toString(stampTextSize));
      }
    };
    // Cancel discards the bar position and leaves the stored size unchanged.
    builder.negativeButtonListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        CommenBaseDialog.dismissAll();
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

    CommenMaterialDialog.showCommenDialog(activity, builder);
  }
}
