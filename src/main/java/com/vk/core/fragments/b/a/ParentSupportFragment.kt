package com.vk.core.fragments.b.a

/** A fragment whose child fragments ParentSupportFragmentManager manages. */
typealias ParentSupportFragment = android.support.v4.app.Fragment
