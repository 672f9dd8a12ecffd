/*
 * MenuAndBackTest matches these log messages exactly.
 */
package com.pandora;

import android.util.Log;

/**
 * Stand-in for the Pandora ad and app-promotion SDK: each call is logged under the tag "Pandora"
 * and shows nothing.
 */
public class Pandora {
    private static final Pandora INSTANCE = new Pandora();

    public static Pandora get() {
        return INSTANCE;
    }

    public void displayAppList() {
        Log.i("Pandora", "displayAppList");
    }

    public void displayEndSplash() {
        Log.i("Pandora", "displayEndSplash");
    }
}
