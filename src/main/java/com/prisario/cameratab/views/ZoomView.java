/*
 * Camera zoom control with two modes in one FrameLayout: a primary row of three buttons (1, 2 and
 * a 3x/5x button) and a second layout holding presets from 1.0x to 5.0x, a max button and a
 * ZoomSeekBar. A horizontal swipe past the touch slop, a long press on either of the first two
 * primary buttons, or a tap on an already selected primary button opens the second layout;
 * setVisibility switches back. Zoom and progress convert linearly with zoom = progress / 100 *
 * (max - 1) + 1, so init(maxZoom) must run first to set cameraMaxZoom. Seek bar changes and init
 * both end in updatePrimaryZoomBtnSelected, which sets the labels, the selection and the zoom
 * text.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.cameratab.views.rotate.RotateTextView;
import com.lb.library.DensityUtils;

import app.camera.CameraManager;

import java.util.Locale;

import photo.video.filter.hd.camera.R;

public class ZoomView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private final ZoomSeekBar zoomSeekBar;
    private final View zoomSecondLayout, zoomPrimaryLayout;
    private final TextView zoomTextView;
    private RotateTextView zoomPrimaryBtn1, zoomPrimaryBtn2, zoomPrimaryBtn;//原1x 2x 按钮
    private RotateTextView zoom1X, zoom3X, zoom5X,  zoomMax;
    private RotateTextView zoom2X;
    private int scaledTouchSlop;
    private float startTouchX;
    private OnTouchSecondViewListener onTouchSecondViewListener;
    private float cameraMaxZoom;
    private int primaryLastBtnMaxValue;//0、3或者5
    /**
     * Last preview height handled by onResolutionChanged; repeated calls with the same height
     * change nothing.
     */
    private int zoomSeekBarBottomMargin;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.zoom_layout, this);
        zoomTextView = findViewById(R.id.zoom_text_view);
        zoomSecondLayout = findViewById(R.id.zoom_second_layout);
        zoomPrimaryLayout = findViewById(R.id.zoom_primary_layout);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        zoomSeekBar = findViewById(R.id.zoom_seekbar);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSeekStart(ZoomSeekBar bar) {

            }

            @Override
            public void onSeekStop(ZoomSeekBar bar) {

            }

            @Override
            public void onProgressChanged(ZoomSeekBar seekBar, float progress, boolean fromUser) {
                // Maps progress back to zoom: at max 8, progress 50 gives 50 / 100 * 7 + 1 = 4.5.
                // Only drags drive the camera; programmatic setProgress calls just refresh the
                // buttons, so a button click does not set the zoom twice.
                float zoom = progress / 100 * (cameraMaxZoom - 1) + 1;
                if (fromUser) {
                    CameraManager.getInstance().setZoom(zoom);
                }
                updatePrimaryZoomBtnSelected(zoom);
            }
        });
        zoomPrimaryBtn1 = findViewById(R.id.zoom_primary_btn1);
        zoomPrimaryBtn1.setText("1x");
        zoomPrimaryBtn1.setOnClickListener(this);
        zoomPrimaryBtn2 = findViewById(R.id.zoom_primary_btn2);
        zoomPrimaryBtn2.setText("2x");
        zoomPrimaryBtn2.setOnClickListener(this);
        zoomPrimaryBtn = findViewById(R.id.zoom_primary_btn);
        zoomPrimaryBtn.setText("2x");
        zoomPrimaryBtn.setOnClickListener(this);
        // Only the first two primary buttons open the second layout on long press; zoomPrimaryBtn
        // opens it only when tapped while selected.
        zoomPrimaryBtn1.setOnLongClickListener(this);
        zoomPrimaryBtn2.setOnLongClickListener(this);


        zoom1X = findViewById(R.id.zoom_1x);
        zoom1X.setOnClickListener(this);
        // Labels use one decimal in Locale.ENGLISH, matching the strings compared in
        // updatePrimaryZoomBtnSelected and the max label.
        zoom1X.setText(String.format(Locale.ENGLISH, "%.1fx", 1f));
        zoom2X = findViewById(R.id.zoom_2x);
        zoom2X.setOnClickListener(this);
        zoom2X.setText(String.format(Locale.ENGLISH, "%.1fx", 2f));
        zoom3X = findViewById(R.id.zoom_3x);
        zoom3X.setOnClickListener(this);
        zoom3X.setText(String.format(Locale.ENGLISH, "%.1fx", 3f));
        zoom5X = findViewById(R.id.zoom_5x);
        zoom5X.setOnClickListener(this);
        zoom5X.setText(String.format(Locale.ENGLISH, "%.1fx", 5f));
        zoomMax = findViewById(R.id.zoom_max);
        zoomMax.setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swipe detection runs only in primary mode; DOWN stores the start x, and a later MOVE
        // beyond the touch slop opens the second layout.
        if (!isSecondViewShowing()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startTouchX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getX() - startTouchX) > scaledTouchSlop) {
                        showSecondView();
                        if (onTouchSecondViewListener != null) {
                            onTouchSecondViewListener.onSecondViewShown();
                        }
                        // Returning true takes the gesture from the child buttons, which get a
                        // cancel instead of completing a click.
                        return true;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onLongClick(View v) {
        showSecondView();
        if (onTouchSecondViewListener != null) {
            onTouchSecondViewListener.onSecondViewShown();
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the second layout is shown, every event goes to the seek bar first, whichever
        // child it lands on, so a drag anywhere over this view scrubs the zoom. The event then
        // continues through normal dispatch so presets still get clicks. The MOVE that opens the
        // second layout is not forwarded, because this check runs before it is handled.
        if (isSecondViewShowing()) {
            zoomSeekBar.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // -1 means no zoom was applied; only a positive value returned by setZoom moves the seek
        // bar.
        float zoom = -1;
        if (id == R.id.zoom_1x) {
            zoom = CameraManager.getInstance().setZoom(1f);
        } else if (id == R.id.zoom_2x) {
            zoom = CameraManager.getInstance().setZoom(2f);
        } else if (id == R.id.zoom_3x) {
            zoom = CameraManager.getInstance().setZoom(3f);
        } else if (id == R.id.zoom_5x) {
            zoom = CameraManager.getInstance().setZoom(5f);
        } else if (id == R.id.zoom_max) {
            zoom = CameraManager.getInstance().setZoom(cameraMaxZoom);
        } else if (id == R.id.zoom_primary_btn1) {
            // Tapping the primary button that is already selected opens the second layout instead
            // of reapplying its zoom.
            if (v.isSelected()) {
                showSecondView();
                if (onTouchSecondViewListener != null) {
                    onTouchSecondViewListener.onSecondViewShown();
                }
                return;
            } else {
                zoom = CameraManager.getInstance().setZoom(1f);
            }
        } else if (id == R.id.zoom_primary_btn2) {
            if (v.isSelected()) {
                showSecondView();
                if (onTouchSecondViewListener != null) {
                    onTouchSecondViewListener.onSecondViewShown();
                }
                return;
            } else {
                zoom = CameraManager.getInstance().setZoom(2f);
            }
        } else if (id == R.id.zoom_primary_btn) {
            if (v.isSelected()) {
                showSecondView();
                if (onTouchSecondViewListener != null) {
                    onTouchSecondViewListener.onSecondViewShown();
                }
                return;
            } else {
                // Applies 3x or 5x, whichever init chose from the camera maximum.
                zoom = CameraManager.getInstance().setZoom((float) primaryLastBtnMaxValue);
            }
        }
        if (zoom > 0) {
            // Inverse of the listener's mapping: zoom 3 at max 8 gives 2 / 7 * 100 ≈ 28.6.
            float progress = (zoom - 1) / (cameraMaxZoom - 1) * 100;
            zoomSeekBar.setProgress(progress);
            updatePrimaryZoomBtnSelected(zoom);
        }
    }

    public boolean isSecondViewShowing() {
        return zoomSecondLayout.getVisibility() == VISIBLE;
    }

    public void showSecondView() {
        zoomSecondLayout.setVisibility(VISIBLE);
        zoomPrimaryLayout.setVisibility(GONE);
    }

    public void hideSecondView() {
        // The second layout becomes INVISIBLE rather than GONE, so it keeps its layout space;
        // isSecondViewShowing is true only while it is VISIBLE.
        zoomSecondLayout.setVisibility(INVISIBLE);
        zoomPrimaryLayout.setVisibility(VISIBLE);
    }

    public void setOnTouchSecondViewListener(OnTouchSecondViewListener onTouchSecondViewListener) {
        this.onTouchSecondViewListener = onTouchSecondViewListener;
    }

    /**
     * Must be called with the camera's maximum zoom before any zoom conversion. The current zoom
     * is turned into progress and truncated by the int cast: zoom 2 at max 10 gives 1 / 9 * 100 ≈
     * 11.1, so the progress is 11.
     */
    public void init(float maxZoom) {
        this.cameraMaxZoom = maxZoom;
        zoomSeekBar.setMaxSpaces(cameraMaxZoom);
        float currZoom = CameraManager.getInstance().getZoom();
        zoomSeekBar.setProgress((int) (((currZoom - 1f) / (cameraMaxZoom - 1f)) * 100f));

        primaryLastBtnMaxValue = 0;
        // Max 10 gives 5, max 4 gives 3, and max 2.5 gives 0, which hides the third primary
        // button.
        if(maxZoom >= 5){
            primaryLastBtnMaxValue = 5;
        }else if(maxZoom >= 3){
            primaryLastBtnMaxValue = 3;
        }
        boolean isPrimary3X5XVisible = primaryLastBtnMaxValue != 0;
        zoomPrimaryBtn.setVisibility(isPrimary3X5XVisible ? VISIBLE : INVISIBLE);

        zoomMax.setText(String.format(Locale.ENGLISH, "%.1fx", cameraMaxZoom));
        // Labels of five or more characters, such as 10.0x, get a smaller text size.
        if(zoomMax.getText().length() >= 5){
            zoomMax.setTextSize(10);
        }
        // Presets show only when strictly below the maximum: at max 5 the 5.0x preset is hidden,
        // and the max button, labelled 5.0x, stands in for it.
        if(maxZoom > 5) {
            zoom5X.setVisibility(VISIBLE);
        }else{
            zoom5X.setVisibility(GONE);
        }

        if(maxZoom > 3){
            zoom3X.setVisibility(VISIBLE);
        }else{
            zoom3X.setVisibility(GONE);
        }

        if(maxZoom > 2){
            zoom2X.setVisibility(VISIBLE);
        }else{
            zoom2X.setVisibility(GONE);
        }

        if(maxZoom > 1){
            zoom1X.setVisibility(VISIBLE);
        }else{
            zoom1X.setVisibility(GONE);
        }

        updatePrimaryZoomBtnSelected(currZoom);
    }

    public void onScale(int progress) {
        zoomSeekBar.setProgress(progress);
    }

    public void uiRotate(int oldValue, boolean needUiRotate) {
        zoomPrimaryBtn1.uiRotate(oldValue, needUiRotate);
        zoomPrimaryBtn2.uiRotate(oldValue, needUiRotate);
        zoomPrimaryBtn.uiRotate(oldValue, needUiRotate);
        zoom1X.uiRotate(oldValue, needUiRotate);
        zoom3X.uiRotate(oldValue, needUiRotate);
        zoom5X.uiRotate(oldValue, needUiRotate);
        zoom2X.uiRotate(oldValue, needUiRotate);
        zoomMax.uiRotate(oldValue, needUiRotate);
    }

    /**
     * Compares zoom as one-decimal text, so 1.97 formats to 2.0x and counts as the 2x step;
     * unselected primary buttons show a bare number without x.
     */
    private void updatePrimaryZoomBtnSelected(float zoom) {
        String zoomStr = String.format(Locale.ENGLISH, "%.1fx", zoom);
        boolean isSelectedPrimary2 = zoomStr.equals("2.0x"), isSelectedPrimary5 = zoomStr.equals("5.0x"),
                isSelectedPrimary3 = zoomStr.equals("3.0x");
        // Third button case, for example with max 10 (last value 5): zoom 7.3 selects it with the
        // label 7.3x. Zoom 3.0 also selects it and shows 3x, even though 3 is below 5.
        if(primaryLastBtnMaxValue != 0 && (zoom > primaryLastBtnMaxValue || isSelectedPrimary5 || isSelectedPrimary3)){
            zoomPrimaryBtn1.setSelected(false);
            zoomPrimaryBtn2.setSelected(false);
            zoomPrimaryBtn.setSelected(true);
            zoomPrimaryBtn1.setText("1");
            zoomPrimaryBtn2.setText("2");
            if(isSelectedPrimary5){
                zoomPrimaryBtn.setText("5x");
            }else if(isSelectedPrimary3){
                zoomPrimaryBtn.setText("3x");
            }else if(zoomStr.equals("10.0x")){
                zoomPrimaryBtn.setText("10x");
            }else{
                zoomPrimaryBtn.setText(zoomStr);
            }
        }else if(zoom > 2 || isSelectedPrimary2){
            zoomPrimaryBtn1.setSelected(false);
            zoomPrimaryBtn2.setSelected(true);
            zoomPrimaryBtn.setSelected(false);
            zoomPrimaryBtn1.setText("1");
            zoomPrimaryBtn2.setText(isSelectedPrimary2 ? "2x" : zoomStr);
            zoomPrimaryBtn.setText(Integer.toString(primaryLastBtnMaxValue));
        }else{
            zoomPrimaryBtn1.setSelected(true);
            zoomPrimaryBtn2.setSelected(false);
            zoomPrimaryBtn.setSelected(false);
            // Any zoom below 2.0x that formats differently from 2.0x lands here; the label reads
            // 1x only for exactly 1f.
            zoomPrimaryBtn1.setText(zoom == 1f ? "1x" : zoomStr);
            zoomPrimaryBtn2.setText("2");
            zoomPrimaryBtn.setText(Integer.toString(primaryLastBtnMaxValue));
        }


        // Preset selection checks the exact value 1f first, then the max label, so at max 3 a 3.0x
        // zoom selects the max button and not zoom3X.
        if(zoom == 1f){
            zoom1X.setSelected(true);
            zoom2X.setSelected(false);
            zoom3X.setSelected(false);
            zoom5X.setSelected(false);
            zoomMax.setSelected(false);
        }else if(zoomStr.contentEquals(zoomMax.getText())){
            zoom1X.setSelected(false);
            zoom2X.setSelected(false);
            zoom3X.setSelected(false);
            zoom5X.setSelected(false);
            zoomMax.setSelected(true);
        }else if(isSelectedPrimary2){
            zoom1X.setSelected(false);
            zoom2X.setSelected(true);
            zoom3X.setSelected(false);
            zoom5X.setSelected(false);
            zoomMax.setSelected(false);
        }else if(isSelectedPrimary3){
            zoom1X.setSelected(false);
            zoom2X.setSelected(false);
            zoom3X.setSelected(true);
            zoom5X.setSelected(false);
            zoomMax.setSelected(false);
        }else if(isSelectedPrimary5){
            zoom1X.setSelected(false);
            zoom2X.setSelected(false);
            zoom3X.setSelected(false);
            zoom5X.setSelected(true);
            zoomMax.setSelected(false);
        }else{
            zoom1X.setSelected(false);
            zoom2X.setSelected(false);
            zoom3X.setSelected(false);
            zoom5X.setSelected(false);
            zoomMax.setSelected(false);
        }

        zoomTextView.setText(zoomStr);
    }

    @Override
    public void setVisibility(int visibility){
        // Any visibility change resets the view to primary mode.
        hideSecondView();
        super.setVisibility(visibility);
    }

    public void setBottomPadding(int paddingBottom) {
        // Applies the same bottom margin to the 1.0x preset and the primary row.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) zoom1X.getLayoutParams();
        ViewGroup.MarginLayoutParams primaryLayoutParams = (ViewGroup.MarginLayoutParams) zoomPrimaryLayout.getLayoutParams();
        layoutParams.bottomMargin = paddingBottom;
        primaryLayoutParams.bottomMargin = paddingBottom;
        zoom1X.setLayoutParams(layoutParams);
        zoomPrimaryLayout.setLayoutParams(primaryLayoutParams);
    }

    /**
     * When the preview height falls strictly within the seek bar's current vertical span, the
     * bar's margin is set so that its bottom is offset by zoom1X.getTop() - previewHeight;
     * otherwise the margin is 4dp. Both cases read laid-out positions, so this assumes the view
     * has been laid out.
     */
    public void onResolutionChanged(int previewHeight) {
        if(zoomSeekBarBottomMargin != previewHeight){
            zoomSeekBarBottomMargin = previewHeight;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) zoomSeekBar.getLayoutParams();
            if(previewHeight > zoomSeekBar.getTop() && previewHeight < zoomSeekBar.getBottom()){
                layoutParams.bottomMargin = zoom1X.getTop() - previewHeight;
            }else{
                layoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 4f);
            }
            zoomSeekBar.setLayoutParams(layoutParams);
        }
    }

    public interface OnTouchSecondViewListener {
        void onSecondViewShown();
    }
}
