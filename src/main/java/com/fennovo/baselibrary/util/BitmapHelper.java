package com.fennovo.baselibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.fennovo.baselibrary.base.ApplicationDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Prepares picked photos for upload: upright, compressed, saved in the app's cache. The methods
 * do file and image work, so call them off the main thread.
 */
public class BitmapHelper {

    private static final String TAG = "BitmapHelper";

    /**
     * The JPEG bytes compressImage chose for each bitmap it returned, so that saveImage writes
     * exactly those bytes and the file stays within the limit.
     */
    private static final Map<Bitmap, byte[]> sCompressedBytes =
            Collections.synchronizedMap(new WeakHashMap<Bitmap, byte[]>());

    /**
     * How far the image in the file is turned, from its EXIF orientation: 0, 90, 180 or 270.
     */
    public static int getBitmapRotateAngle(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.e(TAG, "getBitmapRotateAngle " + path, e);
            return 0;
        }
    }

    /**
     * Decodes the file and turns it clockwise by degree. Null when the file is not an image.
     */
    public static Bitmap createBitmap(String path, int degree) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Encodes the bitmap as JPEG, lowering the quality in steps of 10 until the encoding is at
     * most maxBytes; if even quality 10 is too large, the image is also scaled down. Returns the
     * bitmap decoded from that encoding; saveImage writes the encoding itself.
     */
    public static Bitmap compressImage(Bitmap image, int maxBytes) {
        Bitmap source = image;
        int quality = 100;
        byte[] bytes = encode(source, quality);
        while (bytes.length > maxBytes) {
            if (quality > 10) {
                quality -= 10;
            } else {
                source = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() * 3 / 4),
                        Math.max(1, source.getHeight() * 3 / 4), true);
            }
            bytes = encode(source, quality);
        }
        Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        sCompressedBytes.put(compressed, bytes);
        return compressed;
    }

    /**
     * Writes the bitmap as a JPEG file in the app's cache and returns its absolute path, or null
     * when it cannot be written. A bitmap from compressImage is written with the encoding chosen
     * there; any other at full quality.
     */
    public static String saveImage(Bitmap bitmap) {
        byte[] bytes = sCompressedBytes.remove(bitmap);
        if (bytes == null) {
            bytes = encode(bitmap, 100);
        }
        File folder = new File(ApplicationDelegate.getInstance().getContext().getCacheDir(), "images");
        FileOutputStream out = null;
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            File file = File.createTempFile("img_", ".jpg", folder);
            out = new FileOutputStream(file);
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "saveImage", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveImage", e);
                }
            }
        }
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
