/*
 * Holds one search-history entry as a single text value, read and written through its getter and
 * setter.
 */
package com.ixleto.greenhorsecustomer.Gongjulei;

/** Search history. */
public class LishisuosouJavabean {

    public static class Lishijilu {

        private String lishi;

        public String getLishi() {
            return lishi;
        }

        public void setLishi(String lishi) {
            this.lishi = lishi;
        }
    }
}
