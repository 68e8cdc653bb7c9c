/*
 * A plain holder for the friend side of a friendship row: id, name, avatar URL and an int gender.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * The friend in a friendship row.
 */
public class FriendData extends BaseEntity {

    /**
     * The friend's own user id, distinct from the friendship record id in FriendListData.
     */
    private String id;
    private String realname;
    private String avatar_url;
    /**
     * 0 is female, 1 is male.
     */
    private int gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * An unset gender reads 0, so a missing value looks the same as female.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
