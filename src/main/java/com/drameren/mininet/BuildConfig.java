package com.drameren.mininet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
