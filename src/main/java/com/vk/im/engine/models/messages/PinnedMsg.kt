package com.vk.im.engine.models.messages

import org.json.JSONObject

/** The message pinned in a chat (the conversation's pinned_message). */
class PinnedMsg(json: JSONObject) : Msg(json)
