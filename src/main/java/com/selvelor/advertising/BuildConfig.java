package com.selvelor.advertising;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
