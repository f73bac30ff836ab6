/*
 * Acts as the main menu: five RelativeLayout tiles send taps to one onClick. That handler either
 * swaps in another fragment through MainActivity.setFragment or passes share and rate to AppUtils.
 * onCreateView inflates the layout and caches the host activity. onViewCreated looks up the tiles,
 * registers this fragment as their listener, asks Dexter for storage-write and camera permissions
 * and loads a banner ad. The permission request runs every time the view is created, and the
 * listener takes no action on the outcome.
 */
package com.zenlenia.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class FragmentHome extends Fragment implements View.OnClickListener {
    public static final String FRAG_TITLE = "home";
    private View view;
    private MainActivity activity;
    private Button btn_start;
    private EditText edt_name;
    private RelativeLayout rl_frame, rl_creation, rl_share, rl_rate, rl_message;

    private AdView mAdView;

    /**
     * Looks up the banner in the view stored by onCreateView, so it must be called after that
     * method.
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
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_frame = view.findViewById(R.id.rl_frame);
        rl_creation = view.findViewById(R.id.rl_creation);
        rl_share = view.findViewById(R.id.rl_share);
        rl_rate = view.findViewById(R.id.rl_rate);
        rl_message = view.findViewById(R.id.rl_message);

        // A single listener serves all tiles, so onClick must tell them apart by view id.
        rl_frame.setOnClickListener(this);
        rl_creation.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_rate.setOnClickListener(this);
        rl_message.setOnClickListener(this);

        requestPermission();
        loadBanner();
    }

    /**
     * Dispatches on view id, and any id not listed is ignored. Each navigation builds a new
     * fragment instance, so returning to a screen rebuilds its state from scratch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_frame:
                // Tagged with the literal "frame", not with a FRAG_TITLE constant.
                activity.setFragment(new Fragment_frame(), "frame");
                break;

            case R.id.rl_creation:
                activity.setFragment(new FragmentCreation(), FragmentCreation.FRAG_TITLE);
                break;

            case R.id.rl_share:
                AppUtils.share(activity);
                break;

            case R.id.rl_rate:
                AppUtils.rate(activity);
                break;

            case R.id.rl_message:
                activity.setFragment(new FragmentMessae(), FragmentMessae.FRAG_TITLE);
                break;

        }
    }

    /**
     * Both permissions go out in one Dexter request. check() starts it, and the listener below
     * receives the result once the user has answered.
     */
    private void requestPermission() {
        Dexter.withActivity(activity).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the token shows the system prompt at once, without showing any
                // rationale first.
                token.continuePermissionRequest();
            }
        }).check();
    }


}
