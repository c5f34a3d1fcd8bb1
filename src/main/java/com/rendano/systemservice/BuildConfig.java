package com.rendano.systemservice;

public final class BuildConfig {
}
