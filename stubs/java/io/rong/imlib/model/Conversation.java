package io.rong.imlib.model;

/**
 * Stand-in for the IM library's conversation model (io.rong.imlib.model.Conversation). The app
 * only opens one-to-one conversations, so only that type exists.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
