package com.vk.dto.common.actions

import com.vk.dto.common.Action

/** Opens one of the site's own web screens, by its type. */
class ActionOpenInternalVkUi(val type: String) : Action()
