package com.fennovo.baselibrary.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * Picker filter for GIFs: refuses one narrower or lower than the minimum, or larger than the
 * maximum file size. Other images pass.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    /**
     * @param maxSizeInBytes e.g. 5 * K * K for 5 MB
     */
    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.singleton(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = context.getContentResolver().openInputStream(item.uri);
            if (in != null) {
                try {
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            // Unreadable: the size is unknown and counts as too small.
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight) {
            return new IncapableCause("GIF图片的宽高不能小于" + mMinWidth + "×" + mMinHeight);
        }
        if (item.size > mMaxSize) {
            return new IncapableCause("GIF图片不能大于" + mMaxSize / (K * K) + "M");
        }
        return null;
    }
}
