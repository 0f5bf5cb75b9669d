package com.ralvaro.pennycompare;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
