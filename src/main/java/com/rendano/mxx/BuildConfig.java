package com.rendano.mxx;

public final class BuildConfig {

  public static final String HOST = "http://staging.example:8080/";
  public static final String LOG_HOST = "http://staging.example:8004/";

}
