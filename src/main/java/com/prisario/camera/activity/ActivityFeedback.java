/*
 * Feedback screen where the user types a message, toggles topic tags and attaches images, and the
 * collected content is handed to FeedbackManager to send. bindView wires every view and builds the
 * manager, whose attachment and tag lists are the shared state the listeners mutate and then
 * mirror into the adapter and the ViewFlipper. Styling comes from updateNightMode, which walks the
 * view tree and lets interpretTag restyle each view by its string tag. When the manager reports a
 * completed send in onActivityResult, a FeedbackCompletedTask shows a confirmation dialog.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.adapter.FeedbackAttachmentAdapter;
import com.prisario.cameratab.activity.BaseActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.Callbacks;
import com.lb.library.LogUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ColorBlender;
import com.lb.library.EditTextUtil;
import com.lb.library.ColorBlender;
import com.lb.library.StatusBarUtils;
import com.lb.library.ViewUtil;

import feedback.FeedbackManager;

import photo.video.filter.hd.camera.R;

import theme.Theme;
import theme.ThemeManager;

import apptheme.ThemeConfig;

import callback.AttachmentClickListener;

public class ActivityFeedback extends BaseActivity {

    private Toolbar toolbar;
    private TextView mSubmitView;
    private EditText mEditText;
    private ViewGroup mTagsContainerView;
    private FeedbackAttachmentAdapter mAttachmentAdapter;
    private FeedbackManager mFeedbackManager;
    private RecyclerView mAttachmentRecyclerView;
    private ViewFlipper mAttachmentFlipper;

    /**
     * Receives a picked image via handleImageResult; appends it, re-feeds the adapter from the
     * manager's list and scrolls to getItemCount() - 1, the adapter's last position.
     */
    private final Callbacks.Callback mImageCallback = new Callbacks.Callback() {
        @Override
        public void onResult(Object obj) {
            onImagePicked((Uri) obj);
        }

        public void onImagePicked(Uri uri) {
            mFeedbackManager.getAttachments().add(uri);
            mAttachmentAdapter.setAttachments(mFeedbackManager.getAttachments());
            mAttachmentRecyclerView.scrollToPosition(mAttachmentAdapter.getItemCount() - 1);
            // Flipper child 1 shows whenever attachments exist and child 0 when the list is empty;
            // the same rule recurs after removal and at bind time.
            mAttachmentFlipper.setDisplayedChild(!mFeedbackManager.getAttachments().isEmpty() ? 1 : 0);
        }
    };
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        // Spaces and line breaks do not count toward the submit threshold; null counts as 0.
        public int countNonWhitespace(CharSequence charSequence) {
            if (charSequence == null) {
                return 0;
            }
            int i = 0;
            for (int i2 = 0; i2 < charSequence.length(); i2++) {
                if (!Character.isWhitespace(charSequence.charAt(i2))) {
                    i++;
                }
            }
            return i;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            final int textLength = countNonWhitespace(charSequence);
            // Enabled only with at least 5 non-whitespace characters: "a b c d" gives 4 and stays
            // disabled, "hello" gives 5 and enables it.
            mSubmitView.setEnabled(textLength >= 5);
        }
    };
    private final AttachmentClickListener mAttachmentItemClickListener = new AttachmentClickListener() {
        @Override
        public void onItemClick(Object data, View view, int i) {
            handleItemClick((Uri) data, view, i);
        }

        public void handleItemClick(Uri uri, View view, int i) {
            // The adapter's emptyUri item acts as the add button and opens the picker; tapping any
            // real attachment removes it.
            if (FeedbackAttachmentAdapter.emptyUri.equals(uri)) {
                mFeedbackManager.selectImage();
                return;
            }
            // After removal the adapter and flipper are re-fed so both reflect the new size.
            mFeedbackManager.getAttachments().remove(uri);
            mAttachmentAdapter.setAttachments(mFeedbackManager.getAttachments());
            mAttachmentFlipper.setDisplayedChild(!mFeedbackManager.getAttachments().isEmpty() ? 1 : 0);
        }
    };

    private void doSubmitOperation() {
        // Tags and attachments already live in the manager, so only the text has to be copied in
        // before send().
        String inputText = EditTextUtil.getText(mEditText, true);
        mFeedbackManager.setContent(inputText);
        mFeedbackManager.send();
    }

    private void handleTagsChanged() {
        // Rebuilt from scratch on every click, so the list follows the children's order, not click
        // order; every child of the tags container must be a TextView or the cast throws.
        mFeedbackManager.getTags().clear();
        for (int i = 0; i < mTagsContainerView.getChildCount(); i++) {
            TextView textView = (TextView) mTagsContainerView.getChildAt(i);
            if (textView.isSelected()) {
                String text = textView.getText().toString();
                mFeedbackManager.getTags().add(text);
            }
        }
    }

    public static void open(Activity activity) {
        AndroidUtil.startActivity(activity, new Intent(activity, ActivityFeedback.class));
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtils.fitStatusBarHeight(view.findViewById(R.id.status_bar_space));
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.feedback);
        toolbar.setNavigationOnClickListener(view1 -> onBackPressed());
        // The manager is created here, so the listeners and onActivityResult assume bindView has
        // already run.
        mFeedbackManager = new FeedbackManager(this)
                .setAppName(getString(R.string.app_name))
                .setAppVersion("3.0.8")
                .setFileProvider(getString(R.string.file_provider_authorities))
                .setEmail("feedback@mail.example");

        mTagsContainerView = view.findViewById(R.id.feedback_tags);
        for (int i = 0; i < mTagsContainerView.getChildCount(); i++) {
            View childView = mTagsContainerView.getChildAt(i);
            childView.setOnClickListener(view1 -> {
                // Toggling selection drives the chip's selected background set by interpretTag and
                // marks it for handleTagsChanged.
                view1.setSelected(!view1.isSelected());
                handleTagsChanged();
            });
        }
        mSubmitView = view.findViewById(R.id.feedback_submit);
        // Starts disabled because the box is empty; the TextWatcher enables it later.
        mSubmitView.setEnabled(false);
        mSubmitView.setOnClickListener(view1 -> doSubmitOperation());

        mEditText = view.findViewById(R.id.feedback_input);
        mEditText.addTextChangedListener(mTextWatcher);
        ScrollView scrollView = view.findViewById(R.id.scroll_view);
        // Initial floor of four text sizes, e.g. a 40 px text size gives 160 px, before the real
        // free space is known.
        mEditText.setMinimumHeight((int) (mEditText.getTextSize() * 4));
        // Runs once sizes exist. Example: viewport 1000 px and content 800 px give availableHeight
        // -200; with the editor at 300 px and 32 dp equal to 64 px at density 2, the new minimum
        // is 200 + 300 - 64 = 436 px, so the editor grows into the slack less 32 dp.
        ViewUtil.runAfterLayout(scrollView, () -> {
            int availableHeight = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
            if (availableHeight > 0) {
                // 内容高度超出 scrollView, 使用 scrollView 进行滚动
                scrollView.scrollTo(0, availableHeight);
                return;
            }

            // 内容未填满 scrollView, 可以调整 editText 高度
            final int minimumHeight = mEditText.getMinimumHeight();
            int newMinimumHeight = -availableHeight + mEditText.getHeight() - DensityUtils.dpToPx(scrollView.getContext(), 32.0F);
            // 只增不减
            if (newMinimumHeight > minimumHeight) {
                mEditText.setMinimumHeight(newMinimumHeight);
            }
        });


        mAttachmentFlipper = view.findViewById(R.id.feedback_attachment_flipper);
        mAttachmentRecyclerView = view.findViewById(R.id.feedback_attachment_recycler);
        mAttachmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAttachmentAdapter = new FeedbackAttachmentAdapter(getLayoutInflater(), mAttachmentItemClickListener);
        // The adapter starts with null before the RecyclerView gets it; the picker callback later
        // passes the manager's list.
        mAttachmentAdapter.setAttachments(null);
        mAttachmentRecyclerView.setAdapter(mAttachmentAdapter);
        mAttachmentFlipper.setDisplayedChild(!mFeedbackManager.getAttachments().isEmpty() ? 1 : 0);
        // This button and the adapter's emptyUri item both open the picker.
        view.findViewById(R.id.feedback_attachment_upload).setOnClickListener(view1 -> mFeedbackManager.selectImage());

        updateNightMode(view);
    }

    /**
     * Restyles one view by its string tag; each branch casts the view to the type it expects, so a
     * tag on a view of another type throws ClassCastException, and unknown tags are ignored.
     */
    public void interpretTag(Theme theme, Object tag, View view) {
        if ("tagItemText".equals(tag)) {
            // Tag chips get a pressed-state background wrapped in a selected state whose fill
            // matches but adds a 1.5 dp accent stroke, all with a 10 dp radius.
            int bgSelectedColor = theme.isLightTheme() ? -1 : 234881023;
            int bgPressColor = theme.isLightTheme() ? 637534208 : 872415231;
            int textColor = theme.getTextColor();
            ((TextView) view).setTextColor(textColor);
            int radius = DensityUtils.dpToPx(view.getContext(), 10.0F);
            Drawable bgDrawable = ColorBlender.createPressedDrawable(bgSelectedColor, bgPressColor, radius);
            final GradientDrawable selectDrawable = new GradientDrawable();
            selectDrawable.setCornerRadius(radius);
            selectDrawable.setColor(bgSelectedColor);
            selectDrawable.setStroke(DensityUtils.dpToPx(view.getContext(), 1.5f), theme.getAccentColor());
            view.setBackground(ColorBlender.createSelectedDrawable(bgDrawable, selectDrawable, null));
        } else if ("editBackground".equals(tag)) {
            int radius = DensityUtils.dpToPx(view.getContext(), 10.0F);
            int pressColor = theme.isLightTheme() ? -1 : 234881023;
            int bgColor = theme.isLightTheme() ? -1 : 234881023;
            int pressedColor = theme.isLightTheme() ? 436207616 : 452984831;
            Drawable bgDrawable;
            // Clickable surfaces get press feedback; static ones get a plain rounded fill of the
            // same base colour.
            if (view.isClickable()) {
                bgDrawable = ColorBlender.createPressedDrawable(pressColor, pressedColor, radius);
            } else {
                bgDrawable = ColorBlender.createRoundDrawable(radius, bgColor);
            }
            view.setBackground(bgDrawable);
        } else if ("inputEdit".equals(tag)) {
            int textColor = theme.getTextColor();
            int accentColor = theme.getAccentColor();
            EditText editText = (EditText) view;
            editText.setTextColor(textColor);
            // Hint and selection highlight use alpha 77 of 255, about 30 percent; the background
            // is tinted with a list built from that faded text colour and the accent.
            editText.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 77));
            editText.setHighlightColor(ColorUtils.setAlphaComponent(accentColor, 77));
            Drawable drawable = editText.getBackground();
            if (drawable != null) {
                DrawableCompat.setTintList(
                        DrawableCompat.wrap(drawable),
                        ColorBlender.createFocusedColorList(ColorUtils.setAlphaComponent(textColor, 77), accentColor));
            }
        } else if ("buttonConfirm".equals(tag)) {
            // Two states combined by createEnabledDrawable: a pressed drawable in full accent and
            // a plain one with the accent at alpha 128 of 255, so the look follows setEnabled from
            // the TextWatcher.
            Drawable bgDrawable = ColorBlender.createEnabledDrawable(
                    ColorBlender.createPressedDrawable(theme.getAccentColor(), 872415231, 1000.0F),
                    ColorBlender.createRoundDrawable(1000.0F, ColorUtils.setAlphaComponent(theme.getAccentColor(), 128)));
            view.setBackground(bgDrawable);
            final int textColor = theme.isLightTheme() ? -570425345 : -2130706433;
            ColorStateList colorStateList = ColorBlender.createEnabledColorStateList(-1, textColor);
            ((TextView) view).setTextColor(colorStateList);
        } else if ("activityBackgroundColor".equals(tag)) {
            view.setBackgroundColor(theme.isLightTheme() ? 0xFFF6F7FC : 0xff000000);
        } else if ("itemImageExtra".equals(tag)) {
            final int iconColor = theme.isLightTheme() ? 0x4D000000 : 0x4dffffff;
            ImageViewCompat.setImageTintList((AppCompatImageView) view, ColorStateList.valueOf(iconColor));
        } else if ("itemImage".equals(tag)) {
            final int iconColor = theme.isLightTheme() ? 0x66000000 : 0x4dffffff;
            ImageViewCompat.setImageTintList((AppCompatImageView) view, ColorStateList.valueOf(iconColor));
        } else if ("itemTextExtraColor".equals(tag)) {
            final int textColor = theme.isLightTheme() ? 0x66000000 : 0x4Dffffff;
            ((AppCompatTextView) view).setTextColor(textColor);
        } else if ("itemTextColor".equals(tag)) {
            ((AppCompatTextView) view).setTextColor(theme.getTextColor());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LogUtil.DEBUG) {
            Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        }
        // Image-pick results are tried first; a true return means the manager consumed the result
        // and nothing else runs.
        if (mFeedbackManager.handleImageResult(requestCode, resultCode, data, mImageCallback)) {
            return;
        }
        if (mFeedbackManager.handleCompletedResult(requestCode, resultCode, data)) {
            // The dialog is queued through runAfterResumed under the tag showFeedbackDialog with
            // true as the check flag; results matching neither handler go to the superclass.
            FeedbackCompletedTask completedTask = new FeedbackCompletedTask(this, "showFeedbackDialog");
            runAfterResumed(completedTask, true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 切换主题
    public void updateNightMode(View rootView) {
        // The current theme must be a ThemeConfig or the cast throws.
        final ThemeConfig theme = (ThemeConfig) ThemeManager.getInstance().getCurrentTheme();

        // Every tagged view under rootView is passed to interpretTag; untagged views are skipped.
        ViewUtil.forEachView(rootView, new ViewUtil.ViewVisitor() {
            @Override
            public boolean visit(View view, boolean isLayoutRtl) {
                Object tag = view.getTag();
                if (tag != null) {
                    interpretTag(theme, tag, view);
                }
                return false;
            }
        });

        StatusBarUtils.setLightStatusBar(this, theme.isLightStatusBar());
        // The bar colour follows isLightTheme while the boolean argument comes from isDarkTheme,
        // two separate theme flags.
        changeNavigationBarColor(theme.isLightTheme() ? 0xFFF6F7FC : 0xff000000, !theme.isDarkTheme());
        toolbar.setNavigationIcon(theme.isDarkTheme() ? R.drawable.vector_back_white : R.drawable.vector_back_black);
        toolbar.setTitleTextColor(theme.getTitleTextColor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
