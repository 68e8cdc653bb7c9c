/*
 * Glide transformation that redraws a bitmap through a rounded-rectangle path, rounding only the
 * corners that are switched on. transform paints the source through a clamped BitmapShader into a
 * pooled ARGB_8888 bitmap of the same size. equals, hashCode and updateDiskCacheKey are all built
 * on the radius plus cornerBits, so Glide's memory and disk caches tell apart transforms with
 * different corners. Because the flags feed those keys, they are set with setNeedCorner before the
 * transform is used.
 */
package com.fennovo.baselibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds only the chosen corners of the image and leaves the others
 * square. All four are rounded until setNeedCorner says otherwise.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.fennovo.baselibrary.util.RoundedCornersTransform";
    /**
     * These fixed bytes start the disk cache key and keep this transformation's results apart from
     * those of others.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int mRadius;
    private boolean mLeftTop = true;
    private boolean mRightTop = true;
    private boolean mLeftBottom = true;
    private boolean mRightBottom = true;

    /**
     * @param radius corner radius in pixels of the loaded bitmap
     */
    public RoundedCornersTransform(Context context, int radius) {
        mRadius = radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result is sized to the source, not to outWidth/outHeight, because the bitmap is only
        // reshaped and never scaled. setHasAlpha keeps the cut-away corners transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Radii pairs go clockwise from the top left: top left, top right, bottom right, bottom left.
        float leftTop = mLeftTop ? mRadius : 0;
        float rightTop = mRightTop ? mRadius : 0;
        float rightBottom = mRightBottom ? mRadius : 0;
        float leftBottom = mLeftBottom ? mRadius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom},
                Path.Direction.CW);

        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        // Detaches the canvas from result before the bitmap is returned to Glide.
        canvas.setBitmap(null);
        return result;
    }

    private int cornerBits() {
        // Packs the four flags into one int. For example, only the top corners gives 1 | 2 = 3.
        return (mLeftTop ? 1 : 0) | (mRightTop ? 2 : 0) | (mLeftBottom ? 4 : 0) | (mRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return mRadius == other.mRadius && cornerBits() == other.cornerBits();
    }

    @Override
    public int hashCode() {
        // Matches equals: two transforms with equal radius and corners get the same hash.
        return (ID.hashCode() * 31 + mRadius) * 31 + cornerBits();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: the radius, then the corner bits, each as a big-endian int. For example,
        // radius 16 with all corners gives 0,0,0,16,0,0,0,15.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mRadius).putInt(cornerBits()).array());
    }
}
