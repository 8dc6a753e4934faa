package com.lorroren.bible_verses_kjv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** How this build sets a wallpaper when no app takes the "set as" chooser. */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    public static boolean useSetAsChooser() {
        return false;
    }

    /** Whether an app handles the system wallpaper picker. */
    public static boolean hasFallbackHandler(Context context) {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
