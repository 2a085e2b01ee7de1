/*
 * An ArrayList that also carries total, which can exceed size() when the list holds one page.
 * total stays 0 until setTotal is called.
 */
package com.dalsaza.lite.data;

import java.util.ArrayList;

/**
 * A page of API items with the total count that the API reported.
 */
public class VKList<T> extends ArrayList<T> {
    private int total;

    public VKList() {
    }

    public int total() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
