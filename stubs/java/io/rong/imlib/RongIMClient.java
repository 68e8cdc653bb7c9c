package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM library's client (io.rong.imlib.RongIMClient). There is no IM server: the
 * text messages sent to a target are kept in memory, by target id, for the life of the process,
 * and logout ends the session and forgets them. Listeners hear of each change on the main thread.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, List<String>> mMessages = new HashMap<>();
    private final List<OnMessagesChangedListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Answer to RongIM.connect.
     */
    public interface ConnectCallback {
        void onSuccess();

        void onError(String reason);
    }

    /**
     * Told the target id whose messages changed.
     */
    public interface OnMessagesChangedListener {
        void onMessagesChanged(String targetId);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the text as the newest message to targetId. Returns false, keeping nothing, when the
     * target or the text is empty.
     */
    public boolean sendTextMessage(String targetId, String text) {
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(text)) {
            return false;
        }
        synchronized (mMessages) {
            List<String> messages = mMessages.get(targetId);
            if (messages == null) {
                messages = new ArrayList<>();
                mMessages.put(targetId, messages);
            }
            messages.add(text);
        }
        notifyChanged(targetId);
        return true;
    }

    /**
     * The messages sent to targetId, oldest first.
     */
    public List<String> getTextMessages(String targetId) {
        synchronized (mMessages) {
            List<String> messages = mMessages.get(targetId);
            return messages == null ? new ArrayList<String>() : new ArrayList<>(messages);
        }
    }

    public void addOnMessagesChangedListener(OnMessagesChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeOnMessagesChangedListener(OnMessagesChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Ends the session: the messages of every conversation are forgotten.
     */
    public void logout() {
        List<String> targetIds;
        synchronized (mMessages) {
            targetIds = new ArrayList<>(mMessages.keySet());
            mMessages.clear();
        }
        for (String targetId : targetIds) {
            notifyChanged(targetId);
        }
    }

    private void notifyChanged(final String targetId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyChanged(targetId);
                }
            });
            return;
        }
        for (OnMessagesChangedListener listener : mListeners) {
            listener.onMessagesChanged(targetId);
        }
    }
}
