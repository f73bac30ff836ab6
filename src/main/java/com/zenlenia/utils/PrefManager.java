/*
 * Stores three strings under fixed keys in one private preferences file, with a save and get pair
 * for each over shared helpers. A key that was never saved reads back as the empty string, not
 * null, so callers test for "" to see that nothing was chosen.
 */
package com.zenlenia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the current fragment tag, the chosen photo path and the chosen frame name in
 * SharedPreferences.
 */
public class PrefManager {
    private static final String PREF_NAME = "zenlenia";
    private static final String KEY_FRAGMENT = "fragment";
    private static final String KEY_IMG_PATH = "img_path";
    private static final String KEY_FRAME = "frame";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        // apply writes to disk later without blocking, but the in-memory value changes at once, so
        // a get right after a save in the same process already sees it.
        getPref(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        return getPref(context).getString(key, "");
    }

    public static void saveFragment(Context context, String tag) {
        save(context, KEY_FRAGMENT, tag);
    }

    public static String getFragment(Context context) {
        return get(context, KEY_FRAGMENT);
    }

    public static void saveImgPath(Context context, String path) {
        save(context, KEY_IMG_PATH, path);
    }

    public static String getImgPath(Context context) {
        return get(context, KEY_IMG_PATH);
    }

    public static void saveFrame(Context context, String frame) {
        save(context, KEY_FRAME, frame);
    }

    public static String getFrame(Context context) {
        return get(context, KEY_FRAME);
    }
}
