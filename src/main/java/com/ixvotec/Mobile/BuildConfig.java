package com.ixvotec.Mobile;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixvotec.Mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fin";
  public static final int VERSION_CODE = 185;
  public static final String VERSION_NAME = "1.17.7.31.0";
}
