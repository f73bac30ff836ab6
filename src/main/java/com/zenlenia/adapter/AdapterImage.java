/*
 * Supplies ViewPager pages, each showing one image read from the app's assets. instantiateItem
 * inflates custom_layout_image, loads the asset at image_path plus "/" plus the list entry as a
 * Drawable, adds the page to the container and returns it. That returned view is the page key, so
 * isViewFromObject compares by identity and destroyItem removes the same view.
 */
package com.zenlenia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlenia.MainActivity;
import com.zenlenia.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterImage extends PagerAdapter {

    private List<String> list_image;
    private Context context;
    private String image_path;
    private MainActivity activity;

    /**
     * image_path is an asset folder, and list_image holds file names inside it.
     */
    public AdapterImage(Context context, List<String> list_image, String image_path, MainActivity activity) {
        this.context = context;
        this.list_image = list_image;
        this.image_path = image_path;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list_image.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, image_path "slides" and entry "a.png" open the asset "slides/a.png".
        String img_url = image_path + "/" + list_image.get(position);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custom_layout_image, null);

        ImageView imageView = relativeLayout.findViewById(R.id.img_img_slide);
        InputStream inputStream = null;
        try {
            Log.d("TAG", "Image...." + img_url);
            inputStream = context.getAssets().open(img_url);
            Drawable d = Drawable.createFromStream(inputStream, null);
            imageView.setImageDrawable(d);
            // If opening the asset throws, the page is still added with an empty ImageView, and
            // the stream is not closed on that path.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Inserted at child index 0. ViewPager places pages by position, not by child order.
        container.addView(relativeLayout, 0);

        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
