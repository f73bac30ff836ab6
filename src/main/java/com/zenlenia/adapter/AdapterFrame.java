/*
 * Binds a list of frame images into a RecyclerView, in one of two modes chosen by title. In
 * "creation" mode each entry is a file path to a saved image, decoded from storage, and the
 * set/share/delete row is visible. In every other mode each entry is an asset name under "frame/".
 * Tapping such an image saves the name through PrefManager and opens "view_frame". The share path
 * writes the image to a temporary file, exposes it through FileProvider and hands it to a chooser.
 * Delete removes the file and reloads the creation screen.
 */
package com.zenlenia.adapter;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlenia.MainActivity;
import com.zenlenia.R;
import com.zenlenia.fragment.FragmentCreation;
import com.zenlenia.fragment.FragmentViewFrame;
import com.zenlenia.utils.PrefManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterFrame extends RecyclerView.Adapter<AdapterFrame.FrameHolder> {

    /**
     * Used for inflating rows and opening assets. The activity field below is used for toasts, the
     * wallpaper, intents and switching fragments.
     */
    private Context context;
    private List<String> list;
    private MainActivity activity;
    /**
     * Selects the mode. Only the exact string "creation" switches to saved-file behaviour.
     */
    private String title;

    /**
     * Holds the result of the last getBitmapFromAsset call. If opening an asset fails, that method
     * returns whatever this field held before, which is null before the first success.
     */
    Bitmap bitmap;
    /**
     * Both files are set by SaveTemp and point at the last temporary directory and file it wrote.
     */
    File myDir;
    File tempfile;

    public AdapterFrame(Context context, List<String> list, MainActivity activity, String title) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        this.title = title;
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_frame, viewGroup, false);
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder frameHolder, final int i) {
        if (title.equals("creation")) {
            frameHolder.li_set_delete.setVisibility(View.VISIBLE);
        } else {
            frameHolder.li_set_delete.setVisibility(View.GONE);
        }

        // In creation mode no click listener is attached to the image itself, so tapping it does
        // nothing.
        if (!title.equals("creation")) {
            frameHolder.img_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefManager.saveFrame(activity, list.get(i));
                    activity.setFragment(new FragmentViewFrame(), "view_frame");
                }
            });
        }

        frameHolder.rl_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The entry is decoded as a file path and set as the system wallpaper. An
                    // IOException from setBitmap is only logged, and no toast is shown.
                    WallpaperManager.getInstance(activity).setBitmap(BitmapFactory.decodeFile(list.get(i)));
                    Toast.makeText(activity, "Wallpaper has been set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.d("TAG", "Error..." + e);
                    e.printStackTrace();
                }
            }
        });

        frameHolder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // Decodes the image and passes "jpeg" with "medium", which writes
                // mytemp/Image_1.jpg as a JPEG at quality 100. The file is then shared with a
                // store link built from the package name.
                final Bitmap bitmap = BitmapFactory.decodeFile(list.get(i));
                File file = SaveTemp(bitmap, "jpeg", "medium");
                file.setReadable(true, false);
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, FragmentViewFrame.PROVIDER_AUTHORITY, file));
                // Lets the receiving app read the content URI that FileProvider issued for the
                // temporary file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

        frameHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage(list.get(i));
                Toast.makeText(activity, "Image deleted " + list.get(i), Toast.LENGTH_SHORT).show();
                // A new creation fragment replaces the current one right after
                // notifyDataSetChanged, so the list is rebuilt from storage rather than from this
                // adapter.
                notifyDataSetChanged();
                activity.setFragment(new FragmentCreation(), "creation");
            }
        });

        setImage(list.get(i), frameHolder.img_frame);
    }

    /**
     * Looks the name up under the assets "frame" folder, e.g. "f1.png" opens "frame/f1.png".
     */
    public Bitmap getBitmapFromAsset(String image_name) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("frame/" + image_name);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Log.d("TAG", "error......." + e);
        }
        return bitmap;
    }

    /**
     * Creation mode decodes from the file system, and other modes decode from assets, matching
     * what each mode stores in the list.
     */
    public void setImage(String path, ImageView img_frame) {
        if (title.equals("creation")) {
            img_frame.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            img_frame.setImageBitmap(getBitmapFromAsset(path));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FrameHolder extends RecyclerView.ViewHolder {

        public ImageView img_frame;
        public LinearLayout li_set_delete;

        public RelativeLayout rl_set, rl_share, rl_delete;

        public FrameHolder(@NonNull View itemView) {
            super(itemView);
            img_frame = itemView.findViewById(R.id.img_frame);
            li_set_delete = itemView.findViewById(R.id.li_set_delete);

            rl_share = itemView.findViewById(R.id.rl_share);
            rl_delete = itemView.findViewById(R.id.rl_delete);
            rl_set = itemView.findViewById(R.id.rl_set);
        }
    }

    /**
     * Every call uses the same directory and file name, so each share overwrites the previous
     * temporary image. The delete on myDir succeeds only when the directory is empty, and mkdirs
     * recreates it if it was removed. The quality argument picks the encoding: "large" gives PNG
     * at 100 whatever the file extension, "medium" gives JPEG at 100, and anything else gives JPEG
     * at 75. Write errors are printed, and the file object is still returned.
     */
    private File SaveTemp(Bitmap finalBitmap, String format, String qualite) {

        String root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + "/mytemp");
        myDir.delete();
        myDir.mkdirs();
        String fname;
        if (format.equalsIgnoreCase("jpeg")) {
            fname = "Image_1.jpg";
        } else {
            fname = "Image_1.png";
        }
        tempfile = new File(myDir, fname);
        if (tempfile.exists()) {
            tempfile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(tempfile);

            if (qualite.equalsIgnoreCase("large")) {
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else if (qualite.equalsIgnoreCase("medium")) {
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

    /**
     * Deletes only an existing path. The boolean returned by delete is ignored, so a failed delete
     * still leads to the caller's "deleted" toast.
     */
    public void deleteImage(String image) {
        File file = new File(image);
        if (file.exists()) {
            file.delete();
        }
    }
}
