/*
 * Carries one updated poll as the payload of an event.
 */
package com.vk.polls.entities.events

import com.vk.dto.polls.Poll

class PollUpdatedEvent(val poll: Poll)
