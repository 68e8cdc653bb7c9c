/*
 * Carries two string values, money and shell, each read and written only through its own getter
 * and setter on top of BaseEntity.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

public class ChargeData extends BaseEntity {

    private String money;
    private String shell;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }
}
