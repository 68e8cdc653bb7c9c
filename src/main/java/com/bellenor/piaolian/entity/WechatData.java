/*
 * Carries four string fields of a third-party sign-in answer, each behind a plain getter and
 * setter with no checks or conversion. Every field is null until set.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * The sign-in tokens of a third-party login; expires_in is kept as a string.
 */
public class WechatData extends BaseEntity {

    private String access_token;
    /**
     * Any caller that needs a duration must parse this itself and cope with a null or non-numeric
     * value.
     */
    private String expires_in;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
