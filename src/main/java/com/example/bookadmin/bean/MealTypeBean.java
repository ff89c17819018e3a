package com.example.bookadmin.bean;

/**
 * Holds id, name, price and days, all as strings, no accessors.
 */
public class MealTypeBean {

    private String id;
    private String name;
    private String price;
    private String days;
}
