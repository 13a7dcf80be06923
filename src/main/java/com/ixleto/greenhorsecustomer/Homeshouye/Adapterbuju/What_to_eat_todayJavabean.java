/*
 * Holds the "what to eat today" reply in two parts. TypesBean holds a tab's id and type text. Each
 * TodayeatsBean is a titled row that carries its own list of ProductsBean items, and each item has
 * an id, title, image address and link. All values are kept as strings.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju;

import java.util.List;

/** "What to eat today" (article action=todayeat): tabs from types[], rows from infos.todayeats[]. */
public class What_to_eat_todayJavabean {

    /**
     * One tab entry, with its id and its type text stored as strings.
     */
    public static class TypesBean {

        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Declares no fields of its own; it only nests TodayeatsBean and its products.
     */
    public static class InfosBean {

        public static class TodayeatsBean {

            private String Id;
            private String Title;
            /**
             * This list is null until it is set, so a row read without a products key has no list,
             * and callers must check before they iterate.
             */
            private List<ProductsBean> products;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            public static class ProductsBean {

                private String Id;
                private String Title;
                private String ImagesAddress;
                /**
                 * Spelled LinkUrl with a capital U, unlike Linkurl in the article video item, so a
                 * by-name mapping needs the key spelled this way.
                 */
                private String LinkUrl;

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public String getImagesAddress() {
                    return ImagesAddress;
                }

                public void setImagesAddress(String ImagesAddress) {
                    this.ImagesAddress = ImagesAddress;
                }

                public String getLinkUrl() {
                    return LinkUrl;
                }

                public void setLinkUrl(String LinkUrl) {
                    this.LinkUrl = LinkUrl;
                }
            }
        }
    }
}
