/*
 * Wraps one support FragmentManager and casts the fragments it returns to T; the manager is either
 * an AppCompatActivity's or a parent fragment's child manager. Changes go through a single pending
 * transaction: beginTransaction opens it, the add, replace, remove, hide, detach and animation
 * methods record into it, and commitTransaction commits and clears it. Lookups, state saving and
 * the parent visibility and resume dispatch work on the manager directly and need no open
 * transaction.
 */
package com.vk.core.fragments.b.a

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import com.vk.core.fragments.FragmentImpl
import com.dalsaza.lite.utils.L

open class ParentSupportFragmentManager<T : ParentSupportFragment> {

    companion object {
        /**
         * Tag given by addFragment and replaceFragment, and the tag that getDefaultFragment looks
         * up.
         */
        private const val defaultTag = "fragment_default_tag"
    }

    private val fragmentManager: FragmentManager
    /**
     * Null until beginTransaction and again after commitTransaction; while it is null, every
     * transaction-backed method below does nothing, so calls made before beginTransaction are
     * dropped.
     */
    private var transaction: FragmentTransaction? = null

    constructor(activity: Activity) {
        // The activity must be an AppCompatActivity, or this cast throws ClassCastException.
        fragmentManager = (activity as AppCompatActivity).supportFragmentManager
    }

    constructor(fragment: T) {
        // Uses the fragment's child manager, so fragments managed here are nested inside that
        // fragment.
        fragmentManager = fragment.childFragmentManager
    }

    open fun findFragmentById(id: Int): T {
        return fragmentManager.findFragmentById(id) as T
    }

    open fun getFragmentFromBundle(bundle: Bundle, key: String): T {
        // A missing fragment under the key throws TypeCastException instead of returning null.
        return fragmentManager.getFragment(bundle, key) as T? ?: throw TypeCastException("null cannot be cast to non-null type T")
    }

    open fun findFragmentByTag(tag: String): T {
        return fragmentManager.findFragmentByTag(tag) as T
    }

    open fun setCustomAnimations(enter: Int, exit: Int) {
        transaction?.setCustomAnimations(enter, exit)
    }

    open fun addFragment(containerId: Int, fragment: T) {
        transaction?.add(containerId, fragment, defaultTag)
    }

    open fun addFragmentWithTag(containerId: Int, fragment: T, tag: String) {
        transaction?.add(containerId, fragment, tag)
    }

    open fun putFragment(bundle: Bundle, tag: String, fragment: T) {
        fragmentManager.putFragment(bundle, tag, fragment)
    }

    open fun removeFragment(fragment: T) {
        transaction?.remove(fragment)
    }

    /**
     * Only FragmentImpl children that do not ignore parent visibility are told; other fragments
     * are skipped, and a null fragment list does nothing.
     */
    fun setFragmentsUserVisible(userVisible: Boolean) {
        fragmentManager.fragments?.forEach {
            (it as? FragmentImpl)?.let { fragment ->
                if (!fragment.ignoresParentVisibility()) {
                    if (userVisible) {
                        fragment.onParentVisible()
                    } else {
                        fragment.onParentInvisible()
                    }
                }
            }
        }
    }

    open fun replaceFragment(containerId: Int, fragment: T) {
        transaction?.replace(containerId, fragment, defaultTag)
    }

    open fun replaceFragmentWithTag(containerId: Int, fragment: T, tag: String) {
        transaction?.replace(containerId, fragment, tag)
    }

    open fun hideFragment(fragment: T) {
        transaction?.hide(fragment)
    }

    /**
     * Exposes the wrapped manager for operations this class does not cover.
     */
    fun getFragmentManager() = fragmentManager

    open fun detachFragment(fragment: T) {
        transaction?.detach(fragment)
    }

    open fun saveFragmentState(fragment: T): Parcelable? {
        return fragmentManager.saveFragmentInstanceState(fragment)
    }

    open fun beginTransaction() {
        // Replaces any transaction still open without committing it, so the operations recorded in
        // that transaction are lost.
        transaction = fragmentManager.beginTransaction()
    }

    open fun hasTransaction(): Boolean {
        return transaction != null
    }

    open fun getDefaultFragment(): T {
        // Returns a single fragment carrying defaultTag, even when several were added or replaced
        // under that tag.
        return fragmentManager.findFragmentByTag(defaultTag) as T
    }

    /**
     * On IllegalStateException the error is logged and commitAllowingStateLoss() is tried instead. Either way the
     * transaction is cleared, so the next beginTransaction starts fresh.
     */
    open fun commitTransaction() {
        try {
            // commit() marks the transaction committed before it finds the state saved, and a committed transaction
            // cannot be committed again, so a saved state is checked first.
            check(!fragmentManager.isStateSaved) { "Can not perform this action after onSaveInstanceState" }
            transaction?.commit()
        } catch (e: IllegalStateException) {
            L.error(e)
            transaction?.commitAllowingStateLoss()

        }
        transaction = null
    }

    fun dispatchFragmentsResumed() {
        // Unlike setFragmentsUserVisible, this tells every FragmentImpl child, including those
        // that ignore parent visibility.
        fragmentManager.fragments?.forEach { (it as? FragmentImpl)?.onParentResumed() }
    }

}
