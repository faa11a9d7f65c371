/*
 * Stand-in for com.zlrab's view helpers (a Kotlin library, not served here): the action bar size
 * read from the theme's android.R.attr.actionBarSize.
 */
package com.zlrab.viewCore.tool;

import android.content.Context;
import android.util.TypedValue;

public final class ContextExpandKt {
    private ContextExpandKt() {
    }

    /** The theme's action bar height in pixels, or 0 when the theme has none. */
    public static int getActionBarSize(Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                || value.type != TypedValue.TYPE_DIMENSION) {
            return 0;
        }
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }
}
