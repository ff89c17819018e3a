/*
 * Series header with setters only, so its private fields can be read back only by reflection. The
 * Gson JSON that BookSeriesBizTest compares lists the fields in declaration order.
 */
package com.example.bookadmin.bean;

public class SieriesHeaderBean {

    private String id;
    private String name;
    private String img;
    private String intors;
    private String book_sum;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntors(String intors) {
        this.intors = intors;
    }

    public void setBook_sum(String book_sum) {
        this.book_sum = book_sum;
    }
}
