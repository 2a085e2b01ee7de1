/*
 * Hosts the notifications list as a child fragment in a frame built in code, and opens
 * MainActivity for the second page.
 */
package com.vk.notifications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalsaza.lite.MainActivity
import com.vk.core.fragments.FragmentImpl

/**
 * Notifications as the first page and the messages (the home screen) as the second.
 */
class NotificationsContainerFragment : FragmentImpl() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A generated id gives the child transaction a container to add into.
        val frame = FrameLayout(inflater.context).apply { id = View.generateViewId() }
        // Only on a fresh start: after recreation the child fragment manager restores the list,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().add(frame.id, NotificationsFragment()).commit()
        return frame
    }

    fun openSecondPage() {
        startActivity(Intent(activity, MainActivity::class.java))
    }

    /** Whether the page shows its top. */
    fun isPageAtTop(): Boolean = (childFragmentManager.fragments.firstOrNull() as? NotificationsFragment)?.isListAtTop() ?: true
}
