/*
 * A plain holder for one withdrawal row: eight string fields, each with a getter and setter and no
 * conversion or validation.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * One withdrawal log row, with the keys the server sends; price and fee are kept as strings.
 */
public class CashLogsData extends BaseEntity {

    private String id;
    private String info;
    private String price;
    /**
     * Charge taken on the withdrawal, held as text; any sum with price must parse both values
     * first.
     */
    private String fee;
    /**
     * Name on the receiving account, beside the account identifier in the next field.
     */
    private String realname;
    private String account;
    /**
     * Status as raw text; its values are not interpreted anywhere in this class.
     */
    private String status;
    private String created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
