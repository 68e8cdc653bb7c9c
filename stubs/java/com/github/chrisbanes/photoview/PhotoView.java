package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Stand-in for the zoomable image view of the PhotoView library
 * (com.github.chrisbanes.photoview.PhotoView). The app only inflates it from layouts and loads
 * images into it, so it is a plain ImageView without pinch zoom.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
