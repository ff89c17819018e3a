/*
 * Short comment: id, user, content and good, all kept as strings.
 */
package com.example.bookadmin.bean;

public class BookComment {

    private String id;
    private String user;
    private String content;
    private String good;
}
