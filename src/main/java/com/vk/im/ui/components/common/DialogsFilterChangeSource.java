/*
 * Names where a filter change came from; onFilterChangedBy reports it.
 */
package com.vk.im.ui.components.common;

public enum DialogsFilterChangeSource {
    SELECTOR,
    BOTTOM_NAVIGATION,
    LIST_WITH_ITEMS,
    LIST_EMPTY
}
