/*
 * Exposes one fixed dimension resource ID as a static constant.
 */
package app.resources;

public abstract class DimenRes {
    public static final int dimenResId;

    static {
        dimenResId = 2131166441;
    }
}
