/*
 * Lists the entries of a fixed folder on external storage and shows their absolute paths in a
 * vertical RecyclerView through AdapterFrame, in the "creation" mode. onCreateView inflates the
 * layout and caches the host MainActivity. onViewCreated then reads the folder, builds the path
 * list, wires the back button and loads a banner ad. FragmentSave.SaveImage writes to this same
 * folder, so saved images show up here.
 */
package com.zenlenia.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.adapter.AdapterFrame;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentCreation extends Fragment {
    public static final String FRAG_TITLE = "creation";
    /**
     * Appended to the external storage root in onViewCreated; FragmentSave.SaveImage builds the
     * identical path.
     */
    private static final String PATH_IMG = "/Pictures/Eid Photo Frame";
    private View view;
    /**
     * Read once, when the fragment instance is constructed, not each time the view is created.
     */
    String root = Environment.getExternalStorageDirectory().toString();
    private RecyclerView list_create;
    private MainActivity activity;
    private ImageView img_back;
    List<String> list;
    public static final String PATH = "frame";

    private AdView mAdView;

    /**
     * Must run after onCreateView has assigned view, because the banner is looked up in that
     * inflated layout.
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
        view = inflater.inflate(R.layout.fragment_creation, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        list = new ArrayList<>();
        list_create = view.findViewById(R.id.list_create);
        img_back = view.findViewById(R.id.img_back);

        list = new ArrayList<>();
        // A missing or unreadable folder yields an empty list, so the adapter just gets no rows.
        ArrayList<File> f = getListStatus(new File(root + PATH_IMG));
        for (int i = 0; i < f.size(); i++) {
            list.add(f.get(i).getAbsolutePath());
            Log.d("TAG", "sssss......." + f.get(i));
        }


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is shown first, and then the home fragment replaces this one.
                activity.mInterstitialAd.show();
                activity.setFragment(new FragmentHome(), FragmentHome.FRAG_TITLE);
            }
        });
        setAdapter(list);

        loadBanner();
    }

    /**
     * setHasFixedSize tells the RecyclerView that item changes never resize the list itself. The
     * activity fills two of AdapterFrame's parameters.
     */
    public void setAdapter(List<String> list) {
        list_create.setHasFixedSize(true);
        list_create.setLayoutManager(new LinearLayoutManager(activity));
        AdapterFrame frame = new AdapterFrame(activity, list, activity, "creation");
        list_create.setAdapter(frame);
    }

    /**
     * Returns the direct children of dir, files and subfolders alike, in listFiles order, which is
     * unspecified. listFiles gives null for a missing path or a non-directory, and that becomes an
     * empty list. The contains check scans the list once per entry. File equality compares paths,
     * and one listing never repeats a name, so every entry is kept.
     */
    public ArrayList<File> getListStatus(File dir) {
        ArrayList<File> fList = new ArrayList<>();
        File listAllStatus[] = dir.listFiles();
        if (listAllStatus != null) {
            for (File f : listAllStatus) {
                if (!fList.contains(f)) {
                    fList.add(f);
                }
            }
        }
        return fList;
    }
}
