package com.vk.navigation.markers

/** A screen shown without the bottom menu bar. */
interface FragmentWithoutBottomMenuBar
