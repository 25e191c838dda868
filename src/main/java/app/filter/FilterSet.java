package app.filter;

/** A filter category: its name (string resource), a short name, a thumbnail and a colour. */
public class FilterSet {

    private final int name;
    private final String shortName;
    private final int thumbRes;
    private final int color;

    public FilterSet(int name, String shortName, int thumbRes, int color) {
        this.name = name;
        this.shortName = shortName;
        this.thumbRes = thumbRes;
        this.color = color;
    }

    public int getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getColor() {
        return color;
    }
}
