/*
 * A screen reaches the navigation delegate by casting its activity to this interface.
 */
package com.vk.navigation

/**
 * The host activity, which opens the main screens through its delegate.
 */
interface NavigationDelegateActivity {
    fun getNavigationDelegate(): NavigationDelegate
}
