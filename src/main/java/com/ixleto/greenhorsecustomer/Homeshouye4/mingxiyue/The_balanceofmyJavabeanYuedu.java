/*
 * Declares an empty public class with no fields or methods beyond the default constructor.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.mingxiyue;

public class The_balanceofmyJavabeanYuedu {

}
