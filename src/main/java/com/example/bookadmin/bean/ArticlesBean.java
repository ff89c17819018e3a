/*
 * Article entry: id, title, img and url strings, no accessors.
 */
package com.example.bookadmin.bean;

public class ArticlesBean {

    private String id;
    private String title;
    private String img;
    private String url;
}
