package com.vk.navigation

import android.support.v4.app.Fragment

/** An activity whose screens a delegate keeps. */
interface NavigationDelegateActivity {
    fun getDelegate(): NavigationDelegate

    interface NavigationDelegate {
        fun getCurrentFragment(): Fragment?
    }
}
