package com.vk.im.engine.models.events

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.content.MoneyRequest

/**
 * Событие для обновления суммы перевода
 *
 * @property eventId              идентификатор события
 * @property ownerId              идентификатор владельца
 * @property sender               отправитель нового перевода
 * @property transferredAmount    переведённая сумма
 * @property totalAmount          общая сумма
 * @property version              версия
 * @property active               активные участники
 *
 */
class MoneyRequestUpdateServerEvent(
        val eventId: Int,
        val ownerId: Int,
        val sender: Member,
        val transferredAmount: MoneyRequest.Amount,
        val totalAmount: MoneyRequest.Amount,
        val version: Int,
        val active: List<Member>
) : ServerEvent
