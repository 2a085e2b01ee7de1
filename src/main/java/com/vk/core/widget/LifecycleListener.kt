/*
 * A base class with an empty onDestroy that subclasses override when needed.
 */
package com.vk.core.widget

/**
 * Told of its screen's lifecycle by the view that holds it.
 */
abstract class LifecycleListener {
    open fun onDestroy() {}
}
