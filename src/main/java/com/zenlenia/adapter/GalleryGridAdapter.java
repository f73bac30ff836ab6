/*
 * Feeds a grid with one ImageView per gallery photo, each loaded by Glide from its file path at
 * 200 pixels. A tap on a cell stores that photo's path in preferences and switches the activity to
 * the frame view. Photos arrive only through addAll, which appends them and refreshes the grid;
 * nothing here removes them.
 */
package com.zenlenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.fragment.FragmentViewFrame;
import com.zenlenia.utils.CustomGallery;
import com.zenlenia.utils.PrefManager;

import java.util.ArrayList;

/**
 * Grid cells of the gallery; tapping one takes that photo into the frame view.
 */
public class GalleryGridAdapter extends BaseAdapter {

    private Context context;
    private MainActivity activity;
    private ArrayList<CustomGallery> data = new ArrayList<>();

    public GalleryGridAdapter(Context context, MainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each photo twice;
     * notifyDataSetChanged makes the grid redraw with the new count.
     */
    public void addAll(ArrayList<CustomGallery> files) {
        data.addAll(files);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which holds steady only while the list is only appended
        // to.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell arrives as convertView and is reused as it is; the layout's root must be
        // an ImageView for either cast to hold.
        ImageView img_gallery = (ImageView) convertView;
        if (img_gallery == null) {
            img_gallery = (ImageView) LayoutInflater.from(context).inflate(R.layout.custom_layout_gallery, parent, false);
        }
        final String path = data.get(position).sdcardPath;
        // The path becomes a file URI and is decoded at 200 pixels, so a grid of large photos
        // never holds them at full size.
        Glide.with(context).load("file://" + path).apply(new RequestOptions().override(200)).into(img_gallery);

        // The listener is set again on every bind, so a recycled cell always carries the path of
        // its current position, captured in the final local.
        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefManager.saveImgPath(activity, path);
                activity.setFragment(new FragmentViewFrame(), FragmentViewFrame.FRAG_TITLE);
            }
        });
        return img_gallery;
    }
}
