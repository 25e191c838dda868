/*
 * Holds one static method that does nothing when called.
 */
package com.prisario.cameratab.activity;

public abstract class NoOpHelper {

  // Intentionally empty.
  public static void noOp() {
  }
}
