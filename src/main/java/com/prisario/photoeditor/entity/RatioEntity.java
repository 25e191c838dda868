package com.prisario.photoeditor.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;

/**
 * An output aspect ratio of the editors, width : height, with its icon and name. The editors open
 * on entry 6 (1:1).
 */
public class RatioEntity {

    private static final int[][] RATIOS = {{1, 2}, {9, 16}, {2, 3}, {3, 4}, {4, 5}, {5, 7}, {1, 1},
            {5, 4}, {4, 3}, {3, 2}, {16, 9}, {2, 1}};
    private static final int[] ICONS = {R.drawable.ratio_1_2, R.drawable.ratio_9_16, R.drawable.ratio_2_3,
            R.drawable.ratio_3_4, R.drawable.ratio_4_5, R.drawable.ratio_5_7, R.drawable.ratio_1_1,
            R.drawable.ratio_5_4, R.drawable.ratio_4_3, R.drawable.ratio_3_2, R.drawable.ratio_16_9,
            R.drawable.ratio_2_1};

    private final int position;
    private final float width;
    private final float height;
    private final int drawableId;
    private final String ratioName;

    private RatioEntity(int position, float width, float height, int drawableId, String ratioName) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.drawableId = drawableId;
        this.ratioName = ratioName;
    }

    /** Every ratio, in menu order. */
    public static List<RatioEntity> getRatioEntities(Context context) {
        List<RatioEntity> list = new ArrayList<>();
        for (int i = 0; i < RATIOS.length; i++) {
            list.add(new RatioEntity(i, RATIOS[i][0], RATIOS[i][1], ICONS[i], RATIOS[i][0] + ":" + RATIOS[i][1]));
        }
        return list;
    }

    /** The ratio at that menu position; an unknown position gives 1:1. */
    public static RatioEntity getRatioEntity(Context context, int position) {
        List<RatioEntity> list = getRatioEntities(context);
        return position >= 0 && position < list.size() ? list.get(position) : list.get(6);
    }

    public int getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getRatioName() {
        return ratioName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RatioEntity && ((RatioEntity) o).position == position;
    }

    @Override
    public int hashCode() {
        return position;
    }
}
