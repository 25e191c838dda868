/*
 * Holds three view identifiers as compile-time constants.
 */
package app.res.ids;

public abstract class ViewIds {
  public static final int firstId = 2131296722;
  public static final int secondId = 2131296766;
  public static final int thirdId = 2131298055;
}
