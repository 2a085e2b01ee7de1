/*
 * Event types the engine publishes. Each carries the changer tag from Event plus the data that
 * changed: a dialog's request status, reloaded dialogs by id, profiles, or a typing member.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.typing.MsgComposing

/** An engine event; [changerTag] names who caused it. */
open class Event(val changerTag: Any?)

/**
 * A dialog's message-request status moved from oldStatus to newStatus.
 */
class OnMsgRequestChangedEvent(changerTag: Any?, val dialogId: Int, val oldStatus: MsgRequestStatus, val newStatus: MsgRequestStatus) : Event(changerTag)

/** A value that the engine reloaded, such as a dialogs count or the account info. */
class OnValueUpdateEvent(changerTag: Any?, val value: Any?) : Event(changerTag)

/**
 * Dialogs that changed, keyed by dialog id.
 */
class OnDialogsUpdateEvent(changerTag: Any?, val dialogs: EntityIntMap<Dialog>) : Event(changerTag)

/**
 * Profiles that changed.
 */
class OnProfilesUpdateEvent(changerTag: Any?, val profiles: ProfilesInfo) : Event(changerTag)

/** A member began ([begin]) or stopped typing in a dialog. */
class OnComposingEvent(changerTag: Any?, val dialogId: Int, val composing: MsgComposing, val begin: Boolean) : Event(changerTag)
