/*
 * Holds one list of article videos. Each DataBean keeps an item's id, image address, title, link
 * and browse count, all as strings.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju;

/** Article videos (article action=questions / aboutus), infos.data[]. */
public class Understand_the_zerothJavabean {

    /**
     * Declares no fields of its own; it only nests DataBean.
     */
    public static class InfosBean {

        public static class DataBean {

            /**
             * If these fields are filled by name, as Gson does, the JSON keys must match the
             * capitalised spellings exactly, such as Id and Title.
             */
            private String Id;
            private String ImagesAddress;
            private String Title;
            private String Linkurl;
            /**
             * The browse count is kept as text, so a caller that needs a number must parse it.
             */
            private String BrowseCount;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getImagesAddress() {
                return ImagesAddress;
            }

            public void setImagesAddress(String ImagesAddress) {
                this.ImagesAddress = ImagesAddress;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getLinkurl() {
                return Linkurl;
            }

            public void setLinkurl(String Linkurl) {
                this.Linkurl = Linkurl;
            }

            public String getBrowseCount() {
                return BrowseCount;
            }

            public void setBrowseCount(String BrowseCount) {
                this.BrowseCount = BrowseCount;
            }
        }
    }
}
