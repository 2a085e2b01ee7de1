/*
 * Single callback fired when the dialog header asks to edit.
 */
package com.vk.im.ui.components.dialog_header.a;

public interface DialogHeaderEditComponentCallback {
    void onEditRequested();
}
