/*
 * Builds a settings popup, reopened on demand, that drops down below an anchor button in the
 * camera screen. Each call to show inflates a fresh layout in createContentView, which reads
 * CameraPreferences and the current camera module to decide which toggles appear and which start
 * selected, and routes every control to onClick on this object. onClick saves each toggle to
 * CameraPreferences and usually reports it to the activity as a SettingChangedValues with one flag
 * set. The grid-line picker and the collage picker replace the function layout inside the same
 * popup. The object is registered on EventBus from show until dismissal, and dismissal restores
 * the anchor icon and records the time that canShow uses to delay reopening.
 */
package com.prisario.cameratab.dialog.popup;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.app.App;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.beauty.BeautyModule;
import com.prisario.cameratab.module.food.FoodCameraModule;
import com.prisario.cameratab.module.night.NightModule;
import com.prisario.cameratab.module.photo.PhotoModule;
import com.prisario.cameratab.module.pro.ProModeController;
import com.prisario.cameratab.module.shortvideo.ShortVideoModule;
import com.prisario.cameratab.module.square.SquareModule;
import com.prisario.cameratab.utils.CameraPreferences;
import com.prisario.cameratab.utils.BitmapSaver;
import com.lb.library.ColorBlender;
import com.lb.library.DensityUtils;
import com.lb.library.RtlUtils;

import app.camera.CameraManager;

import res.DrawableLoader;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import event.PhotoChangedEvent;

import rotation.UiRotatable;

import photo.video.filter.hd.camera.R;

public class MoreView implements View.OnClickListener {
    /**
     * Created once in the constructor and reused; only its content view is replaced on each show.
     */
    private PopupWindow mPopupWindow;
    private final CameraActivity mActivity;
    /**
     * Kept as fields because later clicks and EventBus events update these buttons after
     * createContentView returns.
     */
    private TextView mWatermarkView;
    private TextView mGridView;
    /**
     * Grid-line picker panel; onClick shows it in place of mFunctionLayout and hides it again from
     * line_back_view.
     */
    private View lineLayout;
    private AppCompatImageView mLineCloseView;
    private AppCompatImageView line1View;
    private AppCompatImageView line2View;
    private AppCompatImageView line3View;
    private AppCompatImageView line4View;
    private AppCompatImageView line5View;
    private AppCompatImageView line6View;
    private AppCompatImageView line7View;
    private AppCompatImageView line8View;
    private AppCompatImageView line9View;
    /**
     * The function, line and collage panels take turns: onClick makes one visible and hides the
     * function layout, and the back buttons reverse that.
     */
    private View mCollageLayout;
    private View mFunctionLayout;
    private final PopupVisibilityListener popupWindowVisibleListener;
    /**
     * Anchor passed to show; its icon is swapped to the selected drawable on show and back on
     * dismiss, so it must be an AppCompatImageView.
     */
    private View author;
    /**
     * Built from white and the primary camera color in createContentView and shared by most
     * buttons so their icon and text follow the selected state.
     */
    private ColorStateList selectedColorStateList;
    private int selectedColor;
    /**
     * Slot i pairs with CameraActivity.pictureModes[i]; both getIndex overloads rely on that
     * pairing to move between buttons and picture modes.
     */
    private AppCompatImageView[] collageBtns;
    public static boolean isCoverCollage;
    /**
     * Wall-clock milliseconds of the last dismissal; it stays 0 until the first one, so canShow is
     * true at first.
     */
    private long dismissTime;

    /**
     * Configures the window once. Outside touch plus focus let a tap outside close it, and the
     * dismiss listener undoes everything show sets up.
     */
    public MoreView(CameraActivity activity, PopupVisibilityListener listener) {
        mActivity = activity;
        popupWindowVisibleListener = listener;
        mPopupWindow = new PopupWindow(activity);
        // A background drawable is set, transparent here, because PopupWindow relies on one to
        // handle outside touches and dismissal on some platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // Width is 96% of the screen; for a 1080 px screen, (int)(1080 * 0.96f) = 1036 px.
        mPopupWindow.setWidth((int) (App.screenWidth * 0.96f));
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with the register call at the end of show, so events are received only
                // while the popup is open.
                EventBus.getDefault().unregister(MoreView.this);
                // Mirrors popupShow(0) in show so the listener sees matching show and hide calls.
                popupWindowVisibleListener.popupHide(0);
                ((AppCompatImageView) author).setImageResource(R.drawable.vector_more);
                // isCoverCollage is static, so it is shared by every instance. It is set when the
                // collage panel opens and cleared here, and the collagePanelToggled notification is sent
                // once on open and once on close.
                if (isCoverCollage) {
                    isCoverCollage = false;
                    SettingChangedValues values = new SettingChangedValues();
                    values.collagePanelToggled = true;
                    mActivity.onSettingChanged(values);
                }
                // Read by canShow to reject a reopen that arrives too soon after this dismissal.
                dismissTime = System.currentTimeMillis();
            }
        });
        // Allocated once; createContentView refills slots 0 to 6 with the new layout's buttons on
        // every show.
        collageBtns = new AppCompatImageView[CameraActivity.pictureModes.length];
    }

    /**
     * Inflates a new view tree on each call so every button reflects the current preferences and
     * module. Modules are grouped by type checks: isPhoto for PhotoModule, and isNormal for photo,
     * night, beauty, pro, food and square. ShortVideoModule is added separately for the blur,
     * vignette, HDR and reduction buttons.
     */
    private View createContentView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.more_view, null);
        CameraModule module = mActivity.getCurrentModule();
        boolean isPhoto = module instanceof PhotoModule;
        boolean isNormal = isPhoto || (module instanceof NightModule || module instanceof BeautyModule || module instanceof ProModeController || module instanceof FoodCameraModule || module instanceof SquareModule);
        selectedColor = mActivity.getResources().getColor(R.color.cameracolorPrimary);
        selectedColorStateList = ColorBlender.createColorStateList(0xffffffff, selectedColor);
        mWatermarkView = (TextView) view.findViewById(R.id.more_watermark);
        // The watermark button is offered only for photo, food and square modules; otherwise it is
        // removed from the layout.
        if (isPhoto || module instanceof FoodCameraModule || module instanceof SquareModule) {
            setDrawableTop(mWatermarkView, R.drawable.vector_more_watermarks, selectedColorStateList);
            mWatermarkView.setTextColor(selectedColorStateList);
            mWatermarkView.setOnClickListener(this);
            // The watermark counts as on when the activity's watermark container has any child; if
            // the container is absent, the button keeps its default state.
            ViewGroup group = mActivity.findViewById(R.id.water_mark_layout);
            if (group != null) {
                mWatermarkView.setSelected(group.getChildCount() != 0);
            }
        } else {
            mWatermarkView.setVisibility(View.GONE);
        }
        mGridView = (TextView) view.findViewById(R.id.more_grid);
        mGridView.setTextColor(selectedColorStateList);
        int line = CameraPreferences.getInstance().getLineType();
        // Types 0 and 1 both show the vector_line1 icon. A stored value outside 0 to 9 matches no
        // case and leaves the grid button without a top drawable.
        switch (line) {
            case 0:
            case 1: {
                setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
            }
            break;
            case 2: {
                setDrawableTop(mGridView, R.drawable.vector_line2, selectedColorStateList);
            }
            break;
            case 3: {
                setDrawableTop(mGridView, R.drawable.vector_line3, selectedColorStateList);
            }
            break;
            case 4: {
                setDrawableTop(mGridView, R.drawable.vector_line4, selectedColorStateList);
            }
            break;
            case 5: {
                setDrawableTop(mGridView, R.drawable.vector_line5, selectedColorStateList);
            }
            break;
            case 6: {
                setDrawableTop(mGridView, R.drawable.vector_line6, selectedColorStateList);
            }
            break;
            case 7: {
                setDrawableTop(mGridView, R.drawable.vector_line7, selectedColorStateList);
            }
            break;
            case 8: {
                setDrawableTop(mGridView, R.drawable.vector_line8, selectedColorStateList);
            }
            break;
            case 9: {
                setDrawableTop(mGridView, R.drawable.vector_line9, selectedColorStateList);
            }
            break;
        }
        // 0 means grid lines are off
        mGridView.setSelected(line != 0);
        mGridView.setOnClickListener(this);

        // Each picker option and the back view send clicks to onClick, where their ids select a
        // line type or close the picker.
        lineLayout = view.findViewById(R.id.line_layout);
        view.findViewById(R.id.line_back_view).setOnClickListener(this);
        mLineCloseView = lineLayout.findViewById(R.id.line_close_view);
        mLineCloseView.setOnClickListener(this);
        line1View = lineLayout.findViewById(R.id.line_1_view);
        line1View.setOnClickListener(this);
        line2View = lineLayout.findViewById(R.id.line_2_view);
        line2View.setOnClickListener(this);
        line3View = lineLayout.findViewById(R.id.line_3_view);
        line3View.setOnClickListener(this);
        line4View = lineLayout.findViewById(R.id.line_4_view);
        line4View.setOnClickListener(this);
        line5View = lineLayout.findViewById(R.id.line_5_view);
        line5View.setOnClickListener(this);
        line6View = lineLayout.findViewById(R.id.line_6_view);
        line6View.setOnClickListener(this);
        line7View = lineLayout.findViewById(R.id.line_7_view);
        line7View.setOnClickListener(this);
        line8View = lineLayout.findViewById(R.id.line_8_view);
        line8View.setOnClickListener(this);
        line9View = lineLayout.findViewById(R.id.line_9_view);
        line9View.setOnClickListener(this);
        TextView mSoundView = (TextView) view.findViewById(R.id.more_sound);
        mSoundView.setTextColor(selectedColorStateList);
        boolean playShutterSound = CameraPreferences.getInstance().isShutterEnabled();
        // The sound and touch-shot buttons swap between separate on and off drawables with no
        // tint, unlike the buttons that use the tinted selected state.
        setDrawableTop(mSoundView, playShutterSound ? R.drawable.vector_more_shutter_sound_on : R.drawable.vector_more_shutter_sound_off, null);
        mSoundView.setOnClickListener(this);
        mSoundView.setSelected(playShutterSound);

        TextView touchShotView = (TextView) view.findViewById(R.id.more_touch_shot);
        touchShotView.setTextColor(selectedColorStateList);
        touchShotView.setOnClickListener(this);
        boolean touchEnable = CameraPreferences.getInstance().isTouchTakeShoot();
        setDrawableTop(touchShotView, touchEnable ? R.drawable.vector_touch_shot_on : R.drawable.vector_touch_shot_off, null);
        touchShotView.setSelected(touchEnable);


        boolean hdPreview = CameraPreferences.getInstance().isHdPreview();
        TextView hdPreviewView = (TextView) view.findViewById(R.id.more_hd_preview);
        hdPreviewView.setTextColor(selectedColorStateList);
        hdPreviewView.setOnClickListener(this);
        setDrawableTop(hdPreviewView, R.drawable.vector_more_hd_preview, selectedColorStateList);
        hdPreviewView.setSelected(hdPreview);

        TextView blurView = (TextView) view.findViewById(R.id.more_blur);
        TextView vignetteView = (TextView) view.findViewById(R.id.more_vignette);
        // Blur and vignette stay visible for the isNormal modules and short video, and are removed
        // for every other module.
        if (!isNormal && !(module instanceof ShortVideoModule)) {
            blurView.setVisibility(View.GONE);
            vignetteView.setVisibility(View.GONE);
        } else {
            vignetteView.setOnClickListener(this);
            vignetteView.setTextColor(selectedColorStateList);
            boolean vignetteEnabled = CameraPreferences.getInstance().isVignetteEnabled();
            vignetteView.setSelected(vignetteEnabled);
            setDrawableTop(vignetteView, R.drawable.vector_more_vignette, selectedColorStateList);

            blurView.setOnClickListener(this);
            boolean blurEnabled = CameraPreferences.getInstance().isBlurEnabled();
            blurView.setSelected(blurEnabled);
            blurView.setTextColor(selectedColorStateList);
            setDrawableTop(blurView, R.drawable.vector_more_blur, selectedColorStateList);
        }

        TextView collageView = (TextView) view.findViewById(R.id.more_collage);
        // Collage is hidden whenever time burst is on, and otherwise only offered for photo,
        // beauty, food and square modules. It shows as selected when the picture mode is anything
        // other than 1.
        if (!CameraPreferences.getInstance().isTimeBurstEnabled()) {
            if (isPhoto || module instanceof BeautyModule || module instanceof FoodCameraModule || module instanceof SquareModule) {
                collageView.setTextColor(selectedColorStateList);
                setDrawableTop(collageView, R.drawable.vector_collage, selectedColorStateList);
                collageView.setOnClickListener(this);
                collageView.setSelected(mActivity.getPictureMode() != 1);
            } else {
                collageView.setVisibility(View.GONE);
            }
        } else {
            collageView.setVisibility(View.GONE);
        }
        TextView straightenView = (TextView) view.findViewById(R.id.more_straighten);
        straightenView.setOnClickListener(this);
        straightenView.setSelected(CameraPreferences.getInstance().isStraightenEnabled());
        straightenView.setTextColor(selectedColorStateList);
        setDrawableTop(straightenView, R.drawable.vector_straighten, selectedColorStateList);

        TextView hdrView = (TextView) view.findViewById(R.id.more_hdr);
        // Same visibility rule as blur and vignette.
        if (!isNormal && !(module instanceof ShortVideoModule)) {
            hdrView.setVisibility(View.GONE);
        } else {
            hdrView.setOnClickListener(this);
            hdrView.setSelected(CameraPreferences.getInstance().isHdr());
            hdrView.setTextColor(selectedColorStateList);
            setDrawableTop(hdrView, R.drawable.vector_more_hdr, selectedColorStateList);
        }

        TextView reductionView = (TextView) view.findViewById(R.id.more_reduction);
        if (!isNormal && !(module instanceof ShortVideoModule)) {
            reductionView.setVisibility(View.GONE);
        } else {
            reductionView.setOnClickListener(this);
            reductionView.setSelected(CameraPreferences.getInstance().isReductionEnabled());
            reductionView.setTextColor(selectedColorStateList);
            setDrawableTop(reductionView, R.drawable.vector_reduction, selectedColorStateList);
        }

        TextView faceDetectView = view.findViewById(R.id.more_face_detect);
        faceDetectView.setOnClickListener(this);
        faceDetectView.setSelected(CameraPreferences.getInstance().isFaceDetection());
        faceDetectView.setTextColor(selectedColorStateList);
        setDrawableTop(faceDetectView, R.drawable.vector_more_face_detect, selectedColorStateList);

        mFunctionLayout = view.findViewById(R.id.function_layout);
        mCollageLayout = view.findViewById(R.id.collage_layout);
        view.findViewById(R.id.collage_back).setOnClickListener(this);
        // Buttons are stored in a fixed order so that collageBtns[i] matches pictureModes[i]; this
        // fills seven slots, so pictureModes must have at least seven entries.
        collageBtns[0] = view.findViewById(R.id.collage_0x01);
        collageBtns[0].setOnClickListener(this);
        collageBtns[1] = view.findViewById(R.id.collage_0x12);
        collageBtns[1].setOnClickListener(this);
        collageBtns[2] = view.findViewById(R.id.collage_0x22);
        collageBtns[2].setOnClickListener(this);
        collageBtns[3] = view.findViewById(R.id.collage_0x34);
        collageBtns[3].setOnClickListener(this);
        collageBtns[4] = view.findViewById(R.id.collage_0x43);
        collageBtns[4].setOnClickListener(this);

        collageBtns[5] = view.findViewById(R.id.collage_0x53);
        collageBtns[5].setOnClickListener(this);
        collageBtns[6] = view.findViewById(R.id.collage_0x69);
        collageBtns[6].setOnClickListener(this);
        // Highlights the button for the current picture mode; if the mode is not in pictureModes,
        // getIndex returns 0 and the first button is highlighted.
        int index = getIndex(CameraActivity.pictureModes, mActivity.getPictureMode());
        ImageViewCompat.setImageTintList(collageBtns[index], ColorStateList.valueOf(selectedColor));

        view.setOnClickListener(this);
        return view;
    }


    /**
     * Loads the drawable, tints it only when a tint list is given, and sets its bounds to its
     * intrinsic size. setCompoundDrawables draws with the bounds already set, so without setBounds
     * the icon would not be sized.
     */
    private void setDrawableTop(TextView textView, @DrawableRes int draw, ColorStateList tintList) {
        Drawable drawable = DrawableLoader.getDrawable(mActivity, draw);
        if (tintList != null) {
            drawable.setTintList(tintList);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Marks the tapped option selected, then walks every sibling in the same parent and clears its
     * selected state, skipping line_back_view. Each sibling is cast to ImageView, so the parent
     * must hold only ImageViews. All options keep the same tint list, so the selected state alone
     * drives their color.
     */
    private void setViewSelect(ImageView view) {
        ImageViewCompat.setImageTintList(view, selectedColorStateList);
        view.setSelected(true);
        ViewGroup group = (ViewGroup) view.getParent();
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView target = (ImageView) group.getChildAt(i);
            if (target.getId() != R.id.line_back_view) {
                if (!target.equals(view)) {
                    ImageViewCompat.setImageTintList(target, selectedColorStateList);
                    target.setSelected(false);
                }
            }
        }

    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Order matters here. The content is built before showing, and uiRotate runs after
     * showAsDropDown because it does nothing while the window is not showing. EventBus
     * registration comes last, matching the unregister in onDismiss.
     */
    public void show(View author) {
        this.author = author;
        mPopupWindow.setContentView(createContentView());
        // Centers the popup horizontally; with a 1080 px screen and a 1036 px popup, x = (1080 -
        // 1036) / 2 = 22. The offset is negated in right-to-left layouts, and the popup drops 12
        // dp below the anchor's parent.
        int x = (App.screenWidth - mPopupWindow.getWidth()) / 2;
        mPopupWindow.showAsDropDown((View) author.getParent(), RtlUtils.isRtl(mActivity) ? -x : x, DensityUtils.dpToPx(mActivity, 12));
        popupWindowVisibleListener.popupShow(0);
        ((AppCompatImageView) author).setImageResource(R.drawable.vector_more_selected);
        // Applies the anchor's current rotation, truncated to an int, to every rotatable icon in
        // the new content.
        uiRotate((int) author.getRotation());
        EventBus.getDefault().register(this);
    }

    /**
     * Depth-first walk that rotates each UiRotatable child. It does not descend into a UiRotatable
     * even if it is also a ViewGroup, and a null group returns at once.
     */
    public void traversalViewGroup(ViewGroup v, int orientation) {
        if (v == null) {
            return;
        }
        int childCount = v.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = v.getChildAt(i);
            if (childView instanceof UiRotatable) {
                ((UiRotatable) childView).uiRotate(orientation, true);
            } else if (childView instanceof ViewGroup) {
                traversalViewGroup((ViewGroup) childView, orientation);
            }
        }
    }

    /**
     * Does nothing while the popup is hidden; when shown, it rotates the current content view's
     * rotatable children.
     */
    public void uiRotate(int orientation) {
        if (mPopupWindow.isShowing()) {
            View contentView = mPopupWindow.getContentView();
            traversalViewGroup((ViewGroup) contentView, orientation);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        SettingChangedValues values = null;
        if (id == R.id.more_watermark) {
            // Acts only when the button is fully opaque, so a view whose alpha has been lowered
            // elsewhere ignores taps.
            if (v.getAlpha() == 1f) {
                values = new SettingChangedValues();
                values.watermarkPanelToggled = true;
                mActivity.onSettingChanged(values);
            }
        } else if (id == R.id.more_grid) {
            // Opening the picker first highlights the option matching the stored line type, then
            // swaps the function panel for the picker. The popup stays open and no setting is
            // changed.
            int gridLineType = CameraPreferences.getInstance().getLineType();
            switch (gridLineType) {
                case 0: {
                    setViewSelect(mLineCloseView);
                }
                break;
                case 1: {
                    setViewSelect(line1View);
                }
                break;
                case 2: {
                    setViewSelect(line2View);
                }
                break;
                case 3: {
                    setViewSelect(line3View);
                }
                break;
                case 4: {
                    setViewSelect(line4View);
                }
                break;
                case 5: {
                    setViewSelect(line5View);
                }
                break;
                case 6: {
                    setViewSelect(line6View);
                }
                break;
                case 7: {
                    setViewSelect(line7View);
                }
                break;
                case 8: {
                    setViewSelect(line8View);
                }
                break;
                case 9: {
                    setViewSelect(line9View);
                }
                break;
            }
            lineLayout.setVisibility(View.VISIBLE);
            mFunctionLayout.setVisibility(View.GONE);
            return;
        } else if (id == R.id.more_sound) {
            // The shutter sound is only saved and its icon redrawn; the activity is not notified.
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            CameraPreferences.getInstance().setShutterEnabled(selected);
            setDrawableTop((TextView) v, v.isSelected() ? R.drawable.vector_more_shutter_sound_on : R.drawable.vector_more_shutter_sound_off, null);
        } else if (id == R.id.more_touch_shot) {
            if (v.getAlpha() == 1f) {
                boolean selected = !v.isSelected();
                CameraPreferences.getInstance().setTouchTakeShoot(selected);
                v.setSelected(selected);
                setDrawableTop((TextView) v, v.isSelected() ? R.drawable.vector_touch_shot_on : R.drawable.vector_touch_shot_off, null);
            }
        } else if (id == R.id.line_back_view) {
            lineLayout.setVisibility(View.GONE);
            mFunctionLayout.setVisibility(View.VISIBLE);
            return;
        } else if (id == R.id.more_hd_preview) {
            // HD preview is applied directly through BitmapSaver.applyHdPreview rather than
            // through onSettingChanged.
            boolean hd = !v.isSelected();
            CameraPreferences.getInstance().setHdPreview(hd);
            v.setSelected(hd);
            BitmapSaver.applyHdPreview(mActivity, hd);
            return;
        } else if (id == R.id.more_blur) {
            boolean hd = !v.isSelected();
            CameraPreferences.getInstance().setBlurEnabled(hd);
            v.setSelected(hd);
            values = new SettingChangedValues();
            values.blurChanged = true;
            mActivity.onSettingChanged(values);
            return;
        } else if (id == R.id.more_vignette) {
            boolean hd = !v.isSelected();
            CameraPreferences.getInstance().setVignetteEnabled(hd);
            v.setSelected(hd);
            values = new SettingChangedValues();
            values.vignetteChanged = true;
            mActivity.onSettingChanged(values);
            return;
        } else if (id == R.id.more_collage) {
            // The static flag is set before notifying the activity, so onDismiss later knows to
            // send the matching closing notification.
            isCoverCollage = true;
            values = new SettingChangedValues();
            values.collagePanelToggled = true;
            mActivity.onSettingChanged(values);
            mFunctionLayout.setVisibility(View.GONE);
            mCollageLayout.setVisibility(View.VISIBLE);
            return;
        } else if (id == R.id.more_straighten) {
            boolean hd = !v.isSelected();
            CameraPreferences.getInstance().setStraightenEnabled(hd);
            v.setSelected(hd);
            values = new SettingChangedValues();
            values.straightenChanged = true;
            mActivity.onSettingChanged(values);
            return;
        } else if (id == R.id.more_hdr) {
            boolean hd = !v.isSelected();
            CameraPreferences.getInstance().setHdr(hd);
            v.setSelected(hd);
            values = new SettingChangedValues();
            // HDR and noise reduction report the same hdrReductionChanged flag, so the activity
            // cannot tell from the flag which one changed.
            values.hdrReductionChanged = true;
            mActivity.onSettingChanged(values);
            return;
        } else if (id == R.id.more_reduction) {
            boolean hd = !v.isSelected();
            CameraPreferences.getInstance().setReductionEnabled(hd);
            v.setSelected(hd);
            values = new SettingChangedValues();
            values.hdrReductionChanged = true;
            mActivity.onSettingChanged(values);
            return;
        } else if (id == R.id.more_face_detect) {
            boolean detect = !v.isSelected();
            CameraPreferences.getInstance().setFaceDetection(detect);
            v.setSelected(detect);
            values = new SettingChangedValues();
            values.faceDetectionChanged = true;
            mActivity.onSettingChanged(values);
            // After the face-detection preference changes, detection is stopped and then started
            // again on the camera manager.
            CameraManager.getInstance().stopFaceDetection();
            CameraManager.getInstance().startFaceDetection();
            return;
        } else if (id == R.id.collage_back) {
            mFunctionLayout.setVisibility(View.VISIBLE);
            mCollageLayout.setVisibility(View.GONE);
            return;
        } else {
            if (v instanceof ImageView) {
                if (id == R.id.collage_0x01 || id == R.id.collage_0x12
                        || id == R.id.collage_0x22 || id == R.id.collage_0x34
                        || id == R.id.collage_0x43 || id == R.id.collage_0x53
                        || id == R.id.collage_0x69) {
                    // Switching collage mode first resets the previous mode's button to white,
                    // then finds the tapped button's slot and stores the matching mode. For
                    // example, tapping collageBtns[3] sets pictureModes[3].
                    int[] pictureModes = CameraActivity.pictureModes;
                    int index = getIndex(pictureModes, mActivity.getPictureMode());
                    ImageViewCompat.setImageTintList(collageBtns[index], ColorStateList.valueOf(0xffffffff));
                    index = getIndex(collageBtns, v);
                    mActivity.setPictureMode(pictureModes[index]);
                    ImageViewCompat.setImageTintList((ImageView) v, ColorStateList.valueOf(mActivity.getResources().getColor(R.color.colorPrimary)));
                    values = new SettingChangedValues();
                    values.pictureModeChanged = true;
                    mActivity.onSettingChanged(values);
                    // Dismissing runs onDismiss, which clears isCoverCollage and sends
                    // collagePanelToggled again.
                    mPopupWindow.dismiss();
                    return;
                } else {
                    // A picker option that matches no id keeps index 0, which means grid off. Both
                    // line_close_view and line_1_view set the vector_line1 icon, but only index 0
                    // leaves the grid button unselected. For example, tapping line_4_view stores
                    // 4, shows vector_line4, and marks the grid button selected.
                    int index = 0;
                    if (id == R.id.line_close_view) {
                        index = 0;
                        setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
                    } else if (id == R.id.line_1_view) {
                        index = 1;
                        setDrawableTop(mGridView, R.drawable.vector_line1, selectedColorStateList);
                    } else if (id == R.id.line_2_view) {
                        index = 2;
                        setDrawableTop(mGridView, R.drawable.vector_line2, selectedColorStateList);
                    } else if (id == R.id.line_3_view) {
                        index = 3;
                        setDrawableTop(mGridView, R.drawable.vector_line3, selectedColorStateList);
                    } else if (id == R.id.line_4_view) {
                        index = 4;
                        setDrawableTop(mGridView, R.drawable.vector_line4, selectedColorStateList);
                    } else if (id == R.id.line_5_view) {
                        index = 5;
                        setDrawableTop(mGridView, R.drawable.vector_line5, selectedColorStateList);
                    } else if (id == R.id.line_6_view) {
                        index = 6;
                        setDrawableTop(mGridView, R.drawable.vector_line6, selectedColorStateList);
                    } else if (id == R.id.line_7_view) {
                        index = 7;
                        setDrawableTop(mGridView, R.drawable.vector_line7, selectedColorStateList);
                    } else if (id == R.id.line_8_view) {
                        index = 8;
                        setDrawableTop(mGridView, R.drawable.vector_line8, selectedColorStateList);
                    } else if (id == R.id.line_9_view) {
                        index = 9;
                        setDrawableTop(mGridView, R.drawable.vector_line9, selectedColorStateList);
                    }
                    setViewSelect((ImageView) v);
                    mGridView.setSelected(index != 0);
                    CameraPreferences.getInstance().setLineType(index);
                    values = new SettingChangedValues();
                    values.gridLineChanged = true;
                    mActivity.onSettingChanged(values);
                    return;
                }
            }
        }
    }

    /**
     * Finds the slot by reference identity. It returns 0 when the view is absent, which cannot be
     * told apart from a match in the first slot.
     */
    public int getIndex(AppCompatImageView[] array, View view) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == view) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Linear search by value with the same fallback: a missing value yields 0, the first position.
     */
    public int getIndex(int[] array, int index) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == index) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Called by EventBus only while this object is registered, from show until dismissal. It
     * refreshes the watermark button only when the current module is a PhotoModule.
     */
    @Subscribe
    public void onWatermarkChanged(PhotoChangedEvent event) {
        if (mWatermarkView != null) {
            if (mActivity.getCurrentModule() instanceof PhotoModule) {
                ViewGroup group = mActivity.findViewById(R.id.water_mark_layout);
                if (group != null) {
                    mWatermarkView.setSelected(group.getChildCount() != 0);
                }
            }
        }
    }

    /**
     * True only when more than 200 ms have passed since the last dismissal; a dismissal at time t
     * followed by a request at t + 150 returns false.
     */
    public boolean canShow() {
        return (System.currentTimeMillis() - dismissTime) > 200;
    }
}
