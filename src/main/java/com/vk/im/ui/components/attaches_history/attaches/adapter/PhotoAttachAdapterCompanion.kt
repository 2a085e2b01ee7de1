/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

object PhotoAttachAdapterCompanion
