/*
 * Shows the frame images from the assets as a vertical list. Once the view exists, it reads the
 * file names in the asset folder named by FragmentCreation.PATH. It passes them, with the activity
 * and this fragment's tag, to AdapterFrame, which decides what a tap on a row does.
 */
package com.zenlenia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.adapter.AdapterFrame;
import com.zenlenia.utils.LoadFile;

/**
 * Lists the frames under assets/frame; tapping one opens it in the frame view.
 */
public class Fragment_frame extends Fragment {
    public static final String FRAG_TITLE = "frame";
    private View view;
    private MainActivity activity;
    private RecyclerView list_frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cast to MainActivity, so this fragment works only inside that activity.
        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_frame, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list_frame = view.findViewById(R.id.list_frame);
        list_frame.setLayoutManager(new LinearLayoutManager(activity));
        // The names are read once per view creation, and an unreadable folder gives an empty list
        // through LoadFile rather than an exception.
        list_frame.setAdapter(new AdapterFrame(activity, new LoadFile(activity).getImage(FragmentCreation.PATH), activity, FRAG_TITLE));
    }
}
