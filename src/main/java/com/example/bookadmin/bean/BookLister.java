/*
 * Book list entry with id, name, img and book_sum as strings.
 */
package com.example.bookadmin.bean;

public class BookLister {

    private String id;
    private String name;
    private String img;
    private String book_sum;
}
