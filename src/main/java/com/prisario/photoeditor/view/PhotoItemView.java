package com.prisario.photoeditor.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A square photo tile of the picker (as high as it is wide). Over the picture it can show how often the photo is picked (a
 * number in a circle), a tick when picked, and a remove cross in the top corner; taps, long
 * presses and taps on the cross go to the listener.
 */
public class PhotoItemView extends AppCompatImageView {

    public interface OnPhotoItemClickListener {
        void onClick();

        void onLongClick();

        void onRemoveClick();
    }

    private OnPhotoItemClickListener listener;
    private int selectCount;
    private boolean showSelectText;
    private boolean showSelectIcon;
    private boolean showRemoveIcon;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float badge;

    public PhotoItemView(AppCompatActivity activity) {
        super(activity);
        float density = getResources().getDisplayMetrics().density;
        badge = 10 * density;
        fillPaint.setColor(0xFFFF4081);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    if (showRemoveIcon && e.getX() > getWidth() - 3 * badge && e.getY() < 3 * badge) {
                        listener.onRemoveClick();
                    } else {
                        listener.onClick();
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongClick();
                }
            }
        });
        setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setShowSelectText(boolean showSelectText) {
        this.showSelectText = showSelectText;
    }

    public void setShowSelectIcon(boolean showSelectIcon) {
        this.showSelectIcon = showSelectIcon;
    }

    public void setShowRemoveIcon(boolean showRemoveIcon) {
        this.showRemoveIcon = showRemoveIcon;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() - 1.5f * badge;
        float cy = 1.5f * badge;
        if (showSelectText && selectCount > 0) {
            canvas.drawCircle(cx, cy, badge, fillPaint);
            canvas.drawText(String.valueOf(selectCount), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        } else if (showSelectIcon) {
            canvas.drawCircle(cx, cy, badge, fillPaint);
            canvas.drawLine(cx - badge / 2, cy, cx - badge / 8, cy + badge / 3, linePaint);
            canvas.drawLine(cx - badge / 8, cy + badge / 3, cx + badge / 2, cy - badge / 3, linePaint);
        }
        if (showRemoveIcon) {
            float r = badge / 2;
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, linePaint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, linePaint);
        }
    }
}
