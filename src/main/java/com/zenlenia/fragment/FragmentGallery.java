/*
 * Shows every image in the device's MediaStore in a grid through GalleryGridAdapter, highest _ID
 * first. onViewCreated calls init, which creates the UI-thread Handler, finds the grid and builds
 * the empty adapter. It then calls showAllPhoto, which attaches the adapter and queries MediaStore
 * on a worker thread, and finally loads a banner ad. The query result is stored in galleryList and
 * handed to the adapter on the UI thread, so the grid fills in after the screen is already
 * visible.
 */
package com.zenlenia.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.adapter.GalleryGridAdapter;
import com.zenlenia.utils.CustomGallery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentGallery extends Fragment {

    public static final String FRAG_TITLE = "gallery";
    private View view;
    private MainActivity activity;
    private GridView gridGallery;
    private ImageView img_back;
    private TextView tv_next, tv_counter;
    GalleryGridAdapter savedImageGridAdapter;
    Handler handler;
    /**
     * Written by the worker thread and read by the posted runnable. Handler.post puts the write
     * ahead of the read.
     */
    ArrayList<CustomGallery> galleryList;

    private AdView mAdView;

    /**
     * Looks up the banner in the view stored by onCreateView, so it must run after that method.
     */
    private void loadBanner() {
        mAdView = view.findViewById(R.id.adViewBanner);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.ragment_gallery, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        showAllPhoto();

        loadBanner();
    }


    /**
     * Must run on the UI thread and before showAllPhoto. new Handler() binds to the calling
     * thread's looper, which is where addAll later runs, and the adapter must exist before it is
     * attached.
     */
    public void init() {
        handler = new Handler();
        gridGallery = view.findViewById(R.id.img_gallery);
        savedImageGridAdapter = new GalleryGridAdapter(getActivity(),activity);
    }

    private void showAllPhoto() {
        gridGallery.setAdapter(savedImageGridAdapter);
        // The worker runs the query and posts only addAll to the UI handler; its looper is quit
        // first, so Looper.loop returns at once and the thread ends.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // prepare may be called only once per thread; a fresh Thread is created on every
                // call to showAllPhoto.
                Looper.prepare();

                galleryList = getGalleryPhotos();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        savedImageGridAdapter.addAll(galleryList);
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        thread.start();
    }

    /**
     * Queries the DATA and _ID columns of external images, sorted ascending by _ID, and keeps only
     * each row's DATA path in a CustomGallery. Any exception is printed and leaves the list
     * holding whatever rows were already read. The final reverse turns ascending ids into
     * descending, so ids 3, 7, 9 come out as 9, 7, 3.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<>();
        try {
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images
                    .Media._ID};
            final String orderBy = MediaStore.Images.Media._ID;
            // managedQuery hands the cursor's lifecycle to the activity, which is why it is not
            // closed here.
            Cursor imagecursor = activity.managedQuery(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, orderBy);

            // A null or empty cursor skips the loop, and an empty list is returned.
            if (imagecursor != null && imagecursor.getCount() > 0) {

                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();

                    item.sdcardPath = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    galleryList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(galleryList);
        return galleryList;
    }
}
