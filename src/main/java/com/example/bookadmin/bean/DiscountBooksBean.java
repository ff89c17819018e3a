/*
 * Discounted book; discount_price arrives as a string such as "25.00", not a number.
 */
package com.example.bookadmin.bean;

public class DiscountBooksBean {

    private String bs_id;
    private String name;
    private String author;
    private String img;
    private String price;
    private String discount_price;
}
