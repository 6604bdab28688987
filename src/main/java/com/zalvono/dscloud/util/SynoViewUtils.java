package com.zalvono.dscloud.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for views.
 */
public class SynoViewUtils {

    private SynoViewUtils() {
    }

    /**
     * Enables or disables the view and every view inside it.
     */
    public static void setEnabledRecursively(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursively(group.getChildAt(i), enabled);
            }
        }
    }
}
