package com.example.bookadmin.bean;

/**
 * Book in the recommended, newest, free and discounted home rows.
 */
public class MainBookBean {

    private String bs_id;
    private String name;
    private String author;
    private String img;
    private String price;
}
