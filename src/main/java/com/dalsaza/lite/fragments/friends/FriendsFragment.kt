/*
 * Lets the user pick several friends from a checkable list and returns them as "result". The list
 * is rebuilt on every emission of Friends.reloads: excluded uids are dropped, and uids in
 * "selected" start checked. Each emission also rebinds Done to that emission's list, because
 * checked positions index into it. The subscription is made before Friends.reload(false) is called
 * and is disposed with the view.
 */
package com.dalsaza.lite.fragments.friends

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.dalsaza.lite.R
import com.dalsaza.lite.data.Friends
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Picks friends (the app's friends store): those given as selected start checked, the excluded are not shown; "Done"
 * hands back the picked ones as "result".
 */
class FriendsFragment : FragmentImpl() {
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Multiple-choice mode lets setItemChecked and isItemChecked track each row separately.
        val list = ListView(context).apply { choiceMode = ListView.CHOICE_MODE_MULTIPLE }
        val done = Button(context).apply { setText(R.string.vkim_done) }
        // The selected uids are read once per view. No "selected" argument means none start
        // checked.
        val selected = arguments?.getIntArray("selected") ?: IntArray(0)
        // The app's friends store: from its cache, else friends.get.
        disposable = Friends.reloads().observeOn(AndroidSchedulers.mainThread()).subscribe { all ->
            val excluded = arguments?.getIntArray("exclude") ?: IntArray(0)
            val friends = all.filter { it.uid !in excluded }
            list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, friends.map { it.fullName })
            // Positions match the adapter, which was built from the same filtered list in the same
            // order.
            friends.forEachIndexed { i, f -> list.setItemChecked(i, f.uid in selected) }
            // The listener is replaced on each emission, so Done always reads checks against the
            // list now shown.
            done.setOnClickListener {
                // The picked friends keep their list order. If none are checked, an empty list is
                // still returned with RESULT_OK.
                val picked = ArrayList(friends.filterIndexed { i, _ -> list.isItemChecked(i) })
                activity?.run {
                    setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("result", picked))
                    finish()
                }
            }
        }
        // This is called only after the subscription above exists.
        Friends.reload(false)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(done)
            addView(list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    /**
     * setSelected and setExcluded fill the "selected" and "exclude" arguments that onCreateView
     * reads.
     */
    class Builder : Navigator(FriendsFragment::class.java) {
        fun multiSelect() = apply { args.putBoolean("multi", true) }

        fun setGlobalSearch(enabled: Boolean) = apply { args.putBoolean("global_search", enabled) }

        fun onlyFriends() = apply { args.putBoolean("only_friends", true) }

        fun withoutSelf() = apply { args.putBoolean("without_self", true) }

        fun setSelected(uids: IntArray) = apply { args.putIntArray("selected", uids) }

        fun setExcluded(uids: IntArray) = apply { args.putIntArray("exclude", uids) }

        fun forChat() = apply { args.putBoolean("for_chat", true) }

        fun setTitle(title: String) = apply { args.putString("title", title) }
    }
}
