/*
 * Reads the chosen library id from the private "library" preferences and returns "" when none is
 * saved. It goes through BookApplication.getInstance, so onCreate must have run first.
 */
package com.example.bookadmin;

import android.content.Context;

public class Contants {

    /*选择图书馆后保存的位置*/
    public static final String PREFS_NAME = "library";
    public static final String KEY_LIB_ADDRESS_ID = "lib_address_id";

    /*当前选择的图书馆 id，没有时为空串*/
    public static String getLibAddressId() {
        return BookApplication.getInstance()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LIB_ADDRESS_ID, "");
    }
}
