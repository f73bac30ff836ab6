/*
 * Wraps the context's AssetManager to list the entry names in one asset folder. A read error is
 * logged and gives back an empty list, so callers get a list rather than an IOException.
 */
package com.zenlenia.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the names of the asset files in one folder.
 */
public class LoadFile {
    private Context context;

    public LoadFile(Context context) {
        this.context = context;
    }

    public List<String> getImage(String path) {
        List<String> list = new ArrayList<>();
        try {
            list.addAll(Arrays.asList(context.getAssets().list(path)));
        } catch (IOException e) {
            Log.d("TAG", "error......." + e);
        }
        return list;
    }
}
