package com.PelteRix.youge.android;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
