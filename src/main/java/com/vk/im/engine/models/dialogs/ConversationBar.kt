/*
 * Parses a conversation bar's icon, text and buttons from JSON; missing strings read as "", and a
 * missing buttons array as no buttons.
 */
package com.vk.im.engine.models.dialogs

import org.json.JSONObject

/** The bar a conversation shows above its messages: an icon, a text and buttons (conversation_bar of the API). */
class ConversationBar(json: JSONObject) {
    val iconUrl: String = json.optString("icon")
    val text: String = json.optString("text")
    val buttons: List<Button> = json.optJSONArray("buttons")?.let { a -> (0 until a.length()).map { Button(a.getJSONObject(it)) } } ?: emptyList()

    /** A link to open, or a callback with a payload to send. */
    class Button(json: JSONObject) {
        // Any type other than "link" or "callback", including none, becomes UNKNOWN.
        val type = when (json.optString("type")) {
            "link" -> ButtonType.LINK
            "callback" -> ButtonType.CALLBACK
            else -> ButtonType.UNKNOWN
        }
        val text: String = json.optString("text")
        val link: String = json.optString("link")
        val payload: String = json.optString("payload")
    }
}
