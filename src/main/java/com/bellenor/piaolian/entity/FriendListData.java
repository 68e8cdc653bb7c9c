package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * One friendship row: its record id, the remark and the friend.
 */
public class FriendListData extends BaseEntity {

    private String id;
    private String remark;
    private FriendData friend;
    /**
     * Whether the row is picked in a selection list; set on the phone, not sent by the server.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public FriendData getFriend() {
        return friend;
    }

    public void setFriend(FriendData friend) {
        this.friend = friend;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
