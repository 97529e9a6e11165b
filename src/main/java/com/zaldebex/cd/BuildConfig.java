package com.zaldebex.cd;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
