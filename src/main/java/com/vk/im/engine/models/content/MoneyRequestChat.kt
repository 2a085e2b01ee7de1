/*
 * A money request aimed at a chat: it implements MoneyRequest from its fields and adds who has
 * transferred and how many. serializeTo writes the fields in constructor order, with members as an
 * int array of ids. CREATOR reads them back in exactly that order into the constructor, so both
 * must change together.
 */
package com.vk.im.engine.models.content

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Member

/**
 * Money request to a chat: its members send parts of [totalAmount] (with no limit when hidden).
 * [members] are those who have sent money, [membersCount] their number.
 */
class MoneyRequestChat(
        private val id: Int = 0,
        private val ownerId: Int = 0,
        private val toId: Int = 0,
        private val processed: Boolean = false,
        private val initUrl: String = "",
        val transferredAmount: MoneyRequest.Amount = MoneyRequest.Amount(),
        val totalAmount: MoneyRequest.Amount = MoneyRequest.Amount(),
        private val hidden: Boolean = false,
        private val members: List<Member> = emptyList(),
        private val membersCount: Int = members.size,
        private val transfersFromMyself: Boolean = false
) : MoneyRequest {
    override fun getId() = id

    override fun getOwnerId() = ownerId

    override fun getToId() = toId

    override fun isProcessed() = processed

    override fun isHidden() = hidden

    override fun getInitUrl() = initUrl

    /**
     * The request's amount is the total asked, not what has been transferred.
     */
    override fun getAmount() = totalAmount

    fun getMembers() = members

    fun getMembersCount() = membersCount

    /**
     * Judged by membersCount, which only defaults to the list's size and can be passed on its own.
     * Transfers can therefore be reported with an empty members list.
     */
    fun hasTransfers() = membersCount > 0

    fun hasTransfersFromMyself() = transfersFromMyself

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(id)
        serializer.writeInt(ownerId)
        serializer.writeInt(toId)
        serializer.writeBoolean(processed)
        serializer.writeString(initUrl)
        serializer.writeStreamParcelable(transferredAmount)
        serializer.writeStreamParcelable(totalAmount)
        serializer.writeBoolean(hidden)
        // Only ids are written; Member(id) rebuilds them on read, and the id's sign keeps user or
        // community.
        serializer.writeIntArray(members.map { it.id }.toIntArray())
        serializer.writeInt(membersCount)
        serializer.writeBoolean(transfersFromMyself)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<MoneyRequestChat>() {
            override fun createFromSerializer(s: Serializer) = MoneyRequestChat(s.readInt(), s.readInt(), s.readInt(),
                    s.readBoolean(), s.readString()!!, s.readStreamParcelable(null)!!, s.readStreamParcelable(null)!!,
                    s.readBoolean(), s.readIntArray()!!.map { Member(it) }, s.readInt(), s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<MoneyRequestChat>(size)
        }
    }
}
