package com.vk.im.engine.models.users

/** The grammatical case a user's name is shown in. */
enum class UserNameCase { NOM }
