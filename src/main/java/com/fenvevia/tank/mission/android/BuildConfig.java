package com.fenvevia.tank.mission.android;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
