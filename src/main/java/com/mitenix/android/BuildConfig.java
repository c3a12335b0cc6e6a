package com.mitenix.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mitenix.R77.casino";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "R77";
  public static final int VERSION_CODE = 96;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from product flavor: R77
  public static final String KSFILE = "res/raw/r77.bks";
}
