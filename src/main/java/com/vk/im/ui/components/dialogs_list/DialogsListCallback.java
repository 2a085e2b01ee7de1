/*
 * Host-facing events of the dialogs list. DialogsListPresenter raises each of them through a
 * matching notify method, and those methods skip the call when no callback is set.
 * onRefreshChanged receives whether the loaded dialog list is empty when onUpdate calls it, and
 * true whenever observing starts or stops.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.components.common.DialogsFilterChangeSource;

public interface DialogsListCallback {
    void onListEmpty();

    void onDialogClicked(Dialog dialog);

    void onDialogInfoClicked(Dialog dialog, ProfilesSimpleInfo profilesSimpleInfo);

    void onFilterChanged(DialogsFilter dialogsFilter);

    void onFilterChangedBy(DialogsFilter dialogsFilter, DialogsFilterChangeSource dialogsFilterChangeSource);

    void onLoadingChanged(boolean loading);

    void onListLoaded();

    void onDialogInfoLongClicked(Dialog dialog, ProfilesSimpleInfo profilesSimpleInfo);

    void onRefreshChanged(boolean refresh);
}
