/*
 * Carries the dialog id, display label and avatar bitmap for pinning a dialog shortcut.
 */
package com.dalsaza.lite.shortcuts

import android.graphics.Bitmap

data class ImDialogShortcutArgs(val dialogId: Int, val label: String, val icon: Bitmap)
