package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for Matisse's image-loading plug-in (com.zhihu.matisse.engine.ImageEngine): loads a
 * media item into a picker grid cell or preview.
 */
public interface ImageEngine {

    /**
     * Loads a square thumbnail of resize pixels, showing placeholder until it is ready.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * Loads the image for preview, at most resizeX by resizeY pixels.
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
