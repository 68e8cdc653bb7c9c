/*
 * A plain holder for one row of the bottle chat list: the chat id, the other user, the last
 * message's date and text, and an int unread count.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * One bottle chat in the list: the other user, the last message and the unread count.
 */
public class PingziInfoData extends BaseEntity {

    private String id;
    private UserInfoData.UserInfo user;
    /**
     * The time of the last message, kept as text.
     */
    private String date;
    /**
     * The last message's text, shown as the preview.
     */
    private String text;
    /**
     * The unread count.
     */
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfoData.UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfoData.UserInfo user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * An unset count reads 0, which means no unread messages.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
