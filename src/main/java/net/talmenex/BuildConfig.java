package net.talmenex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
