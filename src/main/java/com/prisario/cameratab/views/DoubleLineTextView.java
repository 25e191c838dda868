/*
 * Shows two stacked, centered text lines in a vertical RotateLinearLayout: a small value on top
 * and a label below that can show an image instead. A styled flag chooses between a thin white
 * rounded outline around the top text and, without it, a filled circle behind both lines plus text
 * shadows. setValueDrawable keeps its drawable in the bottom view's tag so that setTextColor can
 * later switch the drawable's state and rebuild the image span.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.prisario.cameratab.views.rotate.RotateLinearLayout;
import com.lb.library.DensityUtils;

import java.util.Arrays;

import photo.video.filter.hd.camera.R;

public class DoubleLineTextView extends RotateLinearLayout {

	private final TextView topTextView;
	private final TextView bottomTextView;
	private Paint paint;
	private int minSize;
	private final int bottomTextViewHeight;
	private final boolean hasRectBackground;

	public DoubleLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleLineTextView);
		// Attributes are read by index in the DoubleLineTextView styleable: index 2 fills the top
		// line, index 0 the bottom line, and index 1 is the outline flag, which defaults to false.
		String value = typedArray.getString(2);
		String text = typedArray.getString(0);
		hasRectBackground = typedArray.getBoolean(1, false);
		typedArray.recycle();

		topTextView = new TextView(context);
		topTextView.setText(value);
		topTextView.setTextColor(Color.WHITE);

		topTextView.setTextSize(12);
		topTextView.setGravity(Gravity.CENTER);
		topTextView.setMinWidth(DensityUtils.dpToPx(context, 24f));

		bottomTextView = new TextView(context);
		bottomTextView.setText(text);
		bottomTextView.setTextColor(Color.WHITE);
		bottomTextView.setTextSize(10);
		bottomTextView.setLines(1);
		bottomTextView.setGravity(Gravity.CENTER);

		if (hasRectBackground) {
			GradientDrawable backgroundDrawable = new GradientDrawable();
			// The outline is 2 px of white, with all eight corner radii set to the same 2dp used
			// for the top text's side padding.
			backgroundDrawable.setStroke(2, Color.WHITE);
			backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
			int padding = DensityUtils.dpToPx(context, 2);
			topTextView.setPadding(padding, 0, padding, 0);
			float[] fl = new float[8];
			Arrays.fill(fl, padding);
			backgroundDrawable.setCornerRadii(fl);
			topTextView.setBackground(backgroundDrawable);

		} else {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(getResources().getColor(R.color.bottom_background_color));
			int padding = DensityUtils.dpToPx(context, 3);
			// A negative bottom padding of half of 3dp, together with disabled font padding, pulls
			// the two lines closer together.
			topTextView.setPadding(0, padding, 0, -padding / 2);
			bottomTextView.setPadding(0, 0, 0, 0);

			topTextView.setIncludeFontPadding(false);
			bottomTextView.setIncludeFontPadding(false);
		}
		if (!hasRectBackground) {
			topTextView.setShadowLayer(1, 1, 1, 0x99000000);
			bottomTextView.setShadowLayer(1, 1, 1, 0x99000000);
		}

		addView(topTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The bottom row has a fixed 24dp height, which also sizes the drawables in
		// setValueDrawable.
		bottomTextViewHeight = DensityUtils.dpToPx(context, 24f);
		addView(bottomTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, bottomTextViewHeight));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!hasRectBackground && paint != null) {
			// The circle has diameter minSize and is centered; its paint exists only in the mode
			// without an outline.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, minSize / 2, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The circle diameter is the smaller view side capped at 36dp; e.g. a 40x60dp view gives
		// 36dp.
		minSize = Math.min(Math.min(w, h), DensityUtils.dpToPx(getContext(), 36));
	}

	public void setTextColor(int color) {
		topTextView.setTextColor(color);
		// A bottom text of "A" is the placeholder that carries the image span, so the span is
		// rebuilt from the drawable kept in the tag to match the new color.
		if ("A".contentEquals(bottomTextView.getText())) {
			Drawable drawable = (Drawable) bottomTextView.getTag();
			if (drawable instanceof StateListDrawable) {
				// White text selects the empty state, and any other color selects the selected
				// state of the drawable.
				drawable.setState(new int[]{color == Color.WHITE ? android.R.attr.state_empty : android.R.attr.state_selected});
			}
			ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("A");
			spannableStringBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			bottomTextView.setText(spannableStringBuilder);
		}
		bottomTextView.setTextColor(color);
	}

	public void setValueDrawable(@DrawableRes int drawableId) {
		Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
		// The drawable is a square at 72% of the row height; e.g. 24dp at 3x density is 72 px,
		// giving 51 px.
		int newWidth = (int) (bottomTextViewHeight * 0.72f);
		int newHeight = (int) (bottomTextViewHeight * 0.72f);
		drawable.setBounds(0, 0, newWidth, newHeight);
		if (drawable instanceof StateListDrawable) {
			drawable.setState(new int[]{bottomTextView.getCurrentTextColor() == Color.WHITE ? android.R.attr.state_empty : android.R.attr.state_selected});
		}
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("A");
		spannableStringBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		bottomTextView.setText(spannableStringBuilder);
		// Kept in the tag so that setTextColor can reuse this drawable when the color changes.
		bottomTextView.setTag(drawable);
	}

	public void setValueText(String value) {
		// Plain text replaces the image span; the tag still keeps the last drawable.
		bottomTextView.setText(value);
	}
}
