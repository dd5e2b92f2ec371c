package com.bribetia.guanlibao;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
