/*
 * Edits one of two slideshow intervals in seconds, chosen by isAutoTime: the auto-play time or the
 * plain play time. Both are held in AppConfig and saved in AppSettings. show loads the current
 * value into mTime and marks the matching preset (3, 5, 8, 10 or 15) or else the custom row, then
 * sets up the custom number field. Preset clicks set mTime directly, while the custom row and any
 * typing only move the mark. On confirm, saveTime reads the field when custom is marked, writes
 * the value, notifies the listener and dismisses all dialogs.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.ToastUtils;

import photo.video.filter.hd.camera.R;

public class SlideTimeDialog implements View.OnClickListener, TextWatcher {

    /**
     * Interval in seconds being edited; preset clicks set it, while custom text replaces it only
     * inside saveTime.
     */
    private int mTime;
    private final Activity mContext;
    /**
     * True edits AppConfig.autoSlideTime with up to three digits; false edits AppConfig.slideTime
     * with up to two.
     */
    private final boolean isAutoTime;
    private final OnTimeSelectedListener mListener;
    private ColorImageView m3SecondCheck, m5SecondCheck, m8SecondCheck, m10SecondCheck, m15SecondCheck, mCustomCheck;
    private EditText mCustomEdit;

    public SlideTimeDialog(Activity activity, boolean isAutoTime, OnTimeSelectedListener listener) {
        mContext = activity;
        this.isAutoTime = isAutoTime;
        mListener = listener;
    }

    private void checkCustome() {
        resetCheck();
        mCustomCheck.setSelected(true);
        mCustomCheck.setColorEnabled(true);
    }

    /**
     * Any value not in the preset list marks the custom row; for example, a stored 7 marks custom.
     */
    private void initCheck() {
        resetCheck();
        switch (mTime) {
            case 3:
                m3SecondCheck.setSelected(true);
                m3SecondCheck.setColorEnabled(true);
                break;
            case 5:
                m5SecondCheck.setSelected(true);
                m5SecondCheck.setColorEnabled(true);
                break;
            case 8:
                m8SecondCheck.setSelected(true);
                m8SecondCheck.setColorEnabled(true);
                break;
            case 10:
                m10SecondCheck.setSelected(true);
                m10SecondCheck.setColorEnabled(true);
                break;
            case 15:
                m15SecondCheck.setSelected(true);
                m15SecondCheck.setColorEnabled(true);
                break;

            default:
                mCustomCheck.setSelected(true);
                mCustomCheck.setColorEnabled(true);
                break;
        }
    }

    private void resetCheck() {
        m3SecondCheck.setSelected(false);
        m5SecondCheck.setSelected(false);
        m8SecondCheck.setSelected(false);
        m10SecondCheck.setSelected(false);
        m15SecondCheck.setSelected(false);
        mCustomCheck.setSelected(false);
        m3SecondCheck.setColorEnabled(false);
        m5SecondCheck.setColorEnabled(false);
        m8SecondCheck.setColorEnabled(false);
        m10SecondCheck.setColorEnabled(false);
        m15SecondCheck.setColorEnabled(false);
        mCustomCheck.setColorEnabled(false);
    }

    /**
     * The custom mark, not mTime, decides whether the field is read. Empty or non-numeric text
     * leaves seconds at 0, so the error toast shows and the method returns before anything is
     * saved, reported or dismissed.
     */
    private void saveTime() {
        if (mCustomCheck.isSelected()) {
            int seconds = 0;
            try {
                seconds = Integer.parseInt(mCustomEdit.getText().toString());
            } catch (Exception e) {
            }

            if (seconds == 0) {
                ToastUtils.showToast(mContext, R.string.input_error);
                return;
            }
            mTime = seconds;
        }
        // AppConfig is set first and the same value is then passed to AppSettings, keeping the two
        // in step for the chosen mode.
        if (isAutoTime) {
            AppConfig.autoSlideTime = mTime;
            AppSettings.getInstance().setAutoSlideTime(AppConfig.autoSlideTime);
        } else {
            AppConfig.slideTime = mTime;
            AppSettings.getInstance().setSlideTime(AppConfig.slideTime);
        }
        // The listener gets the seconds as text, for example "12"; it may be null.
        if (mListener != null) {
            mListener.onTimeSelected(String.valueOf(mTime));
        }
        CommenBaseDialog.dismissAll();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing in the custom field, or the setText call in show, moves the mark to custom
        // without changing mTime.
        checkCustome();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.s3_layout) {
            mTime = 3;
            initCheck();

        } else if (id == R.id.s5_layout) {
            mTime = 5;
            initCheck();

        } else if (id == R.id.s8_layout) {
            mTime = 8;
            initCheck();

        } else if (id == R.id.s10_layout) {
            mTime = 10;
            initCheck();

        } else if (id == R.id.s15_layout) {
            mTime = 15;
            initCheck();

        } else if (id == R.id.custom_layout) {
            // The custom row only moves the mark; its number is read later by saveTime.
            checkCustome();

        } else if (id == R.id.dialog_close) {
            CommenBaseDialog.dismissAll();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void show() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_slide_time, null);
        contentView.findViewById(R.id.s3_layout).setOnClickListener(this);
        contentView.findViewById(R.id.s5_layout).setOnClickListener(this);
        contentView.findViewById(R.id.s8_layout).setOnClickListener(this);
        contentView.findViewById(R.id.s10_layout).setOnClickListener(this);
        contentView.findViewById(R.id.s15_layout).setOnClickListener(this);
        contentView.findViewById(R.id.custom_layout).setOnClickListener(this);
        m3SecondCheck =  contentView.findViewById(R.id.s3_checked);
        m5SecondCheck =  contentView.findViewById(R.id.s5_checked);
        m8SecondCheck =  contentView.findViewById(R.id.s8_checked);
        m10SecondCheck =  contentView.findViewById(R.id.s10_checked);
        m15SecondCheck =  contentView.findViewById(R.id.s15_checked);
        mCustomCheck =  contentView.findViewById(R.id.custom_checked);
        mCustomEdit =  contentView.findViewById(R.id.custom_edittext);
        // Added before the field is filled below, so that setText also runs afterTextChanged,
        // which keeps custom marked.
        mCustomEdit.addTextChangedListener(this);
        // maxLength is a highest value that is turned into a digit count for LengthFilter: 999
        // gives 3 digits for auto time, and 99 gives 2 otherwise.
        int maxLength = 999;
        if (isAutoTime) {
            mTime = AppConfig.autoSlideTime;
            mCustomEdit.setHint("1-999");
        } else {
            mTime = AppConfig.slideTime;
            maxLength = 99;
            mCustomEdit.setHint("1-99");
        }
        InputFilter[] filters = {new InputFilter.LengthFilter((String.valueOf(maxLength).length()))};
        mCustomEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCustomEdit.setFilters(filters);

        initCheck();
        // A non-preset current value is shown in the field and selected in full on focus, so
        // typing replaces it.
        if (mCustomCheck.isSelected()) {
            mCustomEdit.setText(String.valueOf(mTime));
            mCustomEdit.setSelectAllOnFocus(true);
        }
        contentView.findViewById(R.id.dialog_close).setOnClickListener(this);
        CommenMaterialDialog.Builder builder=DialogUtils.createMaterialDialog(mContext);
        TextView titleView=contentView.findViewById(R.id.dialog_title);
        // The title follows the mode inside the layout, since the builder's own title height is
        // set to zero below.
        titleView.setText(isAutoTime?R.string.setting_set_auto_play_time:R.string.setting_set_play_time);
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
                saveTime();
            }
        };
        CommenMaterialDialog.showCommenDialog(mContext, builder);
    }

    /**
     * Callback given the confirmed interval in seconds as a decimal string.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String selectedTime);
    }

}
