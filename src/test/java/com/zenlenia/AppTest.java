package com.zenlenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the app as a user does and drives it through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    /** FileProvider keeps the storage roots that it first read, and each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Each test gets fresh storage folders, so roots cached by an earlier test would point
        // content URIs at folders that are gone.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected MainActivity launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    protected void idle() {
        // Runs main-thread tasks, including those delayed by up to 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles until the condition holds, for the work that Glide and AsyncTask do off the main thread. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 20 ms real sleep, about five seconds, before the final assert
        // fails.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The RecyclerView's item at that position, as its adapter binds it. */
    protected View item(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // View type 0, bound straight from the adapter, so items that were never laid out on
        // screen can still be reached.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected int count(int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Copies a frame image out of the assets, as a real picture file. */
    protected File picture(File file) throws Exception {
        // Creates the folders, so a path in a folder that doesn't exist yet can be used.
        file.getParentFile().mkdirs();
        // A real PNG, so the decoders that load the photo can read it.
        try (InputStream in = activity.getAssets().open("frame/frame_1.png");
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }
}
