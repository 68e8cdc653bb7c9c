package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the IM kit's entry point (io.rong.imkit.RongIM). There is no IM server: connect only
 * checks that the kit was initialised and that a token was given, and the messages live in
 * RongIMClient. A conversation is opened through the intent
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.., which the app's conversation
 * activity handles.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static Context sContext;
    private static DefaultExtensionModule sExtensionModule;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Called once when the app starts, before connect.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The module whose plugins every conversation screen shows from then on.
     */
    public static void registerExtensionModule(DefaultExtensionModule module) {
        sExtensionModule = module;
    }

    /**
     * The registered module, or the default one when none was registered.
     */
    public static DefaultExtensionModule getExtensionModule() {
        return sExtensionModule != null ? sExtensionModule : new DefaultExtensionModule();
    }

    /**
     * Opens the IM session with the token the app's server issued. The callback is answered at once.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (sContext == null) {
            callback.onError("RongIM.init(Context) has not been called");
        } else if (TextUtils.isEmpty(token)) {
            callback.onError("the token is empty");
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Starts the activity that handles the conversation's uri, with the extras added to its intent.
     */
    public void startConversation(Context context, Conversation.ConversationType conversationType,
                                  String targetId, String title, Bundle extras) {
        Uri uri = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath(conversationType.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
