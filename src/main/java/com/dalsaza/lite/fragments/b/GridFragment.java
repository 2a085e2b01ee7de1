/*
 * Base for paged card lists: CardRecyclerFragment does the paging, and the static accessors let
 * classes in this package read a fragment's loaded data.
 */
package com.dalsaza.lite.fragments.b;

import com.dalsaza.lite.fragments.CardRecyclerFragment;

import java.util.List;

/**
 * A paged card list whose adapter is a {@link GridAdapter}.
 */
public abstract class GridFragment<T> extends CardRecyclerFragment<T> {
    protected GridFragment(int pageSize) {
        super(pageSize);
    }

    static List getItems(GridFragment fragment) {
        return fragment.data;
    }

    static List getItemList(GridFragment fragment) {
        return fragment.data;
    }

    /** The items once a page has arrived, else null. */
    static List getLoadedItems(GridFragment fragment) {
        // Callers must handle null until the first page has arrived.
        return fragment.isLoaded() ? fragment.data : null;
    }
}
