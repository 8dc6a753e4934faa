package com.lorroren.bible_verses_kjv;

/** Switches fixed when this build is made. */
public final class BuildFlags {
    private BuildFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }
}
