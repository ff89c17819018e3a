/*
 * Event carrying whether a collection query finished and, once setList is called, the collected
 * books. Without setList the list stays null, so a failure event serializes as finish alone.
 */
package com.example.bookadmin.event;

import com.example.bookadmin.bean.BookCollection;

import java.util.List;

public class BookCollectionEvent {

    private boolean finish;
    private List<BookCollection> list;

    public BookCollectionEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }

    public List<BookCollection> getList() {
        return list;
    }

    public void setList(List<BookCollection> list) {
        this.list = list;
    }
}
