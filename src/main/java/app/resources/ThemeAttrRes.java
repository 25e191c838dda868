/*
 * Exposes one fixed theme attribute resource ID as a static constant.
 */
package app.resources;

public abstract class ThemeAttrRes {
    public static final int attrResId;

    static {
        attrResId = 2130772005;
    }
}
