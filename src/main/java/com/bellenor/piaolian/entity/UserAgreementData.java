/*
 * A plain holder for an agreement page, with its title and content as strings.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * An agreement page: its title and its HTML content.
 */
public class UserAgreementData extends BaseEntity {

    private String title;
    /**
     * Markup text; anything displaying it has to render it as HTML, not plain text.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
