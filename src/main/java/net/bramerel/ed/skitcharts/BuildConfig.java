package net.bramerel.ed.skitcharts;

public final class BuildConfig {

    /**
     * The field which defines whether a particular build is a debug or a release build. Code
     * in the application can modify its behavior based on this value. For example, it can
     * determine how much logging should be done.
     */
    public static final boolean DEBUG = false;

}  // End class BuildConfig.
