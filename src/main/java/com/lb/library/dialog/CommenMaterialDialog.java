package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.WindowInsetsControllerCompat;

import com.lb.library.DensityUtils;
import com.lb.library.ViewUtil;

import photo.video.filter.hd.camera.R;

/**
 * A dialog with a title, a message or a custom content view, and up to two buttons, all taken
 * from a Builder. A custom layoutId must hold the views of R.layout.lib_material_dialog by their
 * ids (lib_dialog_title, lib_dialog_message, lib_dialog_content, lib_dialog_buttons,
 * lib_dialog_negative, lib_dialog_positive); a missing one is skipped.
 */
public class CommenMaterialDialog extends CommenBaseDialog {

    /**
     * Everything the dialog shows. Colours left null keep the layout's own.
     */
    public static class Builder {
        public int layoutId = R.layout.lib_material_dialog;
        public String title;
        /**
         * Height of the title in px; 0 hides it. Default: its own height.
         */
        public int titleHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        public String message;
        public View contentView;
        public int contentPaddingLeft;
        public int contentPaddingTop;
        public int contentPaddingRight;
        public int contentPaddingBottom;
        public String positiveButtonText;
        /**
         * Called with BUTTON_POSITIVE; the dialog stays open unless the listener dismisses it.
         * Without a listener the button just dismisses.
         */
        public DialogInterface.OnClickListener positiveButtonListener;
        public String negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CommenBaseDialog.DialogCallback dialogCallback;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public Drawable background;
        /**
         * Replaces background when set; 0 leaves only what the content draws.
         */
        public Integer backgroundColor;
        public Drawable confirmBackground;
        public Drawable cancelBackground;
        public Integer titleTextColor;
        public Integer messageTextColor;
        public Integer confirmTextColor;
        public Integer cancelTextColor;
        public float dimAmount = 0.5f;
        /**
         * Anchored to the bottom of the screen instead of centred.
         */
        public boolean bottom;
        /**
         * Spans the screen width instead of 85% of it.
         */
        public boolean fullWidth;
        public boolean translucentNavigationBar;
        public Integer navigationBarColor;
        public boolean lightNavigationBar;

        protected Builder() {
        }

        protected void init(Context context) {
            int horizontal = DensityUtils.dpToPx(context, 24);
            int vertical = DensityUtils.dpToPx(context, 8);
            contentPaddingLeft = horizontal;
            contentPaddingRight = horizontal;
            contentPaddingTop = vertical;
            contentPaddingBottom = vertical;
        }

        /**
         * A centred dialog.
         */
        public static Builder create(Context context) {
            Builder builder = new Builder();
            builder.init(context);
            return builder;
        }

        /**
         * A dialog at the bottom of the screen, across its full width when fullWidth.
         */
        public static Builder createBottom(Context context, boolean fullWidth) {
            Builder builder = create(context);
            builder.bottom = true;
            builder.fullWidth = fullWidth;
            return builder;
        }
    }

    protected final Builder builder;

    protected CommenMaterialDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        View root = LayoutInflater.from(context).inflate(builder.layoutId, null);
        if (builder.backgroundColor != null) {
            root.setBackground(new ColorDrawable(builder.backgroundColor));
        } else if (builder.background != null) {
            root.setBackground(builder.background);
        }
        bindTitle(root);
        bindBody(root);
        bindButtons(root);
        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
        setupWindow(context);
        if (builder.dialogCallback != null) {
            builder.dialogCallback.onDialogCreated(this);
        }
    }

    /**
     * Builds the dialog from the builder and shows it.
     */
    public static CommenMaterialDialog showCommenDialog(Activity activity, Builder builder) {
        CommenMaterialDialog dialog = new CommenMaterialDialog(activity, builder);
        dialog.show();
        return dialog;
    }

    private void bindTitle(View root) {
        TextView titleView = root.findViewById(R.id.lib_dialog_title);
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(builder.title) || builder.titleHeight == 0) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(builder.title);
        if (builder.titleTextColor != null) {
            titleView.setTextColor(builder.titleTextColor);
        }
        if (builder.titleHeight > 0) {
            titleView.getLayoutParams().height = builder.titleHeight;
        }
    }

    /**
     * The message and the custom content view; subclasses show their own body.
     */
    protected void bindBody(View root) {
        TextView messageView = root.findViewById(R.id.lib_dialog_message);
        if (messageView != null) {
            if (TextUtils.isEmpty(builder.message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(builder.message);
                if (builder.messageTextColor != null) {
                    messageView.setTextColor(builder.messageTextColor);
                }
            }
        }
        ViewGroup content = root.findViewById(R.id.lib_dialog_content);
        if (content != null) {
            if (builder.contentView == null) {
                content.setVisibility(View.GONE);
            } else {
                ViewUtil.removeFromParent(builder.contentView);
                content.addView(builder.contentView);
                content.setPadding(builder.contentPaddingLeft, builder.contentPaddingTop,
                        builder.contentPaddingRight, builder.contentPaddingBottom);
            }
        }
    }

    private void bindButtons(View root) {
        boolean positive = bindButton(root.findViewById(R.id.lib_dialog_positive), builder.positiveButtonText,
                builder.positiveButtonListener, DialogInterface.BUTTON_POSITIVE, builder.confirmTextColor, builder.confirmBackground);
        boolean negative = bindButton(root.findViewById(R.id.lib_dialog_negative), builder.negativeButtonText,
                builder.negativeButtonListener, DialogInterface.BUTTON_NEGATIVE, builder.cancelTextColor, builder.cancelBackground);
        View buttons = root.findViewById(R.id.lib_dialog_buttons);
        if (buttons != null && !positive && !negative) {
            buttons.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether the button is shown (it has a text).
     */
    private boolean bindButton(TextView button, String text, DialogInterface.OnClickListener listener,
                               int which, Integer textColor, Drawable background) {
        if (button == null) {
            return false;
        }
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        if (textColor != null) {
            button.setTextColor(textColor);
        }
        if (background != null) {
            button.setBackground(background);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
        return true;
    }

    @SuppressWarnings("deprecation")
    private void setupWindow(Context context) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(builder.dimAmount);
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        params.width = builder.fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (screenWidth * 0.85f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = builder.bottom ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(params);
        if (builder.translucentNavigationBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (builder.navigationBarColor != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(builder.navigationBarColor);
        }
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(builder.lightNavigationBar);
    }
}
