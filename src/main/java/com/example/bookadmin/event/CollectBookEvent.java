/*
 * Result of collecting or uncollecting one book: collect is the new state and error marks a failed
 * request. The no-argument form leaves both false until setError.
 */
package com.example.bookadmin.event;

public class CollectBookEvent {

    private boolean collect;
    private boolean error;

    public CollectBookEvent() {
    }

    public CollectBookEvent(boolean collect) {
        this.collect = collect;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
