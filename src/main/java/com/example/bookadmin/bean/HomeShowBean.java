/*
 * Home sections recom, newest, popularity, free and discount, each a string.
 */
package com.example.bookadmin.bean;

public class HomeShowBean {

    private String recom;
    private String newest;
    private String popularity;
    private String free;
    private String discount;
}
