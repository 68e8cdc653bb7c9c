/*
 * Groups several configuration values, each reachable only through its own getter and setter, and
 * adds no other logic: contact strings, a text value, a numeric constant, a list of reporting
 * option strings and two shell strings.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

import java.util.List;

public class ConfigsData extends BaseEntity {

    private String kf_phone;
    private String kf_wechat;
    private String black_text;
    /**
     * A primitive double, so it reads as 0.0 rather than null until it is set.
     */
    private double cash_const;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * a change made through either is visible to both; it is null until set.
     */
    private List<String> reporting_options;

    private String see_bottle_shell;
    private String add_friend_shell;

    public String getKf_phone() {
        return kf_phone;
    }

    public void setKf_phone(String kf_phone) {
        this.kf_phone = kf_phone;
    }

    public String getKf_wechat() {
        return kf_wechat;
    }

    public void setKf_wechat(String kf_wechat) {
        this.kf_wechat = kf_wechat;
    }

    public String getBlack_text() {
        return black_text;
    }

    public void setBlack_text(String black_text) {
        this.black_text = black_text;
    }

    public List<String> getReporting_options() {
        return reporting_options;
    }

    public void setReporting_options(List<String> reporting_options) {
        this.reporting_options = reporting_options;
    }

    public double getCash_const() {
        return cash_const;
    }

    public void setCash_const(double cash_const) {
        this.cash_const = cash_const;
    }

    public String getSee_bottle_shell() {
        return see_bottle_shell;
    }

    public void setSee_bottle_shell(String see_bottle_shell) {
        this.see_bottle_shell = see_bottle_shell;
    }

    public String getAdd_friend_shell() {
        return add_friend_shell;
    }

    public void setAdd_friend_shell(String add_friend_shell) {
        this.add_friend_shell = add_friend_shell;
    }
}
