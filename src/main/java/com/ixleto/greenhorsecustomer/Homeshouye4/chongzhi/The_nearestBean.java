package com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi;

/** Only its ListBean type is named. */
public class The_nearestBean {

    /**
     * ListBean holds no fields, so an instance carries no data.
     */
    public static class ListBean {
    }
}
