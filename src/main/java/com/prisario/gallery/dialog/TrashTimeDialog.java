/*
 * Chooses how many days items stay in the trash, from presets 0, 30 and 60 or a custom count. show
 * starts from AppConfig.trashTime, marks the matching row and, for any other value, fills the
 * custom field. Preset clicks set mTime, while the custom row and typing only move the mark.
 * Confirm parses the field when custom is marked, dismisses all dialogs and hands the days to the
 * listener; unlike the slide dialogs, it stores nothing itself.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.ToastUtils;

import photo.video.filter.hd.camera.R;

public class TrashTimeDialog implements View.OnClickListener, TextWatcher {

    /**
     * Days being edited; 0 belongs to the immediately row.
     */
    private int mTime;
    private final Activity mContext;
    private final OnDaysSelectedListener mListener;
    /**
     * Null until show assigns them, so no callback may run before show.
     */
    private ColorImageView mImmediatelyCheck, m30DayCheck, m60DayCheck, mCustomCheck;
    private EditText mCustomEdit;

    public TrashTimeDialog(Activity activity, OnDaysSelectedListener listener) {
        mContext = activity;
        mListener = listener;
    }

    private void checkCustome() {
        resetCheck();
        mCustomCheck.setSelected(true);
        mCustomCheck.setColorEnabled(true);
    }

    /**
     * Values other than 0, 30 and 60 mark the custom row; for example, 45 marks custom.
     */
    private void initCheck() {
        resetCheck();
        switch (mTime) {
            case 0:
                mImmediatelyCheck.setSelected(true);
                mImmediatelyCheck.setColorEnabled(true);
                break;
            case 30:
                m30DayCheck.setSelected(true);
                m30DayCheck.setColorEnabled(true);
                break;
            case 60:
                m60DayCheck.setSelected(true);
                m60DayCheck.setColorEnabled(true);
                break;

            default:
                mCustomCheck.setSelected(true);
                mCustomCheck.setColorEnabled(true);
                break;
        }
    }

    /**
     * Clears the selection and the color together, matching what initCheck and checkCustome set.
     */
    private void resetCheck() {
        mImmediatelyCheck.setSelected(false);
        mImmediatelyCheck.setColorEnabled(false);
        m30DayCheck.setSelected(false);
        m30DayCheck.setColorEnabled(false);
        m60DayCheck.setSelected(false);
        m60DayCheck.setColorEnabled(false);
        mCustomCheck.setSelected(false);
        mCustomCheck.setColorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing in the field, or the setText call in show, moves the mark to custom.
        checkCustome();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.immediately_layout) {
            mTime = 0;
            initCheck();

        } else if (id == R.id.days_30_layout) {
            mTime = 30;
            initCheck();

        } else if (id == R.id.days_60_layout) {
            mTime = 60;
            initCheck();

        } else if (id == R.id.custom_layout) {
            // The custom row leaves mTime alone; its number is read on confirm.
            checkCustome();

        } else if (id == R.id.dialog_close) {
            CommenBaseDialog.dismissAll();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void show() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_trash_time, null);
        contentView.findViewById(R.id.immediately_layout).setOnClickListener(this);
        contentView.findViewById(R.id.days_30_layout).setOnClickListener(this);
        contentView.findViewById(R.id.days_60_layout).setOnClickListener(this);
        contentView.findViewById(R.id.custom_layout).setOnClickListener(this);
        mImmediatelyCheck =  contentView.findViewById(R.id.immediately_checked);
        m30DayCheck =  contentView.findViewById(R.id.days_30_checked);
        m60DayCheck =  contentView.findViewById(R.id.days_60_checked);
        mCustomCheck =  contentView.findViewById(R.id.custom_checked);
        mCustomEdit =  contentView.findViewById(R.id.custom_edittext);
        // Added before the setText below, so filling the field also runs checkCustome, which keeps
        // custom marked.
        mCustomEdit.addTextChangedListener(this);
        mTime = AppConfig.trashTime;

        initCheck();
        // Only a non-preset stored value appears in the field, selected in full on focus so typing
        // replaces it.
        if (mCustomCheck.isSelected()) {
            mCustomEdit.setText(String.valueOf(mTime));
            mCustomEdit.setSelectAllOnFocus(true);
        }
        contentView.findViewById(R.id.dialog_close).setOnClickListener(this);

        CommenMaterialDialog.Builder builder=DialogUtils.createMaterialDialog(mContext);
        builder.contentView = contentView;
        builder.contentPaddingRight = 0;
        builder.contentPaddingBottom = 0;
        builder.contentPaddingLeft = 0;
        builder.contentPaddingTop = 0;
        builder.titleHeight = 0;
        builder.positiveButtonText = mContext.getString(R.string.confirm);
        builder.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is read only when the custom mark is set. Empty or non-numeric text
                // leaves days at 0, which is rejected with a toast and an early return. A custom
                // value therefore can't be 0, and choosing 0 needs the immediately row.
                if (mCustomCheck.isSelected()) {
                    int days = 0;
                    try {
                        days = Integer.parseInt(mCustomEdit.getText().toString());
                    } catch (Exception e) {
                    }

                    if (days == 0) {
                        ToastUtils.showToast(mContext, R.string.input_error);
                        return;
                    }
                    mTime = days;
                }
                // Dialogs close before the listener runs, and AppConfig.trashTime is not written
                // here; the listener, which may be null, only receives the days.
                CommenBaseDialog.dismissAll();
                if (mListener != null) {
                    mListener.onDaysSelected(mTime);
                }

            }
        };
        CommenMaterialDialog.showCommenDialog(mContext, builder);
    }

    /**
     * Callback given the confirmed number of days.
     */
    public interface OnDaysSelectedListener {
        void onDaysSelected(int selectedDays);
    }

}
