package com.zhihu.matisse;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.fennovo.baselibrary.base.ApplicationDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Matisse image picker's entry point (com.zhihu.matisse.Matisse). Only the
 * members the app calls exist. Instead of Matisse's own picker screen it opens the system's image
 * picker for a result (see SelectionCreator.forResult), and reads the picked images back from
 * that result.
 */
public final class Matisse {

    private static final String TAG = "Matisse";

    /** The maxSelectable of the last forResult; Matisse's picker lets no more be chosen. */
    static int sMaxSelectable = Integer.MAX_VALUE;

    private final Fragment mFragment;

    private Matisse(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * The picker's result comes back to this fragment's onActivityResult.
     */
    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(mFragment, mimeTypes, mediaTypeExclusive);
    }

    /**
     * The picked items' URIs: every item of the result's clip data when there is one (several
     * picked), otherwise the result's data URI, at most the maxSelectable asked for. Empty for a
     * null result.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris.size() > sMaxSelectable ? new ArrayList<>(uris.subList(0, sMaxSelectable)) : uris;
    }

    /**
     * Local file paths of the picked items, in the order of obtainResult. A file: URI gives its
     * path; a content: URI is copied into a new file in the app's cache dir, whose path is given.
     * An item that cannot be read is left out.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Context context = ApplicationDelegate.getInstance().getContext();
        for (Uri uri : obtainResult(data)) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                paths.add(uri.getPath());
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try {
                    paths.add(copyToCache(context, uri));
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "cannot read " + uri, e);
                }
            }
        }
        return paths;
    }

    private static String copyToCache(Context context, Uri uri) throws IOException {
        File folder = new File(context.getCacheDir(), "picked");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        String type = context.getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = File.createTempFile("picked_", extension == null ? null : "." + extension, folder);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            file.delete();
            throw new IOException("no stream for " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }
}
