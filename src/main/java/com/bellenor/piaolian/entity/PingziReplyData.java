/*
 * A plain holder for one message in a bottle chat: the sender's id, the sender's user object, the
 * text and the time.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * One message of a bottle chat.
 */
public class PingziReplyData extends BaseEntity {

    /**
     * Kept as a separate string from the user object, so a message can still be attributed to its
     * sender when the user object is absent.
     */
    private String user_id;
    private UserInfoData.UserInfo user;
    private String text;
    /**
     * The send time, kept as text.
     */
    private String created_at;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public UserInfoData.UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfoData.UserInfo user) {
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
