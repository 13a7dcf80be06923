/*
 * Receives one request's result: requestOk gets the token, and requestNo gets an error text.
 */
package com.ixleto.greenhorsecustomer.Gongjulei;

public interface StrCallback {
    void requestOk(String message);
    void requestNo(String message);
}
