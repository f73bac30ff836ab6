package com.zenlenia.utils;

/**
 * One MediaStore image of the gallery grid.
 */
public class CustomGallery {
    public String sdcardPath;
}
