/*
 * A horizontally scrolling strip of camera mode labels keeps the chosen label centred; the labels
 * come from the saved mode list, followed by a trailing "more" label. Selection goes through
 * setItem, which throttles calls to one per 300 ms and waits for layout, then through move. move
 * highlights the label, stores the scroll offset that centres it in moveDistance and its index in
 * the view tag, and scrolls. When onScrollChanged sees the scroll reach moveDistance outside a
 * touch, it posts runnable, which commits the tag, saves the mode name and notifies the listener.
 * During a drag, onScrollChanged only highlights the label under the centre, and
 * dispatchTouchEvent snaps to it on release.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.cameratab.app.App;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CameraPreferences;
import com.lb.library.DensityUtils;
import com.lb.library.RtlUtils;

import java.util.ArrayList;

import photo.video.filter.hd.camera.R;

/**
 * 相机模式
 */
public class ModulePicker extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Used both to build the labels and to map labels back to modes, so both directions compare
     * against the same strings.
     */
    private final Resources res;
    /**
     * Read once at construction; decides whether move, onScrollChanged and slide measure and step
     * from the last child instead of the first.
     */
    private final boolean isRtl;
    private final GestureDetector gestureDetector;
    private final LinearLayout linearLayout;
    /**
     * Labels in display order; the last entry is always the "more" label added by updateItems, and
     * each entry's hashCode is also its item view's id.
     */
    private ArrayList<String> textArray;
    private ModuleSelectedListener moduleSelectedListener;
    /**
     * Index last committed by runnable or onClick; it stays -1 until then, which makes the first
     * move jump instead of scrolling smoothly.
     */
    private int currentItemIndex = -1;
    /**
     * Scroll offset that centres the item picked by the last move; onScrollChanged commits the
     * selection only when the scroll X equals it.
     */
    private int moveDistance;
    /**
     * Time of the last setItem that passed its 300 ms throttle, also read by isScrolling.
     */
    private long setItemTime;
    /**
     * Margin on each side of every item, set in updateItems; every width sum here counts it twice
     * per whole item.
     */
    private int hMargin;
    /**
     * True from the first scroll gesture until ACTION_UP or ACTION_CANCEL. While set, scroll
     * changes only highlight the item under the centre and never commit it.
     */
    private boolean isTouch;
    /**
     * Item found under the centre during a drag. It is reset to -1 on every ACTION_DOWN, and a
     * value of 0 or more is snapped to on ACTION_UP or ACTION_CANCEL.
     */
    private int scrollItem;
    /**
     * Label shown by setMoreModule in place of this picker; set through bindModuleNameView.
     */
    private TextView mModuleName;
    Runnable runnable = new Runnable() {// 改变模式
        @Override
        public void run() {
            // The tag holds the index from the last move, so the committed index is whichever item
            // the scroll targeted.
            currentItemIndex = (Integer) getTag();
            if (ModulePicker.this.moduleSelectedListener != null) {
                // index2Name gives null for the "more" label, so the preference is left unchanged
                // and the listener receives null.
                CameraMode cameraMode = index2Name(currentItemIndex);
                if (cameraMode != null) {
                    CameraPreferences.getInstance().setModuleName(cameraMode.name());
                }
                ModulePicker.this.moduleSelectedListener.onModuleSelected(cameraMode);
            }
        }
    };
    /**
     * Set when a press lands within 300 ms of an accepted setItem; every event of that gesture is
     * then swallowed until the next ACTION_DOWN.
     */
    private boolean limit = false;
    public ModulePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        res = context.getResources();
        int width = App.screenWidth;
        // Half-screen padding on both sides lets the first and last item scroll to the horizontal
        // centre.
        setPadding(width / 2 - 1, 0, width / 2 - 1, 0);

        // 内部容器
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Only screens whose height/width ratio is 1.8 or less get the 10 dp bottom margin; for
        // example, 1920x1080 gives about 1.78.
        if ((float) App.screenHeight / App.screenWidth <= 1.8) {
            params.bottomMargin = DensityUtils.dpToPx(context, 10);
        }
        addView(linearLayout, params);
        isRtl = RtlUtils.isRtl(context);
        updateItems();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false leaves the scrolling to HorizontalScrollView; this listener only
                // marks that a drag has begun.
                isTouch = true;
                return false;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Maps a mode to its label; any mode without a branch, including null, falls back to the photo
     * label.
     */
    private String getModuleString(CameraMode cameraMode) {
        if (CameraMode.PANORAMA.equals(cameraMode)) {
            return res.getString(R.string.camera_module_panorama);
        } else if (CameraMode.PRO.equals(cameraMode)) {
            return res.getString(R.string.camera_module_pro1);
        } else if (CameraMode.PHOTO.equals(cameraMode)) {
            return res.getString(R.string.camera_module_photo);
        } else if (CameraMode.SQUARE.equals(cameraMode)) {
            return res.getString(R.string.camera_module_square);
        } else if (CameraMode.FOOD.equals(cameraMode)) {
            return res.getString(R.string.camera_module_food);
        } else if (CameraMode.VIDEO.equals(cameraMode)) {
            return res.getString(R.string.camera_module_video);
        } else if (CameraMode.BEAUTY.equals(cameraMode)) {
            return res.getString(R.string.camera_module_beauty);
        } else if (CameraMode.NIGHT.equals(cameraMode)) {
            return res.getString(R.string.camera_module_night);
        } else if (CameraMode.SHORT_VIDEO.equals(cameraMode)) {
            return res.getString(R.string.camera_module_short_video);
        } else if (CameraMode.TIMELAPSE.equals(cameraMode)) {
            return res.getString(R.string.camera_module_time_lapse);
        } else {
            return res.getString(R.string.camera_module_photo);
        }
    }

    /**
     * 移动到指定位置
     *
     * @param position    index of the text array
     * @param isImmediate if it's true and an item was already selected, scroll smoothly; otherwise, jump there at once
     */
    private void move(int position, boolean isImmediate) {
        // In LTR the sum covers every item before position at full width plus both margins, then
        // half the target plus its left margin, giving the scroll X that puts the target's centre
        // at the view centre. For widths 100 and 120 with hMargin 10, position 1 gives 100+20 +
        // 60+10 = 190.
        moveDistance = 0;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            final boolean on = i == position;
            TextView tv = (TextView) linearLayout.getChildAt(i);
            tv.setSelected(on);
            if (on) {
                tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
            // In RTL the strip is laid out from the right, so the items at or after position are
            // summed instead, using measured widths.
            if (isRtl) {
                if (i >= position) {
                    if (on) {
                        moveDistance += tv.getMeasuredWidth() / 2 + hMargin;
                    } else {
                        moveDistance += tv.getMeasuredWidth() + hMargin * 2;
                    }
                }
            } else {
                if (i <= position) {
                    if (on) {
                        moveDistance += tv.getWidth() / 2 + hMargin;
                    } else {
                        moveDistance += tv.getWidth() + hMargin * 2;
                    }
                }
            }
        }
        // Both branches set the tag to position; onScrollChanged turns it into currentItemIndex
        // once the scroll X reaches moveDistance.
        if (currentItemIndex != -1 && isImmediate) {
            smoothScrollTo(moveDistance, 0);
            setTag(position);
        } else {
            setTag(position);
            scrollTo(moveDistance, 0);
        }
    }

    /**
     * 设置模块名称摆放的位置
     */
    public void bindModuleNameView(TextView textView) {
        this.mModuleName = textView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press within 300 ms of the last accepted setItem is swallowed with its whole gesture,
        // so a new drag cannot start during that window.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isScrolling()) {
                limit = true;
                return true;
            }
            limit = false;
        } else if (limit) {
            return true;
        }
        // The detector sees each event before super, so isTouch is already true when the resulting
        // scroll reaches onScrollChanged.
        gestureDetector.onTouchEvent(ev);
        boolean b = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//每次按下的距离重置
            // Reset after super, so a tap without a drag leaves scrollItem at -1 and ACTION_UP
            // snaps nowhere; the tap is handled by onClick instead.
            scrollItem = -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouch = false;
            // Snaps to the item highlighted during the drag; setItem still drops the call if
            // another call was accepted in the last 300 ms.
            if (scrollItem >= 0) {
                setItem(scrollItem, true);
            }
        }
        return b;
    }

    public int getItemSize() {
        // Includes the trailing "more" label.
        return textArray.size();
    }

    /**
     * Compares the label with each mode's string in order. The "more" label and any unmatched
     * label give null, and an out-of-range index such as -1 gives PHOTO through the caught
     * exception.
     */
    public CameraMode index2Name(int index) {
        try {
            String text = textArray.get(index);
            if (text.equals(res.getString(R.string.camera_module_panorama))) {
                return CameraMode.PANORAMA;
            } else if (text.equals(res.getString(R.string.camera_module_pro1))) {
                return CameraMode.PRO;
            } else if (text.equals(res.getString(R.string.camera_module_photo))) {
                return CameraMode.PHOTO;
            } else if (text.equals(res.getString(R.string.camera_module_square))) {
                return CameraMode.SQUARE;
            } else if (text.equals(res.getString(R.string.camera_module_food))) {
                return CameraMode.FOOD;
            } else if (text.equals(res.getString(R.string.camera_module_video))) {
                return CameraMode.VIDEO;
            } else if (text.equals(res.getString(R.string.camera_module_beauty))) {
                return CameraMode.BEAUTY;
            } else if (text.equals(res.getString(R.string.camera_module_night))) {
                return CameraMode.NIGHT;
            } else if (text.equals(res.getString(R.string.camera_module_short_video))) {
                return CameraMode.SHORT_VIDEO;
            } else if (text.equals(res.getString(R.string.camera_module_time_lapse))) {
                return CameraMode.TIMELAPSE;
            }
            return null;
        } catch (Exception e) {
            return CameraMode.PHOTO;
        }
    }

    public boolean isScrolling() {
        // True for 300 ms after the last accepted setItem, the same window in which setItem drops
        // calls.
        return System.currentTimeMillis() - setItemTime < 300;
    }

    public int name2Index(CameraMode cameraMode) {
        String moduleName = getModuleString(cameraMode);
        int index = textArray.indexOf(moduleName);
        // A mode whose label is not listed resolves to the last index, which is always the "more"
        // item.
        if (index < 0) {// 未找到
            index = textArray.size() - 1;
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the picker is fully transparent.
        if (getAlpha() != 0) {
            int id = v.getId();
            int morePos = textArray.size() - 1;
            // Item ids are label hashCodes, so the click is matched by hashing labels. The "more"
            // item notifies null at once. When "more" was not current, currentItemIndex is set
            // before scrolling, so the later scroll sees no change and runnable is not posted for
            // it.
            if (textArray.get(morePos).hashCode() == id) {
                if (currentItemIndex == morePos) {
                    if (moduleSelectedListener != null) {
                        moduleSelectedListener.onModuleSelected(null);
                    }
                } else {
                    currentItemIndex = morePos;
                    setItem(morePos, true);
                    if (moduleSelectedListener != null) {
                        moduleSelectedListener.onModuleSelected(null);
                    }
                }
            } else {
                // Other items commit only through the scroll path: setItem scrolls, and
                // onScrollChanged posts runnable when the scroll arrives. If two labels hash
                // alike, the first one wins.
                for (int i = 0; i < textArray.size(); i++) {
                    if (textArray.get(i).hashCode() == id) {
                        setItem(i, true);
                        break;
                    }
                }
            }
        }
    }

    public void onPreviewSizeChanged(int bottom) {
        // bottom is compared with this view's vertical centre in parent coordinates: a bottom
        // below the centre picks the _80 colour list, otherwise _50, applied to every item.
        int resId = bottom > this.getTop() + this.getHeight() / 2 ? R.color.selector_module_item_color_80 : R.color.selector_module_item_color_50;
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), resId);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ((TextView) linearLayout.getChildAt(i)).setTextColor(colorStateList);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Commits only when a programmatic scroll lands exactly on moveDistance; during a drag a
        // match is ignored because the release snaps through setItem instead.
        if (moveDistance == l && !isTouch) {
            Integer in = (Integer) getTag();
            if (in != null) {
                if (currentItemIndex != in) {//如果不相等才执行
                    // Removing first keeps a single pending commit even when several scroll
                    // callbacks match before it runs.
                    removeCallbacks(runnable);
                    post(runnable);
                }
            }
        }

        // Finds the item under the centre by subtracting each item's width plus both margins from
        // the scroll X; the item that takes it below zero is the centred one. With widths 100 and
        // 120, hMargin 10 and l = 130: 130-120 = 10, then 10-140 < 0, so item 1 is highlighted and
        // stored in scrollItem. Nothing is committed here.
        if (isTouch) {
            if (isRtl) {
                // the offset for scrolling
                int offset = l;
                // In RTL the leftmost child is the last one, so the walk starts from the end.
                for (int i = linearLayout.getChildCount() - 1; i >= 0; i--) {
                    offset -= linearLayout.getChildAt(i).getWidth() + hMargin * 2;
                    if (offset < 0) {
                        scrollItem = i;
                        for (int i2 = 0; i2 < linearLayout.getChildCount(); i2++) {
                            final boolean on = i == i2;
                            TextView tv = (TextView) linearLayout.getChildAt(i2);
                            tv.setSelected(on);
                            if (on) {
                                tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            } else {
                                tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                            }
                        }
                        break;
                    }
                }
            } else {
                // the offset for scrolling
                int offset = l;
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    offset -= linearLayout.getChildAt(i).getWidth() + hMargin * 2;
                    if (offset < 0) {
                        scrollItem = i;
                        for (int i2 = 0; i2 < linearLayout.getChildCount(); i2++) {
                            final boolean on = i == i2;
                            TextView tv = (TextView) linearLayout.getChildAt(i2);
                            tv.setSelected(on);
                            if (on) {
                                tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            } else {
                                tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Set the index of the current text to display
     *
     * @param index       index of the text array
     * @param isImmediate if it's true and an item was already selected, scroll smoothly; otherwise, jump there at once
     */
    public void setItem(final int index, final boolean isImmediate) {
        // Indices outside the list are ignored without effect.
        if (index < 0 || index >= textArray.size()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Calls within 300 ms of the last accepted one are dropped, and the timestamp is taken
        // before layout is checked, so a deferred move also opens the window.
        if (currentTime - setItemTime < 300) {
            return;
        }
        setItemTime = currentTime;
        // Before layout the widths are zero and move would compute a wrong offset, so the move is
        // posted to run later instead.
        if (getWidth() == 0 || (linearLayout.getChildCount() > 0 && linearLayout.getChildAt(0).getWidth() == 0)) {
            post(new Runnable() {
                @Override
                public void run() {
                    move(index, isImmediate);
                }
            });
        } else {
            move(index, isImmediate);
        }
    }

    public void setLastItem() {
        // Selects the "more" item.
        setItem(textArray.size() - 1, true);
    }

    /**
     * Add a callback to listen to the selected events
     */
    public void setModuleSelectedListener(ModuleSelectedListener moduleSelectedListener) {
        this.moduleSelectedListener = moduleSelectedListener;
    }

    public void setMoreModule(CameraMode cameraMode) {
        // A null mode changes nothing. Otherwise bindModuleNameView must have been called first,
        // since mModuleName is used directly. INVISIBLE hides the strip but keeps its space.
        if (cameraMode != null) {
            mModuleName.setText(getModuleString(cameraMode));
            mModuleName.setVisibility(VISIBLE);
            setVisibility(INVISIBLE);
        }
    }

    public void slide(int delta) {
        // In RTL the strip runs the other way, so each step is mirrored to keep the same on-screen
        // direction.
        if (isRtl) {
            delta = -delta;
        }
        int index = currentItemIndex + delta;
        // Ignored past either end or while the picker is not visible.
        if ((index >= 0) && (index < textArray.size()) && (getVisibility() == VISIBLE)) {
            setItem(index, true);
        }
    }

    public void updateItems() {
        // Rebuilds labels and item views from the saved comma-separated mode names, skipping names
        // that match no mode. For "PHOTO,VIDEO,XYZ" the list becomes the photo label, the video
        // label and the "more" label.
        if (textArray == null) {
            textArray = new ArrayList<>();
        } else {
            textArray.clear();
        }
        // removeAllViewsInLayout does not request a layout itself; the addView calls below do.
        linearLayout.removeAllViewsInLayout();
        String[] modes = CameraPreferences.getInstance().getModuleItems().split(",");
        for (String text : modes) {
            if (CameraMode.PANORAMA.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_panorama));
            } else if (CameraMode.PRO.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_pro1));
            } else if (CameraMode.PHOTO.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_photo));
            } else if (CameraMode.SQUARE.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_square));
            } else if (CameraMode.FOOD.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_food));
            } else if (CameraMode.VIDEO.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_video));
            } else if (CameraMode.BEAUTY.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_beauty));
            } else if (CameraMode.NIGHT.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_night));
            } else if (CameraMode.SHORT_VIDEO.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_short_video));
            } else if (CameraMode.TIMELAPSE.name().equals(text)) {
                textArray.add(res.getString(R.string.camera_module_time_lapse));
            }
        }
        // The "more" label always ends the list, even when no saved name matches.
        textArray.add(res.getString(R.string.more));
        // Set before any item is added, because move and onScrollChanged read it in every width
        // sum.
        hMargin = DensityUtils.dpToPx(getContext(), 5);
        for (CharSequence mText : textArray) {
            TextView tvModule = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.module_picker_item, this, false);
            tvModule.setText(mText);
            tvModule.setAllCaps(true);
            tvModule.setOnClickListener(this);
            // The label's hashCode becomes the view id that onClick matches against.
            tvModule.setId(mText.hashCode());
            tvModule.setShadowLayer(1, 0, 0, 0x90000000); // shadow black 0x90000000
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemParams.leftMargin = itemParams.rightMargin = hMargin;//左右边距
            linearLayout.addView(tvModule, itemParams);
        }
    }

    /**
     * Receives the selected mode, or null for the "more" item.
     */
    public interface ModuleSelectedListener {
        void onModuleSelected(CameraMode cameraMode);
    }
}
