package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

/**
 * Stand-in for the IM kit's plugin contract (io.rong.imkit.plugin.IPluginModule): one button in the
 * conversation screen's plugin row.
 */
public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /**
     * Called when the button is tapped, with the conversation fragment and its extension.
     */
    void onClick(Fragment currentFragment, RongExtension extension);

    /**
     * Every activity result of the conversation fragment comes here; a plugin acts only on the
     * request codes it used.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
