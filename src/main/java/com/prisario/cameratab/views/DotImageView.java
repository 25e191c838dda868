/*
 * Image view that draws a small primary-colored dot under its content while selected. It rotates
 * only its drawn image, not the view's frame, by the stored angle. uiRotate either jumps to the
 * new angle or animates along the shorter direction with one reused ValueAnimator.
 */
package com.prisario.cameratab.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;

import rotation.UiRotatable;

public class DotImageView extends AppCompatImageView implements UiRotatable {

	private float rotate = 0;
	private ValueAnimator valueAnimator = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int dotRadius;

	public DotImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.cameracolorPrimary));
		dotRadius = DensityUtils.dpToPx(context, 2.5f);
	}

	/**
	 * Builds one 200 ms animator on the first call and later only replaces its start and end
	 * values; only the first two arguments are read, so at least two must be passed.
	 */
	public ValueAnimator getRotateValueAnimator(float... value) {
		if (valueAnimator == null) {
			valueAnimator = ValueAnimator.ofFloat(value[0], value[1]);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setRotation((Float) animation.getAnimatedValue());
				}
			});
			valueAnimator.setDuration(200);
		} else {
			valueAnimator.setFloatValues(value[0], value[1]);
		}
		return valueAnimator;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The dot is drawn before the canvas is rotated, so it stays fixed at bottom center,
		// touching the bottom edge, whatever the image angle.
		if (isSelected()) {
			canvas.drawCircle(getWidth() / 2, getHeight() - dotRadius, dotRadius, paint);
		}
		canvas.rotate(rotate, getWidth() >> 1, getHeight() >> 1);
		super.onDraw(canvas);
	}

	/**
	 * Overrides View.setRotation so the view's frame is not rotated; it only stores the angle for
	 * onDraw and redraws.
	 */
	@Override
	public void setRotation(float rotate) {
		this.rotate = rotate;
		invalidate();
	}

	@Override
	public void uiRotate(int newValue, boolean shouldAnimate) {
		if (shouldAnimate) {
			float rotation = this.rotate;
			float diff = newValue - rotation;
			// Takes the shorter direction; e.g. from 0 to 270, the diff of 270 becomes -90, so the
			// image animates from 0 to -90, which means the stored angle may leave the 0..360
			// range.
			if (diff > 181) {
				diff -= 360;
			} else if (diff < -181) {
				diff += 360;
			}
			float newRotate = diff + rotation;
			getRotateValueAnimator(rotation, newRotate).start();
		} else {
			setRotation(newValue);
		}
	}

}
