package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;

/**
 * Part of the IM kit stand-in: the common work of ImagePlugin and FilePlugin. A tap lets the user
 * pick one item from the system; the picked item is sent to the conversation as a message that
 * names it (there is no server to upload it to).
 */
public abstract class PickFilePlugin implements IPluginModule {

    private final String mTitle;
    private final int mIconResId;
    private final String mMimeType;
    private final int mRequestCode;
    private final String mMessageLabel;

    private Fragment mFragment;
    private RongExtension mExtension;

    protected PickFilePlugin(String title, int iconResId, String mimeType, int requestCode, String messageLabel) {
        mTitle = title;
        mIconResId = iconResId;
        mMimeType = mimeType;
        mRequestCode = requestCode;
        mMessageLabel = messageLabel;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, mIconResId);
    }

    @Override
    public String obtainTitle(Context context) {
        return mTitle;
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        mFragment = currentFragment;
        mExtension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mMimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        currentFragment.startActivityForResult(intent, mRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null || mExtension == null) {
            return;
        }
        RongIMClient.getInstance().sendTextMessage(mExtension.getTargetId(),
                mMessageLabel + " " + displayName(data.getData()));
    }

    /**
     * The name the provider gives the picked item, or the last segment of its uri.
     */
    private String displayName(Uri uri) {
        if (mFragment != null && mFragment.getActivity() != null) {
            Cursor cursor = mFragment.getActivity().getContentResolver()
                    .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getLastPathSegment();
    }
}
