/*
 * Builds the framed picture: the user's photo, loaded by Glide from the path stored in
 * PrefManager, sits behind a frame bitmap decoded from the app's assets. The photo takes touches
 * through CustomImageViewWithRotation. The tiles switch to frame selection, the gallery, or the
 * camera, or they store the bitmap made from card_img in StaticItem.mFinalBitmap and open
 * FragmentSave. The camera path writes into a new DCIM/Camera file whose path goes to
 * MainActivity.mCurrentPhotoPath. Its result reaches the activity under CAMERA_REQUEST_CODE, not
 * this fragment.
 */
package com.zenlenia.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.utils.BitmapUtils;
import com.zenlenia.utils.CustomImageViewWithRotation;
import com.zenlenia.utils.PrefManager;
import com.zenlenia.utils.StaticItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentViewFrame extends Fragment implements View.OnClickListener {
    public static final String FRAG_TITLE = "view_frame";
    // The FileProvider authority; it must match the manifest.
    public static final String PROVIDER_AUTHORITY = "com.rapideveloperggl.zenlenia.provider";
    /**
     * Public and not final. The activity's result handling must compare against this same value.
     */
    public static int CAMERA_REQUEST_CODE = 101;

    private View view;
    private MainActivity activity;
    private ImageView img_bg, img_cover;
    private RelativeLayout rl_camera, rl_gallery, rl_frame, rl_done;
    /**
     * Holds the last decoded frame. If a later asset open fails, getBitmapFromAsset returns this
     * earlier bitmap, or null if none was ever decoded.
     */
    private Bitmap bitmap;
    private CardView card_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.ragment_frame_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rl_frame = view.findViewById(R.id.rl_frame);
        rl_gallery = view.findViewById(R.id.rl_gallery);
        rl_camera = view.findViewById(R.id.rl_camera);
        rl_done = view.findViewById(R.id.rl_done);
        img_bg = view.findViewById(R.id.img_bg);
        img_cover = view.findViewById(R.id.img_cover);
        card_img = view.findViewById(R.id.card_img);

        // override(700) has Glide size the decoded photo to a 700-pixel target, which bounds
        // memory for large camera images.
        RequestOptions requestOptions = new RequestOptions().override(700);

        Glide.with(activity).load("file://" + PrefManager.getImgPath(activity)).apply(requestOptions).into(img_bg);
        img_bg.setOnTouchListener(new CustomImageViewWithRotation(getActivity()));
        // Assets are opened under frame/, so the preference holds a file name inside that folder.
        img_cover.setImageBitmap(getBitmapFromAsset(PrefManager.getFrame(activity)));

        rl_gallery.setOnClickListener(this);
        rl_camera.setOnClickListener(this);
        rl_done.setOnClickListener(this);
        rl_frame.setOnClickListener(this);
    }

    /**
     * decodeStream returns null for data it can't decode, and that null is stored in bitmap. An
     * IOException is only logged and leaves bitmap unchanged.
     */
    public Bitmap getBitmapFromAsset(String fileName) {

        AssetManager assetManager = activity.getAssets();
        InputStream istr = null;

        try {
            istr = assetManager.open("frame/" + fileName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();

        } catch (IOException e) {
            Log.d("TAG", "error......." + e);
        }

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_frame:
                activity.setFragment(new Fragment_frame(), "frame");
                break;

            case R.id.rl_gallery:
                activity.setFragment(new FragmentGallery(), FragmentGallery.FRAG_TITLE);
                break;

            case R.id.rl_camera:
                try {
                    dispatchTakePictureIntent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_done:
                // The static field is filled before navigation because FragmentSave reads it as
                // soon as its view is created.
                StaticItem.mFinalBitmap = BitmapUtils.takeshot(card_img);
                activity.setFragment(new FragmentSave(), FragmentSave.FRAG_TITLE);
                break;

        }
    }

    /**
     * Does nothing if no app handles ACTION_IMAGE_CAPTURE or if the file can't be created.
     * createImageFile's IOException is caught inside, so the declared IOException is never thrown.
     */
    private void dispatchTakePictureIntent() throws IOException {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                return;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Above API 23 a FileProvider URI is used.
                Uri photoURI = Build.VERSION.SDK_INT > 23 ? FileProvider.getUriForFile(activity, PROVIDER_AUTHORITY, photoFile) : Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Started from the activity, so the result goes to the activity's
                // onActivityResult, not to this fragment's.
                activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        }
    }

    /**
     * At 14:05:09 the prefix ends in _140509_, and createTempFile adds a random number before
     * .jpg. The stored path gets a "file:" prefix, so it reads as a URI string rather than a plain
     * path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        // createTempFile appends a random suffix, so names stay unique within the same second.
        storageDir.mkdirs();
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        activity.mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }


}
