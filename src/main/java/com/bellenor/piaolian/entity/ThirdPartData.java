/*
 * Holds a mobile string and a platformid string with getters and setters, and prints both,
 * single-quoted, from toString.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

public class ThirdPartData extends BaseEntity {

    private String mobile;
    private String platformid;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    @Override
    public String toString() {
        // A field that was never set prints as the word null inside the quotes, for example
        // mobile='null'.
        return "ThirdPartData{" +
                "mobile='" + mobile + '\'' +
                ", platformid='" + platformid + '\'' +
                '}';
    }
}
