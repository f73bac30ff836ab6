/*
 * Shows the strings that LoadFile.getImage returns for the "massage" key in a ViewPager through
 * AdapterImage. onCreateView inflates the layout and caches the host activity. onViewCreated finds
 * the pager and a send button, and init then builds the adapter from getImage and attaches it. The
 * list is loaded synchronously on the UI thread each time the view is created.
 */
package com.zenlenia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.adapter.AdapterImage;
import com.zenlenia.utils.LoadFile;

import java.util.List;

public class FragmentMessae extends Fragment {
    public static final String FRAG_TITLE = "message";
    private View view;
    private MainActivity activity;
    private ViewPager view_pager_message;
    /**
     * The same key goes to both LoadFile and AdapterImage, so the two read the same set.
     */
    private String path = "massage";
    private AdapterImage adapterImage;
    private Button btn_send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_messae, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view_pager_message = view.findViewById(R.id.view_pager_message);
        btn_send = view.findViewById(R.id.btn_send);

        init();
    }

    private void init() {
        adapterImage = new AdapterImage(activity, getImage(),path, activity);
        view_pager_message.setAdapter(adapterImage);


    }
    public List<String> getImage() {
        return new LoadFile(getActivity()).getImage(path);
    }
}
