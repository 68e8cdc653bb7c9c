/*
 * Holds the two unread counts that NavFragment adds together for the messages tab badge.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * The unread counts of system messages and of bottle chats.
 */
public class UnreadCountData extends BaseEntity {

    /**
     * A count missing from the reply stays 0 and adds nothing to that sum.
     */
    private int system_num;
    private int bottle_num;

    public int getSystem_num() {
        return system_num;
    }

    public void setSystem_num(int system_num) {
        this.system_num = system_num;
    }

    public int getBottle_num() {
        return bottle_num;
    }

    public void setBottle_num(int bottle_num) {
        this.bottle_num = bottle_num;
    }
}
