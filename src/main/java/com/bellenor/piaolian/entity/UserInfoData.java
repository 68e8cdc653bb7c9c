/*
 * Wraps the current user in user_info and defines UserInfo, the shared user shape. The entities
 * here nest UserInfo as the author, sender or other party. Its fields are plain values, mostly
 * strings; counts and flags are ints that default to 0 when the server leaves them out. Nothing
 * converts or validates values between the getters and setters.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * Wraps the current user's info.
 */
public class UserInfoData extends BaseEntity {

    /**
     * Null when the reply has no user_info object.
     */
    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * A user, as the server describes one wherever a user appears; shell and money are numeric
     * text.
     */
    public static class UserInfo extends BaseEntity {

        /**
         * The record's own id, kept alongside the user_id field below.
         */
        private String id;
        /**
         * The user id field; some replies may fill only one of id and user_id.
         */
        private String user_id;
        /**
         * Sent only with a login answer.
         */
        private String token;
        /**
         * The display name.
         */
        private String realname;
        /**
         * The phone number, held as text.
         */
        private String mobile;
        /**
         * Avatar image URL.
         */
        private String avatar_url;
        /**
         * Profile background image URL.
         */
        private String background_url;
        private String bio;
        private String address;
        /**
         * An unset age reads 0, which cannot be told apart from a real 0.
         */
        private int age;
        /**
         * 0 is female, 1 is male.
         */
        private int gender;
        /**
         * Shell balance as numeric text; parse it before any arithmetic and handle null.
         */
        private String shell;
        /**
         * Money balance as numeric text, under the same rule as shell.
         */
        private String money;
        /**
         * Number of dynamics published; 0 when absent.
         */
        private int dynamic_num;
        /**
         * Number of gifts received; 0 when absent.
         */
        private int gift_num;
        /**
         * 1 when the user is a friend of the one asking.
         */
        private int is_friend;
        /**
         * 1 when the gifts wall is public.
         */
        private int is_public_gift;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Null for every user object except the one in a login answer.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getBackground_url() {
            return background_url;
        }

        public void setBackground_url(String background_url) {
            this.background_url = background_url;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        /**
         * An unset gender reads 0, the same value used for female.
         */
        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getShell() {
            return shell;
        }

        public void setShell(String shell) {
            this.shell = shell;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getDynamic_num() {
            return dynamic_num;
        }

        public void setDynamic_num(int dynamic_num) {
            this.dynamic_num = dynamic_num;
        }

        public int getGift_num() {
            return gift_num;
        }

        public void setGift_num(int gift_num) {
            this.gift_num = gift_num;
        }

        /**
         * An unset value reads 0, the same as not a friend.
         */
        public int getIs_friend() {
            return is_friend;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
        }

        /**
         * An unset value reads 0, so the gifts wall is treated as not public.
         */
        public int getIs_public_gift() {
            return is_public_gift;
        }

        public void setIs_public_gift(int is_public_gift) {
            this.is_public_gift = is_public_gift;
        }
    }
}
