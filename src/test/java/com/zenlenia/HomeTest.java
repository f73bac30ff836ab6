/*
 * Covers the home screen's tiles. Share and rate open the store link. The creations list shows
 * pictures in the app's folder and sets them as wallpaper, shares and deletes them. The messages
 * pager pages through its images. Home asks for storage and camera permission through Dexter each
 * time its view is made. Every test launches the activity afresh, and saved pictures are copies of
 * a frame asset, so they decode as real images.
 */
package com.zenlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.zenlenia.fragment.FragmentCreation;
import com.zenlenia.fragment.FragmentHome;
import com.zenlenia.fragment.FragmentMessae;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

public class HomeTest extends AppTest {

    /**
     * Under test the package is com.zenlenia, so this is the address AppUtils builds from the
     * package name.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.zenlenia";

    @Test
    public void shareAndRateTilesOpenTheStoreLink() {
        launch();
        // Share goes through a chooser whose inner SEND intent carries the link as text.
        click(R.id.rl_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));

        // Rate opens the link directly as the data of a VIEW intent, with no chooser.
        click(R.id.rl_rate);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE_LINK, view.getDataString());
    }

    @Test
    public void creationsListSavedImagesToSetShareAndDelete() throws Exception {
        launch();
        click(R.id.rl_creation);
        assertTrue(shown() instanceof FragmentCreation);
        // Before any picture is written the list is empty.
        assertEquals(0, count(R.id.list_create));
        click(R.id.img_back);
        assertTrue(shown() instanceof FragmentHome);

        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Eid Photo Frame");
        File first = picture(new File(folder, "Image_1.jpg"));
        picture(new File(folder, "Image_2.jpg"));
        // Going home and opening creations again rebuilds the list, now with both files.
        click(R.id.rl_creation);
        assertEquals(2, count(R.id.list_create));
        // The position for Image_1.jpg comes from the folder's own listing order, which the test
        // expects the list to follow.
        View item = item(R.id.list_create, Arrays.asList(folder.list()).indexOf("Image_1.jpg"));
        assertEquals(View.VISIBLE, item.findViewById(R.id.li_set_delete).getVisibility());

        item.findViewById(R.id.rl_set).performClick();
        assertEquals("Wallpaper has been set", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        item.findViewById(R.id.rl_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(activity.getContentResolver().openInputStream(stream).read() != -1);
        assertEquals(STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));

        // Delete acts on the bound item's file, so only Image_1.jpg goes and the list keeps the
        // other picture.
        item.findViewById(R.id.rl_delete).performClick();
        idle();
        assertFalse(first.exists());
        assertEquals("Image deleted " + first.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(R.id.list_create));
    }

    @Test
    public void messagesPageThroughTheMessageImagesAndBackGoesHome() {
        launch();
        click(R.id.rl_message);
        assertTrue(shown() instanceof FragmentMessae);
        ViewPager pager = activity.findViewById(R.id.view_pager_message);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem builds page 1 directly, so the second image is checked without swiping.
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        assertNotNull(((ImageView) page.findViewById(R.id.img_img_slide)).getDrawable());

        // Back from messages lands on home.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof FragmentHome);
    }

    @Test
    public void homeAsksForStorageAndCameraEachTimeItsViewIsCreated() throws Exception {
        // Earlier tests leave Dexter waiting on a permission screen that never ran.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        launch();
        // The first home view starts Dexter's permission activity at once.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());

        // Camera was denied once before, so Android asks for its rationale first.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Building DexterActivity from that same intent makes it ask Android for the permissions,
        // which the test then grants together.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        String[] permissions = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // Storage and camera are asked in one request; their order within it is not checked.
        assertTrue(Arrays.asList(permissions).containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        int[] granted = new int[permissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The grant goes in through the activity's own result callback, as a user allowing the
        // request would deliver it.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, permissions, granted);
        idle();

        // Opening creations and going back makes home's view again, and Dexter is started again,
        // so permission is asked on every view, not once per launch.
        click(R.id.rl_creation);
        click(R.id.img_back);
        assertEquals(DexterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
