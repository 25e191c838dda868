/*
 * Holds one layout identifier as a compile-time constant.
 */
package app.res.ids;

public abstract class LayoutIds {
  public static final int layoutId = 2131492973;
}
