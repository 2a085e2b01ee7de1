package com.vk.dto.common.actions

import com.dalsaza.lite.data.ApiApplication
import com.vk.dto.common.Action

/** Opens an application of the platform. */
class ActionOpenVkApp(val app: ApiApplication?) : Action()
