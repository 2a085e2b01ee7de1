/*
 * Lists the showcase entries in display order, and the adapter reads values() to get that order.
 * Each entry pairs a title value with a creator that builds the entry's holder from the parent
 * ViewGroup. The title value is bound into title rows and also reused as the adapter's view type.
 * A new entry needs a nonzero title that no other entry uses, since zero is the view type of title
 * rows and lookups go by title.
 */
package com.vk.components

import android.view.ViewGroup
import com.vk.components.holders.ActionsPopupComponentsViewHolder
import com.vk.components.holders.BaseComponentsViewHolder
import com.vk.components.holders.BottomConfirmBtnComponentsViewHolder
import com.vk.components.holders.ButtonsComponentViewHolder
import com.vk.components.holders.DialogsComponentsViewHolder
import com.vk.components.holders.InputFieldsComponentsViewHolder
import com.vk.components.holders.LoadersComponentsViewHolder
import com.vk.components.holders.SnackbarComponentsViewHolder
import com.vk.components.holders.TextComponentsViewHolder
import com.vk.components.holders.TooltipsComponentsViewHolder
import com.dalsaza.lite.ui.holder.RecyclerHolder

enum class ComponentsExample(val title: Int, val creator: (ViewGroup) -> RecyclerHolder<*>) {
    BASE(2131820979, { BaseComponentsViewHolder(it) }),
    TEXT(2131820987, { TextComponentsViewHolder(it) }),
    INPUT_FIELDS(2131820983, { InputFieldsComponentsViewHolder(it) }),
    BUTTONS(2131820981, { ButtonsComponentViewHolder(it) }),
    ACTIONS_POPUP(2131820978, { ActionsPopupComponentsViewHolder(it) }),
    TOOLTIPS(2131820989, { TooltipsComponentsViewHolder(it) }),
    LOADERS(2131820985, { LoadersComponentsViewHolder(it) }),
    DIALOGS(2131820982, { DialogsComponentsViewHolder(it) }),
    SNACKBAR(2131820986, { SnackbarComponentsViewHolder(it) }),
    BOTTOM_CONFIRM_BTN(2131820980, { BottomConfirmBtnComponentsViewHolder(it) })
}
