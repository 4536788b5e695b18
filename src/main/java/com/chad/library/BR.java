/*
 * Holds fixed integer ids, one per name, numbered 0 through 8 with _all first; each value is a
 * compile-time constant.
 */
package com.chad.library;

public class BR {
  public static final int _all = 0;

  public static final int coinResult = 1;

  public static final int container = 2;

  public static final int currentModel = 3;

  public static final int item = 4;

  public static final int model = 5;

  public static final int position = 6;

  public static final int viewmodel = 7;

  public static final int vm = 8;
}
