package com.talsalia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
