/*
 * Carries a single update flag; tests see it false after each collect or uncollect.
 */
package com.example.bookadmin.event;

public class UpdateMyCollectionEvent {

    private boolean update;

    public UpdateMyCollectionEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
