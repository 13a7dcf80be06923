/*
 * Holds the profile shown for one user as seven String fields behind get/set pairs, and the outer
 * class only nests it. Unlike the other beans here, there is no DataBean level, so callers use
 * BlankFragment4Javabean.InfosBean directly.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.BlankFragment4Javabean;

/** The user's profile on the "me" tab; nickname holds the reply's realname. */
public class BlankFragment4Javabean {

    public static class InfosBean {

        /**
         * capital and rewards stay Strings, so any arithmetic on them needs parsing first, and
         * Double.parseDouble throws on null or empty text.
         */
        private String capital;
        private String rewards;
        private String nickname;
        private String mobile;
        private String address;
        private String level;
        private String photo;

        public String getCapital() {
            return capital;
        }

        public void setCapital(String capital) {
            this.capital = capital;
        }

        public String getRewards() {
            return rewards;
        }

        public void setRewards(String rewards) {
            this.rewards = rewards;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
