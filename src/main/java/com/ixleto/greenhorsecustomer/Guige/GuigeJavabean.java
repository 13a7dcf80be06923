/*
 * Holds product spec data as two separate lists: one list of id wrappers and one list of name
 * wrappers. Each wrapper holds a single string behind a getter and setter.
 */
package com.ixleto.greenhorsecustomer.Guige;

import java.util.List;

public class GuigeJavabean {


    /**
     * No code here ties an entry in guigeid to an entry in guigename. Both lists stay null until
     * their setters are called.
     */
    private List<Guigeid> guigeid;
    private List<Guigename> guigename;

    public List<Guigeid> getGuigeid() {
        return guigeid;
    }

    public void setGuigeid(List<Guigeid> guigeid) {
        this.guigeid = guigeid;
    }

    public List<Guigename> getGuigename() {
        return guigename;
    }

    public void setGuigename(List<Guigename> guigename) {
        this.guigename = guigename;
    }

    public static class Guigeid {
        private String pro_Groupproid;

        public String getPro_Groupproid() {
            return pro_Groupproid;
        }

        public void setPro_Groupproid(String pro_Groupproid) {
            this.pro_Groupproid = pro_Groupproid;
        }
    }

    public static class Guigename {
        private String pro_Groupproname;

        public String getPro_Groupproname() {
            return pro_Groupproname;
        }

        public void setPro_Groupproname(String pro_Groupproname) {
            this.pro_Groupproname = pro_Groupproname;
        }
    }
}
