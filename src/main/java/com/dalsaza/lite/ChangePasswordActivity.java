/*
 * Hosts a password dialog over the activity, and any dismiss of the dialog finishes the activity.
 * The three fields share one PasswordTextWatcher. OK gets its own click listener, so a click runs
 * submit and the dialog stays open. submit compares the two new passwords, then sends the change
 * request, whose parsed token goes to PasswordChangeCallback. Package-level static accessors give
 * out the content view and the dialog.
 */
package com.dalsaza.lite;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.base.ApiCallback;
import com.vk.api.base.ApiRequest;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.json.JSONObject;

/**
 * Change password: a dialog with the old password and the new one twice. OK, enabled once all three are filled,
 * sends account.changePassword when the new ones match; the answer's new token replaces the account's.
 */
public class ChangePasswordActivity extends VKActivity {
    private View contentView;
    private AlertDialog dialog;

    static View getContentView(ChangePasswordActivity activity) {
        return activity.contentView;
    }

    static AlertDialog getDialog(ChangePasswordActivity activity) {
        return activity.dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent because setView attaches it to the dialog.
        contentView = getLayoutInflater().inflate(R.layout.change_password, null);
        // OK and Cancel get null listeners here. getButton returns the positive button only after
        // show(), so OK's real listener is set further down. The dismiss listener finishes the
        // activity after Cancel, back or any other dismiss.
        dialog = new VKAlertDialogBuilder(this).setTitle(R.string.change_password).setView(contentView)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(d -> finish()).show();
        PasswordTextWatcher watcher = new PasswordTextWatcher(this);
        for (int id : new int[]{R.id.old_password, R.id.new_password, R.id.new_password_confirm}) {
            ((TextView) contentView.findViewById(id)).addTextChangedListener(watcher);
        }
        // The watcher is called once with a null Editable before any typing, so its check also
        // runs for the empty starting fields; it has to accept null.
        watcher.afterTextChanged(null);
        // Replacing the button's View listener after show() stops the automatic dismiss. A
        // mismatch toast or a failed request then leaves the dialog and its fields in place for
        // another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> submit());
    }

    private String text(int id) {
        return ((TextView) contentView.findViewById(id)).getText().toString();
    }

    private void submit() {
        // Only the new password and its confirmation are compared. equals is case-sensitive, and
        // two empty fields count as matching.
        if (!text(R.id.new_password).equals(text(R.id.new_password_confirm))) {
            Toast.makeText(this, R.string.passwords_differ, Toast.LENGTH_SHORT).show();
            return;
        }
        new ApiRequest<String>("account.changePassword") {
            @Override
            public String parse(JSONObject json) throws Exception {
                // getJSONObject and getString throw JSONException when "response" or "token" is
                // missing.
                return json.getJSONObject("response").getString("token");
            }
        }.param("old_password", text(R.id.old_password)).param("new_password", text(R.id.new_password))
                .setCallback(new PasswordChangeCallback(this)).wrapProgress(this).exec();
    }

    /**
     * The answer to the change: the new token goes to the account, a toast tells of it and the screen closes; an error
     * is shown and the dialog stays.
     */
    static class PasswordChangeCallback extends ApiCallback<String> {
        final ChangePasswordActivity activity;

        PasswordChangeCallback(ChangePasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String token) {
            // The uid stays the same and only the token is replaced, so the same account remains
            // signed in.
            VKAccountManager.setCurrent(VKAccountManager.getCurrent().getUid(), token);
            // runOnUiThread runs the toast at once on the main thread, or posts it there from any
            // other thread.
            activity.runOnUiThread(new ChangePasswordToastRunnable(this));
            activity.finish();
        }

        @Override
        public void onError(VKApiExecutionException error) {
            // Only the server's message is shown. The dialog and the typed passwords remain, so
            // the user can retry.
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
