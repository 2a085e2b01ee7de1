/*
 * The builder puts the serialized poll and a ref string into the fragment's arguments.
 * onCreateView unpacks the poll and shows its question in an edit field, followed by a save label.
 * Saving sends polls.edit with the owner, the poll id, the edited question and the same ref. On
 * success the activity finishes; on failure an error toast shows.
 */
package com.vk.poll.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PollAttachment
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.core.serialize.Serializer
import com.vk.core.util.ToastUtils
import com.vk.dto.polls.Poll
import com.vk.navigation.Navigator
import org.json.JSONObject

/**
 * Edits a poll's question; saving sends polls.edit and closes the screen.
 */
class PollEditorFragment : FragmentImpl() {
    class PollEditorBuilder : Navigator(PollEditorFragment::class.java) {
        companion object {
            fun fromAttachment(attachment: PollAttachment, ref: String) = PollEditorBuilder().apply {
                args.putByteArray("poll", Serializer.marshall(attachment.poll))
                args.putString("ref", ref)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The arguments must hold the poll bytes written by PollEditorBuilder; opened any other
        // way, the !! throws.
        val poll = Serializer.unmarshall<Poll>(arguments!!.getByteArray("poll"), Poll::class.java.classLoader)
        val question = EditText(inflater.context).apply { setText(poll.question) }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(question)
            addView(TextView(context).apply {
                setText(R.string.save)
                setOnClickListener {
                    // The question is read when save is tapped, so it carries whatever the user
                    // typed last.
                    ApiRequest<JSONObject>("polls.edit").param("owner_id", poll.ownerId).param("poll_id", poll.id)
                            .param("question", question.text.toString()).param("ref", arguments!!.getString("ref"))
                            .toUiObservable().subscribe({ activity?.finish() }, { ToastUtils.show(R.string.error) })
                }
            })
        }
    }
}
