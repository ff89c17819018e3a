package com.example.bookadmin.bean;

/**
 * Order id, member, price and state, all carried as strings.
 */
public class PayOrderInfo {

    private String order_id;
    private String member;
    private String price;
    private String state;
}
