package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Exposure compensation ruler of the Pro mode: one tick per value the camera offers, whole
 * values labelled; the listener hears the tick's index.
 */
public class ProExposureSeekBar extends TickSeekBar {

    private ArrayList<Float> data = new ArrayList<>();

    public ProExposureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<Float> data) {
        this.data = data;
        onDataChanged();
    }

    /** The tick of the given index; an index outside the list means 0 EV. */
    public void setValue(int index) {
        setIndex(index >= 0 && index < data.size() ? index : zeroIndex());
    }

    /** Back to 0 EV. */
    public void reset() {
        setIndex(zeroIndex());
    }

    private int zeroIndex() {
        int nearest = 0;
        for (int i = 1; i < data.size(); i++) {
            if (Math.abs(data.get(i)) < Math.abs(data.get(nearest))) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected int getCount() {
        return data.size();
    }

    @Override
    protected String getLabel(int i) {
        float value = data.get(i);
        if (value != Math.round(value)) {
            return null;
        }
        return value > 0 ? String.format(Locale.ENGLISH, "+%d", Math.round(value)) : String.valueOf(Math.round(value));
    }
}
