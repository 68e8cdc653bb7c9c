package io.rong.imkit;

/**
 * Stand-in for the IM kit's input extension (io.rong.imkit.RongExtension). Plugins get it with each
 * click and only ask it for the conversation's peer.
 */
public class RongExtension {

    private final String mTargetId;

    public RongExtension(String targetId) {
        mTargetId = targetId;
    }

    public String getTargetId() {
        return mTargetId;
    }
}
