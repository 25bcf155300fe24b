package com.zenverio.doodlemyline6801;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
