package com.selvobex.quick_hoverball;

/**
 * The build constants that the code reads (Gradle would generate this class).
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.selvobex.quick_hoverball";
  public static final String FLAVOR = "TT";
}
