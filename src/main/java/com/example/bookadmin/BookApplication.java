/*
 * Application subclass that stores itself in a static field during onCreate and draws one random
 * number in 0..Integer.MAX_VALUE-1 per process start. getNumber then returns that same number for
 * the rest of the process.
 */
package com.example.bookadmin;

import android.app.Application;

import java.util.Random;

public class BookApplication extends Application {

    private static BookApplication instance;

    /*每次请求都带上的随机数，启动时生成一次*/
    private int number;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        number = new Random().nextInt(Integer.MAX_VALUE);
    }

    public static BookApplication getInstance() {
        return instance;
    }

    public int getNumber() {
        return number;
    }
}
