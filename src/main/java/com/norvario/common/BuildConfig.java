package com.norvario.common;

public final class BuildConfig {

}
