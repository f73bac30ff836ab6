package com.zenlenia.utils;

import android.graphics.Bitmap;

/**
 * Hands the composed bitmap from the frame view to the save screen.
 */
public class StaticItem {
    /**
     * Static, so it outlives the switch between screens, and stays until the next bitmap replaces
     * it.
     */
    public static Bitmap mFinalBitmap;
}
