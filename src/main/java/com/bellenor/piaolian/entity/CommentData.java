/*
 * A plain holder for a comment: its text, its time as text, and the nested writer built from
 * UserInfoData.UserInfo.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * One comment on a dynamic and the user who wrote it.
 */
public class CommentData extends BaseEntity {

    private String content;
    private String created_at;
    /**
     * Reuses the shared user type, so the writer carries the full user field set, though a reply
     * may fill only part of it.
     */
    private UserInfoData.UserInfo user;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public UserInfoData.UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfoData.UserInfo user) {
        this.user = user;
    }
}
