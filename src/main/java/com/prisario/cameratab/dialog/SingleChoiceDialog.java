/*
 * An AlertDialog builder for single-choice lists; callers fill the protected items and
 * checkedIndex fields before calling show(). show() adds a cancel button and sets the items when
 * there are any. It caps the list at 64% of the screen height when the rows would not fit, and
 * bolds the buttons, laying out the button bar in the current locale's direction. Item clicks go
 * to onClick, which does nothing here.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.prisario.cameratab.app.App;
import com.lb.library.DensityUtils;
import com.lb.library.RtlUtils;

import java.util.Locale;

import photo.video.filter.hd.camera.R;

public class SingleChoiceDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    /**
     * Row to pre-check when show() runs, so it must be set before calling show().
     */
    protected int checkedIndex;
    protected CharSequence[] items;

    public SingleChoiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog show() {
        // A null listener means cancel only closes the dialog.
        setNegativeButton(R.string.cancel, null);
        // With null or empty items, no list is set.
        if (items != null && items.length > 0) {
            setSingleChoiceItems(items, checkedIndex, this);
        }
        AlertDialog dialog = super.show();
        if (items != null) {
            ListView listView = dialog.getListView();
            // Counts the 48 dp rows that fit in 64% of the screen. E.g. screenHeight 2000 at
            // density 3 gives 1280 / 144 = 8 rows, so 9 or more items get a fixed 1280 px list.
            int itemMax = (int) (App.screenHeight * 0.64 / DensityUtils.dpToPx(getContext(), 48));
            if (items.length > itemMax) {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = (int) (App.screenHeight * 0.64);
                listView.setLayoutParams(params);
            }
        }

        // Each styling block has its own try, so a missing button, for which getButton returns
        // null, only skips that block.
        try {
            Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            ViewGroup viewGroup = (ViewGroup) button.getParent();
            Locale local = RtlUtils.getLocale();
            // The button bar follows the direction of the locale from RtlUtils, right to left for
            // languages such as Arabic.
            viewGroup.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(local));
            button.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception ignored) {
        }

        try {
            Button button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button1.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception ignored) {
        }
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
