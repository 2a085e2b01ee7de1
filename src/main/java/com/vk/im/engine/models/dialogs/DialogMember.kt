/*
 * Wraps a chat member with its place in the list and whether the user may remove them, and orders
 * a chat's members into a list sorted by MemberOrderComparator around the user.
 */
package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Member

/** A member of a chat, in the order ([index]) the chat lists them; [canKick]: the user may remove them. */
class DialogMember(val member: Member = Member(0), val index: Long = 0, val canKick: Boolean = false) {
    val id get() = member.id

    val type get() = member.getType()
}

/** The members of a chat, the user first, then in the chat's order. */
class DialogMembersList(members: List<DialogMember>, me: Member) : Iterable<DialogMember> {
    @Suppress("UNCHECKED_CAST")
    val list: List<DialogMember> = members.sortedWith(MemberOrderComparator<Any>(me) as Comparator<DialogMember>)

    val count get() = list.size

    override fun iterator() = list.iterator()
}
