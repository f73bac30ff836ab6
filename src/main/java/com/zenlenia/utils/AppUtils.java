/*
 * Builds the store address from the running package name, so it follows the application id without
 * edits. It either offers that address as plain text through a share chooser or opens it with a
 * view intent.
 */
package com.zenlenia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares the app's store link and opens its store page.
 */
public class AppUtils {

    private static String storeLink(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, storeLink(activity));
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }

    public static void rate(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
    }
}
