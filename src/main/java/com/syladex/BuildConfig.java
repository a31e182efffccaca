package com.syladex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
