/*
 * Shows incoming friend requests as plain text. The view is a padded TextView built in code. The
 * request starts when the view is made and fills the text with full names, one per line. The
 * subscription is disposed when the view is destroyed, so the callback cannot write to a destroyed
 * view.
 */
package com.vk.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ListAPIRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import io.reactivex.disposables.Disposable

/**
 * The users who asked to be friends, one name a line.
 */
class FriendRequestsFragment : FragmentImpl() {
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val names = TextView(inflater.context)
        names.setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16))
        // Each new view starts its own request and replaces the stored subscription; if the
        // request fails, the text becomes the error string.
        loading = ListAPIRequest<UserProfile>("friends.getRequests", UserProfile.PARSER).param("extended", 1).toUiObservable()
                .subscribe({ users -> names.text = users.joinToString("\n") { it.fullName } }, { names.setText(R.string.error) })
        return names
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loading?.dispose()
    }
}
