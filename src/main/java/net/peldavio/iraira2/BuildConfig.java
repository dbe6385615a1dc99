package net.peldavio.iraira2;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
