package com.vk.dto.common.actions

import com.vk.dto.common.Action

/** Opens a link. */
class ActionOpenUrl(val url: String) : Action()
