/*
 * A plain holder for the home screen's newest message: id, content and creation time, all strings.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * The newest message shown on the home screen.
 */
public class HomeNewestMsgData extends BaseEntity {

    /**
     * The message's id, kept as text.
     */
    private String id;
    private String content;
    private String created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
