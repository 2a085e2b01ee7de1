/*
 * Lets the user name a new chat and create it. The button sends messages.createChat with the
 * member ids from the arguments and the typed title. On success it returns RESULT_OK with the
 * numeric "response" as "chat_id" and finishes the activity. Failures go to notifyError, and
 * Builder is how callers pass the ids.
 */
package com.dalsaza.lite.fragments.messages.new_chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.components.common.notifyError
import com.vk.navigation.Navigator
import org.json.JSONObject

/** Creates a chat (messages.createChat) of the given members with the title typed; hands back its "chat_id". */
class NewChatFragment : FragmentImpl() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val title = EditText(context).apply { setHint(R.string.im_chat_title) }
        val create = Button(context).apply { setText(R.string.vkim_done) }
        create.setOnClickListener {
            // Ids [1, 2, 3] become "1,2,3"; a missing "member_ids" list is treated as empty.
            ApiRequest<JSONObject>("messages.createChat").param("user_ids", arguments?.getIntegerArrayList("member_ids").orEmpty().joinToString(","))
                .param("title", title.text.toString()).toUiObservable().subscribe({ json ->
                    activity?.run {
                        setResult(Activity.RESULT_OK, Intent().putExtra("chat_id", json.getInt("response")))
                        finish()
                    }
                }, { it.notifyError() })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(create)
        }
    }

    class Builder : Navigator(NewChatFragment::class.java) {
        /**
         * Copied into an ArrayList because Bundle.putIntegerArrayList takes only that type.
         */
        fun setMemberIds(ids: List<Int>) = apply { args.putIntegerArrayList("member_ids", ArrayList(ids)) }
    }
}
