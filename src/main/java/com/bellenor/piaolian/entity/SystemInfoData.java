/*
 * A plain holder for one system message: id, sender, content, date and an int read flag.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * One system message and its sender.
 */
public class SystemInfoData extends BaseEntity {

    private String id;
    /**
     * The sender, as the shared user type.
     */
    private UserInfoData.UserInfo from_user;
    private String content;
    private String created_date;
    /**
     * 0 is unread, 1 is read.
     */
    private int is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfoData.UserInfo getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserInfoData.UserInfo from_user) {
        this.from_user = from_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    /**
     * An unset flag reads 0, so a message with no flag counts as unread.
     */
    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
