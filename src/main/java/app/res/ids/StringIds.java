/*
 * Holds three string identifiers as compile-time constants.
 */
package app.res.ids;

public abstract class StringIds {
  public static final int firstId = 2131886367;
  public static final int secondId = 2131886391;
  public static final int thirdId = 2131886396;
}
