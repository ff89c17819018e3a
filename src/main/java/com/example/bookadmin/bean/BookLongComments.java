/*
 * Long review; its good string is what CommentBizTest checks after likes.
 */
package com.example.bookadmin.bean;

public class BookLongComments {

    private String id;
    private String user;
    private String title;
    private String content;
    private String good;
}
