/*
 * Shows a yes/no dialog about a link. The positive button's LinkRedirClickListener gets the
 * "owner_id" extra, which is 0 when absent, and the activity finishes on any dismiss.
 */
package com.dalsaza.lite;

import android.os.Bundle;

/**
 * Asks whether to open the profile of the link's owner ("owner_id"); the link ("url") is the message. Closes with
 * the dialog.
 */
public class LinkRedirActivity extends VKActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The negative button has no listener and only dismisses the dialog.
        new VKAlertDialogBuilder(this).setTitle(R.string.link_redir_title).setMessage(getIntent().getStringExtra("url"))
                .setPositiveButton(R.string.link_redir_profile, new LinkRedirClickListener(this, getIntent().getIntExtra("owner_id", 0)))
                .setNegativeButton(R.string.no, null)
                .setOnDismissListener(dialog -> finish()).show();
    }
}
