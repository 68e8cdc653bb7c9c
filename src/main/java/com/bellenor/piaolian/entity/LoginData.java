package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * The answer to login and registration: the user with a token, and the key of the first
 * registration step.
 */
public class LoginData extends BaseEntity {

    private String key;
    /**
     * Only its token is read from here.
     */
    private UserInfoData.UserInfo user_info;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public UserInfoData.UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoData.UserInfo user_info) {
        this.user_info = user_info;
    }
}
