/*
 * Models a personal money request that implements MoneyRequest with an immutable id, owner,
 * recipient, processed flag, init URL, amount and transfer id. An instance is built with defaults,
 * directly, or from a Serializer stream through CREATOR. CREATOR feeds the secondary constructor
 * with values read in the order serializeTo writes them. equals, hashCode and toString all cover
 * the same seven serialized values and leave out hidden and initiallyProcessed.
 */
package com.vk.im.engine.models.content

import com.vk.core.serialize.Serializer

class MoneyRequestPersonal : MoneyRequest {
    private val id: Int
    private val ownerId: Int

    override fun isHidden(): Boolean {
        return this.hidden
    }

    override fun getOwnerId(): Int {
        return this.ownerId
    }

    override fun getToId(): Int {
        return this.toId
    }

    override fun isProcessed(): Boolean {
        return this.processed
    }

    override fun getInitUrl(): String {
        return this.initUrl
    }

    override fun getAmount(): MoneyRequest.Amount {
        return this.amount
    }

    private val toId: Int
    // значение isProcessed() на момент создания
    private val initiallyProcessed: Boolean
    private var hidden = false
    private val processed: Boolean
    private val initUrl: String
    private val amount: MoneyRequest.Amount
    /**
     * transferId has no getter here; it is only carried through serialization, equality, hashing
     * and toString.
     */
    private val transferId: Int

    /**
     * Equivalent to calling the secondary constructor with all its defaults: zero ids, not
     * processed, an empty URL and a zero Amount.
     */
    constructor() : this(0, 0, 0, false, "", MoneyRequest.Amount(), 0)

    constructor(
            id: Int = 0,
            ownerId: Int = 0,
            toId: Int = 0,
            isProcessed: Boolean = false,
            initUrl: String = "",
            amount: MoneyRequest.Amount = MoneyRequest.Amount(),
            transferId: Int = 0
    ) {
        this.id = id
        this.ownerId = ownerId
        this.toId = toId
        this.processed = isProcessed
        this.initUrl = initUrl
        this.amount = amount
        this.transferId = transferId
        // isProcessed() reads processed, so this line must stay after processed is assigned; moved
        // earlier, it would read the field's default false.
        this.initiallyProcessed = isProcessed()
    }

    /**
     * Reads id, ownerId, toId, processed, initUrl, amount and transferId in exactly the order
     * serializeTo writes them; a null string or null amount in the stream makes the !! throw.
     */
    private constructor(serializer: Serializer) : this(
            serializer.readInt(),
            serializer.readInt(),
            serializer.readInt(),
            serializer.readBoolean(),
            serializer.readString()!!,
            serializer.readStreamParcelable<MoneyRequest.Amount>(MoneyRequest.Amount::class.java.classLoader)!!,
            serializer.readInt()
    ) {
    }

    override fun getId(): Int {
        return this.id
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(getId())
        serializer.writeInt(getOwnerId())
        serializer.writeInt(getToId())
        serializer.writeBoolean(isProcessed())
        serializer.writeString(getInitUrl())
        serializer.writeStreamParcelable(getAmount())
        serializer.writeInt(this.transferId)
    }

    /**
     * Compares the seven serialized values; hidden and initiallyProcessed are ignored, so two
     * requests that differ only in those fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoneyRequestPersonal) return false

        return this.getId() == other.getId() && this.getOwnerId() == other.getOwnerId() && this.getToId() == other.getToId() && this.isProcessed() == other.isProcessed() && this.getInitUrl() == other.getInitUrl() && this.getAmount() == other.getAmount() && this.transferId == other.transferId
    }

    /**
     * Folds the same values as equals with the usual 31 multiplier, so equal objects get equal
     * hashes. For id 1 with every other value at its default (a default Amount hashes to 0), the
     * result is 31^6 = 887503681.
     */
    override fun hashCode(): Int {
        var result = this.getId()
        result = 31 * result + this.getOwnerId()
        result = 31 * result + this.getToId()
        result = 31 * result + (if (isProcessed()) 1 else 0)
        result = 31 * result + this.getInitUrl().hashCode()
        result = 31 * result + this.getAmount().hashCode()
        result = 31 * result + this.transferId
        return result
    }

    override fun toString(): String {
        val builder: StringBuilder = StringBuilder()

        builder.append("MoneyRequestPersonal(id=")
        builder.append(this.getId())
        builder.append(", ")

        builder.append("ownerId=")
        builder.append(this.getOwnerId())
        builder.append(", ")

        builder.append("toId=")
        builder.append(this.getToId())
        builder.append(", ")

        builder.append("isProcessed=")
        builder.append(isProcessed())
        builder.append(", ")

        builder.append("initUrl=")
        builder.append(this.getInitUrl())
        builder.append(", ")

        builder.append("amount=")
        builder.append(this.getAmount())
        builder.append(", ")

        builder.append("transferId=")
        builder.append(this.transferId)
        builder.append(")")

        return builder.toString()
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<MoneyRequestPersonal> = object : Serializer.Creator<MoneyRequestPersonal>() {
            override fun createFromSerializer(serializer: Serializer): MoneyRequestPersonal {
                return MoneyRequestPersonal(serializer)
            }

            override fun newArray(size: Int): Array<MoneyRequestPersonal?> {
                return arrayOfNulls<MoneyRequestPersonal>(size)
            }
        }
    }
}
