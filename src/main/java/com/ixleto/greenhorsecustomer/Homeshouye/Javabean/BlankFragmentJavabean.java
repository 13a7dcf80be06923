/*
 * Maps the home index reply onto nested types. infos holds the Tousu and Peisong strings, an
 * address, the focus list of banner items and the types list of category items. The getters return
 * the stored lists themselves, so every caller shares the same list objects. Any key missing from
 * the reply leaves its field at the default: null for strings and lists, 0 for isShow.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Javabean;

import java.util.List;

/**
 * Home index reply (sysinfo action=index), read with Gson: banner pictures, categories and the
 * service phone numbers.
 */
public class BlankFragmentJavabean {

    /**
     * Stays null if the reply has no infos object, so callers must check it before reading any
     * nested value.
     */
    private InfosBean infos;

    public InfosBean getInfos() {
        return infos;
    }

    public void setInfos(InfosBean infos) {
        this.infos = infos;
    }

    public static class InfosBean {

        /**
         * With Gson's default naming, each key must match its field name exactly, so Tousu and
         * Peisong need capitals while address stays lower-case.
         */
        private String Tousu;
        private String Peisong;
        private String address;
        private List<FocusBean> focus;
        private List<TypesBean> types;

        public String getTousu() {
            return Tousu;
        }

        public void setTousu(String tousu) {
            this.Tousu = tousu;
        }

        public String getPeisong() {
            return Peisong;
        }

        public void setPeisong(String peisong) {
            this.Peisong = peisong;
        }

        /**
         * address has a getter but no setter, so it can only be filled through the field directly,
         * as Gson's reflection does.
         */
        public String getAddress() {
            return address;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller show up for
         * every other reader.
         */
        public List<FocusBean> getFocus() {
            return focus;
        }

        public void setFocus(List<FocusBean> focus) {
            this.focus = focus;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }

        /** A banner picture; linkurl is an http link or a page key, pid a decimal id. */
        public static class FocusBean {

            private String linkurl;
            /**
             * Kept as a string, so a caller that needs a number must parse it first.
             */
            private String pid;
            private String imagesaddress;

            public String getLinkurl() {
                return linkurl;
            }

            public void setLinkurl(String linkurl) {
                this.linkurl = linkurl;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getImagesaddress() {
                return imagesaddress;
            }

            public void setImagesaddress(String imagesaddress) {
                this.imagesaddress = imagesaddress;
            }
        }

        /** A category; isShow 1 hides its row in the category list. */
        public static class TypesBean {

            /**
             * cid and pid are separate string fields, and neither is parsed in this class.
             */
            private String cid;
            private String name;
            private String introduce;
            private String imgurl;
            /**
             * A second image address kept apart from imgurl. Both are plain strings.
             */
            private String imgurlinner;
            private String target;
            private String pid;
            /**
             * A primitive int, so a category without the key reads as 0 and its row is not hidden.
             */
            private int isShow;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getImgurlinner() {
                return imgurlinner;
            }

            public void setImgurlinner(String imgurlinner) {
                this.imgurlinner = imgurlinner;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            /**
             * Any value other than 1 leaves the row shown, because the class comment gives 1 as
             * the only hiding value.
             */
            public int getIsShow() {
                return isShow;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }
        }
    }
}
