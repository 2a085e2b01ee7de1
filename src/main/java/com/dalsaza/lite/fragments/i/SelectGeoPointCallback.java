/*
 * Completes point selection once the API call succeeds: the returned id and the fragment's current
 * address and title text are written into the attachment. The attachment is then handed back to
 * the caller as the "point" extra.
 */
package com.dalsaza.lite.fragments.i;

import android.content.Context;
import android.content.Intent;

import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.attachments.GeoAttachment;

class SelectGeoPointCallback extends SimpleCallback<Integer> {
    final SelectGeoPointFragment fragment;
    final GeoAttachment attachment;

    SelectGeoPointCallback(SelectGeoPointFragment fragment, Context context, GeoAttachment attachment) {
        super(context);
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    public void onSuccess(Integer id) {
        this.attachment.id = id;
        this.attachment.address = this.fragment.addressEdit.getText().toString();
        this.attachment.title = this.fragment.titleEdit.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("point", this.attachment);
        // -1 is Activity.RESULT_OK, so the caller treats the attachment as a successful pick.
        this.fragment.finishWithResult(-1, intent);
    }
}
