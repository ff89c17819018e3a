package com.example.bookadmin.event;

public class BooklistEvent {

    private boolean success;

    public BooklistEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
