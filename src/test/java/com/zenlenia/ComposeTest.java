/*
 * Drives the photo-and-frame flow through the app's own views: choosing a frame, taking the photo
 * from the gallery or the camera, moving it by touch, and saving and sharing the result. Most
 * tests begin with openFrameView, which stores a real picture file and a frame name and opens the
 * frame view directly. MotionEvents are built by hand with touch. The MediaStore is answered by a
 * provider whose rows each test sets.
 */
package com.zenlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenlenia.fragment.FragmentGallery;
import com.zenlenia.fragment.FragmentHome;
import com.zenlenia.fragment.FragmentSave;
import com.zenlenia.fragment.FragmentViewFrame;
import com.zenlenia.fragment.Fragment_frame;
import com.zenlenia.utils.PrefManager;
import com.zenlenia.utils.StaticItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ComposeTest extends AppTest {

    /** The MediaStore, with the rows that a test gives it. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the gallery asks; left unset, every query returns null.
         */
        MatrixCursor cursor;
        /**
         * The thread that made the last query, so the test can tell whether the gallery queried on
         * the main thread.
         */
        Thread queried;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            queried = Thread.currentThread();
            // The same cursor comes back every time, with projection, selection and sort order
            // ignored, so rows arrive in the order the test added them.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The photo is a frame asset copied into external storage, and frame_2.png is the frame. Both
     * are stored before the fragment is set, and the helper returns only once img_bg has a
     * drawable, which loads off the main thread.
     */
    private ImageView openFrameView() throws Exception {
        launch();
        PrefManager.saveImgPath(activity, picture(new File(Environment.getExternalStorageDirectory(), "photo.png")).getAbsolutePath());
        PrefManager.saveFrame(activity, "frame_2.png");
        activity.setFragment(new FragmentViewFrame(), FragmentViewFrame.FRAG_TITLE);
        idle();
        final ImageView img_bg = activity.findViewById(R.id.img_bg);
        waitUntil(() -> img_bg.getDrawable() != null);
        return img_bg;
    }

    /**
     * Makes one event with a pointer for each x, y pair, ids 0, 1 and so on in order. An odd
     * trailing value is dropped by the integer halving. Times are zero and both precisions are 1.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void frameTileListsFramesAndTappingOneOpensItLandscape() {
        launch();
        click(R.id.rl_frame);
        assertTrue(shown() instanceof Fragment_frame);
        assertEquals(2, count(R.id.list_frame));
        // item binds a fresh holder at position 1, so the click goes through the same listener the
        // list would attach to that row.
        item(R.id.list_frame, 1).findViewById(R.id.img_frame).performClick();
        idle();
        assertEquals("frame_2.png", PrefManager.getFrame(activity));
        assertTrue(shown() instanceof FragmentViewFrame);
        // The frame view asks for landscape, and its cover image is checked at the width the app
        // decodes it to.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        BitmapDrawable cover = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_cover)).getDrawable();
        assertEquals(400, cover.getBitmap().getWidth());
    }

    @Test
    public void touchMovesZoomsAndTurnsThePhoto() throws Exception {
        ImageView img_bg = openFrameView();
        float[] values = new float[9];

        // Drag: down at (10, 10), then a move to (40, 30). The listener translates from the down
        // point by 30 and 20, which the translation entries read back.
        img_bg.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        img_bg.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        img_bg.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        img_bg.getImageMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(20, values[Matrix.MTRANS_Y], 0.01);

        // Two fingers 100 apart end 200 apart and a quarter turn further round.
        img_bg.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index shifted into the action says the finger at index 1 went down. With
        // fingers at (100, 100) and (200, 100) they are 100 apart, the midpoint is (150, 100) and
        // the angle is 180 degrees. The ACTION_DOWN before it took the matrix left by the drag as
        // its start.
        img_bg.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Now 200 apart gives scale 2, and an angle of −90 gives a turn of −270, held as +90.
        // scaleX becomes 0 and skewY 2, so the hypotenuse reads 2 and atan2 reads 90.
        img_bg.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 0, 150, 200));
        img_bg.getImageMatrix().getValues(values);
        assertEquals(2, Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01);
        assertEquals(90, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.01);
    }

    @Test
    public void galleryListsNewestFirstAndTappingOneTakesItIntoTheFrameView() throws Exception {
        // setupContentProvider registers Media under MediaStore's authority, so the gallery's
        // query reaches it. The rows go in oldest first, with ids 1 and 2.
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        media.cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
        media.cursor.addRow(new Object[]{"/sdcard/old.jpg", 1});
        media.cursor.addRow(new Object[]{"/sdcard/new.jpg", 2});
        openFrameView();
        click(R.id.rl_gallery);
        assertTrue(shown() instanceof FragmentGallery);
        final GridView grid = activity.findViewById(R.id.img_gallery);
        // The grid fills only after the background load, so the test polls until both rows are
        // there.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // The query runs off the main thread, on a worker that then ends.
        assertNotSame(Looper.getMainLooper().getThread(), media.queried);
        waitUntil(() -> !media.queried.isAlive());

        // Position 0 holds new.jpg although the provider gave it second, so the newest-first order
        // comes from the app, not the query. getView builds a fresh cell, and its click stores the
        // path and opens the frame view.
        grid.getAdapter().getView(0, null, grid).performClick();
        idle();
        assertEquals("/sdcard/new.jpg", PrefManager.getImgPath(activity));
        assertTrue(shown() instanceof FragmentViewFrame);
    }

    @Test
    public void cameraShotOpensTheFrameViewAndACancelledOneChangesNothing() throws Exception {
        openFrameView();
        String photo = PrefManager.getImgPath(activity);
        Fragment before = shown();
        // As on a device, DCIM/Camera lies under the external storage that the FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // A camera activity is registered for the capture intent, so the app finds one to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(capture, camera);

        click(R.id.rl_camera);
        // The capture is started for a result, with an output URI from the app's own FileProvider
        // authority for the camera to write into.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.rapideveloperggl.zenlenia.provider", output.getAuthority());
        // A cancelled result must leave both the shown fragment instance and the stored photo path
        // as they were.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        idle();
        assertSame(before, shown());
        assertEquals(photo, PrefManager.getImgPath(activity));

        // The OK result carries no data intent, so the app must go by the output file it chose
        // itself. A new frame view instance, not the one shown before, must then be on screen.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        File shot = new File(PrefManager.getImgPath(activity));
        assertEquals("Camera", shot.getParentFile().getName());
        assertTrue(shot.getName().endsWith(".jpg") && shot.exists());
        assertTrue(shown() != before && shown() instanceof FragmentViewFrame);
    }

    @Test
    public void doneSavesOnceAndSharesTheComposedPhoto() throws Exception {
        openFrameView();
        View card_img = activity.findViewById(R.id.card_img);
        // Done leaves the composed bitmap in StaticItem.mFinalBitmap, as wide as card_img, and the
        // save screen shows that very bitmap object.
        click(R.id.rl_done);
        assertTrue(shown() instanceof FragmentSave);
        assertEquals(card_img.getWidth(), StaticItem.mFinalBitmap.getWidth());
        ImageView img_view = activity.findViewById(R.id.img_view);
        assertSame(StaticItem.mFinalBitmap, ((BitmapDrawable) img_view.getDrawable()).getBitmap());

        // A file where the folder belongs makes the write fail: no toast, no scan, and a retry saves.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Eid Photo Frame");
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        click(R.id.rl_save);
        // No toast comes from a failed save, so the save's dialog closing marks its end.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        folder.delete();

        // With the blocking file gone, the same tap must now succeed, so the failed attempt left
        // no saved state behind.
        click(R.id.rl_save);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The one file written gives the path that both the toast and the media scan must name.
        String saved = folder.listFiles()[0].getAbsolutePath();
        assertEquals("Image Saved to " + saved, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
        // A third tap finds the picture already saved and writes no second file.
        click(R.id.rl_save);
        assertEquals("Image Already Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.listFiles().length);

        // Share wraps a SEND intent in a chooser. Its stream URI must open and give at least one
        // byte, and its text is the store link for this package.
        click(R.id.rl_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(activity.getContentResolver().openInputStream(stream).read() != -1);
        assertEquals("https://play.google.com/store/apps/details?id=com.zenlenia", send.getStringExtra(Intent.EXTRA_TEXT));

        // Back from the save screen leads home, not to the frame view it came from.
        click(R.id.img_back);
        assertTrue(shown() instanceof FragmentHome);
    }

    @Test
    public void frameButtonReturnsToTheFramesList() throws Exception {
        openFrameView();
        click(R.id.rl_frame);
        assertTrue(shown() instanceof Fragment_frame);
    }
}
