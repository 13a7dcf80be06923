package com.ixleto.greenhorsecustomer.Gongjulei;

/**
 * One banner page: the image address and the number of pages in the banner.
 */
public class CustomData {
    private String url;
    private int zongshu;

    public CustomData(String url, int zongshu) {
        this.url = url;
        this.zongshu = zongshu;
    }

    public String getUrl() {
        return url;
    }

    public int getzongshu() {
        return zongshu;
    }
}
