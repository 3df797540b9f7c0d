package com.selnotia.smartparty.Response;

import java.util.List;

/**
 * One page of a paged list; pages is the number of pages.
 */
public class BasePageResponse<T> {

    private List<T> list;
    private int pages;

    public List<T> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }
}
