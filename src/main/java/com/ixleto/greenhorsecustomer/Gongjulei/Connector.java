package com.ixleto.greenhorsecustomer.Gongjulei;

/**
 * Fixed addresses of the shop's pictures.
 */
public class Connector {
    /** Header picture of the "add address" screen. */
    public static String tianjiadizhi = "https://img.shop.example/app/tianjiadizhi.png";
}
