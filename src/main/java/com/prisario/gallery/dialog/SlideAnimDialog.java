/*
 * Lets the user pick a slideshow transition from six options held as an int type from 0 to 5. The
 * constructor loads the saved type from AppSettings, and show inflates the rows and check marks.
 * Row clicks change type and redraw the marks, and confirm saves type and reports the matching
 * name from SlideAnimNames. show must run before any click or text callback because the check
 * views are only assigned there. Nothing is stored until confirm, and closing discards the choice.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.cameratab.utils.DialogUtils;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppSettings;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import photo.video.filter.hd.camera.R;

import slide.SlideAnimNames;

public class SlideAnimDialog implements View.OnClickListener, TextWatcher {

    private final Activity mContext;
    private final OnAnimSelectedListener mListener;
    /**
     * Check marks, one per option; they stay null until show looks them up.
     */
    private ColorImageView mRandomCheck, mFadeCheck, mSlideCheck, mFlipCheck, mCubeCheck, mCardCheck;

    /**
     * Selected index: 0 random, 1 fade, 2 slide, 3 flip, 4 cube, 5 card, matching the rows handled
     * in onClick.
     */
    private int type;

    public SlideAnimDialog(Activity activity, OnAnimSelectedListener listener) {
        mListener = listener;
        mContext = activity;
        this.type = AppSettings.getInstance().getSlideAnimType();
    }

    /**
     * Marks only the card row; afterTextChanged is its caller.
     */
    private void checkCustome() {
        resetCheck();
        mCardCheck.setSelected(true);
        mCardCheck.setColorEnabled(true);
    }

    /**
     * Clears every mark, then lights the one matching type; a value outside 0 to 5 leaves all six
     * cleared.
     */
    private void initCheck() {
        resetCheck();
        switch (type) {
            case 0:
                mRandomCheck.setSelected(true);
                mRandomCheck.setColorEnabled(true);
                break;
            case 1:
                mFadeCheck.setSelected(true);
                mFadeCheck.setColorEnabled(true);
                break;
            case 2:
                mSlideCheck.setSelected(true);
                mSlideCheck.setColorEnabled(true);
                break;
            case 3:
                mFlipCheck.setSelected(true);
                mFlipCheck.setColorEnabled(true);
                break;
            case 4:
                mCubeCheck.setSelected(true);
                mCubeCheck.setColorEnabled(true);
                break;
            case 5:
                mCardCheck.setSelected(true);
                mCardCheck.setColorEnabled(true);
                break;
        }
    }

    /**
     * Both the selected state and the color must be cleared, since initCheck and checkCustome set
     * both for the chosen row.
     */
    private void resetCheck() {
        mRandomCheck.setSelected(false);
        mFadeCheck.setSelected(false);
        mSlideCheck.setSelected(false);
        mFlipCheck.setSelected(false);
        mCubeCheck.setSelected(false);
        mCardCheck.setSelected(false);

        mRandomCheck.setColorEnabled(false);
        mFadeCheck.setColorEnabled(false);
        mSlideCheck.setColorEnabled(false);
        mFlipCheck.setColorEnabled(false);
        mCubeCheck.setColorEnabled(false);
        mCardCheck.setColorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCustome();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        // Each option row stores its index in type and redraws; the close row dismisses every open
        // dialog without saving, so the stored setting stays as it was.
        int id = v.getId();
        if (id == R.id.random_layout) {
            type = 0;
            initCheck();

        } else if (id == R.id.fade_layout) {
            type = 1;
            initCheck();

        } else if (id == R.id.slide_layout) {
            type = 2;
            initCheck();

        } else if (id == R.id.flip_layout) {
            type = 3;
            initCheck();

        } else if (id == R.id.cube_layout) {
            type = 4;
            initCheck();

        } else if (id == R.id.card_layout) {
            type = 5;
            initCheck();

        } else if (id == R.id.dialog_close) {
            CommenBaseDialog.dismissAll();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void show() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_slide_anim, null);
        contentView.findViewById(R.id.random_layout).setOnClickListener(this);
        contentView.findViewById(R.id.fade_layout).setOnClickListener(this);
        contentView.findViewById(R.id.slide_layout).setOnClickListener(this);
        contentView.findViewById(R.id.flip_layout).setOnClickListener(this);
        contentView.findViewById(R.id.cube_layout).setOnClickListener(this);
        contentView.findViewById(R.id.card_layout).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_close).setOnClickListener(this);

        // Looked up after the listeners are set but before initCheck, which needs all six to be
        // non-null.
        mRandomCheck =  contentView.findViewById(R.id.random_checked);
        mFadeCheck =  contentView.findViewById(R.id.fade_checked);
        mSlideCheck =  contentView.findViewById(R.id.slide_checked);
        mFlipCheck =  contentView.findViewById(R.id.flip_checked);
        mCubeCheck =  contentView.findViewById(R.id.cube_checked);
        mCardCheck =  contentView.findViewById(R.id.card_checked);
        // Shows the saved choice; for example, a saved type of 2 lights the slide mark.
        initCheck();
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
                // Saves first, then passes the localized name at index type of ANIM_NAME_RES to
                // the listener, which may be null.
                AppSettings.getInstance().setSlideAnimType(type);
                if (mListener != null) {
                    mListener.onAnimSelected(mContext.getString(SlideAnimNames.ANIM_NAME_RES[type]));
                }
                CommenBaseDialog.dismissAll();
            }
        };
        CommenMaterialDialog.showCommenDialog(mContext, builder);
    }

    /**
     * Callback given the display name of the confirmed animation.
     */
    public interface OnAnimSelectedListener {
        void onAnimSelected(String animName);
    }

}
