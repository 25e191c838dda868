package com.prisario.photoeditor.view.collage.template;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A grid layout of the collage (one entry of assets config/collage.json): how many photos it
 * takes, its thumbnail (and an optional shape overlay) under the assets, and one cell per photo,
 * each [left, top, right, bottom] in fractions of the collage (0..1). Templates are equal by
 * thumbnail, which names each one uniquely.
 */
public class Template implements Parcelable {

    private int amount;
    private String thumbPath;
    private String shapePath;
    private float[][] cells;

    public Template() {
    }

    protected Template(Parcel in) {
        amount = in.readInt();
        thumbPath = in.readString();
        shapePath = in.readString();
        int n = in.readInt();
        cells = new float[n][];
        for (int i = 0; i < n; i++) {
            cells[i] = in.createFloatArray();
        }
    }

    public int getAmount() {
        return amount;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getShapePath() {
        return shapePath;
    }

    /** The cells as fractions of the collage, in photo order. */
    public List<RectF> getCells() {
        List<RectF> list = new ArrayList<>();
        if (cells != null) {
            for (float[] c : cells) {
                list.add(new RectF(c[0], c[1], c[2], c[3]));
            }
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Template && Objects.equals(thumbPath, ((Template) o).thumbPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(thumbPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeString(thumbPath);
        dest.writeString(shapePath);
        int n = cells == null ? 0 : cells.length;
        dest.writeInt(n);
        for (int i = 0; i < n; i++) {
            dest.writeFloatArray(cells[i]);
        }
    }

    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };
}
