/*
 * Looks up the primary color of a context's theme.
 */
package com.lorroren.bible_verses_kjv;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The colorPrimary of the context's theme. */
    public static int resolveColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so data holds the color value rather than a resource
        // id.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
