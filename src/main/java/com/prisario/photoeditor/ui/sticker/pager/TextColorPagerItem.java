/*
 * Edits the colors of the text sticker currently selected in a StickerView, across four radio
 * tabs: fill, stroke, shadow and outline. Checking a tab runs initData, which loads that tab's
 * swatch list into a horizontal RecyclerView, scrolls to the sticker's current swatch, and shows
 * the sliders for that tab with the sticker's stored values. Swatch clicks, slider drags and
 * colors from the host activity's color picker each write to the sticker through TextSticker
 * setters, then redraw the StickerView and refresh the swatch check frames and tab markers. When
 * isRecord is true, edits become StickerEditOperation before/after snapshots pushed to
 * OperationHistory, and stickerEditMsg carries one open snapshot across a slider drag or a picker
 * session.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import background.BgResourceManager;
import resource.GradientColorEntity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextConfigLoader;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ColorBlender;
import com.welmerix.common.view.radio.BaseRadioGroup;
import com.welmerix.common.view.radio.OnCheckedChangeListener;
import com.welmerix.common.view.radio.RadioCustomGroup;
import com.welmerix.common.view.radio.RadioTextView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;

import undo.OperationHistory;
import undo.StickerEditOperation;

/**
 * One instance listens to every slider and to the tab group, so which sticker attribute a slider
 * event changes depends on the checked tab as well as on which slider fired.
 */
public class TextColorPagerItem extends BasePager implements OnSeekBarChangeListener, OnCheckedChangeListener {

    private RadioCustomGroup tabGroup;
    private RadioTextView fillTab;
    private RadioTextView strokeTab;
    private RadioTextView shadowTab;
    private RadioTextView outlineTab;
    private RecyclerView colorRecyclerView;
    private LinearLayoutManager colorLayoutManager;
    /**
     * One adapter serves all four tabs; initData swaps its list with setColors each time the tab
     * changes.
     */
    private ColorAdapter2 colorAdapter;

    /**
     * The primary slider is shared: it drives fill alpha, stroke alpha or outline alpha depending
     * on the checked tab, while the shadow tab uses its own shadowSeekBar.
     */
    private CustomSeekBar primarySeekBar;
    private TextView primaryValueText;
    private CustomSeekBar gradientSeekBar;
    private TextView gradientValueText;
    private CustomSeekBar shadowSeekBar;
    private TextView shadowValueText;
    private CustomSeekBar outlineSeekBar;
    private TextView outlineValueText;
    private LinearLayout primaryGroup;
    private LinearLayout gradientGroup;
    private LinearLayout shadowGroup;
    private LinearLayout outlineGroup;

    private StickerTextMenuView menuView;
    private StickerView stickerView;
    /**
     * Outline swatches: the gradient colors from BgResourceManager preceded by two empty (0, 0)
     * entries; index 0 clears the outline and index 1 opens the color picker.
     */
    private List outlineColors = new ArrayList();
    /**
     * Swatches for the fill, stroke and shadow tabs: the plain colors from BgResourceManager, with
     * the same two empty entries at index 0 and 1.
     */
    private List fillColors = new ArrayList();

    /**
     * Open undo snapshot whose recordBefore has run but recordAfter has not; opened by
     * onStartTrackingTouch or startColorPicker, and committed by onStopTrackingTouch,
     * endColorPicker or the next onStartTrackingTouch.
     */
    private StickerEditOperation stickerEditMsg;

    /**
     * When false, no edit made on this page is added to OperationHistory, though startColorPicker
     * still opens a snapshot that then goes uncommitted.
     */
    private boolean isRecord;

    public TextColorPagerItem(AppCompatActivity activity, StickerTextMenuView menuView, StickerView stickerView, boolean isRecord) {
        super(activity);
        this.menuView = menuView;
        this.stickerView = stickerView;
        this.isRecord = isRecord;
        // initView must run first, because initData reads the tabs, adapter and sliders that
        // initView assigns.
        initView();
        initData();
    }

    /**
     * Syncs the swatch list, scroll position, slider visibility, enabled state and values with the
     * selected sticker for the checked tab. Without a selected text sticker it returns and leaves
     * the UI as it was. It runs from the constructor, onDataLoaded, refreshData and
     * onCheckedChanged.
     */
    private void initData() {
        if (stickerView.getCurrentTextSticker() == null) {
            return;
        }
        TextSticker selectSticker = stickerView.getCurrentTextSticker();

        // The offset is half the screen width, so the target swatch's leading edge lands at the
        // middle of the list; on a 1080 px wide screen it starts at 540 px.
        int padding = ScreenUtil.getScreenWidth(mActivity) / 2;

        if (fillTab.isChecked()) {
            colorAdapter.setColors(fillColors);
            // Only the fill tab skips scrolling when its attribute is disabled; the other three
            // tabs always scroll.
            if (selectSticker.isFillColorEnabled()) {
                if (selectSticker.isFillColorFromPicker()) {
                    // Index 1 is the picker swatch, so a color that came from the picker scrolls
                    // there.
                    colorLayoutManager.scrollToPositionWithOffset(1, padding);
                } else {
                    GradientColorEntity colorEntity = selectSticker.getFillColor();
                    // indexOf compares with equals and returns the first match, so an empty (0, 0)
                    // color resolves to index 0, never index 1, and a color absent from the list
                    // gives -1, which Math.max clamps to 0.
                    int position = colorAdapter.indexOfColor(colorEntity);
                    colorLayoutManager.scrollToPositionWithOffset(Math.max(position, 0), padding);
                }
            }
            primaryGroup.setVisibility(View.VISIBLE);
            gradientGroup.setVisibility(View.GONE);
            shadowGroup.setVisibility(View.GONE);
            outlineGroup.setVisibility(View.GONE);
            // The slider stays usable when the fill color is non-empty or fill is disabled. After
            // the empty swatch is chosen on an enabled fill, the slider is disabled and shows the
            // alpha saved by saveFillAlpha in onClick instead of the live alpha, which is 0.
            boolean flag = !selectSticker.getFillColor().equals(new GradientColorEntity(0, 0)) || !selectSticker.isFillColorEnabled();
            setGroupEnabled(primaryGroup, flag);
            // This setProgress is not user input, so onProgressChanged only refreshes the label
            // text and writes nothing back to the sticker.
            primarySeekBar.setProgress(flag ? selectSticker.getFillAlpha() : selectSticker.getSavedFillAlpha());
        } else if (strokeTab.isChecked()) {
            colorAdapter.setColors(fillColors);
            if (selectSticker.isStrokeColorFromPicker()) {
                colorLayoutManager.scrollToPositionWithOffset(1, padding);
            } else {
                GradientColorEntity colorEntity = selectSticker.getStrokeColor();
                int position = colorAdapter.indexOfColor(colorEntity);
                colorLayoutManager.scrollToPositionWithOffset(Math.max(position, 0), padding);
            }
            primaryGroup.setVisibility(View.VISIBLE);
            gradientGroup.setVisibility(View.VISIBLE);
            shadowGroup.setVisibility(View.GONE);
            outlineGroup.setVisibility(View.GONE);
            boolean flag = !selectSticker.getStrokeColor().equals(new GradientColorEntity(0, 0));
            setGroupEnabled(primaryGroup, flag);
            primarySeekBar.setProgress(flag ? selectSticker.getStrokeAlpha() : selectSticker.getSavedStrokeAlpha());
            // The gradient slider needs both a non-empty stroke color and a GradientDrawable as
            // the sticker's drawable, the same test onClick and setPickerColor use before touching
            // the stroke gradient.
            flag = !selectSticker.getStrokeColor().equals(new GradientColorEntity(0, 0)) && selectSticker.getDrawable() instanceof GradientDrawable;
            setGroupEnabled(gradientGroup, flag);
            gradientSeekBar.setProgress(flag ? selectSticker.getStrokeGradient() : selectSticker.getSavedStrokeGradient());
        } else if (shadowTab.isChecked()) {
            colorAdapter.setColors(fillColors);
            if (selectSticker.isShadowColorFromPicker()) {
                colorLayoutManager.scrollToPositionWithOffset(1, padding);
            } else {
                GradientColorEntity colorEntity = selectSticker.getShadowColor();
                int position = colorAdapter.indexOfColor(colorEntity);
                colorLayoutManager.scrollToPositionWithOffset(Math.max(position, 0), padding);
            }
            primaryGroup.setVisibility(View.GONE);
            gradientGroup.setVisibility(View.GONE);
            shadowGroup.setVisibility(View.VISIBLE);
            outlineGroup.setVisibility(View.GONE);
            boolean flag = !selectSticker.getShadowColor().equals(new GradientColorEntity(0, 0));
            setGroupEnabled(shadowGroup, flag);
            shadowSeekBar.setProgress(flag ? selectSticker.getShadowAlpha() : selectSticker.getSavedShadowAlpha());
        } else {
            // The outline tab is the else branch, so it also runs when none of the other three
            // tabs is checked.
            colorAdapter.setColors(outlineColors);
            if (selectSticker.isOutlineColorFromPicker()) {
                colorLayoutManager.scrollToPositionWithOffset(1, padding);
            } else {
                GradientColorEntity colorEntity = selectSticker.getOutlineColor();
                int position = colorAdapter.indexOfColor(colorEntity);
                colorLayoutManager.scrollToPositionWithOffset(Math.max(position, 0), padding);
            }
            primaryGroup.setVisibility(View.VISIBLE);
            gradientGroup.setVisibility(View.GONE);
            shadowGroup.setVisibility(View.GONE);
            outlineGroup.setVisibility(View.VISIBLE);
            // One flag governs both the alpha and the angle sliders, because choosing the empty
            // outline swatch zeroes both together.
            boolean flag = !selectSticker.getOutlineColor().equals(new GradientColorEntity(0, 0));
            setGroupEnabled(primaryGroup, flag);
            primarySeekBar.setProgress(flag ? selectSticker.getOutlineAlpha() : selectSticker.getSavedOutlineAlpha());
            setGroupEnabled(outlineGroup, flag);
            outlineSeekBar.setProgress(flag ? selectSticker.getOutlineAngle() : selectSticker.getSavedOutlineAngle());
        }
        // Tab markers are refreshed on every sync, even when only the checked tab changed.
        updateTabSelection();
    }

    private void initView() {
        // Inflated without a parent; BasePager's attachToParent places the view later.
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.view_text_color_1, null);

        tabGroup = mContentView.findViewById(R.id.text_color_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        fillTab = mContentView.findViewById(R.id.text_color_fill);
        strokeTab = mContentView.findViewById(R.id.text_color_stroke);
        shadowTab = mContentView.findViewById(R.id.text_color_shadow);
        outlineTab = mContentView.findViewById(R.id.text_color_outline);

        int space = DensityUtils.dpToPx(mActivity, 16.0F);
        colorRecyclerView = mContentView.findViewById(R.id.text_color_recyclerView);
        // The list's own size does not depend on how many swatches it holds.
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        colorLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        colorAdapter = new ColorAdapter2();
        colorRecyclerView.setAdapter(colorAdapter);

        primaryGroup = mContentView.findViewById(R.id.text_color_primary_group);
        primarySeekBar = mContentView.findViewById(R.id.text_color_progress);
        primaryValueText = mContentView.findViewById(R.id.text_color_value);
        // Each value label gets a state list built from white and gray, and setGroupEnabled
        // toggles the label's enabled state together with its slider.
        primaryValueText.setTextColor(ColorBlender.createColorStateList(Color.WHITE, Color.GRAY));
        primarySeekBar.setOnSeekBarChangeListener(this);

        gradientGroup = mContentView.findViewById(R.id.text_color_gradient_group);
        gradientSeekBar = mContentView.findViewById(R.id.text_color_gradient_progress);
        gradientValueText = mContentView.findViewById(R.id.text_color_gradient_value);
        gradientValueText.setTextColor(ColorBlender.createColorStateList(Color.WHITE, Color.GRAY));
        gradientSeekBar.setOnSeekBarChangeListener(this);

        shadowGroup = mContentView.findViewById(R.id.text_color_shadow_group);
        shadowSeekBar = mContentView.findViewById(R.id.text_color_shadow_progress);
        shadowValueText = mContentView.findViewById(R.id.text_color_shadow_value);
        shadowValueText.setTextColor(ColorBlender.createColorStateList(Color.WHITE, Color.GRAY));
        shadowSeekBar.setOnSeekBarChangeListener(this);

        outlineGroup = mContentView.findViewById(R.id.text_color_outline_group);
        outlineSeekBar = mContentView.findViewById(R.id.text_color_outline_progress);
        outlineValueText = mContentView.findViewById(R.id.text_color_outline_value);
        outlineValueText.setTextColor(ColorBlender.createColorStateList(Color.WHITE, Color.GRAY));
        outlineSeekBar.setOnSeekBarChangeListener(this);

        // Starts loading the swatch lists; loadDataInBackgroundThread and then onDataLoaded fill
        // them and call initData again.
        loadData();
    }


    /**
     * Marks each tab whose attribute is set on the selected sticker according to TextConfigLoader,
     * independently of which tab is checked; with no selected sticker the markers keep their
     * previous state.
     */
    private void updateTabSelection() {
        if (stickerView.getCurrentTextSticker() != null) {
            fillTab.setSelected(TextConfigLoader.isFillColorSet(stickerView.getCurrentTextSticker()));
            strokeTab.setSelected(TextConfigLoader.isStrokeColorSet(stickerView.getCurrentTextSticker()));
            shadowTab.setSelected(TextConfigLoader.isShadowColorSet(stickerView.getCurrentTextSticker()));
            outlineTab.setSelected(TextConfigLoader.isOutlineColorSet(stickerView.getCurrentTextSticker()));
        }
    }

    /**
     * Matches the four group fields by reference and toggles only the slider and its label inside,
     * not the group's visibility; any other view is ignored.
     */
    private void setGroupEnabled(View view, boolean enabled) {
        if (view == primaryGroup) {
            primarySeekBar.setEnabled(enabled);
            primaryValueText.setEnabled(enabled);
        } else if (view == gradientGroup) {
            gradientSeekBar.setEnabled(enabled);
            gradientValueText.setEnabled(enabled);
        } else if (view == shadowGroup) {
            shadowSeekBar.setEnabled(enabled);
            shadowValueText.setEnabled(enabled);
        } else if (view == outlineGroup) {
            outlineSeekBar.setEnabled(enabled);
            outlineValueText.setEnabled(enabled);
        }
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object from) {
        // The returned value is never read; onDataLoaded fetches the same manager through
        // getInstance again.
        return BgResourceManager.getInstance(mActivity);
    }

    @Override
    protected void onDataLoaded(Object from, Object result) {
        // Both lists are cleared first, so a repeated load replaces entries instead of adding to
        // them.
        outlineColors.clear();
        outlineColors.addAll(BgResourceManager.getInstance(mActivity).getGradientColors());
        // Inserting at 0 and then at 1 leaves two equal empty entries ahead of the resource
        // colors, shifting every resource color by two positions.
        outlineColors.add(0, new GradientColorEntity(0, 0));
        outlineColors.add(1, new GradientColorEntity(0, 0));
        fillColors.clear();
        fillColors.addAll(BgResourceManager.getInstance(mActivity).getColors());
        fillColors.add(0, new GradientColorEntity(0, 0));
        fillColors.add(1, new GradientColorEntity(0, 0));
        // Re-syncs now that the lists have content; the adapter holds these same list objects, so
        // they are filled in place.
        initData();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextSticker selectSticker = stickerView.getCurrentTextSticker();
        // The fromUser check keeps the setProgress calls in initData from writing stored values
        // back into the sticker.
        if (fromUser && selectSticker != null) {
            if (fillTab.isChecked()) {
                selectSticker.setFillAlpha(progress);
            } else if (strokeTab.isChecked()) {
                // On the stroke tab any slider other than the primary one is taken as the gradient
                // slider; on the outline tab it is taken as the angle slider.
                if (seekBar == primarySeekBar) {
                    selectSticker.setStrokeAlpha(progress);
                } else {
                    selectSticker.setStrokeGradient(progress);
                }
            } else if (shadowTab.isChecked()) {
                selectSticker.setShadowAlpha(progress);
            } else if (outlineTab.isChecked()) {
                if (seekBar == primarySeekBar) {
                    selectSticker.setOutlineAlpha(progress);
                } else {
                    selectSticker.setOutlineAngle(progress);
                }
            }
            // The sticker re-lays itself out before the view is redrawn, so the new value shows
            // right away.
            selectSticker.refreshLayout();
            stickerView.invalidate();
        }
        if (fillTab.isChecked()) {
            primaryValueText.setText(String.valueOf(progress));
        } else if (strokeTab.isChecked()) {
            if (seekBar == primarySeekBar) {
                primaryValueText.setText(String.valueOf(progress));
            } else {
                gradientValueText.setText(String.valueOf(progress));
            }
        } else if (shadowTab.isChecked()) {
            shadowValueText.setText(String.valueOf(progress));
        } else if (outlineTab.isChecked()) {
            if (seekBar == primarySeekBar) {
                primaryValueText.setText(String.valueOf(progress));
            } else {
                // Outline angle progress is shown as a share of a full turn with integer math:
                // progress 25 shows 90 and progress 33 shows 118 (11880 / 100).
                outlineValueText.setText(String.valueOf((360 * progress / 100)));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (isRecord && stickerView.getCurrentTextSticker() != null) {
            if (stickerEditMsg != null) {
                stickerEditMsg.recordAfter();
                OperationHistory.getInstance().addOperation(stickerEditMsg);
            }
            stickerEditMsg = new StickerEditOperation(stickerView.getCurrentTextSticker());
            stickerEditMsg.recordBefore();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isRecord && stickerView.getCurrentTextSticker() != null) {
            if (stickerEditMsg != null) {
                stickerEditMsg.recordAfter();
                OperationHistory.getInstance().addOperation(stickerEditMsg);
                stickerEditMsg = null;
            }
        }
        // Tab markers are refreshed after every drag, whether or not edits are recorded.
        updateTabSelection();
    }

    @Override
    public void refreshData() {
        // Re-syncs the page with whatever sticker is now selected.
        initData();
    }

    /**
     * View holder for one swatch; colorEntity keeps the bound entry for onClick and
     * refreshCheckState to compare against the sticker.
     */
    private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ColorButton colorButton;
        private ColorGradientButton colorGradientButton;

        private GradientColorEntity colorEntity;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.color_button);
            colorGradientButton = itemView.findViewById(R.id.gradient_color_button);
            colorGradientButton.setOrientation(4);
            itemView.setOnClickListener(this);
        }

        /**
         * Picks the button to show: the empty entries at index 0 and 1 use the plain button with
         * styles 0 and 1, other solid entries (gradient type 0) use style 3 with their color, and
         * gradient entries use the gradient button.
         */
        public void bind(int position, GradientColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            if (position == 0 && colorEntity.getGradientType() == 0 && colorEntity.getColor() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(0);
            } else if (position == 1 && colorEntity.getGradientType() == 0 && colorEntity.getColor() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(1);
            } else if (colorEntity.getGradientType() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(3);
                colorButton.setColor(colorEntity.getColor(), false);
            } else {
                colorButton.setVisibility(View.GONE);
                colorGradientButton.setVisibility(View.VISIBLE);
                colorGradientButton.setColors(colorEntity.getColors());
            }
            refreshCheckState(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker selectSticker = stickerView.getCurrentTextSticker();
                StickerEditOperation tempMSG = new StickerEditOperation(selectSticker);
                tempMSG.recordBefore();
                // Index 1 opens the host's color picker, and the color arrives later through
                // setPickerColor.
                if (getAdapterPosition() == 1) {
                    startColorPicker();
                } else {
                    // Any other swatch closes the picker first, which also commits the picker
                    // session's open snapshot.
                    endColorPicker();
                    if (fillTab.isChecked()) {
                        // Applies the swatch when it differs from the fill, when fill is disabled,
                        // or when the fill came from the picker; tapping the swatch that is
                        // already selected returns without a history entry.
                        if (!colorEntity.equals(selectSticker.getFillColor()) || !selectSticker.isFillColorEnabled() || selectSticker.isFillColorFromPicker()) {
                            // The empty entry saves the current slider value, zeroes the alpha and
                            // disables the slider, and initData later shows the saved value; a
                            // real color re-enables the slider and restores the alpha from it.
                            if (colorEntity.getGradientType() == 0 && colorEntity.getColor() == 0) {
                                setGroupEnabled(primaryGroup, false);
                                selectSticker.saveFillAlpha(primarySeekBar.getProgress());
                                selectSticker.setFillAlpha(0);
                            } else {
                                setGroupEnabled(primaryGroup, true);
                                selectSticker.setFillAlpha(primarySeekBar.getProgress());
                            }
                            // Passing false marks the color as not from the picker, which
                            // refreshCheckState relies on to frame a list swatch rather than the
                            // picker swatch.
                            selectSticker.setFillColor(colorEntity, false).refreshLayout();
                        } else {
                            return;
                        }
                    } else if (strokeTab.isChecked()) {
                        if (!colorEntity.equals(selectSticker.getStrokeColor()) || selectSticker.isStrokeColorFromPicker()) {
                            if (colorEntity.getGradientType() == 0 && colorEntity.getColor() == 0) {
                                setGroupEnabled(primaryGroup, false);
                                selectSticker.saveStrokeAlpha(primarySeekBar.getProgress());
                                selectSticker.setStrokeAlpha(0);
                                // The stroke gradient is saved and zeroed only for a
                                // GradientDrawable, matching the gradient slider test in initData.
                                if (selectSticker.getDrawable() instanceof GradientDrawable) {
                                    setGroupEnabled(gradientGroup, false);
                                    selectSticker.saveStrokeGradient(gradientSeekBar.getProgress());
                                    selectSticker.setStrokeGradient(0);
                                }
                            } else {
                                setGroupEnabled(primaryGroup, true);
                                selectSticker.setStrokeAlpha(primarySeekBar.getProgress());
                                if (selectSticker.getDrawable() instanceof GradientDrawable) {
                                    setGroupEnabled(gradientGroup, true);
                                    selectSticker.setStrokeGradient(gradientSeekBar.getProgress());
                                }
                            }
                            selectSticker.setStrokeColor(colorEntity, false);
                        } else {
                            return;
                        }
                    } else if (shadowTab.isChecked()) {
                        if (!colorEntity.equals(selectSticker.getShadowColor()) || selectSticker.isShadowColorFromPicker()) {
                            if (colorEntity.getGradientType() == 0 && colorEntity.getColor() == 0) {
                                setGroupEnabled(shadowGroup, false);
                                selectSticker.saveShadowAlpha(shadowSeekBar.getProgress());
                                selectSticker.setShadowAlpha(0);
                            } else {
                                setGroupEnabled(shadowGroup, true);
                                selectSticker.setShadowAlpha(shadowSeekBar.getProgress());
                            }
                            selectSticker.setShadowColor(colorEntity, false);
                        } else {
                            return;
                        }
                    } else if (outlineTab.isChecked()) {
                        // Like the other tabs, an empty outline entry saves and zeroes both alpha
                        // and angle, and a real color restores both from their sliders.
                        if (!colorEntity.equals(selectSticker.getOutlineColor()) || selectSticker.isOutlineColorFromPicker()) {
                            if (colorEntity.getGradientType() == 0 && colorEntity.getColor() == 0) {
                                setGroupEnabled(primaryGroup, false);
                                selectSticker.saveOutlineAlpha(primarySeekBar.getProgress());
                                selectSticker.setOutlineAlpha(0);
                                setGroupEnabled(outlineGroup, false);
                                selectSticker.saveOutlineAngle(outlineSeekBar.getProgress());
                                selectSticker.setOutlineAngle(0);
                            } else {
                                setGroupEnabled(primaryGroup, true);
                                selectSticker.setOutlineAlpha(primarySeekBar.getProgress());
                                setGroupEnabled(outlineGroup, true);
                                selectSticker.setOutlineAngle(outlineSeekBar.getProgress());
                            }
                            selectSticker.setOutlineColor(colorEntity, false);
                        } else {
                            return;
                        }
                    }
                    // Reached only after a tab applied a change: redraw, close the snapshot, store
                    // it only when recording, then refresh check frames and tab markers.
                    stickerView.invalidate();
                    tempMSG.recordAfter();
                    if (isRecord) {
                        OperationHistory.getInstance().addOperation(tempMSG);
                    }
                    colorAdapter.notifyCheckChanged();
                    updateTabSelection();
                }
            }
        }

        /**
         * Sets this swatch's selection frame. A list swatch is framed when the sticker's color
         * equals its entry and did not come from the picker; the picker swatch at index 1 is
         * framed when the color came from the picker and then shows that color, otherwise white.
         * On the fill tab both cases also need fill enabled, and with no selected sticker nothing
         * is framed.
         */
        public void refreshCheckState(int position) {
            boolean isChecked = false;
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker selectSticker = stickerView.getCurrentTextSticker();
                if (fillTab.isChecked()) {
                    if (position != 1) {
                        if (!selectSticker.isFillColorFromPicker() && colorEntity.equals(selectSticker.getFillColor()) && selectSticker.isFillColorEnabled()) {
                            isChecked = true;
                        }
                    } else {
                        if (selectSticker.isFillColorFromPicker() && selectSticker.isFillColorEnabled()) {
                            isChecked = true;
                        }
                        if (isChecked) {
                            colorButton.setColor(selectSticker.getFillColor().getColor(), true);
                        } else {
                            colorButton.setColor(Color.WHITE, false);
                        }
                    }
                } else if (strokeTab.isChecked()) {
                    if (position != 1) {
                        if (!selectSticker.isStrokeColorFromPicker() && colorEntity.equals(selectSticker.getStrokeColor())) {
                            isChecked = true;
                        }
                    } else {
                        isChecked = selectSticker.isStrokeColorFromPicker();
                        if (isChecked) {
                            colorButton.setColor(selectSticker.getStrokeColor().getColor(), true);
                        } else {
                            colorButton.setColor(Color.WHITE, false);
                        }
                    }
                } else if (shadowTab.isChecked()) {
                    if (position != 1) {
                        if (!selectSticker.isShadowColorFromPicker() && colorEntity.equals(selectSticker.getShadowColor())) {
                            isChecked = true;
                        }
                    } else {
                        isChecked = selectSticker.isShadowColorFromPicker();
                        if (isChecked) {
                            colorButton.setColor(selectSticker.getShadowColor().getColor(), true);
                        } else {
                            colorButton.setColor(Color.WHITE, false);
                        }
                    }
                } else if (outlineTab.isChecked()) {
                    if (position != 1) {
                        if (!selectSticker.isOutlineColorFromPicker() && colorEntity.equals(selectSticker.getOutlineColor())) {
                            isChecked = true;
                        }
                    } else {
                        isChecked = selectSticker.isOutlineColorFromPicker();
                        if (isChecked) {
                            colorButton.setColor(selectSticker.getOutlineColor().getColor(), true);
                        } else {
                            colorButton.setColor(Color.WHITE, false);
                        }
                    }
                }
            }
            ((FrameLayout) itemView).setForeground(isChecked ? colorAdapter.selectedForeground : null);
        }

    }

    private class ColorAdapter2 extends RecyclerView.Adapter {

        /**
         * A single drawable shared by every framed swatch: a 2 dp stroke in the primary color with
         * 4 dp corners.
         */
        private final GradientDrawable selectedForeground;
        private List colorList;

        public ColorAdapter2() {
            selectedForeground = new GradientDrawable();
            int radius = DensityUtils.dpToPx(mActivity, 4.0F);
            selectedForeground.setStroke(DensityUtils.dpToPx(mActivity, 2.0F), ContextCompat.getColor(mActivity, R.color.primary_color));
            selectedForeground.setCornerRadius(radius);
        }

        private void notifyCheckChanged() {
            // The "check" payload makes bindColorPayloads refresh only the frames instead of
            // rebinding the colors.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindColor((ColorHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindColorPayloads((ColorHolder) holder, position, payloads);
        }

        public int indexOfColor(GradientColorEntity colorEntity) {
            return colorList.indexOf(colorEntity);
        }

        public void bindColor(ColorHolder holder, int position) {
            holder.bind(position, (GradientColorEntity) colorList.get(position));
        }

        public void bindColorPayloads(ColorHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                // With no payload the base class falls back to the two-argument onBindViewHolder,
                // which is the full bindColor.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // Any non-empty payload only refreshes the frame.
                holder.refreshCheckState(position);
            }
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorHolder(LayoutInflater.from(mActivity).inflate(R.layout.view_item_color_4, parent, false));
        }

        public void setColors(List colors) {
            // The list is kept by reference, so it is one of the two field lists that onDataLoaded
            // refills in place; notifyDataSetChanged then rebinds every swatch.
            this.colorList = colors;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Zero until setColors is first called, so an empty list is shown before any data has
            // loaded.
            return colorList == null ? 0 : colorList.size();
        }

    }

    @Override
    public void onCheckedChanged(BaseRadioGroup group, int checkedId) {
        endColorPicker();
        initData();
    }

    /**
     * Applies a color from the host's picker as GradientColorEntity(0, color) flagged as from the
     * picker, re-enabling the sliders and re-applying their current values, which undoes any
     * zeroing left by the empty swatch. It adds no history entry itself; the snapshot opened in
     * startColorPicker covers these changes.
     */
    public void setPickerColor(int mPickerColor) {
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker selectSticker = stickerView.getCurrentTextSticker();
            if (fillTab.isChecked()) {
                setGroupEnabled(primaryGroup, true);
                selectSticker.setFillAlpha(primarySeekBar.getProgress());
                selectSticker.setFillColor(new GradientColorEntity(0, mPickerColor), true).refreshLayout();
            } else if (strokeTab.isChecked()) {
                setGroupEnabled(primaryGroup, true);
                selectSticker.setStrokeAlpha(primarySeekBar.getProgress());
                if (selectSticker.getDrawable() instanceof GradientDrawable) {
                    setGroupEnabled(gradientGroup, true);
                    selectSticker.setStrokeGradient(gradientSeekBar.getProgress());
                }
                selectSticker.setStrokeColor(new GradientColorEntity(0, mPickerColor), true);
            } else if (shadowTab.isChecked()) {
                setGroupEnabled(shadowGroup, true);
                selectSticker.setShadowAlpha(shadowSeekBar.getProgress());
                selectSticker.setShadowColor(new GradientColorEntity(0, mPickerColor), true);
            } else if (outlineTab.isChecked()) {
                setGroupEnabled(primaryGroup, true);
                selectSticker.setOutlineAlpha(primarySeekBar.getProgress());
                setGroupEnabled(outlineGroup, true);
                selectSticker.setOutlineAngle(outlineSeekBar.getProgress());
                selectSticker.setOutlineColor(new GradientColorEntity(0, mPickerColor), true);
            }
            stickerView.invalidate();
            colorAdapter.notifyCheckChanged();
            updateTabSelection();
        }
    }

    /**
     * Tells the host to close its color picker; only the four listed activity types get the call.
     * Then, when recording, it commits and clears the open snapshot.
     */
    public void endColorPicker() {
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerEnd();
        }
        if (isRecord && stickerView.getCurrentTextSticker() != null) {
            if (stickerEditMsg != null) {
                stickerEditMsg.recordAfter();
                OperationHistory.getInstance().addOperation(stickerEditMsg);
                stickerEditMsg = null;
            }
        }
    }

    /**
     * The snapshot opens before the host is told to start, so every color applied through
     * setPickerColor falls between this recordBefore and the recordAfter in endColorPicker.
     */
    public void startColorPicker() {
        stickerEditMsg = new StickerEditOperation(stickerView.getCurrentTextSticker());
        stickerEditMsg.recordBefore();
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerStart();
        }
    }
}
