package com.vk.im.engine.models.content

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Member

/**
 * Описание перевода
 */
interface MoneyRequest : Serializer.StreamParcelable {
    /**
     * Возвращает идентификатор перевода (IM)
     */
    fun getId(): Int

    /**
     * Возвращает идентификатор владельца перевода
     */
    fun getOwnerId(): Int

    /**
     * Возвращает идентификатор получателя перевода (IM)
     */
    fun getToId(): Int

    /**
     * Возвращает информацию о завершении перевода
     */
    fun isProcessed(): Boolean

    /**
     * Возвращает информацию о скрытии перевода
     */
    fun isHidden(): Boolean

    /**
     * Возвращает адрес инициализации перевода
     */
    fun getInitUrl(): String

    /**
     * Возвращает сумму перевода
     */
    fun getAmount(): Amount

    /**
     * Возвращает информацию, может ли данный участник получить перевод
     *
     * @param version Версия (не используется)
     * @param whom Участник, для которого требуется информация
     * @return true если пользователь [whom] не является отправителем и перевод не завершён, иначе false
     */
    fun canBeAccepted(version: Int, whom: Member): Boolean {
        // The version argument is ignored. The owner can never accept; any other member can until
        // the request is processed.
        return !isOwnedBy(whom) && !isProcessed()
    }

    /**
     * Возвращает информацию о том, является ли данный участник отправителем
     *
     * @param whom Участник, для которого требуется информация
     * @return true если пользователь [whom] является отправителем перевода, иначе false
     */
    fun isOwnedBy(whom: Member): Boolean {
        // Matches by id only, comparing the owner id with the member's id.
        return getOwnerId() == whom.getId()
    }

    /**
     * Сумма перевода: [value] в копейках и её текст для показа
     */
    data class Amount(private val value: Long = 0, val text: String = "") : Serializer.StreamParcelable {
        fun getValue(): Long = value

        override fun serializeTo(s: Serializer) {
            s.writeLong(value)
            s.writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Amount>() {
                override fun createFromSerializer(s: Serializer) = Amount(s.readLong(), s.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<Amount>(size)
            }
        }
    }
}
