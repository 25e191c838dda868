package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import photo.video.filter.hd.camera.R;

/**
 * Shutter time ruler of the Pro and Night modes: an AUTO icon, then one tick per time ("1/30",
 * "2"...); the listener hears the tick's index, or -1 for AUTO.
 */
public class ProExposureTimeSeekBar extends TickSeekBar {

    private ArrayList<String> data = new ArrayList<>();
    private final Drawable autoIcon;
    private final Drawable manualIcon;

    public ProExposureTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoIcon = ContextCompat.getDrawable(context, R.drawable.vector_awb_auto_selected);
        manualIcon = ContextCompat.getDrawable(context, R.drawable.vector_awb_auto);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        onDataChanged();
    }

    /** The tick of the given index, -1 for AUTO. */
    public void setValues(int index) {
        setIndex(index);
    }

    public void reset() {
        setIndex(-1);
    }

    @Override
    protected int getCount() {
        return data.size();
    }

    @Override
    protected String getLabel(int i) {
        int last = data.size() - 1;
        return i == 0 || i == last || i % 5 == 0 ? data.get(i) : null;
    }

    @Override
    protected Drawable getIcon() {
        return getIndex() < 0 ? autoIcon : manualIcon;
    }

    @Override
    protected void onIconClick() {
        select(-1);
    }
}
