/*
 * ResultsBuilder serializes the poll into the arguments, and onCreateView restores it. The screen
 * is a RecyclerView with one answer row per answer and a single footer after them. The answer
 * holders get the user's voted answer ids through a PollExtra, and their tap callback opens
 * PollVotersFragment for the tapped answer with its id and text. The footer is bound with the
 * poll's total votes.
 */
package com.vk.poll.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.serialize.Serializer
import com.vk.dto.polls.Poll
import com.vk.dto.polls.PollExtra
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import com.vk.poll.adapters.PollResultAnswerHolder
import com.vk.poll.adapters.PollResultFooterHolder

/**
 * The results of a poll: a row for each answer with its share, the user's choice marked, then the total of votes. A
 * tap on an answer that has votes opens its voters.
 */
class PollResultsFragment : FragmentImpl() {
    class ResultsBuilder(poll: Poll) : Navigator(PollResultsFragment::class.java) {
        init {
            args.putByteArray("poll", Serializer.marshall(poll))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val poll = Serializer.unmarshall<Poll>(arguments!!.getByteArray("poll"), Poll::class.java.classLoader)
        val extra = PollExtra(poll.votedAnswerIds, emptyMap())
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerHolder<*>>() {
                // One row more than there are answers, for the footer; for example, 3 answers give
                // 4 rows, with positions 0 to 2 as answers and 3 as the footer.
                override fun getItemCount() = poll.answers.size + 1

                // View type 0 is an answer and 1 the footer; onBindViewHolder tells them apart by
                // holder class instead.
                override fun getItemViewType(position: Int) = if (position < poll.answers.size) 0 else 1

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        if (viewType == 0) PollResultAnswerHolder(parent) { PollVotersFragment.Builder(poll.ownerId, poll.id, it.id, it.text).open(context) } else PollResultFooterHolder(parent)

                override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
                    if (holder is PollResultAnswerHolder) holder.bindResult(poll.answers[position], extra, poll)
                    else (holder as PollResultFooterHolder).bind(poll.votes)
                }
            }
        }
    }
}
