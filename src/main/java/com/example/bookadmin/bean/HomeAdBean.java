/*
 * Home banner holding id, img and url strings, without accessors.
 */
package com.example.bookadmin.bean;

public class HomeAdBean {

    private String id;
    private String img;
    private String url;
}
