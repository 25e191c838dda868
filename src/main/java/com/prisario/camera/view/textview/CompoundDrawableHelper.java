/*
 * Reads compound drawable and drawable tint attributes from a TextView's XML attributes and
 * applies them to that view, using AppCompat's drawable manager and styleables. loadFromAttributes
 * resolves up to six drawables (left, top, right, bottom, start, end) and hands them to
 * setCompoundDrawables, which merges them with what the view already holds. It then applies the
 * tint list and tint mode if they are set. Both styled arrays are recycled at the end, so they
 * must not be read after that.
 */
package com.prisario.camera.view.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;


class CompoundDrawableHelper {
    private final TextView textView;

    CompoundDrawableHelper(TextView textView) {
        this.textView = textView;
    }

    void loadFromAttributes(AttributeSet set, int defStyleAttr) {
        Context context = textView.getContext();
        AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();

        // This array is only used to record attribute data on the view below and is then recycled;
        // the drawables come from a2.
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, set, androidx.appcompat.R.styleable.AppCompatTextHelper, defStyleAttr, 0);
        ViewCompat.saveAttributeDataForStyleable(textView, textView.getContext(), androidx.appcompat.R.styleable.AppCompatTextHelper, set, a.getWrappedTypeArray(), defStyleAttr, 0);
        TintTypedArray a2 = TintTypedArray.obtainStyledAttributes(context, set, androidx.appcompat.R.styleable.AppCompatTextView);

        // Resolve each compound drawable from its attribute index in TextAttrs.textViewAttrs, if set
        Drawable compoundDrawableLeft = null;
        // -1 marks an unset attribute. Each side reads its own fixed index into the
        // AppCompatTextView styleable, and a resource id that is set is resolved through
        // AppCompatDrawableManager.
        int drawableLeftId = a2.getResourceId(8, -1);
        if (drawableLeftId != -1) {
            compoundDrawableLeft = drawableManager.getDrawable(context, drawableLeftId);
        }

        Drawable compoundDrawableTop = null;
        int drawableTopId = a2.getResourceId(13, -1);
        if (drawableTopId != -1) {
            compoundDrawableTop = drawableManager.getDrawable(context, drawableTopId);
        }

        Drawable compoundDrawableRight = null;
        int drawableRightId = a2.getResourceId(9, -1);
        if (drawableRightId != -1) {
            compoundDrawableRight = drawableManager.getDrawable(context, drawableRightId);
        }

        Drawable compoundDrawableBottom = null;
        int drawableBottomId = a2.getResourceId(6, -1);
        if (drawableBottomId != -1) {
            compoundDrawableBottom = drawableManager.getDrawable(context, drawableBottomId);
        }

        Drawable compoundDrawableStart = null;
        int drawableStartId = a2.getResourceId(10, -1);
        if (drawableStartId != -1) {
            compoundDrawableStart = drawableManager.getDrawable(context, drawableStartId);
        }

        Drawable compoundDrawableEnd = null;
        int drawableEndId = a2.getResourceId(7, -1);
        if (drawableEndId != -1) {
            compoundDrawableEnd = drawableManager.getDrawable(context, drawableEndId);
        }

        setCompoundDrawables(
                compoundDrawableLeft, compoundDrawableTop, compoundDrawableRight, compoundDrawableBottom,
                compoundDrawableStart, compoundDrawableEnd);

        // Finally, look for drawable tints
        if (a2.hasValue(11)) {
            ColorStateList tint = a2.getColorStateList(11);
            TextViewCompat.setCompoundDrawableTintList(textView, tint);
        }
        if (a2.hasValue(12)) {
            // An unrecognised or missing mode value falls back to the null default, and that null
            // is then passed on as the tint mode.
            PorterDuff.Mode tintMode = DrawableUtils.parseTintMode(a2.getInt(12, -1),
                    null);
            TextViewCompat.setCompoundDrawableTintMode(textView, tintMode);
        }

        a.recycle();
        a2.recycle();
    }

    /**
     * Only non-null arguments replace slots; a null one keeps the view's current drawable. If
     * start or end is given, left and right are ignored and the relative setter is used. If only
     * absolute drawables are given but the view already has a relative start or end, left and
     * right are dropped too and only top and bottom change. With every argument null, the view is
     * left untouched.
     */
    private void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom,
                                      Drawable start, Drawable end) {
        // Start/end drawables take precedence; otherwise keep existing relative drawables if present
        if (start != null || end != null) {
            // Indices 0 to 3 are start, top, end and bottom. For example, start=A with the view
            // already holding top=T yields A, T, the existing end and the existing bottom.
            Drawable[] existingRel = textView.getCompoundDrawablesRelative();
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    start != null ? start : existingRel[0],
                    top != null ? top : existingRel[1],
                    end != null ? end : existingRel[2],
                    bottom != null ? bottom : existingRel[3]);
        } else if (left != null || top != null || right != null || bottom != null) {
            final Drawable[] existingRel = textView.getCompoundDrawablesRelative();
            // Calling the absolute setter here would make the platform TextView discard its
            // relative start and end drawables. So those are kept and only top and bottom are
            // merged in.
            if (existingRel[0] != null || existingRel[2] != null) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(existingRel[0],
                        top != null ? top : existingRel[1],
                        existingRel[2],
                        bottom != null ? bottom : existingRel[3]);
            } else {
                final Drawable[] existing = textView.getCompoundDrawables();
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        left != null ? left : existing[0],
                        top != null ? top : existing[1],
                        right != null ? right : existing[2],
                        bottom != null ? bottom : existing[3]);
            }
        }
    }
}
