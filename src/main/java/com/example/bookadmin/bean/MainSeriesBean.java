package com.example.bookadmin.bean;

/**
 * Series summary; the paged series list in BookSeriesBizTest delivers these.
 */
public class MainSeriesBean {

    private String id;
    private String name;
    private String img;
    private String intors;
    private String book_sum;
}
