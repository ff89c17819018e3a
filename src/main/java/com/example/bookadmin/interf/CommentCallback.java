/*
 * Receives comment query results with their total count, or an error string. Short comments and
 * long reviews have separate result methods.
 */
package com.example.bookadmin.interf;

import com.example.bookadmin.bean.BookComment;
import com.example.bookadmin.bean.BookLongComments;

import java.util.List;

public interface CommentCallback {
    void onCommentResult(List<BookComment> comments, int count);

    void onBookCommentResult(List<BookLongComments> comments, int count);

    void onRequestError(String error);
}
