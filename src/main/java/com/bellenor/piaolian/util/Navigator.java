/*
 * Static entry points that open the login screen, the main activity or a private chat, each
 * started from the given Context.
 */
package com.bellenor.piaolian.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.MainActivity;
import com.bellenor.piaolian.ui.login.LoginFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class Navigator {

    public static void navigatorToLogin(Context context) {
        // Login is shown by passing the fragment's class name to UIDevice.showAdaptiveUI with no
        // arguments.
        UIDevice.showAdaptiveUI(context, LoginFragment.class.getName(), null);
    }

    public static void navigatorToMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void navigatorToServices(Context context, String targetUserId, String userName) {
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

        // targetId:目标Id   title:对话title

        Bundle the_extras = new Bundle();
        // The target user id is passed twice: as the conversation target and in the extras bundle
        // under ARG_DATA_2. userName is passed as the conversation title.
        the_extras.putString(AppDefs.ARG_DATA_2, targetUserId);

        RongIM.getInstance().startConversation(context,
                conversationType,
                targetUserId,
                userName,
                the_extras);
    }
}
