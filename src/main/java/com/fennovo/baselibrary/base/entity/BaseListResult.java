package com.fennovo.baselibrary.base.entity;

import java.util.List;

/**
 * One page of a list: more pages follow while current_page is below last_page.
 */
public class BaseListResult<T> extends BaseEntity {

    private List<T> list;
    private int current_page;
    private int last_page;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }
}
