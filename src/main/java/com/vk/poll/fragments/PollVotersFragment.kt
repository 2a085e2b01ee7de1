/*
 * Builder stores the owner, poll, answer id and the answer's text in the arguments. onCreateView
 * shows that text at once and asks polls.getVoters for the voters of that single answer, with
 * photo_100 in fields. When the reply arrives, each voter becomes a text row under the title; an
 * error shows a toast. The request is kept so that onDestroyView can dispose of it, and no rows
 * are added to a view that is gone.
 */
package com.vk.poll.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.navigation.Navigator
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Who chose an answer of a poll: the answer, then a row for each voter, as polls.getVoters lists them.
 */
class PollVotersFragment : FragmentImpl() {
    /**
     * Set in onCreateView and disposed in onDestroyView; each new view replaces it.
     */
    private var request: Disposable? = null

    class Builder(ownerId: Int, pollId: Int, answerId: Int, answer: String) : Navigator(PollVotersFragment::class.java) {
        init {
            args.putInt("owner_id", ownerId)
            args.putInt("poll_id", pollId)
            args.putInt("answer_id", answerId)
            args.putString("title", answer)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments!!
        val rows = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = args.getString("title") })
        }
        request = ApiRequest<JSONObject>("polls.getVoters").param("owner_id", args.getInt("owner_id"))
                .param("poll_id", args.getInt("poll_id")).param("answer_ids", args.getInt("answer_id")).param("fields", "photo_100")
                .toUiObservable().subscribe({ json ->
                    val users = json.getJSONArray("response").getJSONObject(0).getJSONObject("users").getJSONArray("items")
                    // Reads users.items of the first response element, which belongs to the single
                    // answer id sent. Each name is the first and last name joined by a space, read
                    // with optString so a missing field does not throw.
                    for (i in 0 until users.length()) {
                        val user = users.getJSONObject(i)
                        rows.addView(TextView(context).apply {
                            text = user.optString("first_name") + " " + user.optString("last_name")
                            setPadding(0, Screen.dp(8), 0, 0)
                        })
                    }
                }, { ToastUtils.show(R.string.error) })
        return ScrollView(context).apply {
            setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16))
            addView(rows)
        }
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }
}
