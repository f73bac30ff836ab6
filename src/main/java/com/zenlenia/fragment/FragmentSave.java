/*
 * Shows the composed bitmap held in StaticItem.mFinalBitmap and lets the user save it to a fixed
 * external-storage folder, share it, or go back home. Saving runs SaveImage off the UI thread in
 * the LoadData AsyncTask behind a modal spinner, then registers the new file with the media
 * scanner. savedStatus stops a second save within the same fragment instance. Sharing writes a
 * temporary JPEG synchronously on the UI thread and sends it as a FileProvider URI with a read
 * grant. The bitmap must be set before this fragment is shown, since onViewCreated and the click
 * handlers read it.
 */
package com.zenlenia.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.utils.StaticItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

public class FragmentSave extends Fragment implements View.OnClickListener {
    public static final String FRAG_TITLE = "save";
    private View view;

    private MainActivity activity;
    private RelativeLayout rl_share, rl_save;
    private ImageView img_back;
    /**
     * Set only after SaveImage writes successfully, so a failed save leaves it false and the user
     * can retry. Each new FragmentSave starts at false.
     */
    boolean savedStatus;
    private ImageView img_view;
    /**
     * Assigned by SaveTemp: myDir is the temp folder, not the save folder, which SaveImage keeps
     * in a local variable of the same name.
     */
    File myDir, tempfile;

    private AdView mAdView;

    private void loadBanner() {
        mAdView = view.findViewById(R.id.adViewBanner);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_save, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Installs an empty VM policy, replacing any existing one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rl_share = view.findViewById(R.id.rl_share);
        rl_save = view.findViewById(R.id.rl_save);
        img_view = view.findViewById(R.id.img_view);
        img_back = view.findViewById(R.id.img_back);

        rl_share.setOnClickListener(this);
        rl_save.setOnClickListener(this);
        img_back.setOnClickListener(this);

        // A null mFinalBitmap just leaves the ImageView empty.
        img_view.setImageBitmap(StaticItem.mFinalBitmap);
        loadBanner();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_save:
                // After a completed save, further taps only show the toast. Before that, each tap
                // starts a task, and names from nanoTime give each save its own file.
                if (!savedStatus)
                    new LoadData().execute(StaticItem.mFinalBitmap);
                else
                    Toast.makeText(activity, "Image Already Saved", Toast.LENGTH_LONG).show();
                break;

            case R.id.rl_share:
                // The share text is built from this app's package name.
                String ShareBody = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                // Runs on the UI thread. "medium" gives JPEG at quality 100 under a fixed name, so
                // each share overwrites the previous temp image.
                File outputfile = SaveTemp(StaticItem.mFinalBitmap, "jpeg", "medium");
                // Makes the file readable by all, for receivers that open it by path. The content
                // URI gets its own grant from the flag below.
                outputfile.setReadable(true, false);
                // Reuses FragmentViewFrame's authority so both screens go through one provider.
                // getUriForFile throws IllegalArgumentException if the provider's configured paths
                // don't cover the temp folder.
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, FragmentViewFrame.PROVIDER_AUTHORITY, outputfile));
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);
                startActivity(Intent.createChooser(sendIntent, "Share Image"));
                break;

            case R.id.img_back:
                activity.mInterstitialAd.show();
                activity.setFragment(new FragmentHome(), FragmentHome.FRAG_TITLE);
                break;
        }
    }


    /**
     * A non-static inner task, so it reaches activity, SaveImage and savedStatus directly.
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker.
     */
    public class LoadData extends AsyncTask<Bitmap, Void, String> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setTitle("Applying Effect");
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first argument is used. "medium" gives JPEG at quality 100 under a .jpg
            // name.
            return SaveImage(params[0], "jpeg", "medium");
        }

        @Override
        protected void onPostExecute(String filepath) {
            super.onPostExecute(filepath);

            // Dismissed before the null check so the spinner also closes when saving fails.
            mProgressDialog.dismiss();
            // SaveImage returns null when writing failed, so nothing is scanned or reported saved.
            if (filepath != null) {

                // Scanning adds the file to MediaStore, so queries such as FragmentGallery's can
                // find it.
                MediaScannerConnection.scanFile(activity, new String[]{filepath}, new String[]{"image/jpeg"}, null);

                Toast.makeText(activity, "Image Saved to " + filepath, Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * format picks only the file extension, and quality picks the encoder. "large" gives PNG at
     * 100, "medium" gives JPEG at 100, and anything else gives JPEG at 75. The two are
     * independent: format "png" with quality "medium" writes JPEG bytes under a .png name. Returns
     * the absolute path on success and null on any exception.
     */
    private String SaveImage(Bitmap finalBitmap, String format, String quality) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Pictures/Eid Photo Frame");
        // The result is ignored. If the folder can't be made, the FileOutputStream below throws
        // and the method returns null.
        myDir.mkdirs();
        long n = System.nanoTime();
        String fname = "";
        if (format.equalsIgnoreCase("jpeg")) {
            // For example, nanoTime 987654321 gives Image_987654321.jpg.
            fname = "Image_" + n + ".jpg";
        } else {
            fname = "Image_" + n + ".png";

        }

        File file = new File(myDir, fname);
        Log.d("check", "file path " + file.getAbsolutePath());
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (quality.equalsIgnoreCase("large")) {
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else if (quality.equalsIgnoreCase("medium")) {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
            out.flush();
            out.close();
            // Runs on the AsyncTask worker; onClick reads the value later on the UI thread.
            savedStatus = true;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Uses the same format and quality mapping as SaveImage, but writes a fixed name, Image_1.jpg
     * or Image_1.png, in a mytemp folder. Failures are only printed, and the File is returned even
     * if nothing was written.
     */
    private File SaveTemp(Bitmap finalBitmap, String format, String quality) {

        String fname = "";
        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/mytemp");
        // delete does nothing to a non-empty folder, so an existing temp image survives this step
        // and is removed by the exists check below instead.
        myDir.delete();
        myDir.mkdirs();
        if (format.equalsIgnoreCase("jpeg")) {
            fname = "Image_1.jpg";
        } else {
            fname = "Image_1.png";
        }

        tempfile = new File(myDir, fname);
        if (tempfile.exists())
            tempfile.delete();
        try {
            FileOutputStream out = new FileOutputStream(tempfile);
            if (quality.equalsIgnoreCase("large")) {
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else if (quality.equalsIgnoreCase("medium")) {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempfile;
    }
}
