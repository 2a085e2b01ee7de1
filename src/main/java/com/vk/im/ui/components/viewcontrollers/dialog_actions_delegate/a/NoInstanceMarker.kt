/*
 * An internal class with only a private constructor and no body, so no instance of it is ever
 * created.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.a

internal class NoInstanceMarker private constructor()
