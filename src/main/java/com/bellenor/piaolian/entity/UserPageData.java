/*
 * Carries a user page's data: the user's info and a list of Gifts, each pairing one GiftData with
 * a count. Both classes only hold fields behind getters and setters, with no checks or copying.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

import java.util.List;

/**
 * A user's home page: the user and the gifts received.
 */
public class UserPageData extends BaseEntity {

    private UserInfoData.UserInfo user;
    private List<Gifts> gifts;

    public UserInfoData.UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfoData.UserInfo user) {
        this.user = user;
    }

    public List<Gifts> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gifts> gifts) {
        this.gifts = gifts;
    }

    /**
     * One kind of gift received and how many.
     */
    public static class Gifts extends BaseEntity {

        private GiftData gift;
        /**
         * Count of this gift. As a primitive it reads 0 until set, never null.
         */
        private int num;

        public GiftData getGift() {
            return gift;
        }

        public void setGift(GiftData gift) {
            this.gift = gift;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
