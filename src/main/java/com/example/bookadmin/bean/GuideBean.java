/*
 * Guide entry with id, title and content, delivered through GuideCallback.
 */
package com.example.bookadmin.bean;

public class GuideBean {

    private String id;
    private String title;
    private String content;
}
