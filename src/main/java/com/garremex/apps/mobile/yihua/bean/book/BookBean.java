/*
 * Wraps the list of BookDataBean entries under books; the list is null until setBooks is called.
 */
package com.garremex.apps.mobile.yihua.bean.book;

import java.util.List;

public class BookBean {
    private List<BookDataBean> books;

    public List<BookDataBean> getBooks() {
        return books;
    }

    public void setBooks(List<BookDataBean> books) {
        this.books = books;
    }
}
