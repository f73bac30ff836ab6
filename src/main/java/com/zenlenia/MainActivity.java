/*
 * Hosts one fragment container and switches screens by a string tag. Each switch saves the tag
 * through PrefManager and sets the orientation, landscape for "view_frame" and portrait otherwise.
 * onBackPressed reads that saved tag to pick the next step. From any listed screen other than
 * "home" it goes back to home, and on home it asks to confirm exit. The camera flow needs
 * mCurrentPhotoPath set before a camera activity is started with CAMERA_REQUEST_CODE. On success,
 * onActivityResult turns that path into the image path and opens "view_frame". The interstitial ad
 * is built once and loaded again after each close.
 */
package com.zenlenia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zenlenia.fragment.FragmentHome;
import com.zenlenia.fragment.FragmentViewFrame;
import com.zenlenia.utils.PrefManager;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * Only results carrying this code are handled in onActivityResult, so code that starts the
     * camera must pass this value.
     */
    public static int CAMERA_REQUEST_CODE = 101;

    public Uri fileUri;
    public String mCurrentPhotoPath;

    /**
     * Created in showInterstitial, which onCreate calls. onBackPressed and exitApp call show() on
     * it, so they depend on onCreate having run first.
     */
    public InterstitialAd mInterstitialAd;

    /**
     * The ad object is created only on the first call, and every call requests a new ad. The close
     * listener requests the next ad right away, so a later show() has content loaded.
     */
    public void showInterstitial() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On recreation the fragment manager restores the fragment that was showing. Adding home
        // unconditionally would replace the restored screen.
        if (savedInstanceState == null) {
            setFragment(new FragmentHome(), "home");
        }

        showInterstitial();
    }

    /**
     * The tag is saved before the transaction so that onBackPressed always sees the screen that
     * was requested last. Both branches commit the same replace and differ only in orientation.
     */
    public void setFragment(Fragment f, String tag) {
        PrefManager.saveFragment(MainActivity.this, tag);

        if (tag.equals("view_frame")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, f, tag).commit();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, f, tag).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the tag saved by the last setFragment call. A tag not listed here makes the back
        // press do nothing, because there is no default branch and super is never called.
        switch (PrefManager.getFragment(this)) {
            case "home":
                exitApp();
                break;

            case "creation":
                mInterstitialAd.show();
                setFragment(new FragmentHome(), "home");
                break;

            case "view_frame":
                mInterstitialAd.show();
                setFragment(new FragmentHome(), "home");
                break;

            case "frame":
            case "message":
                mInterstitialAd.show();
                setFragment(new FragmentHome(), "home");
                break;

            case "save":
                mInterstitialAd.show();
                setFragment(new FragmentHome(), "home");
                break;

            // Gallery goes back home without showing the interstitial, unlike the other non-home
            // screens.
            case "gallery":
                setFragment(new FragmentHome(), "home");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, other request codes and a null path all leave the current screen
        // unchanged.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                fileUri = Uri.parse(mCurrentPhotoPath);
                String filePath = fileUri.getPath();
                if (filePath != null) {
                    PrefManager.saveImgPath(MainActivity.this, filePath);
                    setFragment(new FragmentViewFrame(), "view_frame");
                }
            }
        }
    }

    /**
     * Shows the ad, then a dialog that cannot be cancelled by tapping outside. "Yes" finishes the
     * activity and "No" only dismisses the dialog.
     */
    public void exitApp() {
        mInterstitialAd.show();
        new iOSDialogBuilder(this)
                .setTitle("Confirm Exit..!!!")
                .setSubtitle("Are you sure,You want to exit ?")
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener("Yes", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        finish();
                    }
                })
                .setNegativeListener("No", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }
}
