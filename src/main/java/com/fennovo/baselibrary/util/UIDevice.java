package com.fennovo.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennovo.baselibrary.base.StackActivity;

/**
 * Opens screens. Every screen is a fragment hosted by its own StackActivity.
 */
public class UIDevice {

    /**
     * Opens a new StackActivity showing the fragment named by its full class name, created with
     * args (which may be null). The fragment class needs a public no-argument constructor.
     */
    public static void showAdaptiveUI(Context context, String fragmentClassName, Bundle args) {
        Intent intent = new Intent(context, StackActivity.class);
        intent.putExtra(StackActivity.EXTRA_PRIMARY_FRAGMENT_CLAZZ, fragmentClassName);
        intent.putExtra(StackActivity.EXTRA_PRIMARY_FRAGMENT_ARGS, args);
        // Started from the application context, the activity needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
