package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks; this empty
 * one lets the shadow load, so that the set-as-wallpaper job runs under test.
 */
public class WallpaperDescription {
}
