/*
 * Saves a BillRuleBean as Gson JSON under one key of the private "bill_rule" preferences,
 * replacing any earlier value. apply() updates memory at once and writes to disk in the
 * background.
 */
package com.example.bookadmin.tools.utils;

import android.content.Context;

import com.example.bookadmin.bean.BillRuleBean;
import com.google.gson.Gson;

/**
 * 保存当前用户的运费规则
 */
public class BillRuleUtil {

    public static final String PREFS_NAME = "bill_rule";
    public static final String KEY_BILL_MSG = "bill_msg";

    public static void putBillMsg(Context context, BillRuleBean bean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_BILL_MSG, new Gson().toJson(bean))
                .apply();
    }
}
