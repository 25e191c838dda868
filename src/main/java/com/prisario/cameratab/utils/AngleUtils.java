/*
 * Returns the direction from the first point to the second in degrees, measured from the positive
 * x axis toward positive y and kept within 0 to 360.
 */
package com.prisario.cameratab.utils;

public abstract class AngleUtils {
    public static float bearing(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // When dx is zero the float division gives an infinity or NaN instead of throwing; the
        // axis cases below return before that value is used.
        float jiao = (float) Math.atan(dy / dx);
        float angle = (float) (jiao / (2 * Math.PI) * 360);

        if (dx >= 0 && dy == 0) {
            return 0;
        } else if (dx < 0 && dy == 0) {
            return 180;
        } else if (dx == 0 && dy > 0) {
            return 90;
        } else if (dx == 0 && dy < 0) {
            return 270;
        } else if ((dx < 0 && dy > 0) || (dx < 0 && dy < 0)) {
            angle = 180 + angle;
        } else if (dx > 0 && dy < 0) {
            angle = 360 + angle;
        }
        return angle;
    }
}
