/*
 * A plain holder for one dynamic's fields with getters and setters. The author is the shared
 * UserInfoData.UserInfo type. The images arrive as a list of URL strings, and the praise state is
 * split between a count in text and an int flag.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

import java.util.List;

/**
 * A published dynamic: its author, text, image URLs and praise state.
 */
public class DynamicData extends BaseEntity {

    private String id;
    private UserInfoData.UserInfo user;
    private String text;
    /**
     * Stays null when the reply carries no images, since nothing here creates an empty list.
     */
    private List<String> image;
    /**
     * The praise count as text, shown as it is.
     */
    private String praise;
    /**
     * 1 when the current user has praised it.
     */
    private int is_praise;
    /**
     * Kept as text, with no parsing of the date.
     */
    private String created_date;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    /**
     * An unset value reads 0, the same as not praised.
     */
    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
