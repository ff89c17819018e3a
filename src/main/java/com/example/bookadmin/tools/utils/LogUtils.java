/*
 * Sends info-level messages to Android's log under one fixed tag.
 */
package com.example.bookadmin.tools.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "bookadmin";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
