/*
 * Holds freight and free_limit as strings; BillRuleUtil stores it as JSON.
 */
package com.example.bookadmin.bean;

public class BillRuleBean {

    private String freight;
    private String free_limit;
}
