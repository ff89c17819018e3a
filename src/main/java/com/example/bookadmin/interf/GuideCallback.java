/*
 * Receives a list of guide entries, or an error message string.
 */
package com.example.bookadmin.interf;

import com.example.bookadmin.bean.GuideBean;

import java.util.ArrayList;

public interface GuideCallback {
    void onGuideResult(ArrayList<GuideBean> list);

    void onRequestError(String error);
}
