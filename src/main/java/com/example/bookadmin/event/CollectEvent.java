/*
 * Carries whether a book list is now collected (true) or uncollected.
 */
package com.example.bookadmin.event;

public class CollectEvent {

    private boolean collect;

    public CollectEvent(boolean collect) {
        this.collect = collect;
    }

    public boolean isCollect() {
        return collect;
    }
}
