package com.evlazo.taiding.valmelor;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
