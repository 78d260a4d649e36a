package com.brirovel.plife;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
