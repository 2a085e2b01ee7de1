/*
 * Decides what a click on a dialog does; the header adds its filter and more items only for OPEN.
 */
package com.vk.im.ui.components.dialogs_list;

/**
 * OPEN opens a clicked dialog; CHOOSE hands it back to the caller.
 */
public enum SelectionMode {
    OPEN, CHOOSE
}
