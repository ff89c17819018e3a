package com.example.bookadmin.bean;

/**
 * Book in the popular home row, with popularity kept as a string.
 */
public class MainPopulourBean {

    private String bs_id;
    private String name;
    private String author;
    private String img;
    private String popularity;
}
