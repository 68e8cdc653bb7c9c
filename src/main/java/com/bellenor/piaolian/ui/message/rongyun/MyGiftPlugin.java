/*
 * Adds a gift button to the chat input panel. Instead of acting itself, the button announces the
 * tap on the default EventBus to any subscriber of EVENT_LIAOTIAN_GIFT.
 */
package com.bellenor.piaolian.ui.message.rongyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.fennovo.baselibrary.event.ActionEvent;
import com.bellenor.piaolian.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

import org.greenrobot.eventbus.EventBus;

public class MyGiftPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_gift_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "送礼物";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The fragment and extension go unused, and the event is built from the action code alone.
        EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_LIAOTIAN_GIFT));
    }

    /**
     * This plugin starts no activity, so there is no result to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
