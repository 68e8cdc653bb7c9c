/*
 * Wraps a single string value, shell, with a plain getter and setter over BaseEntity.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

public class ChatLaunchData extends BaseEntity {

    private String shell;

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }
}
