package com.vk.im.engine.models

/** What a [Member] is: a user, or a community (negative id). */
enum class MemberType { USER, GROUP }
