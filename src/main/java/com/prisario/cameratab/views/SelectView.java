/*
 * Horizontal wheel picker that lays a list of strings along a scale and treats the entry under the
 * view's centre as the current one. All position state is mPointX, the scale's pixel shift:
 * drawing derives label and tick positions from it, and drags change it directly. On release,
 * startAnim snaps it to a whole multiple of mUnit through the ScrolleAnim view animation. A tap
 * instead slides the tapped point to the centre with valueAnimator, whose end or cancel also calls
 * startAnim. showValue supplies the entries, numbered from 1, and setCurrentIndex moves to an
 * index from code.
 */
package com.prisario.cameratab.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.OverScroller;

import photo.video.filter.hd.camera.R;

import com.lb.library.DensityUtils;
import com.lb.library.SimpleAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class SelectView extends View {
    private float mLastX;
    private float mTextSize = 0; // 字体大小
    /**
     * Pixel shift of the scale. At 0, entry mMiddleValue sits on the centre, and each +mUnit
     * brings the previous entry there.
     */
    private float mPointX = 0;
    private float mPointXoff = 0;
    private ScrolleAnim mScrolleAnim;
    /**
     * Labels whose x falls within this distance of either edge are skipped.
     */
    private int mPadding = DensityUtils.dpToPx(getContext(), 1f); // 默认距离左右各1个单位
    private float mUnit = 50; // 默认单位刻度50像素
    private int mMaxValue = 200;
    private int mMinValue = 150;
    private int mMiddleValue = (mMaxValue + mMinValue) / 2;
    private int mUnitLongLine = 5; // 默认5个短刻度是一个长刻度
    private int rightStartTextPosition, leftStartTextPosition;
    private int textColor = Color.GRAY;
    private int textSelectColor = Color.GRAY;
    private Paint mPaintText;
    private Paint mLinePaint;
    private int mCurrentIndex;
    private String title;
    private Rect titleRect = new Rect();
    /**
     * Gap between the short tick lines, separate from mUnit, which is the gap between entries.
     */
    public int scaleSpace = DensityUtils.dpToPx(getContext(), 4f);
    /**
     * Ticks within this distance of the centre get the selected colour.
     */
    public int centerRadius = DensityUtils.dpToPx(getContext(), 8f);
    private OnSelectListener mOnSelect;

    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float actionDownX;
    private float actionDownY;
    /**
     * Drives tap moves; its end or cancel snaps through startAnim.
     */
    private ValueAnimator valueAnimator = new ValueAnimator();

    public interface OnSelectListener {

    }

    public SelectView(Context context) {
        this(context, null);

    }

    public SelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化控件默认属性
        scroller = new OverScroller(context);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by position in the attrSetFourD styleable: 0 text colour, 1 selected
        // colour, 2 text size, 3 title, 4 entries per label, 5 unit width.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.attrSetFourD);
        if (typedArray != null) {
            title = typedArray.getString(3);
            mTextSize = typedArray.getDimension(2, DensityUtils.spToPx(getContext(), 12f));
            textColor = typedArray.getColor(0, Color.GRAY);
            mUnit = typedArray.getDimension(5, 50);
            mUnitLongLine = typedArray.getInteger(4, 5);
            textSelectColor = typedArray.getColor(1, Color.GRAY);
            typedArray.recycle();
        }
        initPaint();

    }

    private void initPaint() {
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(textColor);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setStyle(Paint.Style.FILL);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1.5f));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPointX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startAnim();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(title)) {
            mPaintText.getTextBounds(title, 0, title.length(), titleRect);
            // The title is centred horizontally, with its baseline a twelfth of the height plus
            // its text height down. Its bounds in titleRect also lower the labels in canvasText,
            // so they are measured first.
            canvas.drawText(title, (getWidth() - mPaintText.measureText(title)) / 2, getHeight() / 12 + titleRect.height(), mPaintText);
        }
        canvasText(canvas);
        canvasLine(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //左侧刻度起始位置
        leftStartTextPosition = getMeasuredWidth() / 2;
        // The gap between these two, (mMaxValue - 1) * mUnit, sets how many ticks canvasLine
        // draws, using mMaxValue as of this measure.
        rightStartTextPosition = (int) (leftStartTextPosition - (mMaxValue - 1) * mUnit);
    }


    private void canvasText(Canvas canvas) {
        // The clamp keeps the centre between entry 1 and the last entry. Example: 9 entries,
        // middle 5 and unit 50 allow mPointX from -200 (entry 9 centred) to 200 (entry 1 centred).
        float maxPointX = (mMiddleValue - 1) * mUnit;
        float minPointX = (mMiddleValue - listValue.size()) * mUnit;
        if (mPointX > maxPointX) {
            mPointX = maxPointX;
        } else if (mPointX < minPointX) {
            mPointX = minPointX;
        }
        if (listValue.isEmpty()) {
            return;
        }
        // Whole units shifted; the centred entry number is mMiddleValue minus this.
        int centerIndex = (int) Math.rint(mPointX / mUnit);
        float bottom = getHeight() * 0.4f + titleRect.height() * 0.8F;
        for (int i = mMinValue; i <= mMaxValue; i++) {
            // Entry i's x is its distance from the middle entry in units, moved by the shift.
            float startX = getWidth() / 2 - (mMiddleValue - i) * mUnit + mPointX;
            if (startX > mPadding && startX < getWidth() - mPadding) {
                if (i % mUnitLongLine == 0) {
                    // Labels default to the plain colour. With the default 5, the threshold below
                    // is 5 / 2 + 1 = 3, so labels within two entries of the centred one are
                    // highlighted.
                    mPaintText.setColor(textColor);
                    //对中刻度处理
                    if (Math.abs(mMiddleValue - centerIndex - i) < (mUnitLongLine / 2 + 1)) {
                        mPaintText.setColor(textSelectColor);
                    }
                    // Entry numbers start at 1, list indices at 0.
                    String value = listValue.get(i - 1);
                    //长刻度画值
                    canvas.drawText(value, startX - getFontlength(mPaintText, value) / 2, bottom, mPaintText);
                }
            }
        }
    }

    private void canvasLine(Canvas canvas) {
        // The tick count covers the entry range plus one view width, so the ticks run from half a
        // width before entry 1 to half a width past the last entry.
        int maxPointX = (int) ((leftStartTextPosition - rightStartTextPosition + getWidth()) / scaleSpace);
        float middleStartX = (mMiddleValue - 1) * mUnit;
        int paddingBottom = getPaddingBottom();
        for (int i = 0; i <= maxPointX; i++) {
            int startX = (int) (mPointX - middleStartX + scaleSpace * i);
            if (Math.abs(startX - leftStartTextPosition) <= centerRadius) {
                mLinePaint.setColor(textSelectColor);
            } else {
                mLinePaint.setColor(0xa6FFFFFF);
            }
            // Ticks fill the bottom fifth of the height, above the bottom padding.
            canvas.drawLine(startX, getHeight() * 0.8f - paddingBottom, startX, getHeight() - paddingBottom, mLinePaint);
        }
    }

    public void setCurrentIndex(int currentIndex, boolean isAnim) {
        // Shifts by (currentIndex - entry centred now) entries on top of the current offset.
        // Example: entry 5 centred, target 7, unit 50 lowers mPointX by 100. The centred entry is
        // worked out from mPointX, not read from mCurrentIndex, which only showValue sets.
        float x = leftStartTextPosition + (currentIndex - (mMiddleValue - 1 - (int) Math.rint(mPointX / mUnit))) * mUnit;
        float xx = leftStartTextPosition - x + mPointX;
        // Animated moves go through startClickAnim and are dropped while another tap move runs;
        // the snap after it rounds to a whole entry. The immediate path is clamped only at the
        // next draw.
        if (isAnim) {
            startClickAnim(xx, mPointX);
            return;
        }
        mPointX = xx;
        invalidate();
    }

    private void countVelocityTracker(MotionEvent event) {
        velocityTracker.computeCurrentVelocity(800, 800);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // mLastX is set at the end for down and move events, so the first move is measured
                // from the touch point.
                mPointXoff = x - mLastX;
                mPointX += mPointXoff;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running snap animation and the scroller, so the drag starts
                // from where the scale is.
                if (mScrolleAnim != null) {
                    this.clearAnimation();
                }
                scroller.forceFinished(true);
                actionDownX = event.getX();
                actionDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP: // 抬起
            case MotionEvent.ACTION_CANCEL: // 系统movepadding控件，相当于up事件
                // Under 20 px of travel on both axes counts as a tap, and the tapped point slides
                // to the centre. Example: centre 540 and a tap at 640 lower mPointX by 100.
                if (Math.abs(actionDownX - event.getX()) < 20 && Math.abs(actionDownY - event.getY()) < 20) {
                    //item点击事件
                    startClickAnim(mPointX + (leftStartTextPosition - event.getX()), mPointX);
                    return false;
                }
                countVelocityTracker(event);
                // Any other release snaps to the nearest entry, or to an end if dragged past one.
                startAnim();
                return false;
            default:
                break;
        }
        mLastX = x;
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            float distanceX = scroller.getFinalX() - scroller.getCurrX();
            // While the scroller runs, the shift takes half of the scroller's remaining distance
            // each frame. startAnim is called on every such frame while the shift is within half
            // the entry span.
            mPointX += distanceX / 2;
            if (Math.abs(mPointX) < (mMaxValue - mMinValue) * mUnit / 2) {
                startAnim();
            }
        }
        super.computeScroll();
    }

    private void startAnim() {
        // Past half the span, the scale jumps to the nearer end. Example: 9 entries at unit 50
        // give a half span of 200, so mPointX 230 goes to position 4, offset 200, entry 1 centred;
        // inside it, 130 rounds to 3, offset 150.
        if (Math.abs(mPointX) > (mMaxValue - mMinValue) * mUnit / 2) {
            if (mPointX > 0) {
                moveToX(mMiddleValue - mMinValue, 200);
            } else {
                moveToX(mMiddleValue - mMaxValue, 200);
            }
        } else {
            int position = (int) Math.rint(mPointX / mUnit);
            moveToX(position, 200);
        }
    }

    private void moveToX(int position, int time) {
        if (mScrolleAnim != null) {
            this.clearAnimation();
        }
        // position counts whole units of shift, not a list index.
        float toX = position * mUnit;
        mScrolleAnim = new ScrolleAnim(toX, mPointX);
        mScrolleAnim.setDuration(time);
        this.startAnimation(mScrolleAnim);
    }

    public void showValue(List<String> listValue, OnSelectListener mListener) {
        // Entries are copied, so later changes to the caller's list do not show here.
        this.listValue.clear();
        this.listValue.addAll(listValue);
        mMaxValue = this.listValue.size();
        mMinValue = 1;
        // Integer middle: 10 entries give 5, so with mPointX 0 entry 5 (index 4) is centred.
        mMiddleValue = (mMaxValue + mMinValue) / 2;
        // Index of the centred entry under the current shift, the same formula setCurrentIndex
        // uses.
        mCurrentIndex = mMiddleValue - 1 - (int) Math.rint(mPointX / mUnit);
    }

    // 根据字符串得到尺寸
    public float getFontlength(Paint paint, String str) {

        return paint.measureText(str);
    }

    public void startClickAnim(float endX, float startX) {
        // A tap move that is already running or started makes this request do nothing.
        if (valueAnimator.isRunning() || valueAnimator.isStarted()) {
            return;
        }
        valueAnimator.setFloatValues(startX, endX);
        valueAnimator.start();
    }

    /**
     * A view Animation used only as a timer: it writes mPointX and redraws, leaving the
     * Transformation untouched so the view itself does not move.
     */
    private class ScrolleAnim extends Animation {
        float desX;
        float fromX;

        public ScrolleAnim(float desX, float fromX) {
            this.fromX = fromX;
            this.desX = desX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            mPointX = fromX + (desX - fromX) * interpolatedTime;
            invalidate();
        }
    }

    /**
     * Labels in entry order; entry number i reads index i - 1.
     */
    private List<String> listValue = new ArrayList<>();

}
