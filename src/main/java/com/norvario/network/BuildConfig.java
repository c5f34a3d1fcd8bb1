package com.norvario.network;

public final class BuildConfig {
}
