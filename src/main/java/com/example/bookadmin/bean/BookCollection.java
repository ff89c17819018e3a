/*
 * A collected book: bs_id, name, author and img, all strings.
 */
package com.example.bookadmin.bean;

public class BookCollection {

    private String bs_id;
    private String name;
    private String author;
    private String img;
}
