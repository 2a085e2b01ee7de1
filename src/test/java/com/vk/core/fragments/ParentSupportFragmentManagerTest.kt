/*
 * Tests ParentSupportFragmentManager for an activity and for a parent fragment: adding, tagging
 * and removing fragments between beginTransaction and commitTransaction, and passing the parent's
 * visibility and resume on to the children. Commits take effect only once the main looper is
 * idled. Child records each callback it receives so dispatch order can be compared, and its
 * ignores flag opts it out of visibility callbacks.
 */
package com.vk.core.fragments

import android.os.Looper
import android.support.v4.app.Fragment
import com.dalsaza.lite.MainActivity
import com.vk.core.fragments.b.a.ParentSupportFragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParentSupportFragmentManagerTest {
    class Child(private val ignores: Boolean = false) : FragmentImpl() {
        val calls = mutableListOf<String>()
        override fun ignoresParentVisibility() = ignores
        override fun onParentVisible() { calls += "visible" }
        override fun onParentInvisible() { calls += "invisible" }
        override fun onParentResumed() { calls += "resumed" }
    }

    @Test
    fun childTransactionsAndParentVisibilityDispatch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = FragmentImpl()
        ParentSupportFragmentManager<Fragment>(activity).apply {
            beginTransaction()
            addFragment(android.R.id.content, parent)
            commitTransaction()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // A manager built from the parent fragment works on that fragment's child fragment
        // manager.
        val children = ParentSupportFragmentManager<Fragment>(parent)
        val following = Child()
        val ignoring = Child(ignores = true)
        // This add happens outside a transaction, and the count of two below shows it is not
        // applied.
        children.addFragment(0, Child())
        children.beginTransaction()
        children.addFragment(0, following)
        children.addFragmentWithTag(0, ignoring, "ignoring")
        children.commitTransaction()
        shadowOf(Looper.getMainLooper()).idle()

        // The first fragment added to container 0 inside the transaction is the default.
        assertSame(following, children.getDefaultFragment())
        assertSame(ignoring, children.findFragmentByTag("ignoring"))
        assertEquals(2, parent.childFragmentManager.fragments.size)
        // Hiding, showing and resuming reach following in that order; ignoring, which opts out of
        // visibility, gets only the resume.
        children.setFragmentsUserVisible(false)
        children.setFragmentsUserVisible(true)
        children.dispatchFragmentsResumed()
        assertEquals(listOf("invisible", "visible", "resumed"), following.calls)
        assertEquals(listOf("resumed"), ignoring.calls)

        children.beginTransaction()
        children.removeFragment(ignoring)
        children.commitTransaction()
        shadowOf(Looper.getMainLooper()).idle()
        // Removing the tagged child leaves only following.
        assertEquals(listOf(following), parent.childFragmentManager.fragments)
    }

    @Test
    fun aTransactionCommittedAfterTheStateIsSavedStillAddsItsFragment() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Pausing and stopping the activity saves its state before the transaction is committed.
        screen.pause().stop()
        val added = FragmentImpl()
        ParentSupportFragmentManager<Fragment>(screen.get()).apply {
            beginTransaction()
            addFragmentWithTag(android.R.id.content, added, "late")
            commitTransaction()
        }
        // Once the activity is resumed and the looper idled, the late fragment can be found by its
        // tag.
        screen.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(added, screen.get().supportFragmentManager.findFragmentByTag("late"))
    }
}
