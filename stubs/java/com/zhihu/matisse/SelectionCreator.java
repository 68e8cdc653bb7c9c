package com.zhihu.matisse;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Matisse's option builder (com.zhihu.matisse.SelectionCreator). Only the members
 * the app calls exist. forResult opens the system's image picker; it honours maxSelectable
 * (several items may be chosen when it is above 1; the system picker does not cap the count, so
 * Matisse.obtainResult keeps the first maxSelectable). The other options belong to Matisse's own
 * picker screen, which the stand-in does not have: they are kept as plain setters that return the
 * builder.
 */
public final class SelectionCreator {

    private final Fragment mFragment;
    private final Set<MimeType> mMimeTypes;
    private final boolean mMediaTypeExclusive;
    private int mMaxSelectable = 1;
    private boolean mCountable;
    private boolean mCapture;
    private boolean mShowSingleMediaType;
    private CaptureStrategy mCaptureStrategy;
    private final List<Filter> mFilters = new ArrayList<>();
    private int mGridExpectedSize;
    private int mOrientation;
    private float mThumbnailScale;
    private ImageEngine mImageEngine;
    private OnSelectedListener mOnSelectedListener;
    private boolean mOriginalEnable;
    private int mMaxOriginalSize;
    private boolean mAutoHideToolbarOnSingleTap;
    private OnCheckedListener mOnCheckedListener;
    private int mThemeId;

    SelectionCreator(Fragment fragment, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mFragment = fragment;
        mMimeTypes = mimeTypes;
        mMediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mShowSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        mFilters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        mGridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        mThumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mOriginalEnable = enable;
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        mMaxOriginalSize = size;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        mAutoHideToolbarOnSingleTap = enable;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        mOnCheckedListener = listener;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        mThemeId = themeId;
        return this;
    }

    /**
     * Opens the system's image picker through the fragment's startActivityForResult; the
     * fragment's onActivityResult gets the result under requestCode, to be read with
     * Matisse.obtainPathResult.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mMaxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Matisse.sMaxSelectable = mMaxSelectable;
        mFragment.startActivityForResult(intent, requestCode);
    }
}
