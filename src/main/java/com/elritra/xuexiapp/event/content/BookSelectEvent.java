/*
 * Wraps a chosen BookInfo as one event object; the constructor stores the reference and the getter
 * returns it.
 */
package com.elritra.xuexiapp.event.content;

import com.elritra.xuexiapp.service.entity.learn.BookInfo;

public class BookSelectEvent {
    BookInfo bookInfo;

    public BookSelectEvent(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
