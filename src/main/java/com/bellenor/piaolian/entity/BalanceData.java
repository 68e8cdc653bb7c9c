/*
 * A plain holder for one log row: four string fields with matching getters and setters and no
 * parsing or checks.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * One recharge log row; price and shell are kept as strings.
 */
public class BalanceData extends BaseEntity {

    private String info;
    /**
     * Kept as the text received; nothing here parses or formats the time.
     */
    private String created_at;
    private String price;
    /**
     * The amount in shells is held as text, like price; code that does arithmetic must parse it
     * and handle null.
     */
    private String shell;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }
}
