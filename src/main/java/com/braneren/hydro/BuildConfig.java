package com.braneren.hydro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
